/*
 * Loads one Baidu splash ad. It builds request extras for the timeout, the download info and the
 * download dialog, then merges in the bidding parameters. An anonymous BaiduSplashResponse holds
 * the ad and also listens to it: onADLoaded emits SUCCESS, onAdFailed emits ERROR, and a cache
 * failure emits nothing.
 */
package com.zenvorio.ad.baidu.call;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.zenvorio.ad.baidu.BDUtils;
import com.zenvorio.ad.baidu.resp.BaiduSplashResponse;
import com.zenvorio.ad.base.IAdCall;
import com.zenvorio.ad.base.IResponse;
import com.zenvorio.ad.base.flow.AdSDKCode;
import com.zenvorio.ad.base.flow.ResponseEmitter;
import com.zenvorio.ad.base.flow.ResponseEv;
import com.zenvorio.ad.conf.AdContent;
import com.zenvorio.common.Util;

public class BaiduSplashCall extends IAdCall<IResponse<SplashAd>> {

    @Override
    public void onRequest(AdContent content, ResponseEmitter emitter) {
        // The default of 3000 applies when the content's load timeout is zero or negative; a
        // content timeout of 5000 is used as it is and sent as the string "5000".
        int timeout = 3000;
        if (content.getLoadTimeout() > 0) {
            timeout = content.getLoadTimeout();
        }

        RequestParameters.Builder builder = new RequestParameters.Builder();
        builder.addExtra("timeout", timeout + "");
        builder.addExtra("displayDownloadInfo", "true");
        // use_dialog_frame is "true" only when showDlPopup is exactly 1; any other value, such as
        // 0 or 2, sends "false".
        if (content.getShowDlPopup() == 1) {
            builder.addExtra("use_dialog_frame", "true");
        } else {
            builder.addExtra("use_dialog_frame", "false");
        }

        final BaiduSplashResponse splashResponse = new BaiduSplashResponse(null, content) {
            @Override
            public void onAdFailed(String message) {
                emitter.next(new ResponseEv(this, AdSDKCode.ERROR));
            }

            @Override
            public void onADLoaded() {
                emitter.next(new ResponseEv(this, AdSDKCode.SUCCESS));
            }

            @Override
            public void onAdCacheFailed() {

            }
        };

        // Bidding extensions go onto the same builder, so the splash extras above stay in the
        // built parameters.
        RequestParameters parameters = BDUtils.getRequestParameters(builder, content.getSiteId(), splashResponse.isBidding());
        SplashAd splashAd = new SplashAd(Util.getApp(), content.getPlaceId(), parameters, splashResponse);
        // setData runs before load, so callbacks fired during loading can reach the ad through
        // getData.
        splashResponse.setData(splashAd);
        splashAd.load();
    }
}
