/*
 * Pays through the Alipay SDK and then asks the server to confirm the order. The payV2 call runs
 * in a task on Dispatcher.IO, and its result map is handled on Dispatcher.MAIN. There, status 9000
 * hands the check observable to executeTime on Dispatcher.IO with 500 ms. Any other status, or an
 * error, shows a toast and cancels that observable. The caller gets the check observable at once
 * and learns of confirmation through it.
 */
package com.zenvorio.qingcheng.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.Observable;
import com.lrz.coroutine.flow.Observer;
import com.lrz.coroutine.flow.Task;
import com.lrz.coroutine.flow.net.CommonRequest;
import com.lrz.coroutine.handler.CoroutineLRZContext;
import com.zenvorio.common.ToastUtil;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLSupporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public interface AliPaySupporter extends YLSupporter {
    default Observable<Boolean> aliPay(Activity activity, String data, String orderId) {
        // 查询订单支付结果，最多尝试6次
        Task<Boolean> checkTask = new Task<Boolean>() {
            // Counts check runs that did not confirm the payment. It lives in this one task
            // object, so every run of the check adds to the same count.
            public int tryNum = 0;

            @Override
            public Boolean submit() {
                HashMap<String, String> params = new HashMap<>();
                params.put("orderId", orderId);
                try {
                    String resJson = CommonRequest.request
                            .requestPost("https://api.shortvideo.example/goway/gozili/app/user/recharge/check", params);
                    int code = new JSONObject(resJson).getInt("code");
                    // Only a reply that parses and has code 0 returns true. A network or JSON
                    // exception is printed and counts as a failed try, the same as any other code.
                    if (code == 0) return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                tryNum++;
                // On the sixth failed try the observable is cancelled and the field is cleared.
                // The null check then keeps later runs from cancelling it again.
                if (tryNum >= 6 && observable != null) {
                    observable.cancel();
                    observable = null;
                }
                return false;
            }
        };
        Observable<Boolean> checkObservable = new Observable<>(checkTask);
        // The task needs its own observable so it can cancel after six tries, so the two are
        // linked before anything can run the task.
        checkTask.setObservable(checkObservable);
        CoroutineLRZContext
                .Create(new Task<Map<String, String>>() {
                    @Override
                    public Map<String, String> submit() {
                        PayTask alipay = new PayTask(activity);
                        return alipay.payV2(data, true);
                    }
                })
                .subscribe(Dispatcher.MAIN, (Observer<Map<String, String>>) result -> {
                    PayResult payResult = new PayResult(result);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // The response can be null or lack its inner object, so the failure branch
                    // falls back to a fixed message.
                    AliPayResponse response = Util.Gson.fromJson(resultInfo, AliPayResponse.class);
                    if ("9000".equals(resultStatus)) {
                        checkObservable.executeTime(Dispatcher.IO, 500L);
                    } else {
                        if (response != null && response.getAlipay_trade_app_pay_response() != null) {
                            ToastUtil.show(response.getAlipay_trade_app_pay_response().getMsg());
                        } else {
                            ToastUtil.show("支付失败");
                        }
                        checkObservable.cancel();
                    }
                })
                .execute(Dispatcher.IO)
                .error(Dispatcher.MAIN, (error) -> {
                    ToastUtil.show("支付失败:" + error.getMessage());
                    checkObservable.cancel();
                });
        // Returned before the payment finishes. It is cancelled on any non-9000 status or SDK
        // error.
        return checkObservable;
    }

}
