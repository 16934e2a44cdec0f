/*
 * Receives the result of a WeChat pay request through the WeChat SDK, shows a toast for it and, on
 * success, posts a WechatRechargeEvent on the default EventBus. Both onCreate and onNewIntent hand
 * the intent to the IWXAPI, which calls back onResp. The activity schedules its own close when it
 * is created.
 */
package com.brivirix.qingcheng.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.LLog;
import com.lrz.coroutine.handler.CoroutineLRZContext;
import com.brivirix.qingcheng.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvorio.common.ToastUtil;
import com.zenvorio.qingcheng.pay.WechatRechargeEvent;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "WXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);

		// The delay is in milliseconds (1000 = one second). finish is scheduled on the main
		// dispatcher whatever onResp reports.
		CoroutineLRZContext.ExecuteDelay(Dispatcher.MAIN, this::finish, 1000);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent() calls return this newest intent instead of the launch
		// intent.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		PayResp payResp = (PayResp) resp;
		// extData is only logged here and does not affect which branch runs.
		String payType = payResp.extData;
		LLog.e(TAG, "onPayFinish, errCode = " + resp.errCode);
		LLog.e(TAG, "onPayFinish, payType = " + payType);

		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			int errorCode = resp.errCode;
			// errCode 0 means success, -1 failure and -2 cancel. Any other code gets no toast and
			// no event.
			if (errorCode == 0) {
				ToastUtil.show("支付成功");
				EventBus.getDefault().post(new WechatRechargeEvent());
			} else if (errorCode == -1) {
				ToastUtil.show("支付失败");
			} else if (errorCode == -2) {
				ToastUtil.show("取消支付");
			}
		}

	}
}
