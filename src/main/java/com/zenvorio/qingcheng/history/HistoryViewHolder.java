/*
 * Binds one watch-history row: the title, a watched-episode label, and a cover loaded through
 * GlideUtil.loadRect with 6 as its last argument.
 */
package com.zenvorio.qingcheng.history;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorio.common.GlideUtil;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.R;

import java.util.Locale;

public class HistoryViewHolder extends BaseViewHolder<HistoryBean> {

    private TextView textTitle;
    private TextView textOffset;
    public ImageView movieCover;

    public HistoryViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_video_history);
    }

    @Override
    public void initView() {
        // The views are looked up once here, so each bind only sets values.
        textTitle = itemView.findViewById(R.id.text_title);
        textOffset = itemView.findViewById(R.id.text_offset);
        movieCover = itemView.findViewById(R.id.image_cover);
    }

    @Override
    public void onBindViewHolder(HistoryBean bean) {
        textTitle.setText(bean.getMovieName());
        // The episode number is getCurrent() minus getMovieId(), e.g. current 105 with movie id
        // 100 shows 5; Locale.getDefault() sets the digit format.
        textOffset.setText(String.format(Locale.getDefault(), "观看至%d集", bean.getCurrent() - bean.getMovieId()));
        GlideUtil.loadRect(movieCover, bean.getImage(), 6);
    }
}
