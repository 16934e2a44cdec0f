/*
 * Declares one persisted playback flag, isMute, stored under the key "isMute" in the table
 * "video_play_conf" with a default of false.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.annotation.Get;
import com.lrz.multi.annotation.Set;
import com.lrz.multi.annotation.Table;

@SuppressWarnings("all")
@Table(name = "video_play_conf")
public interface VideoPlayConf{
/**
 * 视频播放有关的配置 -- 是否开启静音
 */
@Get(defaultBoolean = false,name = "isMute")
public boolean isMute();
/**
 * 视频播放有关的配置 -- 是否开启静音
 */
@Set(name = "isMute")
public void setMute(boolean b);

}
