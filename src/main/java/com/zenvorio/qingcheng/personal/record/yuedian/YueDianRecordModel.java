/*
 * Loads bill records page by page with POST requests and appends each page's rows to a list that
 * the presenter and view share. page, hasMore and isLoading make up the paging state. Only one
 * request is in flight at a time, a page of psize rows means more may follow, and a shorter or
 * empty page ends paging. Callbacks run on the main thread and report to the presenter as an
 * inserted range, an empty state or an error.
 */
package com.zenvorio.qingcheng.personal.record.yuedian;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.LLog;
import com.lrz.coroutine.flow.net.CommonRequest;
import com.lrz.coroutine.flow.net.ReqError;
import com.lrz.coroutine.flow.net.RequestBuilder;
import com.zenvorio.common.ui.mvp.YLModel;

import java.util.ArrayList;

public class YueDianRecordModel extends YLModel<YueDianRecordPresenter> {

    public boolean hasMore = true;
    public ArrayList<RechargeYueDianBean.RechargeYueDianList> rechargeYueDianBeans = new ArrayList<>();
    public int page = 1;
    public int psize = 20;
    public boolean isLoading = false;

    public void requestRechargeYueDian() {
        if (!hasMore) return;
        // These checks ignore calls after the last page or while a request is pending, so a burst
        // of preload triggers still fetches each page once.
        if (isLoading) return;
        isLoading = true;
        CommonRequest.Create(new RequestBuilder<RechargeYueDianBean>() {{
            url("https://api.records.example/goway/gozili/app/user/bill/list")
                    .addParam("page", page + "")
                    .addParam("psize", psize + "");
        }}).subscribe(Dispatcher.MAIN, rechargeYueDianBean -> {
            isLoading = false;
            LLog.e("11111", "阅点充值记录 接口请求成功");
            if (rechargeYueDianBean != null && rechargeYueDianBean.getData()!=null&&rechargeYueDianBean.getData().list!=null && rechargeYueDianBean.getData().list.size() != 0) {
                LLog.e("11111", "阅点充值记录 接口请求成功 有数据 == " + rechargeYueDianBean.getData().list.size());
                page++;
                // A page shorter than psize is taken as the last one: 20 rows keeps hasMore true,
                // while 7 rows sets it false.
                hasMore = rechargeYueDianBean.getData().list.size() >= psize;
                // start is read before addAll, so it is the index of the first appended row. With
                // 40 rows held and 7 arriving, the presenter receives (40, 7).
                int start = rechargeYueDianBeans.size();
                int count = rechargeYueDianBean.getData().list.size();
                rechargeYueDianBeans.addAll(rechargeYueDianBean.getData().list);
                presenter.onRechargeYueDianAdd(start, count);
            } else {
                LLog.e("11111", "阅点充值记录 接口请求成功 没有数据");
                hasMore = false;
                // An empty reply after earlier pages just ends paging. The empty page shows only
                // when the list has no rows at all.
                if (rechargeYueDianBeans.isEmpty()) {
                    presenter.onEmpty();
                }
            }
        }).error((ReqError) e -> {
            // page and hasMore stay unchanged, so the next call asks for the same page again. A
            // failed first page shows the error view, whose button retries.
            isLoading = false;
            LLog.d("REQUEST", "code2 == " + e.getCode(), e);
            if (rechargeYueDianBeans.isEmpty()) {
                presenter.onError();
            }
        }).POST();
    }
}
