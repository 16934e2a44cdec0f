/*
 * Binds one coin product to the item_recharge_coin row. The full bind fills the badge, the amount,
 * the price and the bonus text, and sets the selected state. The payload bind only updates the
 * selected state, which is the only thing the page presenter changes when a row is tapped.
 */
package com.zenvorio.qingcheng.user.recharge.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.user.recharge.bean.RechargeGoodsItemBean;

import java.util.List;

public class CoinItemViewHolder extends BaseViewHolder<RechargeGoodsItemBean> {

    private FrameLayout container_view;
    private TextView tv_tips;
    private TextView tv_product;
    private TextView tv_money;
    private TextView tv_gift;

    public CoinItemViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_recharge_coin);
    }

    @Override
    public void initView() {
        container_view = itemView.findViewById(R.id.container_view);
        tv_tips = itemView.findViewById(R.id.tv_tips);
        tv_product = itemView.findViewById(R.id.tv_product);
        tv_money = itemView.findViewById(R.id.tv_money);
        tv_gift = itemView.findViewById(R.id.tv_gift);
    }

    @Override
    public void onBindViewHolder(RechargeGoodsItemBean bean) {
        // A null or empty logoDesc hides the badge with GONE, so it takes no space.
        if (!TextUtils.isEmpty(bean.getLogoDesc())){
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(bean.getLogoDesc());
        }else {
            tv_tips.setVisibility(View.GONE);
        }

        tv_product.setText(bean.getAmount() + "阅点");
        tv_money.setText(Util.Str.formatMoney(bean.getCost()));
        // The bonus line is written only when give is positive; a give of 50 is shown as 50
        // between the fixed prefix and unit.
        if (bean.getGive() > 0){
            tv_gift.setText("送" + bean.getGive() + "阅点");
        }


        container_view.setSelected(bean.isSelected);
    }

    @Override
    public void onBindViewHolder(RechargeGoodsItemBean bean, List<Object> payloads) {
        container_view.setSelected(bean.isSelected);
    }
}
