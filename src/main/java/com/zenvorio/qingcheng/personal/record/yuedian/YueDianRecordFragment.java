/*
 * Screen that lists bill records in a vertical RecyclerView, with a default page view for the
 * empty and error states. The adapter and each view holder read the presenter's list, which the
 * model fills in place, and the presenter tells the adapter which rows were inserted. The
 * adapter's preload listener checks hasMore and calls loadMore to fetch the next page. The refresh
 * button on the default page reloads from page one.
 */
package com.zenvorio.qingcheng.personal.record.yuedian;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.common.ui.recycle.OnPreLoadListener;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.common.ui.recycle.inter.OnTimeClickListener;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.widget.DefaultPageView;

public class YueDianRecordFragment extends YLBaseFragment<YueDianRecordPresenter> {
    public RecyclerView recyclerView;
    public DefaultPageView defaultPageView;

    public YLRecycleAdapter<RechargeYueDianBean.RechargeYueDianList> adapter;

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_recharge_record, null);
    }

    @Override
    public void initView(View viewRoot) {
        recyclerView = viewRoot.findViewById(R.id.recycler_view);
        defaultPageView = viewRoot.findViewById(R.id.view_default);

        // The list given to setDataList and to each holder is the model's own list. The model only
        // mutates it, so rows appended by later pages appear once the presenter notifies the
        // adapter.
        adapter = new YLRecycleAdapter<RechargeYueDianBean.RechargeYueDianList>()
                .itemCreator((context, parent, viewType) -> new RechargeYueDianViewHolder(context, parent, presenter.getDataList()))
                .clickListener((view, index, entity) -> {
                    presenter.onItemClick(view, entity);
                })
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

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        defaultPageView.setOnRefreshClick(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View view) {
                // Hides the empty or error view first. initData then clears the rows and resets
                // page and hasMore, so a retry starts over from the first page.
                defaultPageView.hide();
                presenter.initData();
            }
        });

    }
}
