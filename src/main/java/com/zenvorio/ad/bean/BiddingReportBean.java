/*
 * Mutable holder for one bidding report: an int price and price factor, the winning ad as a
 * string, and a bidding flag, each set through a plain setter.
 */
package com.zenvorio.ad.bean;

public class BiddingReportBean {
    public int price;
    public int priceFactor;
    public String winAd;
    public boolean isBidding;

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceFactor(int priceFactor) {
        this.priceFactor = priceFactor;
    }

    public void setWinAd(String winAd) {
        this.winAd = winAd;
    }

    public void setBidding(boolean bidding) {
        isBidding = bidding;
    }
}
