/*
 * Int codes passed to IResponse.destroy giving why an ad is released: used, load failed, expired
 * or discarded. Only USED skips the bidding-failure notice there.
 */
package com.zenvorio.ad.base;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef(value = {
        ReleaseCode.USED,
        ReleaseCode.FAIL,
        ReleaseCode.EXPIRED,
        ReleaseCode.DISCARDED})
public @interface ReleaseCode {
    /**
     * 成功
     */
    int USED = 0;
    /**
     * 加载失败
     */
    int FAIL = 1;
    /**
     * 过期
     */
    int EXPIRED = 2;
    /**
     * 废弃
     */
    int DISCARDED = 4;
}
