/*
 * Wraps a Baidu rewarded video ad as a generic response and also serves as the ad's SDK listener.
 * Playback callbacks go to responseEmitter as SHOW, CLICK, CLOSE, SKIP and, for a verified reward,
 * COMPLETE; each is dropped while responseEmitter is null. Load callbacks are left empty so that
 * the creating call can override them. Pricing and the bidding win and loss reports read the eCPM
 * string from the wrapped ad.
 */
package com.zenvorio.ad.baidu.resp;

import android.text.TextUtils;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.zenvorio.ad.baidu.BDUtils;
import com.zenvorio.ad.base.IResponse;
import com.zenvorio.ad.base.ReleaseCode;
import com.zenvorio.ad.base.flow.AdSDKCode;
import com.zenvorio.ad.base.flow.ResponseEv;
import com.zenvorio.ad.conf.AdContent;

import java.util.HashMap;

public class BaiduRewardResponse extends IResponse<RewardVideoAd> implements RewardVideoAd.RewardVideoAdListener {

    public BaiduRewardResponse(RewardVideoAd rewardVideoAd, AdContent content) {
        super(rewardVideoAd, content);
    }

    @Override
    public void playCompletion() {

    }

    @Override
    public void onRender(FrameLayout adContainer) {
        if (getData() != null) {
            getData().show();
        }
    }

    @Override
    public float getPrice() {
        // Without bidding, the content's configured eCPM level is returned. With bidding, the ad's
        // own eCPM string is parsed, so "300" gives 300, and an empty or non-numeric string, or no
        // ad yet, gives 0.
        if (!isBidding()) {
            return getContent().getEcpmLevel();
        } else {
            if (getData() == null) {
                return 0F;
            }
            return BDUtils.getEcpm(getData().getECPMLevel());
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onAdShow() {
        if (responseEmitter == null) return;
        responseEmitter.next(new ResponseEv(this, AdSDKCode.SHOW));
    }

    @Override
    public void onAdClick() {
        if (responseEmitter == null) return;
        responseEmitter.next(new ResponseEv(this, AdSDKCode.CLICK));
    }

    @Override
    public void onAdClose(float playScale) {
        if (responseEmitter == null) return;
        responseEmitter.next(new ResponseEv(this, AdSDKCode.CLOSE));
    }

    @Override
    public void onAdSkip(float playScale) {
        if (responseEmitter == null) return;
        responseEmitter.next(new ResponseEv(this, AdSDKCode.SKIP));
    }

    @Override
    public void onAdFailed(String reason) {
    }

    @Override
    public void onVideoDownloadSuccess() {
    }

    @Override
    public void onVideoDownloadFailed() {
    }

    @Override
    public void onAdLoaded() {

    }


    @Override
    public void onRewardVerify(boolean rewardVerify) {
        // Only a true verification emits COMPLETE; a false one emits nothing.
        if (rewardVerify) {
            if (responseEmitter == null) return;
            responseEmitter.next(new ResponseEv(this, AdSDKCode.COMPLETE));
        }
    }

    @Override
    public String getCp() {
        return "baidu";
    }

    @Override
    public void biddingSuccess() {
        // Reports the win to the ad, using its own eCPM string as the winning price.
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
