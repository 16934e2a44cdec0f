/*
 * Binds one record row: the sub-type description, the creation time and the duration text with a
 * "+" in front. It also shows a divider line, which is hidden only on the row at the last index of
 * the list shared with the adapter and model.
 */
package com.zenvorio.qingcheng.personal.record.vip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;

import java.util.List;

public class RechargeVipViewHolder extends BaseViewHolder<RechargeVipBean.RechargeVipList> {
    private TextView name;

    private TextView time;
    private TextView day;

    private View line;
    /**
     * This is the same list object the model appends to, so its size includes rows added after
     * this holder was created. It is used only for the last-row check.
     */
    public List<RechargeVipBean.RechargeVipList> list;

    public RechargeVipViewHolder(Context context, ViewGroup parent, List<RechargeVipBean.RechargeVipList> datas) {
        super(context, parent, R.layout.item_record_recharge_vip);
        this.list = datas;
    }

    @Override
    public void initView() {
        name = itemView.findViewById(R.id.item_name);
        time=itemView.findViewById(R.id.item_time);
        day=itemView.findViewById(R.id.item_day);
        line=itemView.findViewById(R.id.item_line);
    }

    @Override
    public void onBindViewHolder(RechargeVipBean.RechargeVipList rechargeVipList) {
        name.setText(rechargeVipList.subTypeDesc);
        time.setText(rechargeVipList.createTime);
        day.setText("+"+rechargeVipList.durationDesc);

        // Compares against the list's current size: with 20 rows, position 19 hides the divider.
        // When a later page arrives, the presenter rebinds that former last row so its divider
        // shows again.
        if (getViewHolderPosition() == list.size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
    }
}
