/*
 * Intercepts vertical drags that begin at an edge of the content and turns them into scrolling of
 * the whole layout, with the header laid out above it. checkDrag decides each gesture and is
 * called from both onInterceptTouchEvent and onTouchEvent. Once dragging is set, interception
 * takes the rest of the gesture and onTouchEvent moves scrollY at half the finger's speed. On up
 * or cancel, release compares scrollY with the header height to open, load more or spring back,
 * and animateTo runs every scroll back.
 */
package com.zenvorio.common.ui.view.jelly;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.zenvorio.common.R;
import com.zenvorio.common.ui.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull to refresh and pull to load more around its one content child. The layout scrolls itself:
 * pulling down at the top gives a negative scrollY and shows the header (refresh_head_layout)
 * above the content; released past the header's height it stays open and calls onRefresh until
 * close(). Pulling up at the end gives a positive scrollY; released far enough it calls onLoadMore
 * and springs back. uiStyle 1 draws the header's spinner white, for dark pages.
 */
public class RefreshLayout extends FrameLayout {

    /**
     * The layout scrolls half as far as the finger moves.
     */
    private static final float DRAG_RATE = 0.5f;

    private final View header;
    private final int touchSlop;
    private final List<OnScrollChangeListener> scrollListeners = new ArrayList<>();
    private OnRefreshListener listener;
    private boolean refreshEnable = true;
    private boolean loadMoreEnable = true;
    private boolean refreshing;
    private View content;
    /**
     * startY is the down position used for the slop test; lastY is the last position already
     * turned into scroll.
     */
    private float startY, lastY;
    // 1 while pulling down, -1 while pulling up, 0 when not dragging.
    private int dragging;
    /**
     * At most one runs at a time, because animateTo cancels the previous one.
     */
    private ValueAnimator animator;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JellyLayout);
        int uiStyle = a.getInt(R.styleable.JellyLayout_uiStyle, 0);
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflated against this layout for its LayoutParams but not attached yet; onFinishInflate
        // adds it.
        header = LayoutInflater.from(context).inflate(R.layout.refresh_head_layout, this, false);
        LoadingView loading = header.findViewById(R.id.loading);
        if (uiStyle == 1 && loading != null) {
            loading.setColor(0xFFFFFFFF);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must be inflated from XML with the content as its first child, taken before
        // the header is added as child 1. When built in code this never runs, content stays null
        // and checkDrag never starts a pull.
        content = getChildAt(0);
        addView(header);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header sits just above the visible area, so only a pull shows it.
        header.layout(0, -header.getMeasuredHeight(), right - left, 0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    /**
     * Told of every scroll of this layout; scrollY is negative while the header shows.
     */
    public void addOnScrollChangeListener(OnScrollChangeListener l) {
        scrollListeners.add(l);
    }

    /**
     * Ends a refresh (or a pull in progress) and scrolls back to the content.
     */
    public void close() {
        refreshing = false;
        animateTo(0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Listeners are only ever added here, never removed.
        for (OnScrollChangeListener scrollListener : scrollListeners) {
            scrollListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = lastY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                break;
            default:
                break;
        }
        // Once a direction is set this returns true, so the layout takes the rest of the gesture
        // away from the child.
        return dragging != 0;
    }

    /**
     * Starts a pull once the finger has moved past the touch slop toward an edge the content has
     * reached.
     */
    private void checkDrag(MotionEvent ev) {
        float dy = ev.getY() - startY;
        if (dragging == 0 && Math.abs(dy) > touchSlop && content != null) {
            // With startY fixed and no direction chosen, this is re-checked on every move, so a
            // pull can still begin mid-gesture once the content reaches its edge; a refresh in
            // progress blocks both directions.
            if (dy > 0 && refreshEnable && !refreshing && !content.canScrollVertically(-1)) {
                dragging = 1;
            } else if (dy < 0 && loadMoreEnable && !refreshing && !content.canScrollVertically(1)) {
                dragging = -1;
            }
            // lastY is reset once the slop is passed, so scrolling counts from here and the slop
            // distance does not jump into the first step.
            lastY = ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture when no child took the down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Touches outside the content come here without passing onInterceptTouchEvent.
                checkDrag(ev);
                if (dragging != 0) {
                    // Pull travel is limited to three header heights, or 3 px before the header
                    // has a height. Example: header 150, finger 100 px lower than lastY at scroll
                    // 0 gives y = 0 - 100 * 0.5 = -50, within [-450, 0].
                    int max = Math.max(header.getHeight(), 1) * 3;
                    int y = (int) (getScrollY() - (ev.getY() - lastY) * DRAG_RATE);
                    // Clamping to the side being pulled keeps a pull down from crossing 0 into the
                    // load-more side, and the reverse.
                    y = dragging > 0 ? Math.max(-max, Math.min(0, y)) : Math.min(max, Math.max(0, y));
                    scrollTo(0, y);
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Runs on every up or cancel the layout receives, including when no pull started.
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        int pulled = getScrollY();
        int threshold = header.getHeight();
        int mode = dragging;
        // Cleared before the callbacks, so a listener sees no pull in progress.
        dragging = 0;
        // A refresh needs a pull down of at least the header height: with header 150, scrollY -160
        // opens and holds at -150, while -100 springs back. threshold > 0 skips both actions while
        // the header has no height.
        if (mode > 0 && -pulled >= threshold && threshold > 0) {
            refreshing = true;
            animateTo(-threshold);
            if (listener != null) {
                listener.onRefresh();
            }
        } else {
            animateTo(0);
            // Load more needs half the header height: with 150, a pull to 75 or more calls
            // onLoadMore at once while the layout springs back.
            if (mode < 0 && pulled >= threshold / 2 && threshold > 0 && listener != null) {
                listener.onLoadMore();
            }
        }
    }

    private void animateTo(int y) {
        if (animator != null) {
            animator.cancel();
        }
        // No animator is made when already at the target; any earlier one was cancelled above.
        if (getScrollY() == y) {
            return;
        }
        animator = ValueAnimator.ofInt(getScrollY(), y);
        animator.setDuration(250);
        // Every frame goes through scrollTo, so scroll listeners see the whole animation.
        animator.addUpdateListener(animation -> scrollTo(0, (int) animation.getAnimatedValue()));
        animator.start();
    }
}
