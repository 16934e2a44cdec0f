/*
 * Drives the home tab's 在追 list: editing with select-all and delete, moving a drama to the top as
 * it is watched, leaving edit mode with back, failing a refresh, and starting edit mode from a
 * long press. openFollowList saves dramas to the server shelf through the page's presenter and
 * then shows the page. shelf reads the shelf back through the same request the app uses. noNetwork
 * installs an HTTP interceptor that makes one route fail, so tests here and in the player tests
 * can check failure paths.
 */
package com.zenvorio.qingcheng.main.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.lrz.coroutine.flow.net.HttpClient;
import com.zenvorio.qingcheng.Host;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.FollowMovieSupporter;
import com.zenvorio.qingcheng.main.MainActivity;
import com.zenvorio.qingcheng.main.MainFragment;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.VideoActivity;
import com.zenvorio.qingcheng.main.video.VideoFragment;
import com.zenvorio.qingcheng.main.video.VideoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class FollowListTest {

    /** Follows the dramas (at their second episode) through the app's shelf request, then shows the 在追 page. */
    public static FollowFragment openFollowList(MainActivity main, int... movieIds) {
        // The home tab's fragment is added asynchronously, so its tag lookup must succeed before
        // the cast below.
        Host.waitFor("the home tab", () -> main.getSupportFragmentManager().findFragmentByTag("tab0") != null);
        MainFragment home = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        FollowFragment follow = (FollowFragment) home.fragmentPagerAdapter.getItem(1);
        // The presenter and adapter must both exist before addOrUpdateMovie and the list reads
        // below can be used.
        Host.waitFor("the follow page", () -> follow.presenter != null && follow.adapter != null);
        AtomicInteger saved = new AtomicInteger();
        for (int id : movieIds) {
            MovieItem movie = new MovieItem(id);
            // Episode ids here are the movie id plus the episode number, so 2000 gets 2002, its
            // second episode, which the grid shows as 观看至2集.
            movie.setEpisodeId(id + 2);
            // The counter counts one saved drama. It is checked and then reset for each id, so the
            // dramas are saved one after another in the order given, and the newest one ends up
            // first on the shelf.
            follow.presenter.addOrUpdateMovie(movie).subscribe(m -> saved.incrementAndGet());
            Host.waitFor("the shelf save", () -> saved.get() == 1);
            saved.set(0);
        }
        // The saves above do not refresh the list by themselves; the explicit refresh reloads it,
        // and the wait expects exactly one row per id given.
        follow.presenter.onRefresh();
        Host.waitFor("the list", () -> follow.presenter.getDataList().size() == movieIds.length);
        // The recycler has children only once its page is shown, so the wait on getChildCount
        // comes after switching to index 1.
        home.viewPager.setCurrentItem(1);
        Host.waitFor("the followed dramas", () -> follow.recyclerView.getChildCount() == movieIds.length);
        return follow;
    }

    /** The server's shelf as the app's own shelf request reads it: movie id to saved episode id, newest first. */
    public static Map<Integer, Integer> shelf(FollowMovieSupporter app) {
        AtomicReference<Map<Integer, Integer>> ids = new AtomicReference<>();
        // The subscriber fills the map when the request answers, and the wait below blocks until
        // it has, so the returned map is never null.
        app.getFollowMovies().subscribe(list -> {
            Map<Integer, Integer> got = new LinkedHashMap<>();
            // LinkedHashMap keeps the server's order. A repeated movie id would keep its first
            // position and take the last episode id seen.
            for (MovieItem movie : list.getMovieLists()) got.put(movie.getMovieId(), movie.getEpisodeId());
            ids.set(got);
        });
        Host.waitFor("the server's shelf", () -> ids.get() != null);
        return ids.get();
    }

    /**
     * Until closed, the app's requests to the route fail as with no network: once the gate opens (at once
     * without one). Closing opens the gate.
     */
    public static AutoCloseable noNetwork(String route, CountDownLatch gate) {
        AtomicBoolean on = new AtomicBoolean(true);
        // The interceptor sees every request. It passes a request on unchanged once the handle is
        // closed or when the path does not end with the route, for example "shelf/getAllList".
        HttpClient.addInterceptor(chain -> {
            if (!on.get() || !chain.request().url().encodedPath().endsWith(route)) return chain.proceed(chain.request());
            try {
                // With a gate, the request thread blocks here until the latch is counted down,
                // which lets a test see the app's state while the request is still pending.
                if (gate != null) gate.await();
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the request still fails below.
                Thread.currentThread().interrupt();
            }
            throw new IOException("no network");
        });
        // Closing does not remove the interceptor; clearing the flag makes it pass requests
        // through. A request already held at the gate has passed the check, so after the countdown
        // it still fails.
        return () -> {
            on.set(false);
            if (gate != null) gate.countDown();
        };
    }

    /**
     * The view with this id must be a TextView under root; anything else throws.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void editSelectAllAndDeleteEmptiesTheListThenTheEmptyButtonOpensTheTheater() throws Exception {
        MainActivity main = Host.startApp();
        // 1000 is followed first and 2000 second, so 2000 is at the top of the list and its card
        // shows episode 2.
        FollowFragment follow = openFollowList(main, 1000, 2000);
        assertEquals("观看至2集", text(follow.recyclerView.getChildAt(0), R.id.item_progress));
        assertEquals(2000, follow.presenter.getDataList().get(0).getMovieId());

        assertEquals(View.VISIBLE, main.findViewById(R.id.text_edit).getVisibility());
        main.findViewById(R.id.text_edit).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.follow_bottom_root).getVisibility());
        // Select-all marks both dramas, so the delete button's count reads 2.
        main.findViewById(R.id.follow_bottom_select).performClick();
        assertEquals("删除（2）", text(main.getWindow().getDecorView(), R.id.follow_bottom_delete));
        main.findViewById(R.id.follow_bottom_delete).performClick();
        // The confirmation is shown as a child fragment of the follow page, so its dialog is the
        // first of those fragments.
        Host.waitFor("the confirm dialog", () -> follow.getChildFragmentManager().getFragments().size() > 0);
        DialogFragment confirm = (DialogFragment) follow.getChildFragmentManager().getFragments().get(0);
        confirm.requireDialog().findViewById(R.id.tv_delete).performClick();
        Host.waitFor("the empty state", () -> follow.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.follow_bottom_root).getVisibility());

        // The deletion must also have reached the server, not just emptied the list on screen.
        assertEquals(0, shelf(follow.presenter).size());

        follow.getView().findViewById(R.id.follow_btn).performClick();
        // The empty state's button switches the main tabs to index 1, the theater.
        Host.waitFor("the theater tab", () -> ((TabLayout) main.findViewById(R.id.main_tab)).getSelectedTabPosition() == 1);
    }

    @Test
    public void watchingOnInThePlayerMovesTheDramaToTheTopWithItsEpisode() throws Exception {
        MainActivity main = Host.startApp();
        FollowFragment follow = openFollowList(main, 1000, 2000);
        // Child 1 is drama 1000, which was followed first and so sits below 2000.
        follow.recyclerView.getChildAt(1).performClick();
        VideoActivity player = Host.next(VideoActivity.class);
        VideoFragment video = (VideoFragment) player.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Host.waitFor("the episodes", () -> video.presenter != null && video.presenter.getMovies().size() > 3);
        video.recyclerView.scrollToPosition(3);
        // Position 3 is the fourth episode, id 1000 + 4 = 1004, which is why the grid is expected
        // to read 观看至4集 and the shelf to save 1004.
        video.presenter.updatePosition(3);
        Host.waitFor("the progress", () -> follow.presenter.getDataList().get(0).getMovieId() == 1000);
        Host.waitFor("the grid", () -> "观看至4集".equals(text(follow.recyclerView.getChildAt(0), R.id.item_progress)));
        assertEquals(1004, (int) shelf(follow.presenter).get(1000));
    }

    @Test
    public void backLeavesEditModeAndKeepsTheList() throws Exception {
        MainActivity main = Host.startApp();
        FollowFragment follow = openFollowList(main, 3000);
        // A long press enters edit mode with that drama already selected, so the delete count
        // reads 1 without tapping select-all.
        follow.recyclerView.getChildAt(0).performLongClick();
        assertEquals("删除（1）", text(main.getWindow().getDecorView(), R.id.follow_bottom_delete));
        // Back is consumed by edit mode: the activity keeps running and the single drama stays in
        // the list.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertFalse(follow.presenter.isEditState());
        assertEquals(View.GONE, main.findViewById(R.id.follow_bottom_root).getVisibility());
        assertEquals(1, follow.presenter.getDataList().size());
    }

    @Test
    public void aRefreshWithoutNetworkClosesItsHeader() throws Exception {
        FollowFragment follow = openFollowList(Host.startApp(), 1000);
        // Without a gate the shelf list request fails at once. try-with-resources restores the
        // network even if an assertion fails.
        try (AutoCloseable off = noNetwork("shelf/getAllList", null)) {
            // A drag from y=50 to y=400 pulls the refresh header open and starts a refresh.
            VideoTest.drag(follow.refreshLayout, 50, 400);
            Host.waitFor("the failed refresh", () -> follow.presenter.getDataList().isEmpty());
            // The failed refresh empties the list; the 500 ms that follow let the header animate
            // shut, and a scrollY of 0 means it has closed.
            Host.run(500);
            assertEquals(0, follow.refreshLayout.getScrollY());
        }
    }

    @Test
    public void aLongPressStartsEditingInAHostWithoutTheBottomButtons() throws Exception {
        // The main app is started only to put one drama on the server shelf; the page under test
        // is a second, separate FollowFragment.
        openFollowList(Host.startApp(), 1000);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FollowFragment follow = new FollowFragment();
        // A plain FragmentActivity has none of MainActivity's bottom buttons, so this checks that
        // a long press still enters edit mode and selects the item without them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, follow).commitNow();
        Host.waitFor("the followed drama", () -> follow.recyclerView.getChildCount() == 1);
        follow.recyclerView.getChildAt(0).performLongClick();
        assertTrue(follow.presenter.isEditState());
        assertTrue(follow.presenter.getDataList().get(0).isSelected);
    }
}
