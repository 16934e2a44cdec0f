package com.zenvorio.qingcheng;

import android.app.Application;

import com.lrz.coroutine.flow.net.HttpClient;
import com.lrz.multi.MultiDataManager;
import com.tencent.mmkv.MMKV;
import com.zenvorio.ad.AdInit;
import com.zenvorio.common.Util;
import com.zenvorio.data.DataListener;
import com.zenvorio.player.ylplayer.YLPlayerConfig;
import com.zenvorio.qingcheng.http.QCUrl;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Start-up wiring only: storage, the app handle, settings storage, request signing, the player and
 * the ad module. Nothing here sends a request; the splash screen starts them after consent.
 */
public class QCApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        Util.init(this);
        MultiDataManager.MANAGER.setInnerDataListener(new DataListener());
        // Every request of the default client is re-signed with its form parameters (GET ones sit in the URL).
        HttpClient.addInterceptor(chain -> {
            Request request = chain.request();
            Map<String, String> params = new HashMap<>();
            if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                for (int i = 0; i < body.size(); i++) {
                    params.put(body.name(i), body.value(i));
                }
            }
            return chain.proceed(request.newBuilder().url(QCUrl.signUrl(request.url().toString(), params)).build());
        });
        YLPlayerConfig.config().setMediaModel(YLPlayerConfig.MEDIA_MODEL_YL);
        YLPlayerConfig.config().build(this);
        AdInit.init();
    }
}
