package com.example.netkreport.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class JsonPraise {

    /**
     * Parses a JSON object into a map; nested objects become maps, arrays lists.
     */
    public static Map<String, Object> jsonToObjMap(String json) {
        return new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
