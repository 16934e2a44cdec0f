/*
 * Wraps a Baidu splash ad as a generic response and also serves as its interaction listener.
 * Present, dismiss and click callbacks go to responseEmitter as SHOW, CLOSE and CLICK, and are
 * dropped while it is null. Load and cache callbacks are left empty so that the creating call can
 * override them. Pricing and bidding reports follow the same rules as the rewarded response, and
 * destroying the response also destroys the wrapped splash ad.
 */
package com.zenvorio.ad.baidu.resp;

import android.text.TextUtils;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.lrz.coroutine.LLog;
import com.zenvorio.ad.baidu.BDUtils;
import com.zenvorio.ad.base.IResponse;
import com.zenvorio.ad.base.ReleaseCode;
import com.zenvorio.ad.base.flow.AdSDKCode;
import com.zenvorio.ad.base.flow.ResponseEv;
import com.zenvorio.ad.conf.AdContent;

import java.util.HashMap;

public class BaiduSplashResponse extends IResponse<SplashAd> implements SplashInteractionListener {

    public BaiduSplashResponse(SplashAd splashAd, AdContent content) {
        super(splashAd, content);
    }

    @Override
    public void onRender(FrameLayout adContainer) {
        if (getData() != null) {
            getData().show(adContainer);
        }
    }

    @Override
    public float getPrice() {
        if (!isBidding()) {
            return getContent().getEcpmLevel();
        } else {
            if (getData() == null) {
                return 0F;
            }
            // Parsed the same way as BDUtils.getEcpm: "450" gives 450, and an empty or non-digit
            // string gives 0.
            String ecpm = getData().getECPMLevel();
            if (!TextUtils.isEmpty(ecpm) && TextUtils.isDigitsOnly(ecpm)) {
                return Integer.parseInt(ecpm);
            }
            return 0F;
        }
    }

    @Override
    public void onDestroy() {
        // The SDK ad is destroyed before the base cleanup; the log line reads getContent, so the
        // content must be set.
        if (getData() != null) {
            getData().destroy();
        }
        LLog.e("AD_MANAGER", "百度开屏销毁" + getContent().getPlaceId());
        super.onDestroy();
    }

    @Override
    public void onAdPresent() {
        if (responseEmitter == null) return;
        responseEmitter.next(new ResponseEv(this, AdSDKCode.SHOW));
    }

    @Override
    public void onAdDismissed() {
        if (responseEmitter == null) return;
        responseEmitter.next(new ResponseEv(this, AdSDKCode.CLOSE));
    }

    @Override
    public void onAdClick() {
        if (responseEmitter == null) return;
        responseEmitter.next(new ResponseEv(this, AdSDKCode.CLICK));
    }

    @Override
    public void onAdFailed(String reason) {
    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onAdCacheSuccess() {
    }

    @Override
    public void onAdCacheFailed() {
    }

    @Override
    public void onADLoaded() {

    }

    @Override
    public String getCp() {
        return "baidu";
    }

    @Override
    public void biddingSuccess() {
        if (getData() == null) return;
        String ecpm = getData().getECPMLevel();
        getData().biddingSuccess(ecpm);
    }

    @Override
    public void biddingFailed(int type, float price, AdContent higherContent) {
        if (getData() != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("ecpm", price);
            if (!TextUtils.isEmpty(higherContent.getCp())) {
                map.put("adn", BDUtils.getAdnIndex(higherContent.getCp()));
            }
            String reason = "203";
            if (type == ReleaseCode.EXPIRED) {
                reason = "900";
            }
            getData().biddingFail(reason, map);
        }
    }

    @Override
    public boolean canCache() {
        return true;
    }
}
