/*
 * Builds an OkHttp interceptor that adds fixed query parameters to each request's URL and fixed
 * headers to the rebuilt request before passing it down the chain. The Builder fills the maps of
 * one instance and build() returns that instance.
 */
package com.seldeno.next.common.rxdownload.function;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the same headers and query parameters to every request.
 */
public class RxBasicParamsInterceptor implements Interceptor {

    /**
     * Insertion order is kept, so parameters are appended to the URL in the order they were added.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> queryParams = new LinkedHashMap<>();

    /**
     * Only the Builder creates instances.
     */
    private RxBasicParamsInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        for (Map.Entry<String, String> param : queryParams.entrySet()) {
            // addQueryParameter appends a value, so a key already in the URL ends up with two
            // values.
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        Request.Builder builder = request.newBuilder().url(urlBuilder.build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces any header of the same name that the request already had.
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }

    public static class Builder {

        private final RxBasicParamsInterceptor interceptor = new RxBasicParamsInterceptor();

        /**
         * A header given as "Name:Value".
         */
        public Builder addHeaderLine(String headerLine) {
            // The split is at the first colon, so "Accept: a:b" gives the name "Accept" and the
            // value "a:b".
            int index = headerLine.indexOf(':');
            if (index == -1) {
                throw new IllegalArgumentException("Unexpected header: " + headerLine);
            }
            // A repeated header name overwrites the earlier value.
            interceptor.headers.put(headerLine.substring(0, index).trim(), headerLine.substring(index + 1).trim());
            return this;
        }

        public Builder addQueryParam(String key, String value) {
            interceptor.queryParams.put(key, value);
            return this;
        }

        public RxBasicParamsInterceptor build() {
            // Each call returns the same instance, so adds made after build() still change it.
            return interceptor;
        }
    }
}
