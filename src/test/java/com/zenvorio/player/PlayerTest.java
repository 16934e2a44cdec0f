package com.zenvorio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.engine.IYLPlayer;
import com.zenvorio.qingcheng.Host;
import com.zenvorio.qingcheng.main.MainActivity;
import com.zenvorio.qingcheng.main.MainFragment;
import com.zenvorio.qingcheng.main.video.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Test
    public void theFeedsPlayerPausesSeeksChangesSpeedMutesAndGoesFullScreen() throws Exception {
        VideoFragment feed = feed(Host.startApp());
        IYLPlayer player = feed.playerEngine;
        Host.waitFor("the first drama playing", () -> player.getPlayerState() == PlayerState.START);
        View item = feed.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        View playIcon = item.findViewById(R.id.play_icon);

        item.performClick();
        Host.waitFor("paused", () -> player.getPlayerState() == PlayerState.PAUSE && playIcon.getVisibility() == View.VISIBLE);
        item.performClick();
        Host.run(100);
        Host.waitFor("resumed", () -> player.getPlayerState() == PlayerState.RESUME && playIcon.getVisibility() == View.GONE);

        player.seekTo(3000);
        Host.waitFor("at 3 s", () -> player.getCurrentPosition() == 3000);
        player.setSpeed(1.5f);
        Host.waitFor("150 ms played in 100", () -> {
            long from = player.getCurrentPosition();
            Host.run(100);
            return player.getCurrentPosition() - from >= 150;
        });
        player.setSpeed(3f);
        assertEquals(2f, player.getSpeed(), 0);
        player.setMute(true);
        assertTrue(player.getMute());

        assertTrue(player.toFull());
        assertEquals(R.id.yl_full_container, ((View) player.getCurrentPlayerView().getParent()).getId());
        assertTrue(player.exitFull());
        assertEquals(com.zenvorio.qingcheng.R.id.player_container, ((View) player.getCurrentPlayerView().getParent()).getId());
        assertEquals(PlayerState.RESUME, player.getPlayerState());
    }

    static VideoFragment feed(MainActivity main) {
        VideoFragment[] feed = new VideoFragment[1];
        Host.waitFor("the feed", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof MainFragment)
                    for (Fragment c : f.getChildFragmentManager().getFragments())
                        if (c instanceof VideoFragment) feed[0] = (VideoFragment) c;
            return feed[0] != null;
        });
        return feed[0];
    }

}
