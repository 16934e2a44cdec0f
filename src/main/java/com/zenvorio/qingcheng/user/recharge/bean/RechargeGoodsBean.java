/*
 * Gson model of the product list reply. It wraps the VIP and coin product lists, plus a count, in
 * BaseEntity's data.
 */
package com.zenvorio.qingcheng.user.recharge.bean;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.qingcheng.BaseEntity;

import java.util.List;

public class RechargeGoodsBean extends BaseEntity<RechargeGoodsBean.Data> {

    /**
     * The fields are public and filled by Gson, and a list missing from the JSON stays null.
     */
    public static class Data {
        @SerializedName("count")
        public int count;
        @SerializedName("coinProductList")
        public List<RechargeGoodsItemBean> coinProductList;
        @SerializedName("vipProductList")
        public List<RechargeGoodsItemBean> vipProductList;

        public int getCount() {
            return count;
        }

        public List<RechargeGoodsItemBean> getCoinProductList() {
            return coinProductList;
        }

        public List<RechargeGoodsItemBean> getVipProductList() {
            return vipProductList;
        }
    }
}
