/*
 * Binds one VIP product to the item_recharge_vip row: the badge, product name, formatted price,
 * struck-through original price and selected state. As in the coin row, the payload bind touches
 * only the selected state.
 */
package com.zenvorio.qingcheng.user.recharge.viewholder;

import android.content.Context;
import android.graphics.Paint;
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

public class VIPItemViewHolder extends BaseViewHolder<RechargeGoodsItemBean> {

    private FrameLayout container_view;
    private TextView tv_tips;
    private TextView tv_product;
    private TextView tv_money;
    private TextView tv_ori_money;

    public VIPItemViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_recharge_vip);
    }

    @Override
    public void initView() {
        container_view = itemView.findViewById(R.id.container_view);
        tv_tips = itemView.findViewById(R.id.tv_tips);
        tv_product = itemView.findViewById(R.id.tv_product);
        tv_money = itemView.findViewById(R.id.tv_money);
        tv_ori_money = itemView.findViewById(R.id.tv_ori_money);
    }

    @Override
    public void onBindViewHolder(RechargeGoodsItemBean bean) {
        // The badge is hidden with GONE when logoDesc is null or empty.
        if (!TextUtils.isEmpty(bean.getLogoDesc())){
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(bean.getLogoDesc());
        }else {
            tv_tips.setVisibility(View.GONE);
        }




        tv_product.setText(bean.getProductName());
        tv_money.setText(Util.Str.formatMoney(bean.getCost()));
        // setFlags replaces all the paint flags, so anti-aliasing is set again alongside the
        // strike-through.
        tv_ori_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // originCost is divided by 100 in integer arithmetic to fill the str_money format, so 2990
        // becomes 29 and the remainder is dropped, while the current price goes through
        // formatMoney instead.
        tv_ori_money.setText(tv_ori_money.getResources().getString(R.string.str_money, bean.getOriginCost() / 100));

        container_view.setSelected(bean.isSelected);
    }

    @Override
    public void onBindViewHolder(RechargeGoodsItemBean bean, List<Object> payloads) {
        container_view.setSelected(bean.isSelected);
    }
}
