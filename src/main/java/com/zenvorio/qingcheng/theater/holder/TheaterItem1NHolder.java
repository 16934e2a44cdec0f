/*
 * Binds one TheaterBaseItemBean to the item_theater_1n card. initView looks up the views once, and
 * each full bind fills name, follow count, joined tags, description, cover image and shelf label.
 * The payload bind refreshes only the shelf label and the follow count from the current bean.
 * formatFollowNum turns the raw count into a short string with a 万 or 千 unit.
 */
package com.zenvorio.qingcheng.theater.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorio.common.GlideUtil;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;

import java.text.DecimalFormat;
import java.util.List;

public class TheaterItem1NHolder extends BaseViewHolder<TheaterBaseItemBean> {

    private ImageView iv_image;
    private TextView tv_state, tv_name, tv_tag, tv_desc;
    private TextView tv_watch;
    private ImageView iv_watch;

    public TheaterItem1NHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_theater_1n);
    }

    @Override
    public void initView() {
        iv_image = itemView.findViewById(R.id.iv_image);
        tv_state = itemView.findViewById(R.id.tv_state);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_tag = itemView.findViewById(R.id.tv_tag);
        tv_desc = itemView.findViewById(R.id.tv_desc);
        tv_watch = itemView.findViewById(R.id.tv_watch);
        iv_watch = itemView.findViewById(R.id.iv_watch);
        // The follow button container is the only view routed through proxyClick here; the rest of
        // the card gets no click handler in this class.
        proxyClick(itemView.findViewById(R.id.ll_watch_container));
    }

    @Override
    public void onBindViewHolder(TheaterBaseItemBean baseItemBean) {
        tv_name.setText(baseItemBean.getDisplayName());
        tv_state.setText(tv_state.getResources().getString(R.string.str_binge_watch_num, formatFollowNum(baseItemBean.getFollowNum())));
        if (!TextUtils.isEmpty(baseItemBean.getTag())) {
            // Joins the comma-separated tags with a middle dot, so "love,city" shows as
            // "love·city".
            String[] tags = baseItemBean.getTag().split(",");
            StringBuilder sb = new StringBuilder();
            for (String tag : tags) {
                sb.append(tag).append("·");
            }
            // Needed because a tag such as "," splits to an empty array; without the check,
            // deleteCharAt(-1) would throw.
            if (sb.length() > 0){
                sb.deleteCharAt(sb.length() - 1);
            }
            tv_tag.setText(sb.toString());
        } else {
            tv_tag.setText("");
        }

        // Picks the description in order: recommend, then intro, then the fixed placeholder.
        if (!TextUtils.isEmpty(baseItemBean.getRecommend())) {
            tv_desc.setText(baseItemBean.getRecommend());
        } else {
            if (!TextUtils.isEmpty(baseItemBean.getIntro())) {
                tv_desc.setText(baseItemBean.getIntro());
            } else {
                tv_desc.setText("暂无简介");
            }
        }
        // The view's tag holds the last loaded URL, so rebinding the same item to a recycled view
        // skips a second Glide load. A null URL never matches and is always reloaded.
        if (iv_image.getTag() == null || !(iv_image.getTag() instanceof String) || !iv_image.getTag().equals(baseItemBean.getImgUrl())) {
            GlideUtil.loadRectFixCenter(iv_image, baseItemBean.getImgUrl(), 6);
            iv_image.setTag(baseItemBean.getImgUrl());
        }

        /**
         * 是否在追剧中 0：不在 1：在
         */
        if (baseItemBean.getIsInShelf() == 1) {
            tv_watch.setText("已追");
            iv_watch.setVisibility(View.GONE);
        } else {
            tv_watch.setText("追剧");
            iv_watch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(TheaterBaseItemBean baseItemBean, List<Object> payloads) {
        // Runs after the base class handles the payload call and re-applies only the shelf state
        // and follow count, the two fields the bean lets callers change.
        super.onBindViewHolder(baseItemBean, payloads);
        /**
         * 是否在追剧中 0：不在 1：在
         */
        if (baseItemBean.getIsInShelf() == 1) {
            tv_watch.setText("已追");
            iv_watch.setVisibility(View.GONE);
        } else {
            tv_watch.setText("追剧");
            iv_watch.setVisibility(View.VISIBLE);
        }
        tv_state.setText(tv_state.getResources().getString(R.string.str_binge_watch_num, formatFollowNum(baseItemBean.getFollowNum())));
    }


    /**
     * Thresholds are strict: 250000 gives "25万" by integer division, 12345 gives "1.2万", 1500
     * gives "1.5千" and 1000 stays "1000". Exactly 100000 falls to the second branch and gives
     * "10.0万".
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
