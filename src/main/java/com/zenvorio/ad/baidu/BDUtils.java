/*
 * Static helpers that translate this ad layer's data into the Baidu SDK's bidding formats. One
 * builds request parameters that carry the last ad recorded for a site, one parses the SDK's eCPM
 * string into an int, and one gives a numeric index for a competing ad source. Both call classes
 * use getRequestParameters before loading, and both response classes use getAdnIndex when
 * reporting a bidding loss.
 */
package com.zenvorio.ad.baidu;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.zenvorio.ad.base.AdManager;
import com.zenvorio.ad.base.LastAd;

public class BDUtils {

    //透传bidding参数 百度聚合参数
    public static RequestParameters getRequestParameters(RequestParameters.Builder builder, int site, boolean isBidding) {
        LastAd lastAd = AdManager.findLastAd(site + "");
        // Without bidding, or with no last ad recorded under the site id's string key (site 3
        // looks up "3"), the builder is built unchanged and keeps any extras the caller already
        // added.
        if (!isBidding || lastAd == null) {
            return builder.build();
        }
        // Extension A carries the last ad's source index and B its price, both as strings; a last
        // ad whose cp is "baidu" adds A="2".
        builder.addCustExt("A", getDSPIndex(lastAd.cp) + "");
        builder.addCustExt("B", lastAd.price + "");
        return builder.build();
    }

    /**
     * Maps a cp string to the index sent in extension A: the four recognised names give 1 to 4,
     * and anything else, null included, gives 5.
     */
    private static int getDSPIndex(String cp) {
        if ("toutiao".equals(cp)) {
            return 1;
        } else if ("baidu".equals(cp)) {
            return 2;
        } else if ("guangdiantong".equals(cp)) {
            return 3;
        } else if ("kuaishou".equals(cp)) {
            return 4;
        }
        return 5;
    }

    public static int getEcpm(String price) {
        // Returns the price string as an int only when it is non-empty and all digits, so "150"
        // gives 150 while "12.5", "-3" or null give 0.
        if (!TextUtils.isEmpty(price) && TextUtils.isDigitsOnly(price)) {
            return Integer.parseInt(price);
        }
        return 0;
    }

    //adn
    public static int getAdnIndex(String cp) {
        // Gives the index of the winning ad source, sent as "adn" in bidding-loss reports; the
        // three recognised names give 1 to 3, and any other value gives 10, not the 5 that
        // getDSPIndex falls back to.
        if ("toutiao".equals(cp)) {
            return 1;
        } else if ("guangdiantong".equals(cp)) {
            return 2;
        } else if ("kuaishou".equals(cp)) {
            return 3;
        }
        return 10;
    }
}
