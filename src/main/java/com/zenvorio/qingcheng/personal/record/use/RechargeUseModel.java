package com.zenvorio.qingcheng.personal.record.use;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.LLog;
import com.lrz.coroutine.flow.net.CommonRequest;
import com.lrz.coroutine.flow.net.ReqError;
import com.lrz.coroutine.flow.net.RequestBuilder;
import com.zenvorio.common.ui.mvp.YLModel;

import java.util.ArrayList;

/**
 * * 阅点使用详情
 */
public class RechargeUseModel extends YLModel<RechargeUsePresenter> {

    /**
     * page starts at 1 and advances only after a non-empty response. psize asks for 20 rows per
     * request.
     */
    public boolean hasMore = true;
    public ArrayList<RechargeUseBean.RechargeUseList> rechargeUseBeans = new ArrayList<>();
    public int page = 1;
    public int psize = 20;
    public boolean isLoading = false;

    /**
     * Requests the next page and appends it to rechargeUseBeans. It returns at once when there is
     * no more data or a request is in flight, so repeated preload triggers do not send duplicate
     * requests.
     */
    public void requestRechargeUse() {

        //没数据
        if (!hasMore) {
            return;
        }

        //正在加载
        if (isLoading) {
            return;
        }

        isLoading = true;

        CommonRequest.Create(new RequestBuilder<RechargeUseBean>() {
            {
                url("https://api.reader.example/goway/gozili/app/user/asset/list")
                        .addParam("page", "" + page)
                        .addParam("psize", "" + psize);
            }
        }).subscribe(Dispatcher.MAIN, bean -> {
            isLoading = false;
            LLog.e("11111", "阅点消费记录 接口请求成功");
            // A null body, null data or an empty list all end paging. The empty page is shown only
            // when nothing was loaded before.
            if (bean == null || bean.getData() == null || bean.getData().list == null || bean.getData().list.size() == 0) {
                LLog.e("11111", "阅点消费记录 接口请求成功 没有数据");
                hasMore = false;
                if (rechargeUseBeans.isEmpty()) {
                    presenter.onEmpty();
                }
                return;
            }
            LLog.e("11111", "阅点消费记录 接口请求成功 有数据 == " + bean.getData().list.size());
            page += 1;
            hasMore = bean.getData().list.size() >= psize;
            // start is taken before addAll. With 20 rows held and 15 arriving, positions 20 to 34
            // are inserted.
            int start = rechargeUseBeans.size();
            int count = bean.getData().list.size();

            rechargeUseBeans.addAll(bean.getData().list);

            presenter.onRechargeUseAdd(start, count);

        }).error((ReqError) e -> {
            // isLoading is cleared, so a later call can retry the same page. A failed first page
            // shows the error view, whose button retries.
            isLoading = false;
            LLog.d("REQUEST", "code2 == " + e.getCode(), e);
            if (rechargeUseBeans.isEmpty()) {
                presenter.onError();
            }
        }).POST();
    }


}
