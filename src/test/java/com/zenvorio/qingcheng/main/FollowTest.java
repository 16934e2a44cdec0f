/*
 * Tests following and unfollowing a drama across the theater, the home tab's 在追 page, the feed and
 * the detail player, checking each place against the server's shelf. followFromTheTheater taps the
 * follow button on the theater's first row and returns that drama's id. homePage reaches the home
 * tab's pager pages. Each test starts the app through Host, acts on one screen, and then waits
 * until the other screens and the shelf, read back through FollowListTest.shelf, agree.
 */
package com.zenvorio.qingcheng.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvorio.qingcheng.Host;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.follow.FollowFragment;
import com.zenvorio.qingcheng.main.follow.FollowListTest;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.VideoActivity;
import com.zenvorio.qingcheng.main.video.VideoFragment;
import com.zenvorio.qingcheng.theater.TheaterItemPageFragment;
import com.zenvorio.qingcheng.theater.TheaterTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    /** Taps 追剧 on the theater's full-width row and waits for the server's answer. */
    static int followFromTheTheater(TheaterItemPageFragment page) {
        // Position 0 is the full-width row; findViewHolderForAdapterPosition gives null until that
        // row is bound, so this only works once the theater page has laid it out.
        View row = page.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.ll_watch_container).performClick();
        // The helper waits on the button's own label rather than on presenter state, so it returns
        // only after the server has answered and the row has been redrawn.
        Host.waitFor("the follow", () -> "已追".equals(((TextView) row.findViewById(R.id.tv_watch)).getText().toString()));
        // The id comes from the presenter's first item, which is the row that was just tapped.
        return page.presenter.getDataList().get(0).getMovieId();
    }

    /** The home tab's pages: 0 推荐, 1 在追. */
    static Fragment homePage(MainActivity main, int index) {
        // The home tab's MainFragment is found by its "tab0" tag; getItem(index) returns the pager
        // page at that index.
        return ((MainFragment) main.getSupportFragmentManager().findFragmentByTag("tab0")).fragmentPagerAdapter.getItem(index);
    }

    @Test
    public void followingInTheTheaterPutsTheDramaOnTheShelfAndAtTheTopOfTheFollowList() throws Exception {
        MainActivity main = Host.startApp();
        FollowFragment follow = (FollowFragment) homePage(main, 1);
        VideoFragment feed = (VideoFragment) homePage(main, 0);
        // The feed must hold its dramas before the follow so that the followed drama is already
        // there to be marked as on the shelf.
        Host.waitFor("the feed", () -> feed.presenter.getMovies().size() > 0);
        int movieId = followFromTheTheater(TheaterTest.openTheater(main));
        // Comparing key sets with a singleton means the shelf must hold this drama and nothing
        // else.
        assertEquals(Collections.singleton(movieId), FollowListTest.shelf(follow.presenter).keySet());
        Host.waitFor("the follow list", () -> !follow.presenter.getDataList().isEmpty());
        assertEquals(movieId, follow.presenter.getDataList().get(0).getMovieId());
        List<MovieItem> movies = feed.presenter.getMovies();
        // indexOf finds the feed's entry by comparing it with a MovieItem built from the id alone;
        // if nothing matches it gives -1 and get throws.
        assertTrue(movies.get(movies.indexOf(new MovieItem(movieId))).isInShelf());
    }

    @Test
    public void unfollowingInThePlayerTakesItOffTheShelfTheListAndTheTheaterRow() throws Exception {
        MainActivity main = Host.startApp();
        FollowFragment follow = (FollowFragment) homePage(main, 1);
        TheaterItemPageFragment page = TheaterTest.openTheater(main);
        int movieId = followFromTheTheater(page);
        Host.waitFor("the follow list", () -> !follow.presenter.getDataList().isEmpty());

        // Tapping the theater row opens the drama in the player, which Host.next then hands back.
        page.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        VideoActivity player = Host.next(VideoActivity.class);
        VideoFragment video = (VideoFragment) player.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Host.waitFor("the episodes", () -> video.recyclerView != null && video.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // The player must first show the drama as followed, so the tap below unfollows it rather
        // than following it.
        assertTrue(video.presenter.getMovies().get(0).isInShelf());
        video.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_follow).performClick();

        Host.waitFor("the list to drop it", () -> follow.presenter.getDataList().isEmpty());
        // After the unfollow, the theater page's own first item is expected to read 2 for
        // getIsInShelf.
        assertEquals(2, page.presenter.getDataList().get(0).getIsInShelf());
        assertFalse(FollowListTest.shelf(follow.presenter).containsKey(movieId));
    }
}
