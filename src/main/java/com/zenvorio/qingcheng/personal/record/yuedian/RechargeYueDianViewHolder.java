/*
 * Binds one bill row using the same row layout as the VIP records. It shows a fixed title string,
 * the creation time, and the amount with a "+" in front and a fixed suffix. A divider line is
 * hidden only on the row at the last index of the list shared with the adapter and model.
 */
package com.zenvorio.qingcheng.personal.record.yuedian;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;

import java.util.List;

public class RechargeYueDianViewHolder extends BaseViewHolder<RechargeYueDianBean.RechargeYueDianList> {
    private TextView name;
    private TextView time;
    private TextView day;
    private View line;

    /**
     * This is the model's own list, so its size includes rows appended after this holder was
     * created. It is used only to find the last row.
     */
    public List<RechargeYueDianBean.RechargeYueDianList> list;

    public RechargeYueDianViewHolder(Context context, ViewGroup parent, List<RechargeYueDianBean.RechargeYueDianList> datas) {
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
    public void onBindViewHolder(RechargeYueDianBean.RechargeYueDianList rechargeYueDianList) {
        name.setText("阅点充值");
        time.setText(rechargeYueDianList.createTime);
        day.setText("+"+rechargeYueDianList.amount+"阅点");
        // Compares against the list's current size: with 40 rows, only position 39 hides the
        // divider. After more rows arrive, the presenter rebinds the old last row so its divider
        // shows again.
        if (getViewHolderPosition() == list.size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
    }
}
