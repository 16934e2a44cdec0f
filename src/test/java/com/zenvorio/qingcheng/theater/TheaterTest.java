/*
 * Tests the theater tab: channel pages in a pager, sections laid out on a grid by view type,
 * paging on pull-up until a section runs out, inline autoplay with mute, and a first load with no
 * network. openTheater and pullUp are shared helpers; openTheater waits, in order, for the tab
 * fragment, its channel fragments and the first page's rows.
 */
package com.zenvorio.qingcheng.theater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.qingcheng.Host;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.MainActivity;
import com.zenvorio.qingcheng.main.follow.FollowListTest;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.VideoActivity;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TheaterTest {

    /** Opens the theater tab and waits for the first channel's sections. */
    public static TheaterItemPageFragment openTheater(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(1).select();
        // The tab fragment is added asynchronously under the tag "tab1", and its channel fragments
        // are added later still, hence the three waits in turn.
        Host.waitFor("the theater tab", () -> main.getSupportFragmentManager().findFragmentByTag("tab1") != null);
        Fragment theater = main.getSupportFragmentManager().findFragmentByTag("tab1");
        Host.waitFor("the channel tabs", () -> theater.getChildFragmentManager().getFragments().size() > 0);
        TheaterItemPageFragment page = (TheaterItemPageFragment) theater.getChildFragmentManager().getFragments().get(0);
        Host.waitFor("the sections", () -> page.recyclerView.getChildCount() > 0);
        return page;
    }

    /** Pulls the list up past its end, as a finger does. */
    static void pullUp(TheaterItemPageFragment page) {
        // Scrolling to the last item alone does not page; the drag below on the refresh layout is
        // what triggers loading more.
        page.recyclerView.scrollToPosition(page.mAdapter.getItemCount() - 1);
        Host.waitFor("the end of the list", () -> !page.recyclerView.canScrollVertically(1));
        long t = android.os.SystemClock.uptimeMillis();
        // Presses at y 400, then moves up in 20-pixel steps from 380 to 100 (15 moves) and lifts,
        // a 300-pixel upward drag; every event uses the same time stamp t.
        page.mRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 380; y >= 100; y -= 20) page.mRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        page.mRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void sectionsShowOneTwoAndThreeARowAndAnItemOpensThePlayer() throws Exception {
        MainActivity main = Host.startApp();
        TheaterItemPageFragment page = openTheater(main);
        ViewPager channels = main.getSupportFragmentManager().findFragmentByTag("tab1").requireView().findViewById(R.id.theater_viewpager);
        assertEquals(3, channels.getAdapter().getCount());
        // The first channel page has channel id "1", and there are three channels in total.
        assertEquals("1", page.presenter.getChannelId());
        GridLayoutManager grid = page.layoutManager;
        int[] spans = new int[4];
        // Records the span size of each view type; the array has four slots, so view types must be
        // 0 to 3, and the last item of a type wins.
        for (int i = 0; i < page.mAdapter.getItemCount(); i++) spans[page.mAdapter.getItemViewType(i)] = grid.getSpanSizeLookup().getSpanSize(i);
        // Sizes 6, 3 and 2 fill a six-span row with one, two or three items, as the test name
        // says.
        assertEquals(6, spans[1]);
        assertEquals(3, spans[2]);
        assertEquals(2, spans[3]);
        page.recyclerView.scrollToPosition(1);
        Host.waitFor("the second row", () -> page.recyclerView.findViewHolderForAdapterPosition(1) != null);
        page.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        VideoActivity player = Host.next(VideoActivity.class);
        // The item at adapter position 1 is data list entry 1, and that movie's id must reach the
        // player in the "movie" extra.
        assertEquals(page.presenter.getDataList().get(1).getMovieId(), ((MovieItem) player.getIntent().getSerializableExtra("movie")).getMovieId());
    }

    @Test
    public void loadMoreStopsWhenASectionHasNoMore() throws Exception {
        TheaterItemPageFragment page = openTheater(Host.startApp());
        int first = page.presenter.getDataList().size();
        pullUp(page);
        // The second pull loads a further page; the next one reaches page 3, which is the empty
        // page named in the wait.
        Host.waitFor("the next page", () -> page.presenter.getDataList().size() > first);
        pullUp(page);
        Host.waitFor("the empty page", () -> page.presenter.getCurPage() == 3);
        int all = page.presenter.getDataList().size();
        pullUp(page);
        // The condition never holds, so this is a 1 s wait; a third pull must change neither the
        // page number nor the list.
        Host.waitFor("no further request", () -> false, 1000);
        assertEquals(3, page.presenter.getCurPage());
        assertEquals(all, page.presenter.getDataList().size());
    }

    @Test
    public void theVolumeKeyUnmutesTheInlinePlayer() throws Exception {
        MainActivity main = Host.startApp();
        TheaterItemPageFragment page = openTheater(main);
        Host.waitFor("the inline autoplay", () -> {
            // Each poll moves the looper on 50 ms so that posted player steps run; autoplay must
            // be playing the first item's video.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return page.presenter.getDataList().get(0).getVideoId().equals(page.playerEngine.getCurrentVideoID())
                    && page.playerEngine.getPlayerState() == PlayerState.START;
        });
        page.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(com.zenvorio.player.R.id.image_mute).performClick();
        assertTrue(page.playerEngine.getMute());
        // Muting by hand and then pressing volume up on the activity must unmute the inline
        // player.
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(!page.playerEngine.getMute());
    }

    @Test
    public void aFirstLoadWithoutNetworkTakesTheLoadingViewAway() throws Exception {
        MainActivity main = Host.startApp();
        // Requests matching "channel/getById" fail inside this block, and closing off at the end
        // of the block restores them even if an assertion fails.
        try (AutoCloseable off = FollowListTest.noNetwork("channel/getById", null)) {
            ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(1).select();
            Host.waitFor("the channel tabs", () -> main.getSupportFragmentManager().findFragmentByTag("tab1") != null
                    && !main.getSupportFragmentManager().findFragmentByTag("tab1").getChildFragmentManager().getFragments().isEmpty());
            TheaterItemPageFragment page = (TheaterItemPageFragment) main.getSupportFragmentManager().findFragmentByTag("tab1")
                    .getChildFragmentManager().getFragments().get(0);
            // The loading view must go away within 3 s even though the first load failed and the
            // list stayed empty.
            Host.waitFor("the failed load", () -> page.mLoadingView.getVisibility() == View.GONE, 3000);
            assertEquals(View.GONE, page.mLoadingView.getVisibility());
            assertTrue(page.presenter.getDataList().isEmpty());
        }
    }

    @Test
    public void anItemWithoutAnEpisodeListHasNoVideo() {
        // Without an episode list, the video id and URL come back as empty strings rather than
        // null.
        TheaterBaseItemBean item = new Gson().fromJson("{\"movieId\":1000,\"displayName\":\"x\"}", TheaterBaseItemBean.class);
        assertEquals("", item.getVideoId());
        assertEquals("", item.getUrl());
    }

    @Test
    public void theMainTabsAnswerATapAfterAForwardedDragEndsInCancel() throws Exception {
        MainActivity main = Host.startApp();
        TabLayout tabs = main.findViewById(R.id.main_tab);
        View theater = tabs.getTabAt(1).view;
        // Coordinates are relative to the tab strip, since events go to it directly: x is the
        // centre of the theater tab, y the strip's middle.
        float x = theater.getLeft() + theater.getWidth() / 2f, y = tabs.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A drag from x 10 to 100 that ends in CANCEL is followed by a plain tap on the theater
        // tab; the cancel must not leave the strip ignoring that tap.
        int[] gesture = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        float[] at = {10, 100, 100, x, x};
        for (int i = 0; i < gesture.length; i++) tabs.dispatchTouchEvent(MotionEvent.obtain(t, t, gesture[i], at[i], y, 0));
        Host.waitFor("the theater tab", () -> tabs.getSelectedTabPosition() == 1, 2000);
        assertEquals(1, tabs.getSelectedTabPosition());
    }
}
