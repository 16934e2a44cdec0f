/*
 * Mixin for screens that pay by WeChat. wechatPay parses the server's prepay JSON field by field
 * into a PayReq, registers the app id taken from that same JSON, and hands the request to the
 * WeChat SDK.
 */
package com.zenvorio.qingcheng.pay;

import android.app.Activity;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.CoroutineFlowException;
import com.lrz.coroutine.handler.CoroutineLRZContext;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvorio.common.ToastUtil;
import com.zenvorio.common.ui.mvp.YLSupporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat flow: the order's prepay (WeChat's app-pay parameters as JSON) becomes a PayReq sent to
 * the WeChat app. The result comes back through WXPayEntryActivity.
 */
public interface WechatPaySupporter extends YLSupporter {
    default void wechatPay(Activity activity, String prepay) {
        PayReq req = new PayReq();
        try {
            // A missing key or malformed JSON ends the whole call with a CoroutineFlowException
            // carrying the user message, before the SDK is touched.
            JSONObject json = new JSONObject(prepay);
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
        } catch (JSONException e) {
            throw new CoroutineFlowException("微信支付失败，请重试", e);
        }
        // registerApp runs before sendReq, with the same app id the request carries.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
        api.registerApp(req.appId);
        // sendReq is refused when WeChat is missing or too old: nothing is paid then.
        if (!api.sendReq(req)) {
            // The toast is posted to the main dispatcher, so it shows even when wechatPay runs off
            // the main thread.
            CoroutineLRZContext.Execute(Dispatcher.MAIN, () -> ToastUtil.show("微信支付失败，请重试"));
        }
    }
}
