/*
 * Gson mapping of the cache pool settings in AdConfig.Data.poolConfig: capacity, cache level and
 * lower bound.
 */
package com.zenvorio.ad.conf;

import com.google.gson.annotations.SerializedName;

public class PoolConfig {
    //缓存个数
    @SerializedName("cap")
    public int cap;
    @SerializedName("cacheLevel")
    public int cacheLevel;
    //缓存下限
    @SerializedName("lowerCap")
    public int lowerCap;
}
