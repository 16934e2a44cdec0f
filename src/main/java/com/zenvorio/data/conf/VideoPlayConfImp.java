/*
 * Keeps the mute flag from VideoPlayConf in a public field that starts at false, matching the
 * interface default. setMute assigns the flag and saves it at once under "video_play_conf" and
 * "isMute". saveMulti resends it, and loadMulti replaces it with the result of onLoad, using the
 * current value as the fallback. tableName returns the same table name used in those calls.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiDataManager;
import com.lrz.multi.MultiDataUtil;

public final class VideoPlayConfImp implements IMultiData,VideoPlayConf{

public boolean isMute;

public VideoPlayConfImp() {
this.isMute = false;
}

@Override
public boolean isMute() {
return this.isMute;
}
@Override
public void setMute(boolean $b) {
this.isMute = $b;
MultiDataManager.MANAGER.getInnerDataListener().onSave("video_play_conf", "isMute", $b);
}

@Override
public void saveMulti() {
		MultiDataManager manager = MultiDataManager.MANAGER;
manager.getInnerDataListener().onSave("video_play_conf", "isMute" , isMute);

	}

@Override
public void loadMulti(boolean needDo) {
		MultiDataManager manager = MultiDataManager.MANAGER;
isMute = manager.getInnerDataListener().onLoad("video_play_conf", "isMute", isMute);

	}

@Override
public String toString() {
return MultiDataUtil.GSON.toJson(this);
}

@Override
public boolean isLazy() {
return false;
}

@Override
public String tableName() {
return "video_play_conf";
}

}
