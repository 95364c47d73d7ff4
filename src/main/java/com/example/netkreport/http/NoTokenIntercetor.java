/*
 * OkHttp interceptor that, when given a DecryptManager, adds an Authorization header to each
 * request, then proceeds and logs the response. The header is made by RSA-encrypting the device
 * UUID plus the current time with the public key from Key. In this class the manager acts only as
 * a switch; none of its methods are called. Requests are serialized on the TokenIntercetor class
 * lock, and the response is returned unchanged after logging.
 */
package com.example.netkreport.http;

import com.seldeno.next.utils.DateUtils;
import com.seldeno.next.utils.Logger;
import com.example.netkreport.http.security.Base64Util;
import com.example.netkreport.http.security.DecryptManager;
import com.example.netkreport.http.security.Key;
import com.example.netkreport.http.security.RSA;
import com.xyz.event.utils.SystemUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class NoTokenIntercetor implements Interceptor {
    /**
     * When null, requests go out without the Authorization header.
     */
    private DecryptManager mDecryptManager;

    public NoTokenIntercetor(DecryptManager manager) {
        this.mDecryptManager = manager;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Locking on TokenIntercetor.class means this interceptor and TokenIntercetor never run
        // intercept at the same time, across all instances of both.
        synchronized (TokenIntercetor.class) {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            if (mDecryptManager != null) {
                // The token text is the device UUID, a colon, then DateUtils' current date-time
                // value, so each request gets a fresh token.
                String uuid = SystemUtil.getUUID() + ":" + DateUtils.getDateTimeLong();
                // 加密token
                byte[] encodedText = null;
                try {
                    encodedText = RSA.encryptByPublicKeyForSpilt(uuid.getBytes(), Key.public_key.getBytes());
                } catch (Exception e) {

                }
                String tokenStr = Base64Util.encode(encodedText);
                // The header value is the fixed prefix "101:" followed by the Base64 text of the
                // encrypted token.
                builder.addHeader("Authorization", "101:" + tokenStr);
            }
            Response response = chain.proceed(builder.build());
            try {
                // Logging failures are caught so they never keep the response from reaching the
                // caller.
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
            // Asking for Long.MAX_VALUE bytes buffers the whole body in memory. Reading a clone of
            // that buffer below leaves the original unread, so the caller can still consume the
            // response body.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset charset = Charset.defaultCharset();
            //获得contentType
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    // Uses the Content-Type charset when one is given; otherwise, or if that
                    // charset is unsupported, the platform default stays.
                    charset = contentType.charset(charset);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }

            String bodyString = buffer.clone().readString(charset);
            // The URL and body are logged only when Logger's switch is on, though the body is
            // buffered either way.
            if (Logger.isLogController) {
                try {
                    Logger.e("OkHttp", "接口数据" + response.request().url().toString());
                    Logger.e("OkHttp", "接口数据" + bodyString);
                } catch (Exception e) {
                    Logger.e("OkHttp", "错误？？" + e.toString());
                    Logger.e("OkHttp", "报错数据" + bodyString);
                }
            }
        }

    }
}
