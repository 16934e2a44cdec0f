/*
 * Carries the changed MovieItem and a pageHash, both final and set once in the constructor.
 */
package com.zenvorio.qingcheng.event;

import com.zenvorio.qingcheng.main.video.MovieItem;

/**
 * 视频变化通知
 */
public class VideoChangeEvent extends BaseEvent {

    public final MovieItem item;

    public VideoChangeEvent(MovieItem item, int pageHash) {
        super(pageHash);
        this.item = item;
    }
}
