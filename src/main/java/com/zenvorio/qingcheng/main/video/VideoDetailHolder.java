/*
 * Reuses the VideoViewHolder item layout for a detail page. It hides the episode count row and
 * gives both the set label and the follow row a 14dp bottom margin. Binding is unchanged.
 */
package com.zenvorio.qingcheng.main.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.R;

public class VideoDetailHolder extends VideoViewHolder {
    public VideoDetailHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public void initView() {
        super.initView();
        View rl_num = itemView.findViewById(R.id.rl_movie_num);
        rl_num.setVisibility(View.GONE);

        // The casts require these views to sit directly in a RelativeLayout. The params are set
        // again so the new margin takes effect.
        RelativeLayout.LayoutParams setParams = (RelativeLayout.LayoutParams) textSet.getLayoutParams();
        setParams.bottomMargin = Util.Size.dp2px(14);
        textSet.setLayoutParams(setParams);

        View ll_follow = itemView.findViewById(R.id.ll_follow);

        RelativeLayout.LayoutParams followParams = (RelativeLayout.LayoutParams) ll_follow.getLayoutParams();
        followParams.bottomMargin = Util.Size.dp2px(14);
        ll_follow.setLayoutParams(followParams);
    }

    @Override
    public void onBindViewHolder(MovieItem data) {
        super.onBindViewHolder(data);
    }
}
