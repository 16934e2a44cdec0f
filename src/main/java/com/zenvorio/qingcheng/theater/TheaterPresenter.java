package com.zenvorio.qingcheng.theater;

import android.view.View;

import com.lrz.coroutine.flow.net.ReqError;
import com.lrz.coroutine.flow.net.RequestBuilder;
import com.zenvorio.common.Util;
import com.zenvorio.common.memory.MemoryData;
import com.zenvorio.common.ui.mvp.YLPresenter;
import com.zenvorio.qingcheng.theater.bean.TheaterConfBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;
import com.zenvorio.qingcheng.widget.PageStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the channel list that becomes the theater tabs.
 */
public class TheaterPresenter extends YLPresenter<TheaterFragment, TheaterModel> {

    @Override
    public void initData() {
        // When offline, the ERROR state is shown and no request is made.
        if (!Util.Network.isConnected()) {
            doUI(() -> {
                if (ui.mViewError!=null)
                    ui.mViewError.show(PageStatus.ERROR);
            });
            return;
        }

        doUI(() -> {
            if (ui.mViewError!=null)
                ui.mViewError.hide();
            if (ui.mLoadingView!=null)
                ui.mLoadingView.setVisibility(View.VISIBLE);
        });

        create(new RequestBuilder<TheaterConfBean>() {
            {
                url("https://api.theater.example/goway/gozili/app/channel/getList");
            }
        }).subscribe(bean-> doUI(() -> {
            if (ui.mLoadingView!=null)
                ui.mLoadingView.setVisibility(View.GONE);

                // onGetData receives the data even when it is null or empty, and the EMPTY state is
                // shown in that case too.
                ui.onGetData(bean.getData());
                if (bean.getData()!=null&&bean.getData().size()>0) {
                    List<Integer> list = new ArrayList<>();

                    for (TheaterTabInfoBean infoBean : bean.getData()) {
                        if (infoBean != null)
                            list.add(infoBean.getId());
                    }
                    // The tab ids are stored under "theater_id_list", skipping null entries, and
                    // only when the list is non-empty.
                    MemoryData.put("theater_id_list", list);
                } else {
                    if (ui.mViewError!=null)
                        ui.mViewError.show(PageStatus.EMPTY);
                }
            }))
        .error((ReqError) t -> doUI(() -> {
            // A failed request looks the same as an empty list: the EMPTY state is shown and loading
            // is hidden.
            if (ui.mViewError!=null)
                ui.mViewError.show(PageStatus.EMPTY);
            if (ui.mLoadingView!=null)
                ui.mLoadingView.setVisibility(View.GONE);
        }))
        .POST();
    }
}
