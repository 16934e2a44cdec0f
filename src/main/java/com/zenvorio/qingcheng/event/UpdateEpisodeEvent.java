/*
 * Carries the MovieItem whose watched episode changed, an isAdd flag and a pageHash; only isAdd
 * and pageHash are final.
 */
package com.zenvorio.qingcheng.event;

import com.zenvorio.qingcheng.main.video.MovieItem;

/**
 * 更新追番的看到集数
 */
public class UpdateEpisodeEvent extends BaseEvent {

    public final boolean isAdd;
    public MovieItem item;

    public UpdateEpisodeEvent(MovieItem item, boolean isAdd, int pageHash) {
        super(pageHash);
        this.item = item;
        this.isAdd = isAdd;
    }
}
