/*
 * Gson model of an order reply whose data holds the prepay string and the order id, the same keys
 * that startRecharge reads from its raw JSON.
 */
package com.zenvorio.qingcheng.user.recharge.bean;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.qingcheng.BaseEntity;

public class RechargeOrderBean extends BaseEntity<RechargeOrderBean.Data> {

    public static class Data {
        @SerializedName("prepay")
        public String prepay;
        @SerializedName("orderId")
        public String orderId;

        public String getPrepay() {
            return prepay;
        }

        public String getOrderId() {
            return orderId;
        }

    }
}
