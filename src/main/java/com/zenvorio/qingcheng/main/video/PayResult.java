/*
 * Payment response whose Data holds the balance, the episode cost and a status code that decides
 * success.
 */
package com.zenvorio.qingcheng.main.video;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.qingcheng.BaseEntity;

public class PayResult extends BaseEntity<PayResult.Data> {
    public static class Data {
        @SerializedName("balance")
        public int balance;//余额
        @SerializedName("status")
        public int status;
        @SerializedName("episodeCost")
        public int episodeCost;//花费

        public int getBalance() {
            return balance;
        }

        /**
         * Success means exactly one of the four listed codes; any other status, negative values
         * included, counts as failure.
         */
        public boolean isSuccess() {
            //0 及以下几种状态码均视为成功
            return status == 0 || status == 113003 || status == 113007 || status == 113004;
        }
    }
}
