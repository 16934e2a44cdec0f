package com.zenvorio.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.SystemMediaPlayer;
import com.zenvorio.player.ylplayer.YLPlayerConfig;
import com.zenvorio.player.ylplayer.engine.IYLPlayer;
import com.zenvorio.qingcheng.Host;
import com.zenvorio.qingcheng.main.video.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The system engine, chosen through YLPlayerConfig, under the feed: its errors and their retry. */
@RunWith(RobolectricTestRunner.class)
public class SystemPlayerTest {

    @Test
    public void anErrorShowsTheRetryViewAndRetryHidesItAndPlaysAgain() throws Exception {
        YLPlayerConfig.config().setMediaModel(YLPlayerConfig.MEDIA_MODEL_SYSTEM);
        for (int id = 1000; id <= 12000; id += 1000) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://api.example/media/" + id + "/1.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        VideoFragment feed = PlayerTest.feed(Host.startApp());
        IYLPlayer player = feed.playerEngine;
        Host.run(100);
        Host.waitFor("the first drama playing", () -> player.getPlayerState() == PlayerState.START);
        assertEquals("systemplayer", player.getCurrentPlayerView().getPlayData().playerSoftWareName);

        View item = feed.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        View error = item.findViewById(R.id.container_error);
        shadowOf(((SystemMediaPlayer) player.getCurrentPlayerView().getMediaPlayer()).mediaPlayer).invokeErrorListener(1, 0);
        Host.waitFor("the error view", () -> player.getPlayerState() == PlayerState.ERROR && error.getVisibility() == View.VISIBLE);

        item.findViewById(R.id.player_err_retry_text).performClick();
        Host.run(100);
        Host.waitFor("playing again", () -> player.getPlayerState() == PlayerState.START);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("1000_1001", player.getCurrentVideoID());
    }
}
