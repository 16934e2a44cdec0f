/*
 * Wraps a bytedance openadsdk ad that supports client bidding, and reports the auction result back
 * to that ad. getPrice gives the configured ecpmLevel for non-bidding content. For bidding content
 * it reads the "price" entry from the ad's media extra info map, chosen by the concrete ad type.
 * biddingSuccess reports a win at that price, and biddingFailed reports a loss with a reason code
 * and the winner's network mapped by getAdn. Subclasses provide rendering.
 */
package com.zenvorio.ad.byta.resp;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zenvorio.ad.base.IResponse;
import com.zenvorio.ad.base.ReleaseCode;
import com.zenvorio.ad.conf.AdContent;

import java.util.Map;

public abstract class BaseByteResponse<T extends TTClientBidding> extends IResponse<T> {

    @Override
    public void biddingSuccess() {
        if (getData() != null) {
            // The win price comes from getPrice, so a non-bidding content reports its configured
            // ecpmLevel.
            getData().win(getPrice());
        }
    }

    @Override
    public String getCp(){
        return "toutiao";
    }

    @Override
    public void biddingFailed(int code, float lossPrice, AdContent contentSuccess) {
        if(getData()!=null){
            // Loss reason is "201" for an EXPIRED code, otherwise "102". contentSuccess must be
            // non-null, and a winner cp unknown to getAdn is sent as null.
            getData().loss(lossPrice, code == ReleaseCode.EXPIRED ? "201" : "102", getAdn(contentSuccess.getCp()));
        }
    }


    public BaseByteResponse(T data, AdContent content) {
        super(data, content);
    }

    @Override
    public float getPrice() {
        // Non-bidding content skips the SDK entirely and uses the configured level.
        if (!isBidding()) {
            return getContent().getEcpmLevel();
        }
        if (getData() instanceof TTNativeAd) {
            return getPriceFromMap(((TTNativeAd) getData()).getMediaExtraInfo());
        } else if (getData() instanceof CSJSplashAd) {
            return getPriceFromMap(((CSJSplashAd) getData()).getMediaExtraInfo());
        } else if (getData() instanceof TTRewardVideoAd) {
            return getPriceFromMap(((TTRewardVideoAd) getData()).getMediaExtraInfo());
        } else if (getData() instanceof TTFullScreenVideoAd) {
            return getPriceFromMap(((TTFullScreenVideoAd) getData()).getMediaExtraInfo());
        } else if (getData() instanceof TTNativeExpressAd) {
            return getPriceFromMap(((TTNativeExpressAd) getData()).getMediaExtraInfo());
        }
        // A TTClientBidding type not listed above yields price 0.
        return 0;
    }

    /**
     * Accepts "price" only as an Integer or a numeric String; an absent key, a null map or any
     * other type gives 0. For example "350" gives 350, while "3.5" throws NumberFormatException,
     * which is caught, printed, and returns 0.
     */
    private int getPriceFromMap(Map<String, Object> map) {
        int price = 0;
        try {
            if (map != null) {
                Object value = map.get("price");
                if (value instanceof Integer) {
                    price = (int) value;
                } else if (value instanceof String) {
                    price = Integer.parseInt(String.valueOf(value));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }


    /**
     * Maps the winning content's cp to the network code sent with loss; a null cp throws
     * NullPointerException from the string switch.
     */
    public String getAdn(String cp) {
        switch (cp) {
            case "guangdiantong":
                return "ylh";
            case "kuaishou":
                return "kuai";
            case "baidu":
                return "bqt";
            default:
                return null;
        }
    }
}
