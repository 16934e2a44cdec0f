/*
 * Lists watch history in a vertical RecyclerView and passes loading and clicks to
 * VideoHistoryPresenter. The adapter is given the presenter's list from the model, and the model
 * appends rows to that list, so the presenter only reports the inserted range. The preload
 * listener asks the presenter whether more pages exist and triggers the next load. defaultPageView
 * is kept so the presenter can show the empty state.
 */
package com.zenvorio.qingcheng.history;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.common.ui.recycle.OnPreLoadListener;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.widget.DefaultPageView;

public class VideoHistoryActivity extends YLBaseActivity<VideoHistoryPresenter> {

    public YLRecycleAdapter<HistoryBean> adapter;
    public RecyclerView recyclerView;
    public DefaultPageView defaultPageView;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        //沉浸式状态栏
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true).autoDarkModeEnable(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white).init();
        return inflater.inflate(R.layout.activity_video_history, null);
    }

    @Override
    public void initView(View viewRoot) {
        viewRoot.findViewById(R.id.image_cancel).setOnClickListener(view -> finish());
        recyclerView = viewRoot.findViewById(R.id.recycler_view);
        defaultPageView = viewRoot.findViewById(R.id.view_default);
        // presenter must already be set here, since the list and every callback go through it.
        adapter = new YLRecycleAdapter<HistoryBean>()
                .itemCreator((context, parent, viewType) -> new HistoryViewHolder(context, parent))
                .clickListener((view, position, bean) -> presenter.onItemClick(view, bean))
                .preLoadListener(new OnPreLoadListener() {
                    @Override
                    public void onLoadMore() {
                        presenter.loadMore();
                    }

                    @Override
                    public boolean hasMore() {
                        return presenter.hasMore();
                    }
                })
                .setDataList(presenter.getDataList());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
}
