/*
 * Maps a network name string to a bidding name; only three names are recognized, and anything
 * else, including null, gives "other".
 */
package com.zenvorio.ad.ks;

public class KSUtils {

    public static String getBiddingAdName(String ad) {
        if ("toutiao".equals(ad)) {
            return "chuanshanjia";
        } else if ("guangdiantong".equals(ad)) {
            return "guangdiantong";
        } else if ("baidu".equals(ad)) {
            return "baidu";
        }
        return "other";
    }
}
