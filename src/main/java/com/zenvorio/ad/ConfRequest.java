/*
 * Holds one CommonRequest, built once in the static initializer over an OkHttpClient with
 * 10-second connect, read and write timeouts, retry on connection failure, a logging interceptor
 * and UrlSignInterceptor. Create passes each RequestBuilder to it, so every request created here
 * shares that client.
 */
package com.zenvorio.ad;

import com.lrz.coroutine.flow.net.CommonRequest;
import com.lrz.coroutine.flow.net.HttpClient;
import com.lrz.coroutine.flow.net.ReqObservable;
import com.lrz.coroutine.flow.net.RequestBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ConfRequest {
  private static final CommonRequest request;

  static {
    OkHttpClient client = new OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(new HttpClient.LogInterceptor())
            .addInterceptor(new UrlSignInterceptor()).build();
    request = new CommonRequest(client);
  }

  public static <T> ReqObservable<T> Create(RequestBuilder<T> task){
    return request.create(task);
  }
}
