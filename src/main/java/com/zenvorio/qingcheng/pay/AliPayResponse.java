/*
 * Gson reads the nested alipay_trade_app_pay_response object into Response; other fields of the
 * reply are ignored.
 */
package com.zenvorio.qingcheng.pay;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the "result" JSON in Alipay's pay result; only the reply's message is read.
 */
public class AliPayResponse {

    @SerializedName("alipay_trade_app_pay_response")
    public Response alipay_trade_app_pay_response;

    public Response getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public static class Response {
        /**
         * msg stays null when the reply has no such field.
         */
        @SerializedName("msg")
        public String msg;

        public String getMsg() {
            return msg;
        }
    }
}
