/*
 * Starts TTAdSdk with the app key from AdContent, then hands each request to a call object chosen
 * by site id. init builds the SDK config and installs a privacy controller. Only the SDK's success
 * callback sets the inherited isInit flag and forwards to onRequest, so no load is issued before
 * the SDK reports it is ready. A failed init reports a RequestException with ERROR_INIT through
 * the same emitter. onRequest asks CallFactory for a call and reports CONF_ERROR when the site id
 * has none.
 */
package com.zenvorio.ad.byta;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.ad.base.AdErrorCode;
import com.zenvorio.ad.base.BaseAdClient;
import com.zenvorio.ad.base.IAdCall;
import com.zenvorio.ad.base.flow.ResponseEmitter;
import com.zenvorio.ad.conf.AdContent;
import com.zenvorio.common.QCAppUtil;
import com.zenvorio.common.Util;

public class ByteClient extends BaseAdClient {
    @Override
    public void init(AdContent cont, ResponseEmitter emiter) {
        //创建TTAdConfig对象
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(cont.getAppKey())
                .useTextureView(true)
                .asyncInit(true)
                .appName(QCAppUtil.getAppName(Util.getApp()))
                .allowShowNotify(true)
                .directDownloadNetworkType()
                .titleBarTheme(1)
                .allowShowPageWhenScreenLock(true)
                .supportMultiProcess(true)
                .build();
        // The controller refuses location and phone-state access and returns empty MAC and IMEI
        // strings, so none of these device values reach the SDK through this controller; alist
        // also returns false.
        config.setCustomController(new TTCustomController() {
            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public boolean alist() {
                return false;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public String getMacAddress() {
                return "";
            }

            @Override
            public String getDevImei() {
                return "";
            }
        });

        // The pending request is issued from inside the success callback rather than after init
        // returns.
        TTAdSdk.init(Util.getApp(), config, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                isInit = true;
                onRequest(cont, emiter);
            }

            @Override
            public void fail(int code, String message) {
                // isInit stays false on failure. The error message carries cp, the SDK code and
                // its message so the failing platform config can be identified.
                isInit = false;
                emiter.next(new RequestException("byte sdk init error,cp=" + cont.getCp() + ",msg=" + message + ",code:" + code, AdErrorCode.ERROR_INIT));
            }
        });
    }

    @Override
    public void onRequest(AdContent cont, ResponseEmitter emiter) {
        // CallFactory returns null for every site id other than splash and reward video, which
        // leads to the CONF_ERROR branch.
        IAdCall call = CallFactory.getCall(cont.getSiteId());
        if (call != null) {
            call.request(cont, emiter);
        } else {
            emiter.next(new RequestException("未匹配到该类型CALL,siteId=" + cont.getSiteId(), AdErrorCode.CONF_ERROR));
        }
    }
}
