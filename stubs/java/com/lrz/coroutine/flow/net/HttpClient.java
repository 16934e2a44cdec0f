// Stand-in for the com.lrz.coroutine library (not served by any registry), written from the app's calls.
package com.lrz.coroutine.flow.net;

import com.lrz.coroutine.LLog;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the default OkHttpClient used by CommonRequest.Create(..) and CommonRequest.request.
 */
public class HttpClient {
    private static final List<Interceptor> INTERCEPTORS = new CopyOnWriteArrayList<>();
    private static OkHttpClient client;

    /** Adds an application interceptor to the default client (rebuilt on its next use). */
    public static synchronized void addInterceptor(Interceptor interceptor) {
        INTERCEPTORS.add(interceptor);
        client = null;
    }

    static synchronized OkHttpClient get() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            for (Interceptor interceptor : INTERCEPTORS) builder.addInterceptor(interceptor);
            client = builder.build();
        }
        return client;
    }

    /** Logs each request's method and URL, and the answer's status and time. */
    public static class LogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            long start = System.currentTimeMillis();
            LLog.d("HttpClient", "--> " + request.method() + " " + request.url());
            Response response = chain.proceed(request);
            LLog.d("HttpClient", "<-- " + response.code() + " " + request.url() + " (" + (System.currentTimeMillis() - start) + "ms)");
            return response;
        }
    }
}
