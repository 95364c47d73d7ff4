/*
 * Builds OkHttp JSON request bodies from the common request JSON that RequestInfo supplies,
 * optionally merged with caller fields. The getRequestMap variants run the JSON through a new
 * DecryptManager's getHttpBody. They return a two-entry map holding the body under "requestBody"
 * and that same manager under "decryptManager"; getBody and getDecryptManager pull those entries
 * back out. The getNoEncryptionBody variants send the JSON text as is and return the body
 * directly. All four builders return null when RequestInfo yields no JSON.
 */
package com.example.netkreport.http;

import androidx.annotation.Nullable;

import com.seldeno.next.utils.Logger;
import com.example.netkreport.http.security.DecryptManager;
import com.xyz.event.bean.RequestInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequestBodyUtils {

    public static Map<String, Object> getRequestMap(String key)
    {
        Map<String,Object> baseMap = new HashMap<>();
        // A null here becomes a null map, and getBody or getDecryptManager would fail on it, so
        // callers check the result first.
        JSONObject jsonObject = RequestInfo.getInstance().createRequestJsonHttp();
        if (jsonObject == null) return null;
        Logger.e("接口请求参数",jsonObject.toString());

        DecryptManager manager = new DecryptManager();

        String http = manager.getHttpBody(jsonObject.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),http);
        // The manager is kept next to the body it encoded so the caller can pass that exact
        // instance on, for example to TokenIntercetor, which reads its Authorization header from
        // it.
        baseMap.put("decryptManager",manager);
        baseMap.put("requestBody",body);
        return baseMap;
    }

    public static Map<String, Object> getRequestMap(String key, Map<String, Object> requestModel){
        Map<String,Object> baseMap = new HashMap<>();
        JSONObject jsonObject = RequestInfo.getInstance().createRequestJsonHttp();
        if (jsonObject == null) return null;
        try
        {
            // Caller fields are written into the common JSON after it is built, so a caller key
            // equal to a common key replaces the common value.
            if (requestModel != null && requestModel.size() > 0)
            {
                for(Iterator<Map.Entry<String,Object>> it = requestModel.entrySet().iterator();it.hasNext();)
                {
                    Map.Entry<String, Object> next = it.next();
                    jsonObject.put(next.getKey(),next.getValue());
                }
            }
        } catch (JSONException e) {
            // If one put fails, the entries merged before it stay and the body is still built from
            // the partly merged object.
            e.printStackTrace();
        }
        Logger.e("接口请求参数",jsonObject.toString());
        DecryptManager manager = new DecryptManager();
        String http = manager.getHttpBody(jsonObject.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),http);
        baseMap.put("decryptManager",manager);
        baseMap.put("requestBody",body);
        return baseMap;
    }


    @Nullable
    public static RequestBody getBody(Map<String, Object> requestMap){
        RequestBody body = null;
        // Scans every entry; the result equals a cast of requestMap.get("requestBody"), or null
        // when the key is absent. The map itself must not be null.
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
     * Counterpart to getBody for the "decryptManager" entry; returns null when the map holds no
     * such key.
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

    public static RequestBody getNoEncryptionBody(String key) {
        JSONObject jsonObject = RequestInfo.getInstance().createRequestJsonHttp();
        if (jsonObject == null) return null;
        Logger.e("接口请求参数",jsonObject.toString());
        // Unlike getRequestMap, the JSON text is the body itself, with no DecryptManager step.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toString());
        return body;
    }

    public static RequestBody getNoEncryptionBody(String key, Map<String,Object> requestMap){
        JSONObject jsonObject = RequestInfo.getInstance().createRequestJsonHttp();
        if (jsonObject == null) return null;
        try
        {
            if (requestMap != null && requestMap.size() > 0)
            {
                for(Iterator<Map.Entry<String,Object>> it = requestMap.entrySet().iterator();it.hasNext();)
                {
                    Map.Entry<String, Object> next = it.next();
                    jsonObject.put(next.getKey(),next.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.e("接口请求参数",jsonObject.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toString());
        return body;
    }
}
