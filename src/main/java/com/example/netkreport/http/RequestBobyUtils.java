/*
 * Uses the same request-map scheme as BaseRequestBodyUtils, but the base JSON comes from
 * EventInit's HttpCar for the given key, so the key selects which parameter set is sent.
 * getRequestMap returns the DecryptManager-encoded body under "requestBody" and the manager that
 * encoded it under "decryptManager". It returns null when HttpCar has no JSON for the key; getBody
 * and getDecryptManager read the entries back.
 */
package com.example.netkreport.http;

import androidx.annotation.Nullable;

import com.seldeno.next.utils.Logger;
import com.example.netkreport.http.security.DecryptManager;
import com.xyz.event.EventInit;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBobyUtils {

    public static Map<String, Object> getRequestMap(String key)
    {
        Map<String,Object> baseMap = new HashMap<>();
        // A null parameter set makes the whole method return null rather than an empty body.
        JSONObject jsonObject = EventInit.getInstance().getHttpCar().getHttpParam(key);
        if (jsonObject == null) return null;
        Logger.e("接口请求参数",jsonObject.toString());
        DecryptManager manager = new DecryptManager();

        String http = manager.getHttpBody(jsonObject.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),http);
        baseMap.put("decryptManager",manager);
        baseMap.put("requestBody",body);
        return baseMap;
    }

    /**
     * Unlike the one-argument form, this does not log the merged parameters.
     */
    public static Map<String, Object> getRequestMap(String key, Map<String, Object> requestModel){
        Map<String,Object> baseMap = new HashMap<>();
        JSONObject jsonObject = EventInit.getInstance().getHttpCar().getHttpParam(key);
        if (jsonObject == null) return null;
        try
        {
            // Caller fields overwrite base fields with the same name. A JSONException stops the
            // merge, but the body is still built from what was merged so far.
            if (requestModel != null && requestModel.size() > 0)
            {
                for(Iterator<Map.Entry<String,Object>> it = requestModel.entrySet().iterator();it.hasNext();)
                {
                    Map.Entry<String, Object> next = it.next();
                    jsonObject.put(next.getKey(),next.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DecryptManager manager = new DecryptManager();
        String http = manager.getHttpBody(jsonObject.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),http);
        baseMap.put("decryptManager",manager);
        baseMap.put("requestBody",body);
        return baseMap;
    }


    /**
     * Scans every entry; the result equals a cast of requestMap.get("requestBody"), or null when
     * absent. The map must not be null, so check what getRequestMap returned first.
     */
    @Nullable
    public static RequestBody getBody(Map<String, Object> requestMap){
        RequestBody body = null;
        for(Iterator<Map.Entry<String, Object>> iterator = requestMap.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry<String, Object> next = iterator.next();
            String key = next.getKey();
            if ("requestBody".equals(key))
            {
                body = (RequestBody) next.getValue();
            }
        }
        return body;
    }

    /**
     * Counterpart for the "decryptManager" entry; returns null when the map lacks it.
     */
    @Nullable
    public static DecryptManager getDecryptManager(Map<String, Object> requestMap){
        DecryptManager body = null;
        for(Iterator<Map.Entry<String, Object>> iterator = requestMap.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry<String, Object> next = iterator.next();
            String key = next.getKey();
            if ("decryptManager".equals(key))
            {
                body = (DecryptManager) next.getValue();
            }
        }
        return body;
    }
}
