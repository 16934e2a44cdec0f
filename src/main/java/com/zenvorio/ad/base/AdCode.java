/*
 * Source-retained int codes that AdManager emits to a request's caller: ad shown, skipped, closed,
 * played to completion, or no ad available.
 */
package com.zenvorio.ad.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdCode {
    //显示
    int SUCCESS = 0;
    //跳过
    int SKIP = 2;
    //关闭
    int CLOSE = 4;
    //完播
    int COMPLETE = 6;

    //无广告
    int NO_AD = 8;

}
