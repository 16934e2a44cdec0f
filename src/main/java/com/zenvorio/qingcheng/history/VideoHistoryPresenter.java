/*
 * Links the history model and activity: initData starts the first load, the list and hasMore come
 * straight from the model, and load results reach the activity through doUI.
 */
package com.zenvorio.qingcheng.history;

import android.view.View;

import com.zenvorio.common.ui.mvp.YLPresenter;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.main.video.VideoActivity;
import com.zenvorio.qingcheng.widget.PageStatus;

import java.util.List;

public class VideoHistoryPresenter extends YLPresenter<VideoHistoryActivity, VideoHistoryModel> {
    @Override
    public void initData() {
        model.requestHistory();
    }

    public void onItemClick(View view, HistoryBean data) {
        // The index passed is one less than the episode shown in the list, e.g. current 105 with
        // movie id 100 gives 4.
        VideoActivity.start(view.getContext(), data.getMovieId(), data.getCurrent() - data.getMovieId() - 1);
    }

    public List<HistoryBean> getDataList() {
        return model.historyBeans;
    }

    public void onHistoryAdd(int start, int count) {
        doUI(() -> ui.adapter.notifyItemRangeInsert(start, count));
    }

    public boolean hasMore() {
        return model.hasMore;
    }

    public void loadMore() {
        model.requestHistory();
    }

    public void onEmpty() {
        doUI(() -> ui.defaultPageView.show(PageStatus.EMPTY));
    }
}
