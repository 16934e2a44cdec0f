/*
 * Pairs one task's info with a public retry counter that starts at zero.
 */
package com.zenvorio.player.ylplayer;

import java.io.Serializable;

public class VideoData implements Serializable {
    private final ITaskInfo taskInfo;
    public VideoData(ITaskInfo info){
        this.taskInfo = info;
    }

    public ITaskInfo getTaskInfo() {
        return taskInfo;
    }

    public int retryNum = 0;

}
