/*
 * Footer row for the feedback history list: it inflates the item_empty layout and binds nothing,
 * so the adapter's trailing position shows this fixed view whatever data it is given.
 */
package com.zenvorio.qingcheng.personal.feedback.history;

import android.content.Context;
import android.view.ViewGroup;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;

public class EmptyViewHolder extends BaseViewHolder<FeedHistoryBean.FeedHistoryList> {


    public EmptyViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_empty);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onBindViewHolder(FeedHistoryBean.FeedHistoryList data) {

    }

}
