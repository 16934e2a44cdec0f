/*
 * Contract for one playable video item: its identity and address, whether caching is wanted,
 * display metadata, a cover resource, three free-form extension strings with getters and setters,
 * and the PlayerStyle to apply.
 */
package com.zenvorio.player.ylplayer;

import androidx.annotation.IdRes;

public interface ITaskInfo {
    /**
     * 视屏ID
     */
    String getVideoID();

    /**
     * 视屏URL地址
     */
    String getUrl();

    /**
     * 是否开启缓存
     */
    boolean cacheEnable();

    /**
     * 扩充字段
     */
    String getCustomize1();

    void setCustomize1(String data);

    String getCustomize2();

    void setCustomize2(String data);

    String getCustomize3();

    void setCustomize3(String data);

    String getTitle();

    void setProducer(String producer);

    String getProducer();

    void setTags(String tags);

    String getTags();

    @IdRes
    int getCoverID();

    void setCoverID(@IdRes int id);

    /**
     * 配置Style
     */
    void setPlayerStyle(PlayerStyle style);

    /**
     * 获取Style
     */
    PlayerStyle getStyle();
}
