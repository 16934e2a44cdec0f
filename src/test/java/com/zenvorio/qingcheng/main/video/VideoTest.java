/*
 * Drives the video screens: the home feed playing and preloading dramas and recording history, the
 * detail player reached from "next episode" with its episode picker, paging to the end of the feed
 * and refreshing it, and the picker's sets of thirty. The static helpers find the feed and detail
 * fragments, wait until a given episode is playing, open the picker, poll the history table off
 * the main thread, and replay a finger drag. Video ids have the form movie id, underscore, episode
 * id, such as 1000_1001.
 */
package com.zenvorio.qingcheng.main.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.qingcheng.Host;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.MainActivity;
import com.zenvorio.qingcheng.main.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Test
    public void feedPlaysTheShownDramaPreloadsTheNextAndKeepsHistory() throws Exception {
        VideoFragment feed = feed(Host.startApp());
        // The feed opens on drama 1000 at its first episode, 1001; its first page holds 10 dramas.
        waitPlaying(feed, 0, "1000_1001");
        assertEquals(10, feed.adapter.getItemCount());
        assertHistory(1000, 1001);

        // the next drama is prepared 800 ms after a change; swiping there plays that prepared view
        Host.run(1000);
        // 1000 ms is longer than the preload delay, so the next drama is already prepared when the
        // swipe arrives.
        feed.recyclerView.smoothScrollToPosition(1);
        Host.run(1000);
        waitPlaying(feed, 1, "2000_2001");
        // hasPreload shows that the playing view is the prepared one, not a freshly loaded one.
        assertTrue(feed.playerEngine.getCurrentPlayerView().getPlayData().hasPreload);
        assertHistory(2000, 2001);
    }

    @Test
    public void nextEpisodeOpensTheDramaAndThePickerMovesThePager() throws Exception {
        VideoFragment feed = feed(Host.startApp());
        waitPlaying(feed, 0, "1000_1001");
        // The feed's next-episode link opens the detail player on the same drama.
        feed.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_next).performClick();
        VideoFragment detail = detail(Host.next(VideoActivity.class));
        // The detail page opens at position 1, drama 1000's second episode, 1002.
        waitPlaying(detail, 1, "1000_1002");
        // one engine: the feed's player went on into the detail page
        assertSame(feed.playerEngine.getCurrentPlayerView(), detail.playerEngine.getCurrentPlayerView());
        assertEquals(60, detail.adapter.getItemCount());
        assertEquals("归来的总裁 · 共60集", detail.textMovieInfo.getText().toString());

        SelectVideoDialog picker = openPicker(detail);
        ((RecyclerView) picker.requireDialog().findViewById(R.id.recycle_num_item)).findViewHolderForAdapterPosition(4).itemView.performClick();
        waitPlaying(detail, 4, "1000_1005");
        assertEquals(4, detail.manager.findFirstVisibleItemPosition());
        assertHistory(1000, 1005);
        // at its end an episode gives way to the next
        Host.run(5500);
        waitPlaying(detail, 5, "1000_1006");
    }

    @Test
    public void pagingStopsAtTheLastPageAndPullToRefreshStartsOver() throws Exception {
        VideoFragment feed = feed(Host.startApp());
        waitPlaying(feed, 0, "1000_1001");
        // a quick run to the end asks for the second page once, and there is no third
        for (int i = 2; i < 10; i++) {
            feed.recyclerView.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // hasMore turning false marks the second page as the last one.
        Host.waitFor("the last page", () -> !feed.presenter.hasMore());
        feed.recyclerView.scrollToPosition(11);
        // A condition that never holds, given a 500 ms limit, serves only to let time pass, so
        // that any extra page request would show up in the counts below.
        Host.waitFor("no third page", () -> false, 500);
        // 12 items and 12 distinct MovieItems mean the second page added 2 dramas and no drama
        // appears twice.
        HashSet<MovieItem> dramas = new HashSet<>(feed.presenter.getMovies());
        assertEquals(12, feed.adapter.getItemCount());
        assertEquals(12, dramas.size());

        feed.recyclerView.scrollToPosition(0);
        // Pull-to-refresh only works once the list can no longer scroll up.
        Host.waitFor("the top", () -> !feed.recyclerView.canScrollVertically(-1));
        drag(feed.refreshLayout, 50, 400);
        // The refresh replaces the list with the first page again, 10 dramas with more to come.
        Host.waitFor("the first page again", () -> feed.adapter.getItemCount() == 10 && feed.presenter.hasMore());
    }

    @Test
    public void pickerSplitsEpisodesIntoSetsOfThirty() throws Exception {
        Host.startApp();
        // Drama 3000 opened at position 3 plays episode 3004.
        VideoFragment detail = detail(Robolectric.buildActivity(VideoActivity.class,
                new Intent(Host.app(), VideoActivity.class).putExtra("movie_id", 3000).putExtra("position", 3)).setup().get());
        waitPlaying(detail, 3, "3000_3004");
        SelectVideoDialog picker = openPicker(detail);
        // Drama 3000's episodes fall into two sets of thirty; the first set is selected and lists
        // 30 numbers.
        assertEquals(2, picker.setList.size());
        assertTrue(picker.setList.get(0).isSelect);
        assertEquals(30, picker.positionList.size());
        ((RecyclerView) picker.requireDialog().findViewById(R.id.recycle_num_set)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The second set holds the rest, episodes 31 to 45, so 15 entries.
        assertEquals(15, picker.positionList.size());
        assertEquals(31, picker.positionList.get(0).num);
        assertEquals(45, picker.positionList.get(14).num);
    }

    static VideoFragment feed(MainActivity main) {
        // The feed is a child of MainFragment, so the wait holds until MainFragment has added at
        // least one child fragment.
        Host.waitFor("the feed", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof MainFragment && !f.getChildFragmentManager().getFragments().isEmpty()) return true;
            return false;
        });
        // The search returns the first VideoFragment among MainFragment's children and fails the
        // test if there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MainFragment)
                for (Fragment c : f.getChildFragmentManager().getFragments())
                    if (c instanceof VideoFragment) return (VideoFragment) c;
        throw new AssertionError("no feed");
    }

    static VideoFragment detail(VideoActivity activity) {
        Host.waitFor("the detail page", () -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        return (VideoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static void waitPlaying(VideoFragment page, int position, String videoId) {
        // Playing means that the presenter's current position, the engine's video id and a START
        // or RESUME state all agree at once.
        Host.waitFor(videoId + " playing at " + position, () -> page.presenter.getCurrent() == position
                && videoId.equals(page.playerEngine.getCurrentVideoID())
                && (page.playerEngine.getPlayerState() == PlayerState.START || page.playerEngine.getPlayerState() == PlayerState.RESUME));
    }

    static SelectVideoDialog openPicker(VideoFragment detail) {
        // Tapping the bottom bar opens the picker as a child dialog fragment of the detail page.
        detail.getView().findViewById(R.id.rl_movie_bottom).performClick();
        Host.waitFor("the episode picker", () -> !detail.getChildFragmentManager().getFragments().isEmpty());
        SelectVideoDialog picker = (SelectVideoDialog) detail.getChildFragmentManager().getFragments().get(0);
        // The picker is returned only once its episode list has drawn rows.
        Host.waitFor("its episodes", () -> ((RecyclerView) picker.requireDialog().findViewById(R.id.recycle_num_item)).getChildCount() > 0);
        return picker;
    }

    /** Waits until movie_history holds one row for the drama, at that episode (Room refuses the main thread). */
    static void assertHistory(int movieId, int episodeId) {
        Host.waitFor("history of " + movieId + " at " + episodeId, () -> {
            try {
                // The query runs on a separate thread and get() blocks until it finishes, because
                // Room refuses the main thread.
                return Executors.newSingleThreadExecutor().submit(() -> {
                    ArrayList<Integer> rows = new ArrayList<>();
                    for (HistoryBean b : AppDatabase.get().getHistoryDao().getAll()) if (b.movieId == movieId) rows.add(b.current);
                    return rows;
                }).get().equals(Collections.singletonList(episodeId));
            } catch (Exception e) {
                // A failing query is rethrown as an AssertionError, so it fails the test instead
                // of being retried.
                throw new AssertionError(e);
            }
        });
    }

    /** Runs the main looper's clock on (animations, delayed work). */

    /** A finger dragged down the view. */
    public static void drag(View view, float fromY, float toY) {
        // All events share the down time t. Ten moves follow at 10 ms steps, each covering a tenth
        // of the distance, so a drag from 50 to 400 passes 85, 120 and so on up to 400. The
        // release comes at t + 110, at x = 100.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
