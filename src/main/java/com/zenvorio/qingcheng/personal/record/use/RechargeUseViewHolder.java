/*
 * Binds one spending record as a name, a time and a negative cost, and hides the divider on the
 * final row. For example, totalCost 30 shows "-30阅点".
 */
package com.zenvorio.qingcheng.personal.record.use;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;

import java.util.List;

public class RechargeUseViewHolder extends BaseViewHolder<RechargeUseBean.RechargeUseList> {

    private TextView name;
    private TextView time;
    private TextView day;

    private View line;

    /**
     * The same list the adapter displays; its size decides which row is last, so it must not be a
     * copy.
     */
    public List<RechargeUseBean.RechargeUseList> list;

    public RechargeUseViewHolder(Context context, ViewGroup parent, List<RechargeUseBean.RechargeUseList> list) {
        super(context, parent, R.layout.item_record_recharge_vip);
        this.list = list;
    }


    @Override
    public void initView() {

        name = itemView.findViewById(R.id.item_name);
        time = itemView.findViewById(R.id.item_time);
        day = itemView.findViewById(R.id.item_day);
        line = itemView.findViewById(R.id.item_line);
    }

    @Override
    public void onBindViewHolder(RechargeUseBean.RechargeUseList data) {
        name.setText(data.name);
        time.setText(data.updateTime);
        day.setText("-" + data.totalCost + "阅点");

        // When rows are appended, the presenter rebinds the previous last row, so this check runs
        // again and restores that row's divider.
        if (getViewHolderPosition() == list.size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
    }

}
