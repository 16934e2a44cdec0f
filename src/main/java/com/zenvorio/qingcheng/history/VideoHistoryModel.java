/*
 * Pages watch history from the database in batches of 20, querying on the IO dispatcher and
 * appending on the main one. hasMore and isLoading make extra calls no-ops.
 */
package com.zenvorio.qingcheng.history;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.Task;
import com.zenvorio.common.ui.mvp.YLModel;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;

import java.util.ArrayList;
import java.util.List;

public class VideoHistoryModel extends YLModel<VideoHistoryPresenter> {

    public boolean hasMore = true;
    public ArrayList<HistoryBean> historyBeans = new ArrayList<>();
    public int page = 0;
    public boolean isLoading = false;

    public void requestHistory() {
        if (!hasMore) return;
        if (isLoading) return;
        isLoading = true;
        create(new Task<List<HistoryBean>>() {
            @Override
            public List<HistoryBean> submit() {
                return AppDatabase.get().getHistoryDao().getAll(20, page);
            }
        }).subscribe(Dispatcher.MAIN, data -> {
            isLoading = false;
            // A null or empty batch ends paging; the empty page shows only if nothing was ever
            // loaded.
            if (data == null || data.isEmpty()) {
                hasMore = false;
                if (historyBeans.isEmpty()) {
                    presenter.onEmpty();
                }
            } else {
                page++;
                // A short batch marks the end: batches of 20, 20 and 5 leave hasMore false after
                // the third.
                hasMore = data.size() >= 20;
                // start is read before addAll, so the reported range covers only the new rows.
                int start = historyBeans.size();
                int count = data.size();
                historyBeans.addAll(data);
                presenter.onHistoryAdd(start, count);
            }
        }).error(ex -> {
            // page stays unchanged on error, so the next call asks for the same page again.
            isLoading = false;
        }).execute(Dispatcher.IO);
    }
}
