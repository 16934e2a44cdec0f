/*
 * Connects the Baidu ad SDK to the shared client layer. init configures and starts the SDK with
 * the content's app key and then sets isInit. onRequest passes each request to the call object
 * that CallFactory picks for the site id. When no call matches, a configuration error naming the
 * cp and site id is sent to the emitter, and nothing is loaded.
 */
package com.zenvorio.ad.baidu;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.ad.base.AdErrorCode;
import com.zenvorio.ad.base.BaseAdClient;
import com.zenvorio.ad.base.IAdCall;
import com.zenvorio.ad.base.flow.ResponseEmitter;
import com.zenvorio.ad.conf.AdContent;
import com.zenvorio.common.Util;

public class BaiduClient extends BaseAdClient {

    @Override
    public void init(AdContent content, ResponseEmitter responseEmitter) {
        // When the WeChat app id constant is non-empty, it is also passed to the SDK config;
        // either way the config is built with the application from Util.getApp().
        if (TextUtils.isEmpty("YOUR_WECHAT_APP_ID")) {
            new BDAdConfig.Builder().setAppsid(content.getAppKey()).build(Util.getApp()).init();
        } else {
            new BDAdConfig.Builder().setAppsid(content.getAppKey())
                    .setWXAppid("YOUR_WECHAT_APP_ID").build(Util.getApp()).init();
        }
        // Reading the device id and the installed-app list are both allowed before the client is
        // marked as initialised.
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionAppList(true);
        isInit = true;
    }

    @Override
    public void onRequest(AdContent content, ResponseEmitter emitter) {
        // A new call object is made for each request; any site other than splash or reward yields
        // null.
        IAdCall call = CallFactory.getCall(content.getSiteId());
        if (call != null) {
            call.request(content, emitter);
        } else {
            emitter.next(new RequestException("未匹配到该类型CALL,cp=" + content.getCp() + ",siteId=" + content.getSiteId(), AdErrorCode.CONF_ERROR));
        }

    }

}
