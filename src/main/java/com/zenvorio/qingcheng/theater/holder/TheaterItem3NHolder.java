/*
 * Binds one TheaterBaseItemBean to the item_theater_3n card. It works the same way as the 2n
 * holder and differs only in the layout it inflates. initView caches the views, and each bind sets
 * name, follow count, tag line and the cover loaded through Glide.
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

public class TheaterItem3NHolder extends BaseViewHolder<TheaterBaseItemBean> {

    private RatioImageView iv_image;
    private TextView tv_state, tv_name, tv_tag;

    public TheaterItem3NHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_theater_3n);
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
        // Shown only while the item has no tags; a non-empty tag string replaces it with the
        // dot-joined tags below.
        tv_tag.setText(baseItemBean.getIntro());
        tv_state.setText(tv_state.getResources().getString(R.string.str_binge_watch_num, formatFollowNum(baseItemBean.getFollowNum())));
        if (!TextUtils.isEmpty(baseItemBean.getTag())){
            String[] tags = baseItemBean.getTag().split(",");
            StringBuilder sb = new StringBuilder();
            for (String tag : tags) {
                sb.append(tag).append("·");
            }
            // Protects against a tag made only of commas, whose split gives no elements and leaves
            // the builder empty.
            if (sb.length() > 0){
                sb.deleteCharAt(sb.length() - 1);
            }
            tv_tag.setText(sb.toString());
        }
        // No URL tag check, so each bind, recycled or not, starts a new image load.
        GlideUtil.loadRectFixCenter(iv_image, baseItemBean.getImgUrl(), 6);
    }

    /**
     * Counts above 100000 drop the decimal, so 100001 gives "10万". Those above 10000 and 1000 keep
     * one rounded decimal, so 56789 gives "5.7万" and 1001 gives "1.0千".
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
