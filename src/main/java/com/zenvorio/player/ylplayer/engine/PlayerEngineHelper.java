/*
 * Per-wrapper record of the settings a YLCloudPlayerEngine wants applied to the shared engine:
 * container, anchor and cover, controller, callback, video ID, radius, loop, page, style and mute.
 * reset() clears the view, callback and identity fields but keeps radius, videoLoop and style.
 */
package com.zenvorio.player.ylplayer.engine;

import android.view.ViewGroup;

import com.zenvorio.player.ylplayer.PlayerStyle;
import com.zenvorio.player.ylplayer.callback.OnPlayerCallBack;
import com.zenvorio.player.ylplayer.ui.IYLPlayerUI;

public class PlayerEngineHelper {

    public ViewGroup container;
    public OnPlayerCallBack callBack;
    public ViewGroup anchorView;
    public int cover;
    public IYLPlayerUI playerUI;
    public String videoID;
    public int radius = 0;
    public boolean videoLoop = true;
    public String page = "";
    public float style = PlayerStyle.STYLE_MATCH.value;
    public boolean isMute = false;

    public void reset() {
        container = null;
        callBack = null;
        anchorView = null;
        cover = 0;
        playerUI = null;
        videoID = null;
        page = "";
        isMute=false;
    }

}
