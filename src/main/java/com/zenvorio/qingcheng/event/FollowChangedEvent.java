/*
 * Reports a follow change as an add or a removal. One constructor fills ids and leaves item null,
 * and the other does the reverse, so receivers must check which one is set.
 */
package com.zenvorio.qingcheng.event;

import com.zenvorio.qingcheng.main.video.MovieItem;

import java.util.ArrayList;

/**
 * 追番发生变化
 */
public class FollowChangedEvent extends BaseEvent {

    public final boolean isAdd;
    public ArrayList<Integer> ids;
    public MovieItem item;

    public FollowChangedEvent(ArrayList<Integer> ids, boolean isAdd, int pageHash) {
        super(pageHash);
        this.ids = ids;
        this.isAdd = isAdd;
    }

    public FollowChangedEvent(MovieItem item, boolean isAdd, int pageHash) {
        super(pageHash);
        this.item = item;
        this.isAdd = isAdd;
    }
}
