/*
 * Wraps a loaded rewarded video as the generic response type and is also its SDK listener. The
 * load callbacks are empty here, and GDTRewardCall overrides them in its anonymous subclass.
 * Display callbacks forward SHOW, COMPLETE, CLICK and CLOSE events on responseEmitter, and each
 * one is dropped while that emitter is null. The price comes from config or from the ad's own
 * eCPM, and the bidding outcome is sent back to the ad as a win or loss notice.
 */
package com.zenvorio.ad.gdt.resp;

import android.widget.FrameLayout;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zenvorio.ad.base.IResponse;
import com.zenvorio.ad.base.ReleaseCode;
import com.zenvorio.ad.base.flow.AdSDKCode;
import com.zenvorio.ad.base.flow.ResponseEv;
import com.zenvorio.ad.conf.AdContent;

import java.util.HashMap;
import java.util.Map;

public class GDTRewardResponse extends IResponse<RewardVideoAD> implements RewardVideoADListener {

    public GDTRewardResponse(RewardVideoAD data, AdContent content) {
        super(data, content);
    }

    @Override
    public void onRender(FrameLayout container) {
        if (getData() != null) {
            getData().showAD();
        }
    }

    @Override
    public String getCp() {
        return "guangdiantong";
    }

    @Override
    public float getPrice() {
        // Without bidding, the configured eCPM level is the price; with bidding, it is the ad's
        // reported eCPM, or 0 when no ad is attached.
        if (!isBidding()) {
            return getContent().getEcpmLevel();
        }
        return getData() == null ? 0 : getData().getECPM();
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
            // The price is truncated to an int for the notice, e.g. 12.9 becomes 12.
            getData().sendWinNotification((int)  getPrice());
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
            // A winner whose priority is 0 through 9 sends adnId 4, e.g. priority 5 gives 4, while
            // priority 10, a negative priority or a null winner gives 1.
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
    public void onADLoad() {

    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADShow() {
    }

    @Override
    public void onADExpose() {
        if (this.responseEmitter == null) {
            return;
        }
        this.responseEmitter
                .next(new ResponseEv(this, AdSDKCode.SHOW));
    }

    @Override
    public void onReward(Map<String, Object> map) {
        if (this.responseEmitter == null) {
            return;
        }
        this.responseEmitter.next(new ResponseEv(this, AdSDKCode.COMPLETE));
    }

    @Override
    public void onADClick() {
        if (this.responseEmitter != null) {
            this.responseEmitter
                    .next(new ResponseEv(this, AdSDKCode.CLICK));
        }
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onADClose() {
        if (this.responseEmitter != null) {
            this.responseEmitter
                    .next(new ResponseEv(this, AdSDKCode.CLOSE));
        }
    }

    @Override
    public void onError(AdError adError) {

    }
}
