/*
 * Shows the user's followed movies in a three-column grid with pull-to-refresh, an empty
 * placeholder and an edit mode for deleting several at once. The fragment only finds views and
 * wires listeners; every action is handed to FollowPresenter, which holds the list in FollowModel
 * and writes back into the public view fields. Some controls live in the host activity rather than
 * this layout, so those fields stay null when the activity lacks them and the presenter checks for
 * that. EventBus events from other pages keep the list in sync, and initView must run before the
 * presenter touches any view field.
 */
package com.zenvorio.qingcheng.main.follow;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseFragment;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.common.ui.view.jelly.OnRefreshListener;
import com.zenvorio.common.ui.view.jelly.RefreshLayout;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.event.FollowChangedEvent;
import com.zenvorio.qingcheng.event.LoginEvent;
import com.zenvorio.qingcheng.event.MainTabChangeEvent;
import com.zenvorio.qingcheng.event.UpdateEpisodeEvent;
import com.zenvorio.qingcheng.main.video.MovieItem;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowFragment extends YLBaseFragment<FollowPresenter> {
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public RefreshLayout refreshLayout;
    public YLRecycleAdapter<MovieItem> adapter;

    /**
     * Found in the host activity, not in this fragment's layout, so it stays null when there is no
     * activity or the activity has no such view.
     */
    @Nullable public TextView editBtn;
    public LinearLayout bottomRoot;


    public TextView selectBtn;
    public TextView deleteBtn;
    public TabLayout tabLayout;
    public MagicIndicator indicator;
    public TextView followTv;

    public FollowFragment() {
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_follow, null);
    }


    /**
     * Whether the bottom select button is in "select all" mode; FollowPresenter.selectedAll flips
     * it and reset clears it.
     */
    public boolean isSelectState = false;
    private TextView emptyBtn;


    /**
     * Hides the edit button when the page is hidden or the list is empty. Leaving the page while
     * editing calls editClick, which toggles edit mode off and clears the selection.
     */
    @Override
    public void onShow(boolean show) {
        super.onShow(show);
        if (editBtn != null) {
            editBtn.setVisibility(presenter.isShowEdit() && show ? View.VISIBLE : View.GONE);
        }
        if (!show && presenter.isEditState()) {
            presenter.editClick(null);
        }
    }

    /**
     * The main activity's tab indicator, whose alpha follows this page's scroll.
     */
    @Nullable
    private View outTab;

    @SuppressLint("CutPasteId")
    @Override
    public void initView(View viewRoot) {
        refreshLayout = viewRoot.findViewById(R.id.view_refresh);
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.onRefresh();
            }

            @Override
            public void onLoadMore() {

            }
        });

        if (getActivity() != null) {
            outTab = getActivity().findViewById(R.id.main_indicator);
        }
        // Alpha is scrollY plus 40dp, clamped to 0..40dp and divided by 40dp. With 40dp = 120px:
        // scrollY 0 or more gives 1, scrollY -60 gives 0.5, and scrollY -120 or below hides it
        // fully.
        int alphaHeight = Util.Size.dp2px(40);
        refreshLayout.addOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (outTab == null) {
                return;
            }

            int dy = scrollY + alphaHeight;
            if (dy < 0) {
                dy = 0;
            }
            if (dy > alphaHeight) {
                dy = alphaHeight;
            }

            outTab.setAlpha(dy * 1.0f / alphaHeight);
        });
        recyclerView = viewRoot.findViewById(R.id.follow_recycle_view);
        emptyView = viewRoot.findViewById(R.id.default_follow_empty);
        emptyBtn = viewRoot.findViewById(R.id.follow_btn);
        recyclerView.setLayoutManager(new GridLayoutManager(viewRoot.getContext(), 3));
        recyclerView.setHasFixedSize(true);
        // Each holder gets a supplier rather than a fixed flag, so it reads the current edit state
        // every time it binds. The adapter shares the presenter's list instance, so changes to
        // that list show after a notify call.
        adapter = new YLRecycleAdapter<MovieItem>()
                .itemCreator((context, parent, viewType) -> new FollowViewHolder(context, parent, () -> presenter.isEditState()))
                .clickListener((view, position, data) -> {
                    presenter.onItemClick(view, position, data);
                })
                .longClickListener((view, position, data) -> {
                    // A long press outside edit mode enters it with the pressed item already
                    // selected; inside edit mode it is ignored.
                    if (!presenter.isEditState()) {
                        presenter.editClick(data);
                    }
                })
                .setDataList(presenter.getDataList());

        recyclerView.setAdapter(adapter);

        // The empty placeholder's button posts a tab change to index 1 for the main screen to
        // handle.
        emptyBtn.setOnClickListener(v -> EventBus.getDefault().post(new MainTabChangeEvent(1)));

        if (getActivity() != null) {
            editBtn = getActivity().findViewById(R.id.text_edit);
            bottomRoot = getActivity().findViewById(R.id.follow_bottom_root);
            selectBtn = getActivity().findViewById(R.id.follow_bottom_select);
            deleteBtn = getActivity().findViewById(R.id.follow_bottom_delete);
            tabLayout = getActivity().findViewById(R.id.main_tab);
            indicator = getActivity().findViewById(R.id.main_indicator);
            followTv = getActivity().findViewById(R.id.text_follow);

            if (editBtn != null) {
                editBtn.setOnClickListener(v -> presenter.editClick(null));
            }

            if (selectBtn != null) {
                selectBtn.setOnClickListener(v -> presenter.selectedAll());
            }


            // Deletion runs only when the dialog closes with a result equal to Boolean.TRUE;
            // cancelling or a null result leaves the selection untouched.
            if (deleteBtn != null) {
                deleteBtn.setOnClickListener(v -> {
                    new RemoveConfirmDialog().show(getChildFragmentManager())
                            .setOnDismissListener(result -> {
                                if (Boolean.TRUE.equals(result)) {
                                    presenter.delete();
                                }
                            });
                });
            }
        }


    }


    @Override
    public boolean useEvent() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChanged(FollowChangedEvent event) {
        // The presenter posts its own events with this fragment's hashCode, so this skips changes
        // the page has already applied.
        if (event.pageHash == hashCode()){
            return;
        }
        presenter.onFollowChanged(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUpdateEpisode(UpdateEpisodeEvent event) {
        if (event.pageHash == hashCode()){
            return;
        }
        presenter.updateEpisode(event);
    }
    /**
     * A new login means a different follow list, so it is fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLogin(LoginEvent event) {
        presenter.onRefresh();
    }

    @Override
    public boolean onBackPressed() {
        if (presenter.isEditState()){
            presenter.editClick(null);
            return true;
        }
        return false;
    }
}
