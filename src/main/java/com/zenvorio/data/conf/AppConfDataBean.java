/*
 * Groups the ads, coin, refresh, vip and source settings with a request time into one bean for
 * Gson, where each @SerializedName gives the JSON key. The table annotation binds each accessor
 * pair to app_conf_data_bean through its @Get or @Set name.
 */
package com.zenvorio.data.conf;

import com.google.gson.annotations.SerializedName;
import com.lrz.multi.annotation.Get;
import com.lrz.multi.annotation.Set;
import com.lrz.multi.annotation.Table;

@Table(name = "app_conf_data_bean")
public class AppConfDataBean {

    /**
     * Nested beans stay null until they are set or filled by deserialization, so callers should
     * check them before use.
     */
    @SerializedName("adsCfg")
    public AppAdsCfgBean adsCfg;

    @SerializedName("coinCfg")
    public AppCoinCfgBean coinCfg;

    @SerializedName("refreshCfg")
    public AppRefreshCfgBean refreshCfg;

    @SerializedName("vipCfg")
    public AppVipCfgBean vipCfg;

    @SerializedName("sourceCfg")
    public AppSourceCfgBean sourceCfg;

    /**
     * Stays 0 when it is never set or is absent from the JSON.
     */
    @SerializedName("requestTime")
    public long requestTime;
    @Get(name = "requestTime")
    public long getRequestTime() {
        return requestTime;
    }
    @Set(name = "requestTime")
    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    /**
     * Getters return the held references, so changes to a returned bean show up in this object
     * too.
     */
    @Get(name = "sourceCfg")
    public AppSourceCfgBean getSourceCfg() {
        return sourceCfg;
    }

    @Get(name = "refreshCfg")
    public AppRefreshCfgBean getRefreshCfg() {
        return refreshCfg;
    }

    @Get(name = "coinCfg")
    public AppCoinCfgBean getCoinCfg() {
        return coinCfg;
    }

    @Get(name = "vipCfg")
    public AppVipCfgBean getVipCfg() {
        return vipCfg;
    }

    @Get(name = "adsCfg")
    public AppAdsCfgBean getAdsCfg() {
        return adsCfg;
    }

    /**
     * Setters only assign the field; this class writes nothing to storage itself.
     */
    @Set(name = "refreshCfg")
    public void setRefreshCfg(AppRefreshCfgBean refreshCfg) {
        this.refreshCfg = refreshCfg;
    }

    @Set(name = "coinCfg")
    public void setCoinCfg(AppCoinCfgBean coinCfg) {
        this.coinCfg = coinCfg;
    }

    @Set(name = "vipCfg")
    public void setVipCfg(AppVipCfgBean vipCfg) {
        this.vipCfg = vipCfg;
    }

    @Set(name = "adsCfg")
    public void setAdsCfg(AppAdsCfgBean adsCfg) {
        this.adsCfg = adsCfg;
    }

    @Set(name = "sourceCfg")
    public void setSourceCfg(AppSourceCfgBean sourceCfg) {
        this.sourceCfg = sourceCfg;
    }
}
