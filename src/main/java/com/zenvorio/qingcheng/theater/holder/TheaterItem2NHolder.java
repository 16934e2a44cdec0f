/*
 * Binds one TheaterBaseItemBean to the item_theater_2n card using a RatioImageView cover. initView
 * looks up the views once, and each bind sets name, follow count, tag line and cover. Unlike the
 * 1n card, it keeps no record of the last loaded URL and has no payload bind or click routing.
 */
package com.zenvorio.qingcheng.theater.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvorio.common.GlideUtil;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;
import com.zenvorio.qingcheng.widget.RatioImageView;

import java.text.DecimalFormat;

public class TheaterItem2NHolder extends BaseViewHolder<TheaterBaseItemBean> {

    private RatioImageView iv_image;
    private TextView tv_state, tv_name, tv_tag;


    public TheaterItem2NHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_theater_2n);
    }

    @Override
    public void initView() {
        iv_image = itemView.findViewById(R.id.iv_image);
        tv_state = itemView.findViewById(R.id.tv_state);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_tag = itemView.findViewById(R.id.tv_tag);
    }

    @Override
    public void onBindViewHolder(TheaterBaseItemBean baseItemBean) {
        tv_name.setText(baseItemBean.getDisplayName());
        // The intro is only a default: when the tag string is non-empty, the joined tags overwrite
        // it just below.
        tv_tag.setText(baseItemBean.getIntro());
        tv_state.setText(tv_state.getResources().getString(R.string.str_binge_watch_num, formatFollowNum(baseItemBean.getFollowNum())));
        if (!TextUtils.isEmpty(baseItemBean.getTag())){
            String[] tags = baseItemBean.getTag().split(",");
            StringBuilder sb = new StringBuilder();
            for (String tag : tags) {
                sb.append(tag).append("·");
            }
            // Guards tags such as ",", which split to an empty array and would make
            // deleteCharAt(-1) throw.
            if (sb.length() > 0){
                sb.deleteCharAt(sb.length() - 1);
            }
            tv_tag.setText(sb.toString());
        }

        // Loads the cover on every bind, even when a recycled view already shows the same URL.
        GlideUtil.loadRectFixCenter(iv_image, baseItemBean.getImgUrl(), 6);


    }

    /**
     * Same scale as the 1n card: 150000 gives "15万", 23456 gives "2.3万", 4200 gives "4.2千", and
     * anything up to 1000 prints as is.
     */
    private String formatFollowNum(int followNum) {
        if (followNum > 100000) {
            return followNum / 10000 +"万";
        } else if (followNum > 10000) {
            return new DecimalFormat("#.0").format(followNum / 10000f) + "万";
        } else if (followNum > 1000) {
            return new DecimalFormat("#.0").format(followNum / 1000f) + "千";
        } else {
            return String.valueOf(followNum);
        }
    }
}
