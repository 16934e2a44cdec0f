/*
 * Pages through the records endpoint with POST requests and appends each page's rows to a list
 * shared with the presenter and the view. page, hasMore and isLoading hold the paging state. Only
 * one request runs at a time, a full page of psize rows means more may follow, and a short or
 * empty page ends paging. Results are handled on the main thread and passed to the presenter as an
 * inserted range, an empty state or an error.
 */
package com.zenvorio.qingcheng.personal.record.vip;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.LLog;
import com.lrz.coroutine.flow.net.CommonRequest;
import com.lrz.coroutine.flow.net.ReqError;
import com.lrz.coroutine.flow.net.RequestBuilder;
import com.zenvorio.common.ui.mvp.YLModel;

import java.util.ArrayList;

public class VipRecordModel extends YLModel<VipRecordPresenter> {

    public boolean hasMore = true;
    public ArrayList<RechargeVipBean.RechargeVipList> rechargeVipBeans = new ArrayList<>();
    public int page = 1;
    public int psize = 20;
    public boolean isLoading = false;

    public void requestRechargeVip() {
        if (!hasMore) return;
        // These guards drop a call while a request is in flight or after the last page, so
        // repeated preload triggers do not fetch the same page twice.
        if (isLoading) return;
        isLoading = true;
        CommonRequest.Create(new RequestBuilder<RechargeVipBean>() {{
            url("https://api.records.example/goway/gozili/app/user/vip/list")
                    .addParam("page", page + "")
                    .addParam("psize", psize + "");
        }}).subscribe(Dispatcher.MAIN, rechargeVipBean -> {
            isLoading = false;
            LLog.e("11111", "VIP购买记录 接口请求成功");
            if (rechargeVipBean != null && rechargeVipBean.getData()!=null&&rechargeVipBean.getData().list!=null && rechargeVipBean.getData().list.size() != 0) {
                LLog.e("11111", "VIP购买记录 接口请求成功 有数据 == " + rechargeVipBean.getData().list.size());
                page++;
                // A page shorter than psize is taken as the last one: 20 rows keeps hasMore true,
                // while 13 rows sets it false.
                hasMore = rechargeVipBean.getData().list.size() >= psize;
                // start is read before addAll, so it is the index of the first new row. With 20
                // rows held and 13 arriving, the presenter gets (20, 13).
                int start = rechargeVipBeans.size();
                int count = rechargeVipBean.getData().list.size();
                rechargeVipBeans.addAll(rechargeVipBean.getData().list);
                presenter.onRechargeVipAdd(start, count);
            } else {
                LLog.e("11111", "VIP购买记录 接口请求成功 没有数据");
                hasMore = false;
                // An empty reply after earlier pages only stops paging. The empty page appears
                // only when no rows were ever loaded.
                if (rechargeVipBeans.isEmpty()) {
                    presenter.onEmpty();
                }
            }
        }).error((ReqError) e -> {
            // page and hasMore stay unchanged, so the next call asks for the same page again. A
            // failed first page shows the error view, whose button retries.
            isLoading = false;
            LLog.d("REQUEST", "code2 == " + e.getCode(), e);
            if (rechargeVipBeans.isEmpty()) {
                presenter.onError();
            }
        }).POST();
    }
}
