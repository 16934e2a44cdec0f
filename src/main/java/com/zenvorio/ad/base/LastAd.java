/*
 * Immutable pair of a platform cp name and a price.
 */
package com.zenvorio.ad.base;

public class LastAd {
    public final String cp;
    public final float price;

    public LastAd(@Cp String cp, float price) {
        this.cp = cp;
        this.price = price;
    }
}
