/*
 * Adds one long, watchSeconds, which is 0 unless set, to the shared fields of BaseBiBean.
 */
package com.zenvorio.qingcheng.bi.bean;

public class ValidBiBean extends BaseBiBean {
    public long watchSeconds;

    public long getWatchSeconds() {
        return watchSeconds;
    }

    public void setWatchSeconds(long watchSeconds) {
        this.watchSeconds = watchSeconds;
    }
}
