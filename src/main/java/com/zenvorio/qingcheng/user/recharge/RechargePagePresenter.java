/*
 * Holds the goods list and selection for one recharge page. The page type comes from the intent
 * extras. onGetGoodsList replaces the list, marks the first item selected and reports it to the
 * fragment's listener. onItemClick moves the selection and asks the adapter to redraw the rows.
 */
package com.zenvorio.qingcheng.user.recharge;

import android.os.Bundle;

import com.zenvorio.common.ui.mvp.YLPresenter;
import com.zenvorio.qingcheng.user.recharge.bean.RechargeGoodsItemBean;

import java.util.List;

public class RechargePagePresenter extends YLPresenter<RechargePageFragment, RechargePageModel> {

    @Override
    public void initIntentData(Bundle intentData, Bundle savedInstanceState) {
        if (intentData != null){
            model.mPageType = intentData.getInt("key_type");
        }
    }

    @Override
    public void initData() {

    }

    /**
     * With an empty list nothing is selected and the listener is not called.
     */
    public void onGetGoodsList(List<RechargeGoodsItemBean> dataList){
        model.mDatalist.clear();
        model.mDatalist.addAll(dataList);
        if (model.mDatalist.size() > 0){
            model.mDatalist.get(0).setSelected(true);
            if (ui.mListener != null){
                ui.mListener.onSelectGoods(model.mDatalist.get(0));
            }
        }
    }



    public int getPageType() {
        return model.mPageType;
    }

    public List<RechargeGoodsItemBean> getDataList() {
        return model.mDatalist;
    }

    public void onItemClick(int pos){
        for (int i = 0; i < model.mDatalist.size(); i++) {
            if (pos == i){
                model.mDatalist.get(i).setSelected(true);
            }else {
                model.mDatalist.get(i).setSelected(false);
            }
        }

        // The whole range is refreshed because the row that was selected before can be anywhere in
        // the list.
        doUI(() -> ui.mAdapter.notifyItemRangeChange(0, model.mDatalist.size(), 1));
    }
}
