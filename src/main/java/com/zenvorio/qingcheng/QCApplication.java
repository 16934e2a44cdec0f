/*
 * Application entry point, run once per process before any screen. onCreate sets up each library
 * in a fixed order, so code that runs later can rely on them being ready.
 */
package com.zenvorio.qingcheng;

import android.app.Application;

import com.lrz.coroutine.flow.net.HttpClient;
import com.lrz.multi.MultiDataManager;
import com.tencent.mmkv.MMKV;
import com.zenvorio.ad.AdInit;
import com.zenvorio.ad.UrlSignInterceptor;
import com.zenvorio.common.Util;
import com.zenvorio.data.DataListener;
import com.zenvorio.player.ylplayer.YLPlayerConfig;
import com.zenvorio.qingcheng.http.QCUrl;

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
        HttpClient.addInterceptor(new UrlSignInterceptor(QCUrl::signUrl));
        // The media model is set before build, so build uses the YL core.
        YLPlayerConfig.config().setMediaModel(YLPlayerConfig.MEDIA_MODEL_YL);
        YLPlayerConfig.config().build(this);
        // Ads are set up last, after storage, request signing and the player.
        AdInit.init();
    }
}
