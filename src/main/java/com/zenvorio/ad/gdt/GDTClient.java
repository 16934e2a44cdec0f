/*
 * Sets up the GDT SDK and hands each request to a call object picked by site id. init runs the
 * base init, sets multi-process mode and privacy settings, starts GDTAdSdk with the content's
 * appKey, then sets isInit. onRequest delegates to the factory's call, or emits a RequestException
 * with CONF_ERROR when no call matches the site id.
 */
package com.zenvorio.ad.gdt;

import com.lrz.coroutine.flow.net.RequestException;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.zenvorio.ad.base.AdErrorCode;
import com.zenvorio.ad.base.BaseAdClient;
import com.zenvorio.ad.base.IAdCall;
import com.zenvorio.ad.base.flow.ResponseEmitter;
import com.zenvorio.ad.conf.AdContent;
import com.zenvorio.common.Util;

import java.util.HashMap;
import java.util.Map;

public class GDTClient extends BaseAdClient {

    @Override
    public void init(AdContent content, ResponseEmitter emitter) {
        super.init(content, emitter);
        // These global settings are applied before GDTAdSdk.init.
        MultiProcessFlag.setMultiProcess(true);
        Map<String, Boolean> map = new HashMap<>();
        // Only the mac_address entry is put in the privacy map, and it is set to false.
        map.put("mac_address", false);
        GlobalSetting.setAgreeReadPrivacyInfo(map);
        GlobalSetting.setEnableCollectAppInstallStatus(false);
        GDTAdSdk.init(Util.getApp(), content.getAppKey());
        isInit=true;
    }

    @Override
    public void onRequest(final AdContent content, final ResponseEmitter emitter) {
        IAdCall adCall = GDTCallFactory.getCall(content.getSiteId());
        if (adCall != null) {
            adCall.request(content, emitter);
        } else {
            // The failure goes to the emitter as an event instead of being thrown, so the caller's
            // flow gets the error.
            emitter.next(new RequestException("未匹配到该类型CALL,cp=" + content.getCp() + ",siteId=" + content.getSiteId(), AdErrorCode.CONF_ERROR));
        }
    }
}
