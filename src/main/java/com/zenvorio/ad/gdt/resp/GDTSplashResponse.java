/*
 * Wraps a fetched splash ad as the generic response type and serves as its load and display
 * listener. onRender shows the ad in the given container, and zoom-out is declared unsupported.
 * Exposure, click and dismissal become SHOW, CLICK and CLOSE events on responseEmitter, skipped
 * while it is null. The load callbacks are empty here and are overridden in GDTSplashCall, and win
 * and loss reporting matches the rewarded response.
 */
package com.zenvorio.ad.gdt.resp;

import android.text.TextUtils;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.util.AdError;
import com.zenvorio.ad.base.IResponse;
import com.zenvorio.ad.base.ReleaseCode;
import com.zenvorio.ad.base.flow.AdSDKCode;
import com.zenvorio.ad.base.flow.ResponseEv;
import com.zenvorio.ad.conf.AdContent;

import java.util.HashMap;
import java.util.Map;

public class GDTSplashResponse extends IResponse<SplashAD> implements SplashADZoomOutListener {

    public GDTSplashResponse(SplashAD data, AdContent content) {
        super(data, content);
    }

    @Override
    public void onRender(FrameLayout container) {
        if (getData() != null) {
            getData().showAd(container);
        }
    }

    @Override
    public String getCp() {
        return "guangdiantong";
    }

    @Override
    public float getPrice() {
        // The price is chosen in this order: the configured eCPM level when not bidding, 0 with no
        // ad, then the ad's numeric eCPM when getIsMultiLevel() is 3, and otherwise its eCPM level
        // string.
        if (!isBidding()) {
            return getContent().getEcpmLevel();
        }
        if (getData() == null) {
            return 0f;
        }
        float ecpm = 0f;
        if (getContent() != null && getContent().getIsMultiLevel() == 3) {
            ecpm = getData().getECPM();
        } else {
            String ecpmPrice = getData().getECPMLevel();
            // The string is used only if it is non-empty and all digits, e.g. "150" gives 150.0
            // while "" or "1.5" leaves 0; a digit string beyond int range makes parseInt throw.
            if (!TextUtils.isEmpty(ecpmPrice) && TextUtils.isDigitsOnly(ecpmPrice)) {
                ecpm = Integer.parseInt(ecpmPrice);
            }
        }
        return ecpm;
    }

    @Override
    public boolean isValid() {
        if (getData() == null) {
            return false;
        }
        return getData().isValid();
    }

    @Override
    public void biddingSuccess() {
        if (getData() != null) {
            // getPrice is recomputed here, so the same branch rules decide the value, which is
            // then truncated to an int for the notice.
            getData().sendWinNotification((int) getPrice());
        }
    }

    @Override
    public void biddingFailed(int failReason, float winECPM, AdContent winAdContent) {
        if (getData() != null) {
            Map<String, Object> result = new HashMap<>();
            //竞胜方ecpm
            result.put("winPrice", winECPM);
            //失败原因
            if (failReason == ReleaseCode.EXPIRED) {
                result.put("lossReason", 10001);
            } else {
                result.put("lossReason", 1);
            }
            result.put("adnId", getIsBidding(winAdContent) ? 4 : 1);
            getData().sendLossNotification(result);
        }
    }


    private boolean getIsBidding(AdContent adContent) {
        return adContent != null && adContent.getPriority() >= 0
                && adContent.getPriority() < 10;
    }

    @Override
    public boolean canCache() {
        return true;
    }

    @Override
    public boolean isSupportZoomOut() {
        return false;
    }

    @Override
    public void onZoomOut() {

    }

    @Override
    public void onADPresent() {

    }

    @Override
    public void onADClicked() {
        if (this.responseEmitter != null) {
            this.responseEmitter
                    .next(new ResponseEv(this, AdSDKCode.CLICK));
        }
    }

    @Override
    public void onADTick(long millisUntilFinished) {
    }

    @Override
    public void onADExposure() {
        if (this.responseEmitter == null) {
            return;
        }
        this.responseEmitter
                .next(new ResponseEv(this, AdSDKCode.SHOW));
    }

    @Override
    public void onADDismissed() {
        if (this.responseEmitter != null) {
            this.responseEmitter
                    .next(new ResponseEv(this, AdSDKCode.CLOSE));
        }
    }

    @Override
    public void onZoomOutPlayFinish() {

    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADLoaded(long expireTimestamp) {

    }
}
