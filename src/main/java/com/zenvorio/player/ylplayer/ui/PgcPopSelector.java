/*
 * Shows a full-screen overlay with a list of selectable entries that slides in from the right edge
 * of a given root view, then slides out again before detaching. show() attaches the overlay and
 * the list and starts the slide-in. A tap on an entry marks it as the only selected one, reports
 * it to the listener and calls dismiss(), and a tap on the overlay beside the list also calls
 * dismiss(). The entries live in one list owned by the selector and refilled by setItems, and each
 * entry's selected flag sets its title colour whenever its row is bound.
 */
package com.zenvorio.player.ylplayer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.IViewHolderCreator;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.common.ui.recycle.inter.OnItemClickListener;
import com.zenvorio.player.R;
import com.zenvorio.player.ylplayer.YLPlayerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * T must be an IPopItem so rows can read its title and selected flag, and the click handler can
 * set that flag.
 */
public class PgcPopSelector<T extends IPopItem> extends RelativeLayout {

    private RecyclerView recyclerView;
    private YLRecycleAdapter<T> adapter;

    /**
     * This list is handed to the adapter in init and refilled in place by setItems, never
     * replaced, so the field and the adapter keep pointing at the same object.
     */
    private List<T> items = new ArrayList<>();

    /**
     * Optional: when null, a tap only updates the flags and closes the overlay.
     */
    private OnItemSelectListener<T> listener;

    public PgcPopSelector(@NonNull Context context) {
        this(context, null);
    }

    public PgcPopSelector(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * Runs once per view. show() only places and re-attaches the list, so the adapter, decoration
     * and click handlers set here last across repeated shows.
     */
    private void init(Context context, AttributeSet attrs) {
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Items share the list height left over after the vertical padding
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                int itemCount = parent.getChildCount();
                // The 72dp is the 36dp top plus 36dp bottom padding set in show(). Example where
                // 72dp is 144px: a 600px list with 4 attached rows gives (600-144)/4 = 114px per
                // row, and integer division drops any remainder.
                int parentHeight = parent.getHeight() - Util.Size.dp2px(72);

                for (int i = 0; i < itemCount; i++) {
                    View view = parent.getChildAt(i);
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    lp.height = parentHeight / itemCount;
                    view.setLayoutParams(lp);
                }
            }
        });

        adapter = new YLRecycleAdapter<T>()
                .itemCreator(new IViewHolderCreator<T>() {
                    @Override
                    public BaseViewHolder<T> createViewHolder(Context context, ViewGroup parent, int viewType) {
                        return new PopSelectorHolder<T>(context, R.layout.yl_pop_item);
                    }
                })
                .clickListener(new OnItemClickListener<T>() {
                    @Override
                    public void onClick(View view, int position, T data) {
                        // Every flag is cleared first so at most one entry ends up selected. The
                        // flags live on the items, so new colours appear when rows are bound
                        // again.
                        for (T item : items) {
                            item.setSelect(false);
                        }
                        data.setSelect(true);
                        if (listener != null) {
                            listener.onItemSelect(position, data);
                        }
                        // Closing comes after the callback, so the listener runs while the overlay
                        // is still attached.
                        dismiss();
                    }
                });
        adapter.setDataList(items);

        recyclerView.setAdapter(adapter);
        // The overlay covers the whole root, so a tap on the area beside the right-aligned list
        // closes the selector.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setListener(OnItemSelectListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Copies the given entries and keeps their selected flags as they are; a null argument throws
     * from addAll.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        if (this.adapter != null) {
            adapter.notifyDataSetChange();
        }
    }

    /**
     * Does nothing unless root is a ViewGroup. The overlay takes the root's size, and the list
     * sits on its right edge at full height, at least 200dp wide, over a translucent black
     * background.
     */
    public void show(View root) {
        if (!(root instanceof  ViewGroup)) {
            return;
        }

        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutParams lpParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        recyclerView.setLayoutParams(lpParams);
        recyclerView.setMinimumWidth(Util.Size.dp2px(200));
        recyclerView.setBackgroundColor(0xAA000000);
        // Stays invisible until the slide-in ends, when the listener in startShowAnimation makes
        // it visible.
        recyclerView.setVisibility(INVISIBLE);
        // A selector shown before, or still showing, first leaves its old root, and the list leaves
        // the overlay, so both can be added again.
        removeSelector();
        removeView(recyclerView);
        addView(recyclerView);
        // The 36dp at top and bottom adds up to the 72dp that the item decoration subtracts before
        // sharing the height among rows.
        recyclerView.setPadding(0, Util.Size.dp2px(36), 0, Util.Size.dp2px(36));
        ((ViewGroup) root).addView(this);
        startShowAnimation();
    }

    private void startShowAnimation() {
        // Posted so the width is read after the newly added list has been measured, not before
        // layout.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int distance = recyclerView.getMeasuredWidth();
                // Deltas are in pixels: x moves from one full list width to the right back to 0,
                // so the list slides in from the edge, while y stays at a constant 1px offset.
                TranslateAnimation animation = new TranslateAnimation(distance, 0, 1f, 1f);
                animation.setDuration(300);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                recyclerView.startAnimation(animation);
            }
        });
    }

    /**
     * Reads the current measured width and slides the list from its place out by that width over
     * 300ms. It detaches the overlay only when the animation ends, so the view stays in the tree
     * until then.
     */
    public void dismiss() {
        int distance = recyclerView.getMeasuredWidth();
        TranslateAnimation animation = new TranslateAnimation(0, distance, 1f, 1f);
        animation.setDuration(300);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                removeSelector();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        recyclerView.startAnimation(animation);
    }

    /**
     * Does nothing when the selector is not attached, which lets show() call it on first use.
     */
    private void removeSelector() {
        ViewParent parentView = getParent();
        if (parentView instanceof ViewGroup) {
            ((ViewGroup) parentView).removeView(this);
        }
    }

    /**
     * Receives the adapter position and the entry that has just been marked selected.
     */
    public interface OnItemSelectListener<T extends IPopItem> {
        void onItemSelect(int position, T item);
    }

    /**
     * Row holder that inflates yl_pop_item; each row fills the list's width and takes its height
     * from the item decoration.
     */
    public static class PopSelectorHolder<T extends IPopItem> extends BaseViewHolder<T> {

        private TextView tvTitle;

        public PopSelectorHolder(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void initView() {
            tvTitle = itemView.findViewById(R.id.item_text);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void onBindViewHolder(T data) {
            tvTitle.setText(data.getTitle());
            // Selected entries use the player's theme colour and all others use white.
            tvTitle.setTextColor(data.isSelect() ? YLPlayerConfig.config().getThemeColor() : Color.WHITE);
        }
    }
}
