/*
 * Renders a splash ad into a given FrameLayout and forwards its show, click and close callbacks as
 * ResponseEv events. The container is kept in frameLayout so that onDestroy can clear its views
 * and drop the reference before the base cleanup runs. Splash responses report themselves as not
 * cacheable.
 */
package com.zenvorio.ad.byta.resp;

import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.lrz.coroutine.LLog;
import com.zenvorio.ad.base.flow.AdSDKCode;
import com.zenvorio.ad.base.flow.ResponseEv;
import com.zenvorio.ad.conf.AdContent;

public class ByteSplashResponse extends BaseByteResponse<CSJSplashAd> {

    public ByteSplashResponse(CSJSplashAd data, AdContent content) {
        super(data, content);
    }

    public FrameLayout frameLayout;

    @Override
    public void onRender(FrameLayout container) {
        if (getData() == null) {
            return;
        }
        // Clears any earlier content so the splash is the container's only view.
        container.removeAllViewsInLayout();
        LLog.e("AD_MANAGER", "头条开屏开始渲染,cp=" + getContent().getCp() + ",placeId=" + getContent().getPlaceId());
        getData().showSplashView(container);
        // Kept only so that onDestroy can empty this container later.
        frameLayout = container;

        getData().setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                if (responseEmitter == null) {
                    return;
                }
                responseEmitter.next(new ResponseEv(ByteSplashResponse.this, AdSDKCode.SHOW));
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                if (responseEmitter == null) {
                    return;
                }
                responseEmitter.next(new ResponseEv(ByteSplashResponse.this, AdSDKCode.CLICK));
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                if (responseEmitter == null) {
                    return;
                }
                // closeType is ignored; every kind of close maps to CLOSE.
                responseEmitter.next(new ResponseEv(ByteSplashResponse.this, AdSDKCode.CLOSE));
            }
        });
    }

    @Override
    public void onDestroy() {
        // The null check makes a second destroy, or a destroy before any render, do nothing here.
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            frameLayout = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean canCache() {
        return false;
    }
}
