/*
 * Fetches feedback history one page at a time and appends each page to feedBackHistoryBeans, which
 * the presenter hands out as the screen's data list. The fields page, hasMore and isLoading carry
 * paging state between calls. The presenter resets page, hasMore and the list before a fresh load.
 * Results arrive on the main dispatcher and are reported through presenter callbacks.
 */
package com.zenvorio.qingcheng.personal.feedback.history;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.CommonRequest;
import com.lrz.coroutine.flow.net.ReqError;
import com.lrz.coroutine.flow.net.RequestBuilder;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.common.ui.mvp.YLModel;

import java.util.ArrayList;

public class FeedBackHistoryModel extends YLModel<FeedBackHistoryPresenter> {

    /**
     * 是否还有更多
     */
    public boolean hasMore = true;


    public ArrayList<FeedHistoryBean.FeedHistoryList> feedBackHistoryBeans = new ArrayList<>();

    //分页信息
    public int page = 1;
    public int psize = 20;
    //默认不是正在加载
    public boolean isLoading = false;


    /**
     * Drops the call while no page remains or a request is in flight, so repeated preload calls
     * send one request at a time.
     */
    public void requestFeedBackHistory() {
        //没有更多,直接返回。
        if (!hasMore) {
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        CommonRequest.Create(new RequestBuilder<FeedHistoryBean>() {
            {
                url("https://api.example/app/feedback/query")
                        .addParam("page", page + "")
                        .addParam("psize", psize + "");
            }
        }).subscribe(Dispatcher.MAIN, response -> {
            isLoading = false;
            // A null or empty page ends paging. The empty state shows only if nothing was loaded
            // before, so existing rows stay.
            if (response == null || response.getData() == null || response.getData().list == null || response.getData().list.size() == 0) {
                hasMore = false;
                if (feedBackHistoryBeans.isEmpty()) {
                    presenter.onEmpty();
                }
                return;
            }
            page++;
            // A full page means more may follow: with psize 20, 20 rows keep hasMore true and 13
            // rows set it false.
            hasMore = response.getData().list.size() >= psize;
            int start = feedBackHistoryBeans.size();
            int count = response.getData().list.size();
            feedBackHistoryBeans.addAll(response.getData().list);
            presenter.onFeedBackHistoryAdd(start, count);
        }).error((ReqError) reqError -> {
            isLoading = false;
            presenter.onError();
        }).POST();
    }

}
