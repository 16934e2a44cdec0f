/*
 * Immutable event object. Both int fields are final and set once by the constructor, so receivers
 * cannot change them.
 */
package com.zenvorio.qingcheng.pay;

public class RechargeSuccessEvent {
    /**
     * 购买的商品类型
     */
    public final int goodsType;
    /**
     * 来自哪个页面的hash
     */
    public final int fromHash;

    public RechargeSuccessEvent(int goodsType, int fromHash) {
        this.goodsType = goodsType;
        this.fromHash = fromHash;
    }
}
