/*
 * Sets up the SDK with the app key from config, the app name and the custom controller. Each
 * request is then routed to the call chosen by its site id.
 */
package com.zenvorio.ad.ks;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.ad.base.AdErrorCode;
import com.zenvorio.ad.base.BaseAdClient;
import com.zenvorio.ad.base.IAdCall;
import com.zenvorio.ad.base.flow.ResponseEmitter;
import com.zenvorio.ad.conf.AdContent;
import com.zenvorio.common.QCAppUtil;
import com.zenvorio.common.Util;

public class KsClient extends BaseAdClient {

    @Override
    public void init(AdContent content, ResponseEmitter emitter) {
        KsAdSDK.init(Util.getApp(), new SdkConfig.Builder()
                .appId(content.getAppKey())
                .appName(QCAppUtil.getAppName(Util.getApp()))
                .showNotification(true)
                .customController(new CustomController())
                .build());
        // Marks the client initialised as soon as KsAdSDK.init returns.
        isInit = true;
    }

    @Override
    public void onRequest(AdContent content, ResponseEmitter emitter) {
        IAdCall<?> call = CallFactory.getCall(content.getSiteId());
        if (call != null) {
            call.request(content, emitter);
        } else {
            // An unmapped site id is not dropped silently: the emitter receives a RequestException
            // carrying AdErrorCode.CONF_ERROR and the site id in its message.
            emitter.next(new RequestException(
                    "未匹配到该类型CALL,siteId=" + content.getSiteId(),
                    AdErrorCode.CONF_ERROR));
        }
    }
}
