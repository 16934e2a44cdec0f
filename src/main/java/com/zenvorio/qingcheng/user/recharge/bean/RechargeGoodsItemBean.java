/*
 * Gson model of one product, used by both the coin and VIP rows. Besides the server fields it
 * carries isSelected, which the page presenter flips to mark the chosen row.
 */
package com.zenvorio.qingcheng.user.recharge.bean;

import com.google.gson.annotations.SerializedName;

public class RechargeGoodsItemBean {

    /**
     * The amount charged, which both view holders pass through Util.Str.formatMoney for display.
     */
    @SerializedName("cost")
    public int cost;

    @SerializedName("isSelected")
    public boolean isSelected;

    @SerializedName("id")
    private int id;

    @SerializedName("type")
    private int type;

    @SerializedName("productName")
    private String productName;

    @SerializedName("description")
    private String description;

    /**
     * The VIP row shows this struck through, after an integer division by 100.
     */
    @SerializedName("originCost")
    private int originCost;

    /**
     * The coin row shows this number followed by a fixed unit suffix.
     */
    @SerializedName("amount")
    private int amount;

    @SerializedName("give")
    private int give;

    @SerializedName("logoDesc")
    private String logoDesc;

    @SerializedName("logoStyle")
    private String logoStyle;

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public RechargeGoodsItemBean setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int money) {
        cost = money;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getProductName() {
        return productName;
    }

    public String getDescription() {
        return description;
    }

    public int getOriginCost() {
        return originCost;
    }

    public int getAmount() {
        return amount;
    }

    public int getGive() {
        return give;
    }

    public String getLogoDesc() {
        return logoDesc;
    }

    public String getLogoStyle() {
        return logoStyle;
    }
}
