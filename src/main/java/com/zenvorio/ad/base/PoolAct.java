/*
 * Int codes for ad cache-pool actions, including no cache, add, use, deprecated replace, expired,
 * full, bidding failure, dynamic request and ad filtering. @IntDef limits @PoolAct values to this
 * set. The values run from 1 to 9 with no gaps, but their declaration order differs from the
 * numbering.
 */
package com.zenvorio.ad.base;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef(value = {
        PoolAct.POOL_NOT_CASE,
        PoolAct.POOL_ADD,
        PoolAct.POOL_USE,
        PoolAct.POOL_REPLACE,
        PoolAct.POOL_IS_EXPIRED,
        PoolAct.POOL_CAP,
        PoolAct.POOL_BIDDING_FAIL,
        PoolAct.FILTRATION_AD,
        PoolAct.POOL_DYNAMIC_REQUEST,


})
public @interface PoolAct {
    /* 无缓存*/
    int POOL_NOT_CASE = 6;
    /*添加到缓存池*/
    int POOL_ADD = 1;
    /* 从缓存池取出*/
    int POOL_USE = 2;
    /* 从缓存池替换出来*/
    @Deprecated
    int POOL_REPLACE = 3;
    /*缓存过期*/
    int POOL_IS_EXPIRED = 4;
    /*缓存数量已满*/
    int POOL_CAP = 5;
    /*竞价失败*/
    int POOL_BIDDING_FAIL = 7;
    /* 过滤广告*/
    int FILTRATION_AD = 9;
    /* 动态请求 */
    int POOL_DYNAMIC_REQUEST = 8;
}
