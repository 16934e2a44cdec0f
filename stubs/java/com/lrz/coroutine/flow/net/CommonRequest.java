// Stand-in for the com.lrz.coroutine library (not served by any registry), written from the app's calls.
package com.lrz.coroutine.flow.net;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends RequestBuilder requests over OkHttp: with the client given, or the HttpClient default.
 */
public class CommonRequest {
    /** Uses the default client of HttpClient. */
    public static final CommonRequest request = new CommonRequest(null);
    private static final Gson GSON = new Gson();
    private final OkHttpClient client;

    public CommonRequest(OkHttpClient client) {
        this.client = client;
    }

    public static <T> ReqObservable<T> Create(RequestBuilder<T> builder) {
        return request.create(builder);
    }

    public <T> ReqObservable<T> create(RequestBuilder<T> builder) {
        return new ReqObservable<>(this, builder);
    }

    /** Blocking POST with a form body; returns the body, throws for a non-2xx answer. */
    public String requestPost(String url, Map<String, String> params) throws IOException, RequestException {
        return call(url, params, ReqObservable.POST);
    }

    @SuppressWarnings("unchecked")
    <T> T request(RequestBuilder<T> builder, int method) throws IOException, RequestException {
        String body = call(builder.url, builder.params, method);
        return builder.type == String.class ? (T) body : GSON.fromJson(body, builder.type);
    }

    private String call(String url, Map<String, String> params, int method) throws IOException, RequestException {
        Request.Builder request = new Request.Builder();
        if (method == ReqObservable.POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            request.url(url).post(form.build());
        } else {
            HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) httpUrl.addQueryParameter(e.getKey(), e.getValue());
            request.url(httpUrl.build());
        }
        try (Response response = (client != null ? client : HttpClient.get()).newCall(request.build()).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new RequestException("HTTP " + response.code() + " " + response.message(), response.code());
            }
            return body;
        }
    }
}
