/*
 * One recharge tab, used for both VIP plans and coin packs. Its arguments carry the page index and
 * type, and the presenter's page type picks the intro or tips block, the grid width and the item
 * view holder. Goods lists pushed in by the activity go to the presenter, whose list is given to
 * the adapter. Item taps and pay-method taps go back through SelectMoneyListener and
 * SelectPayTypeListener, which the activity sets in chained calls right after newInstance.
 */
package com.zenvorio.qingcheng.user.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lrz.multi.MultiData;
import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.user.recharge.bean.RechargeGoodsItemBean;
import com.zenvorio.qingcheng.user.recharge.viewholder.CoinItemViewHolder;
import com.zenvorio.qingcheng.user.recharge.viewholder.VIPItemViewHolder;
import com.zenvorio.qingcheng.widget.AutoHeightViewPager;

import java.util.List;

public class RechargePageFragment extends YLBaseFragment<RechargePagePresenter> {
    /**
     * Both values are stored as Serializable ints, which getInt reads back. key_pos is the pager
     * index; key_type is 0 for VIP and 1 for coin.
     */
    public static RechargePageFragment newInstance(int pos, int pageType) {
        RechargePageFragment fragment = new RechargePageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_pos", pos);
        bundle.putSerializable("key_type", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }


    private AutoHeightViewPager mViewPager;

    /**
     * Returns this so the activity can chain setup calls. The pager must be set before
     * onCreateContentView runs for the view to be registered.
     */
    public RechargePageFragment setViewPager(AutoHeightViewPager pager) {
        mViewPager = pager;
        return this;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_recharge_page, null);
        // Registers the inflated view with the pager under this page's index, the same index the
        // activity passes to resetHeight. Without a pager or arguments this step is skipped.
        if (mViewPager != null && getArguments() != null) {
            mViewPager.setObjectForPosition(view, getArguments().getInt("key_pos"));
        }
        return view;
    }

    private CheckBox cb_alipay;
    private CheckBox cb_wx;

    @Override
    public void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.price_recyclerview);

        TextView tv_vip_introduce = view.findViewById(R.id.tv_vip_introduce);
        ConstraintLayout cl_vip_introduce = view.findViewById(R.id.cl_vip_introduce);


        TextView tv_tips_title = view.findViewById(R.id.tv_tips_title);
        TextView tv_tips_content = view.findViewById(R.id.tv_tips_content);

        cb_alipay = view.findViewById(R.id.cb_alipay);
        cb_wx = view.findViewById(R.id.cb_wx);
        // The two boxes act as a radio pair: each click forces its own box on, since a CheckBox
        // click would otherwise toggle it off, and turns the other off. It then reports 2 for
        // Alipay or 1 for WeChat.
        cb_alipay.setOnClickListener(v -> {
            cb_alipay.setChecked(true);
            cb_wx.setChecked(false);
            if (mPayTypeListener != null) {
                mPayTypeListener.onSelectPayType(2);
            }
        });

        cb_wx.setOnClickListener(v -> {
            cb_alipay.setChecked(false);
            cb_wx.setChecked(true);
            if (mPayTypeListener != null) {
                mPayTypeListener.onSelectPayType(1);
            }
        });

        // WeChat starts checked, matching the activity's default pay type of 1. setChecked does
        // not fire the click listeners, so nothing is reported here.
        cb_wx.setChecked(true);

        if (presenter.getPageType() == RechargeType.TYPE_VIP) {
            tv_vip_introduce.setVisibility(View.VISIBLE);
            cl_vip_introduce.setVisibility(View.VISIBLE);

            tv_tips_title.setVisibility(View.GONE);
            tv_tips_content.setVisibility(View.GONE);
        } else {
            tv_vip_introduce.setVisibility(View.GONE);
            cl_vip_introduce.setVisibility(View.GONE);

            tv_tips_title.setVisibility(View.VISIBLE);
            tv_tips_content.setVisibility(View.VISIBLE);

            UserInfoBean data = MultiData.DATA.get(UserInfoBean.class);
            // The coin tips text is HTML built from a string resource with the user id filled in.
            tv_tips_content.setText(Html.fromHtml(getResources().getString(R.string.str_recharge_tips_content, String.valueOf(data.getUserId()))));
        }

        recyclerView.setHasFixedSize(true);
        //设置适配器
        mAdapter = new YLRecycleAdapter<RechargeGoodsItemBean>()
                .clickListener((v, pos, data) -> {
                    // The presenter handles the tapped position first, then the tapped item is
                    // passed to the activity's listener.
                    presenter.onItemClick(pos);
                    if (mListener != null) {
                        mListener.onSelectGoods(data);
                    }
                }).setDataList(presenter.getDataList());


        if (presenter.getPageType() == RechargeType.TYPE_VIP) {
            // VIP plans sit three to a row and coin packs two to a row, each with its own view
            // holder.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            mAdapter.itemCreator((context, parent, viewType) -> new VIPItemViewHolder(getContext(), parent));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            mAdapter.itemCreator((context, parent, viewType) -> new CoinItemViewHolder(getContext(), parent));
        }

        recyclerView.setAdapter(mAdapter);
    }

    public YLRecycleAdapter<RechargeGoodsItemBean> mAdapter;


    /**
     * Must be called only after initView, which creates mAdapter. The presenter takes the new
     * list, and the adapter is then told to redraw.
     */
    public void setGoodsList(List<RechargeGoodsItemBean> data) {
        presenter.onGetGoodsList(data);
        mAdapter.notifyDataSetChange();
    }

    public SelectMoneyListener mListener;

    public RechargePageFragment setSelectMoneyListener(SelectMoneyListener listener) {
        mListener = listener;
        return this;
    }

    public SelectPayTypeListener mPayTypeListener;

    public RechargePageFragment setSelectPayTypeListener(SelectPayTypeListener listener) {
        mPayTypeListener = listener;
        return this;
    }

    /**
     * Set by the activity to record the tapped item for this page.
     */
    public interface SelectMoneyListener {
        void onSelectGoods(RechargeGoodsItemBean data);
    }

    /**
     * type is 1 for WeChat and 2 for Alipay.
     */
    public interface SelectPayTypeListener {
        void onSelectPayType(int type);
    }
}
