/*
 * Binds one feedback history row: problem text, creation time and a reply-state label. It holds
 * the list returned by presenter.getDataList() so that it can hide the divider on the final row.
 */
package com.zenvorio.qingcheng.personal.feedback.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;

import java.util.List;

public class FeedHistoryViewHolder extends BaseViewHolder<FeedHistoryBean.FeedHistoryList> {
    public List<FeedHistoryBean.FeedHistoryList> list;

    private TextView name;

    private TextView time;

    private TextView state;

    private View line;

    private View dot;

    public FeedHistoryViewHolder(Context context, ViewGroup parent, List<FeedHistoryBean.FeedHistoryList> list) {
        super(context, parent, R.layout.item_feedback_history);
        this.list = list;
    }

    @Override
    public void initView() {
        name = itemView.findViewById(R.id.item_name);
        time = itemView.findViewById(R.id.item_time);
        state = itemView.findViewById(R.id.item_state);
        line = itemView.findViewById(R.id.item_line);
        dot = itemView.findViewById(R.id.item_dot);
    }

    @Override
    public void onBindViewHolder(FeedHistoryBean.FeedHistoryList data) {
        name.setText(data.problem);
        time.setText(data.createTime);
        // status 2 selects one label and any other value selects the other.
        state.setText(data.status == 2 ? "已回复" : "待回复");

        // Only the last data row hides its line: with 20 rows, position 19 hides it and positions
        // 0 to 18 show it.
        if (getViewHolderPosition() == list.size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
    }

}
