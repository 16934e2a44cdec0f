/*
 * Holds the follow page state: the shown movies, those chosen for deletion, and whether edit mode
 * is on.
 */
package com.zenvorio.qingcheng.main.follow;

import com.zenvorio.common.ui.mvp.YLModel;
import com.zenvorio.qingcheng.main.video.MovieItem;

import java.util.ArrayList;

public class FollowModel extends YLModel<FollowPresenter> {
    public final ArrayList<MovieItem> dataList = new ArrayList<>();
    public final ArrayList<MovieItem> selects = new ArrayList<>();

    public boolean isEditState;
}
