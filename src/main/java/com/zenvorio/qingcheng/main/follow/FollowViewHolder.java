/*
 * Binds a followed MovieItem into a list cell: title, watched progress, a completed or updated-to
 * label, a cover image with rounded corners and a selection mark. Edit mode is read from the
 * isEdit supplier on each full bind and shows the mask and choice icon. The payload bind only
 * refreshes the selection icon.
 */
package com.zenvorio.qingcheng.main.follow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zenvorio.common.Util;
import com.zenvorio.common.lambda.Function;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.widget.RatioImageView;

import java.util.List;

public class FollowViewHolder extends BaseViewHolder<MovieItem> {
    /**
     * Queried only inside the full bind, so a change of edit mode appears only after the cell is
     * fully rebound; it may be null, which means not editing.
     */
    private final Function<Boolean> isEdit;
    private RatioImageView pictureImg;
    private TextView bookName;
    private TextView bookProgress;
    private FrameLayout mask;
    private AppCompatImageView chooseImg;
    private TextView fullFlag;

    public FollowViewHolder(Context context, ViewGroup parent, Function<Boolean> isEdit) {
        super(context, parent, R.layout.item_follow);
        this.isEdit = isEdit;
    }

    @Override
    public void initView() {
        pictureImg = itemView.findViewById(R.id.item_picture);
        bookName = itemView.findViewById(R.id.item_name);
        bookProgress = itemView.findViewById(R.id.item_progress);
        mask = itemView.findViewById(R.id.item_mask);
        chooseImg = itemView.findViewById(R.id.item_choose);
        fullFlag = itemView.findViewById(R.id.item_fullFlag);
    }

    @Override
    public void onBindViewHolder(MovieItem data) {
        bookName.setText(data.getName());
        // Progress is episodeId minus movieId, so episodeId 1005 with movieId 1000 shows "观看至5集"
        // (watched up to episode 5); getEpisodeId may take the value from the first list entry.
        bookProgress.setText("观看至" + (data.getEpisodeId() - data.getMovieId()) + "集");
        // A fullFlag of exactly 1 means finished; any other value shows how many episodes are out
        // so far.
        if (data.getFullFlag() == 1) {
            fullFlag.setText("已完结");
        } else {
            fullFlag.setText("更新至" + data.getTotalCnt() + "集");
        }
        // Boolean.TRUE.equals treats a null result from the supplier the same as false.
        if (isEdit != null && Boolean.TRUE.equals(isEdit.get())) {
            mask.setVisibility(View.VISIBLE);
            chooseImg.setVisibility(View.VISIBLE);
        } else {
            mask.setVisibility(View.GONE);
            chooseImg.setVisibility(View.GONE);
        }
        // The icon is set even when it is hidden, so it is already right when edit mode turns on.
        if (data.isSelected) {
            chooseImg.setImageResource(R.drawable.vector_follow_choose);
        } else {
            chooseImg.setImageResource(R.drawable.vector_follow_choose_no);
        }
        RequestOptions requestOptions = new RequestOptions()
                .transform(new FitCenter(), new RoundedCorners(Util.Size.dp2px(6.0F)));
        Glide.with(pictureImg).load(data.getImgUrl()).apply(requestOptions).into(pictureImg);
        proxyLongClick(itemView);
    }

    @Override
    public void onBindViewHolder(MovieItem movieItem, List<Object> payloads) {
        if (movieItem.isSelected) {
            chooseImg.setImageResource(R.drawable.vector_follow_choose);
        } else {
            chooseImg.setImageResource(R.drawable.vector_follow_choose_no);
        }
    }
}
