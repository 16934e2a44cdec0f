/*
 * Int codes for the ad events carried by ResponseEv. They cover request, success, render, show,
 * skip, complete, close, errors, click and pool additions and removals.
 */
package com.zenvorio.ad.base.flow;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({AdSDKCode.REQUEST,
        AdSDKCode.SUCCESS,
        AdSDKCode.RENDER,
        AdSDKCode.SHOW,
        AdSDKCode.SKIP,
        AdSDKCode.CLOSE,
        AdSDKCode.RENDER_ERROR,
        AdSDKCode.ERROR,
        AdSDKCode.ADD_POOL,
        AdSDKCode.REMOVE_POOL_FULL,
        AdSDKCode.REMOVE_LOWER,
        AdSDKCode.REMOVE_TIME_OUT
})
public @interface AdSDKCode {
    int REQUEST = 0;
    int SUCCESS = 1;
    int RENDER = 2;
    int SHOW = 3;
    int SKIP = 4;
    int COMPLETE = 5;
    int CLOSE = 6;
    int RENDER_ERROR = 7;
    int ERROR = 8;
    int ADD_POOL = 9;
    int REMOVE_TIME_OUT = 10;
    int REMOVE_POOL_FULL = 11;
    int REMOVE_LOWER = 12;
    // CLICK is 50, outside the sequential run of codes from 0 to 12.
    int CLICK = 50;
}
