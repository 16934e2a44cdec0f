// Stand-in for the Alipay payment SDK: no Alipay app and no network, so nothing is ever paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * payV2 answers at once with the user-cancelled result (resultStatus "6001"). Only a test's own
 * call to setPayForTest(true) makes it answer paid ("9000").
 */
public class PayTask {
    private static volatile boolean payForTest = false;

    public PayTask(Activity activity) {
    }

    /** Test hook: true makes every later payV2 answer paid, false (the default) cancelled. */
    public static void setPayForTest(boolean pay) {
        payForTest = pay;
    }

    /**
     * orderInfo and showPayLoading are ignored and no payment screen opens, unlike the Alipay SDK,
     * which runs the payment with the order.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (payForTest) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }
}
