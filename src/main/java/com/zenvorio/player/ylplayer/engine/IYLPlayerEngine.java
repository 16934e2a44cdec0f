/*
 * Narrows the chaining setters to return IYLPlayerEngine and adds lock(), which
 * YLCloudPlayerEngine uses to count holders.
 */
package com.zenvorio.player.ylplayer.engine;

import com.zenvorio.player.ylplayer.ui.IYLPlayerUI;

public interface IYLPlayerEngine extends IYLPlayer {

    IYLPlayerEngine videoLoop(boolean videoLoop);

    void lock();

    IYLPlayerEngine setPage(String page);

    IYLPlayerEngine withController(IYLPlayerUI playerUI);

}
