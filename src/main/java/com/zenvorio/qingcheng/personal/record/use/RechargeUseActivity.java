/*
 * Lists the user's 阅点 spending records page by page in a RecyclerView. The adapter, each view
 * holder and the model all work on the one list returned by presenter.getDataList. Rows the model
 * appends are therefore what the adapter shows once the presenter notifies it. Scrolling near the
 * end calls loadMore, which the model ignores while a request is in flight or after the last page.
 * An empty or failed first page shows defaultPageView instead of the list.
 */
package com.zenvorio.qingcheng.personal.record.use;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.common.ui.recycle.OnPreLoadListener;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.common.ui.recycle.inter.OnTimeClickListener;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.widget.DefaultPageView;

public class RechargeUseActivity extends YLBaseActivity<RechargeUsePresenter> {

    public static void startSelf(Context context) {
        Intent intent = new Intent(context, RechargeUseActivity.class);
        context.startActivity(intent);
    }

    public RecyclerView recyclerView;
    public DefaultPageView defaultPageView;
    public YLRecycleAdapter<RechargeUseBean.RechargeUseList> adapter;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                //状态栏字体是深色，不写默认为亮色
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .hideBar(BarHide.FLAG_SHOW_BAR) // 显示导航栏
                .navigationBarColor(R.color.white) // 导航栏颜色
                .init();


        return inflater.inflate(R.layout.activity_recharge_use, null);
    }

    @Override
    public void initView(View viewRoot) {
        viewRoot.findViewById(R.id.image_cancel).setOnClickListener(view -> finish());
        recyclerView = viewRoot.findViewById(R.id.recycler_view);
        defaultPageView = viewRoot.findViewById(R.id.view_default);

        // Each holder gets the shared list so it can tell whether it is binding the last row and
        // should hide its divider.
        adapter = new YLRecycleAdapter<RechargeUseBean.RechargeUseList>()
                .itemCreator((context, group, type) ->
                        new RechargeUseViewHolder(context, group, presenter.getDataList()))
                .clickListener((view, pos, data) -> presenter.onItemClick(view, data))
                .preLoadListener(new OnPreLoadListener() {
                    @Override
                    public void onLoadMore() {
                        presenter.loadMore();
                    }

                    @Override
                    public boolean hasMore() {
                        // Reflects model.hasMore, which turns false once a page returns fewer than
                        // psize (20) rows or none, stopping further preload calls.
                        return presenter.hasMore();
                    }
                })
                .setDataList(presenter.getDataList());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        defaultPageView.setOnRefreshClick(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                // initData resets page to 1, sets hasMore back to true and clears the list before
                // requesting again, so a retry starts from the first page.
                defaultPageView.hide();
                presenter.initData();
            }
        });

    }
}
