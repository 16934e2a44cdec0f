/*
 * Checks the watch history screen. A row written to the Room database shows its drama title and
 * episode, and tapping it opens the detail page playing that episode. Rows load in pages of twenty
 * as the list scrolls, until none are left. Rows are written through db so the insert runs off the
 * main thread.
 */
package com.zenvorio.qingcheng.history;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.qingcheng.Host;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.MainActivity;
import com.zenvorio.qingcheng.main.video.VideoActivity;
import com.zenvorio.qingcheng.main.video.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void aRowOpensTheDramaAtThatEpisode() throws Exception {
        MainActivity main = Host.startApp();
        // the detail page left 长安旧梦 at its 5th episode a moment later than the feed's first drama
        HistoryBean row = row(2000, "长安旧梦", 2005, System.currentTimeMillis() / 1000 + 60);
        // Episode id 2005 is the 5th episode of drama 2000; lastTime is in seconds, one minute
        // ahead of now, and the row is expected first in the list.
        db(() -> {
            AppDatabase.get().getHistoryDao().insert(row);
            return null;
        });
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(2).select();
        // Tab index 2 is the personal tab; waits until its history entry is laid out and visible.
        Host.waitFor("the personal tab", () -> main.findViewById(R.id.personal_history_root) != null
                && main.findViewById(R.id.personal_history_root).isShown());
        main.findViewById(R.id.personal_history_root).performClick();
        VideoHistoryActivity history = Host.next(VideoHistoryActivity.class);
        Host.waitFor("the rows", () -> history.recyclerView.getChildCount() > 0);
        RecyclerView.ViewHolder first = history.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("长安旧梦", ((TextView) first.itemView.findViewById(R.id.text_title)).getText().toString());
        assertEquals("观看至5集", ((TextView) first.itemView.findViewById(R.id.text_offset)).getText().toString());

        first.itemView.performClick();
        VideoActivity drama = Host.next(VideoActivity.class);
        Host.waitFor("the detail page", () -> drama.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        VideoFragment page = (VideoFragment) drama.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // getCurrent is zero-based, so 4 is episode 5, and the video id joins movie id and episode
        // id with an underscore.
        Host.waitFor("episode 5 playing", () -> page.presenter.getCurrent() == 4 && "2000_2005".equals(page.playerEngine.getCurrentVideoID())
                && page.playerEngine.getPlayerState() == PlayerState.START);
    }

    @Test
    public void rowsComeTwentyAPageUntilNoneAreLeft() throws Exception {
        Host.install();
        db(() -> {
            // 25 rows, drama i with episode i + 1 and lastTime i, so a first page of 20 leaves 5.
            for (int i = 1; i <= 25; i++) AppDatabase.get().getHistoryDao().insert(row(i, "剧" + i, i + 1, i));
            return null;
        });
        int total = db(() -> AppDatabase.get().getHistoryDao().getAll().size());
        VideoHistoryActivity history = Robolectric.buildActivity(VideoHistoryActivity.class).setup().get();
        Host.waitFor("the first page", () -> history.adapter.getItemCount() > 0);
        assertEquals(20, history.adapter.getItemCount());
        // Scrolling to the last loaded row, position 19, triggers loading of the next page.
        history.recyclerView.scrollToPosition(19);
        Host.waitFor("the rest", () -> history.adapter.getItemCount() == total);
        Host.waitFor("the end", () -> !history.presenter.hasMore());
        // Scrolling to the end after hasMore turns false must not load or duplicate rows; the 500
        // ms pause gives any such load time to show.
        history.recyclerView.scrollToPosition(total - 1);
        Host.waitFor("nothing more", () -> false, 500);
        assertEquals(total, history.adapter.getItemCount());
    }

    static HistoryBean row(int movieId, String name, int episodeId, long lastTime) {
        HistoryBean b = new HistoryBean();
        b.setMovieId(movieId);
        b.setMovieName(name);
        b.setCurrent(episodeId);
        b.setLastTime(lastTime);
        return b;
    }

    /** Room refuses the main thread. */
    static <T> T db(Callable<T> work) throws Exception {
        // Blocks on get, so the caller receives the result, or the work's exception wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }
}
