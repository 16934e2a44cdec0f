/*
 * Feedback history screen showing a paged list of past submissions and a button that opens the
 * feedback form. initView builds an adapter over the presenter's data list, with history rows, an
 * EmptyViewHolder footer, and item clicks and preload callbacks all routed to the presenter. The
 * presenter then drives the loading view, the empty or error page and the button label. A retry
 * tap on the default page and any FeedBackHistoryEvent both hide that page and restart loading
 * from page 1.
 */
package com.zenvorio.qingcheng.personal.feedback.history;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.common.ui.recycle.OnPreLoadListener;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.common.ui.recycle.inter.OnTimeClickListener;
import com.zenvorio.common.ui.view.LoadingView;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.event.FeedBackHistoryEvent;
import com.zenvorio.qingcheng.personal.feedback.FeedBackActivity;
import com.zenvorio.qingcheng.widget.DefaultPageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 反馈历史
 */

public class FeedBackHistoryActivity extends YLBaseActivity<FeedBackHistoryPresenter> {

    private TextView mTitle;
    public FrameLayout mCommitBtn;
    public RecyclerView recyclerView;
    public DefaultPageView defaultPageView;
    public LoadingView loadingView;
    public TextView mCommitTv;

    /**
     * Shared with the presenter, which notifies it of inserted or changed rows after each page
     * arrives.
     */
    public YLRecycleAdapter<FeedHistoryBean.FeedHistoryList> adapter;

    public static void startSelf(Context context) {
        Intent intent = new Intent(context, FeedBackHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        // Sets a transparent status bar with dark icons and a white navigation bar before the
        // layout is inflated.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();
        return inflater.inflate(R.layout.activity_feedback_history, null);
    }

    @Override
    public boolean useEvent() {
        // Returning true opts this screen into event delivery, which onFeedBackHistoryRefresh
        // depends on.
        return true;
    }

    @Override
    public void initView(View viewRoot) {
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        mTitle = findViewById(R.id.title_name);
        mCommitBtn = findViewById(R.id.feedback_history_btn);
        mCommitTv = findViewById(R.id.feedback_history_tv);
        loadingView = findViewById(R.id.loading);
        mTitle.setText(getString(R.string.feed_back_history_title));
        recyclerView = viewRoot.findViewById(R.id.recycler_view);
        defaultPageView = viewRoot.findViewById(R.id.view_default);
        // presenter must already exist here, because the item creator and setDataList both read
        // presenter.getDataList(). Each history row keeps that list to tell whether it is the last
        // row.
        adapter = new YLRecycleAdapter<FeedHistoryBean.FeedHistoryList>()//创建一个适配器
                .itemCreator((context, group, viewType) -> new FeedHistoryViewHolder(context, group, presenter.getDataList()))
                .footCreator((context, group, viewType) -> new EmptyViewHolder(context, group))
                .clickListener((view, position, data) -> presenter.onItemClick(view, data, position))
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

        // Retry from the empty or error page: hides it, then reloads from page 1 with the list
        // cleared.
        defaultPageView.setOnRefreshClick(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                defaultPageView.hide();
                presenter.initData();
            }
        });
        //提交反馈按钮。
        mCommitBtn.setOnClickListener(v -> {
            FeedBackActivity.startSelf(this);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedBackHistoryRefresh(final FeedBackHistoryEvent event) {
        defaultPageView.hide();
        presenter.initData();
    }

}
