/*
 * Declares the ad_conf table, binding each getter and setter through its @Get or @Set name to a
 * stored key; AdConfImp implements it with persistence.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.annotation.Get;
import com.lrz.multi.annotation.Set;
import com.lrz.multi.annotation.Table;

@Table(name = "ad_conf")
public interface AdConf {

    @Get(name = "reward")
    String getReward();

    @Set(name = "reward")
    void setReward(String s);

    @Get(name = "pre_load_time")
    long getGDTPreLoadTime();

    @Set(name = "pre_load_time")
    void setGDTPreLoadTime(long time);

    @Get(name = "splash")
    String getSplash();

    @Set(name = "splash")
    void setSplash(String splash);
}
