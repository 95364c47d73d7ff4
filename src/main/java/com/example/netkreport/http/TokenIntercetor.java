/*
 * OkHttp interceptor that adds an Authorization header taken from a DecryptManager, proceeds, and
 * logs the exchange when LogUtilsApp's switch is on. The log covers the URL, the request body and
 * part of the response. The manager comes from the constructor or later from setDecryptManager;
 * without one, requests pass through without the header. intercept runs under the class lock,
 * which NoTokenIntercetor also uses, so requests through either interceptor go one at a time. The
 * response is returned unchanged.
 */
package com.example.netkreport.http;

import android.text.TextUtils;

import com.seldeno.next.utils.LogUtilsApp;
import com.example.netkreport.http.security.DecryptManager;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONObject;

public class TokenIntercetor implements Interceptor {
    /**
     * Read on every intercept call, so a manager set through setDecryptManager applies from the
     * next request on.
     */
    private DecryptManager mDecryptManager;

    public TokenIntercetor(DecryptManager manager) {
        this.mDecryptManager = manager;
    }

    public TokenIntercetor() {
    }

    /**
     * 解密对象赋值
     */
    public void setDecryptManager(DecryptManager mDecryptManager) {
        this.mDecryptManager = mDecryptManager;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        synchronized (TokenIntercetor.class) {
            Request request = chain.request();
            Request.Builder builder = null;
            try {
                builder = request.newBuilder();
                if (mDecryptManager != null) {
                    // An exception from getAuthorization is printed, and the request proceeds
                    // without the header.
                    builder.addHeader("Authorization", mDecryptManager.getAuthorization());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Response response = chain.proceed(builder.build());
            try {
                // Logging errors are caught here so they cannot replace the real response.
                checkTokenFailed(response, request);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }
    }

    private void checkTokenFailed(Response response, Request request) throws Exception {
        ResponseBody responseBody = response.body();
        if (response != null && responseBody != null) {
            //获得返回体
            BufferedSource source = responseBody.source();
            // Buffers the whole response body. Reading a clone below leaves the original buffer
            // intact, so the caller still gets the full body.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset charset = Charset.defaultCharset();
            //获得contentType
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(charset);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }

            String bodyString = buffer.clone().readString(charset);
            String postBody = null;
            // Request bodies up to 8000 bytes are copied into a string for the log; a length of
            // -1, which OkHttp reports when the length is unknown, also passes this check. Larger
            // bodies are logged as an empty string.
            if (request.body() != null && request.body().contentLength() <= 8000) {
                OutputStream outputStream = new ByteArrayOutputStream();
                BufferedSink buffer2 = Okio.buffer(Okio.sink(outputStream));
                // The body is serialized into the in-memory stream. The sink is flushed before
                // toString so no bytes stay behind in its buffer, and the bytes are decoded with
                // the platform default charset.
                request.body().writeTo(buffer2);
                buffer2.flush();
                buffer2.close();
                postBody = outputStream.toString();
                outputStream.close();
            }

            if (LogUtilsApp.AppLogOpen) {
                Map<String, Object> map = new HashMap<>();
                map.put("1_url", response.request().url().toString());
                map.put("2_params", TextUtils.isEmpty(postBody) ? "" : postBody);
                try {
                    // The parsed response goes into the map, and the map is turned into JSON with
                    // Gson and back into a JSONObject so that single fields can be read. Only the
                    // response's "data" field, the params and the URL are logged.
                    map.put("4_response", JsonPraise.jsonToObjMap(bodyString));
                    Gson gson = new Gson();
                    String retMapJson2 = gson.toJson(map);
                    JSONObject retMapJson = new JSONObject(retMapJson2);

                    LogUtilsApp.LogI("OkHttp", retMapJson.getJSONObject("4_response").getString("data"));
                    LogUtilsApp.LogI("OkHttp", retMapJson.getString("2_params"));
                    LogUtilsApp.LogI("OkHttp", retMapJson.getString("1_url"));
                } catch (Exception e) {
                    LogUtilsApp.LogI("OkHttp", e.toString());
                    // If parsing fails or the response has no "data" field, the raw body replaces
                    // the parsed one and the whole map is logged as JSON instead.
                    map.put("4_response", bodyString);
                    LogUtilsApp.LogI("OkHttp", new Gson().toJson(map));
                }

            }
        }
    }
}
