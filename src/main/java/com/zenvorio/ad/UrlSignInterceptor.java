/*
 * Replaces each request's URL with one from a pluggable Signer before the request goes on down the
 * OkHttp chain; only the URL changes, and the body is sent as it was.
 */
package com.zenvorio.ad;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs each request's URL, with the form parameters of a POST taking part in the sign. The no-argument
 * form signs with this module's QCUrl; the app hands in its own signer.
 */
public class UrlSignInterceptor implements Interceptor {
    /**
     * Gets the full URL text and the form fields, and returns the URL to send in its place.
     */
    public interface Signer {
        String signUrl(String url, Map<String, String> postParams);
    }

    private final Signer signer;

    public UrlSignInterceptor() {
        this(QCUrl::signUrl);
    }

    public UrlSignInterceptor(Signer signer) {
        this.signer = signer;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Map<String, String> params = new HashMap<>();
        // Only form bodies fill the map, so GET, JSON or multipart requests are signed with an
        // empty map; a repeated field name keeps its last value.
        if (request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            for (int i = 0; i < body.size(); i++) {
                params.put(body.name(i), body.value(i));
            }
        }
        String url = signer.signUrl(request.url().toString(), params);
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
