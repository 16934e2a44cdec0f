/*
 * Drives the system MediaPlayer engine in two ways. First through the app's feed, where a playback
 * error must show the item's error view and the retry button must resume the same episode. Then
 * directly on a SystemMediaPlayer given an HLS master playlist from a local HTTP server, where an
 * error from the player opened for a chosen variant must reach the player callback.
 * ShadowMediaPlayer plays only sources registered beforehand with addMediaInfo, so each test
 * registers its URLs before any prepare.
 */
package com.zenvorio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.zenvorio.player.ylplayer.OnInnerPlayerCallBack;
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

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The system engine, chosen through YLPlayerConfig, under the feed: its errors and their retry. */
@RunWith(RobolectricTestRunner.class)
public class SystemPlayerTest {

    @Test
    public void anErrorShowsTheRetryViewAndRetryHidesItAndPlaysAgain() throws Exception {
        // Set before the app starts so the feed's engine is built as the system player; the
        // playerSoftWareName check below confirms it.
        YLPlayerConfig.config().setMediaModel(YLPlayerConfig.MEDIA_MODEL_SYSTEM);
        // Registers the first-episode URL of twelve dramas, ids 1000 to 12000 in steps of 1000,
        // each 5000 ms long with no preparation delay.
        for (int id = 1000; id <= 12000; id += 1000) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://api.example/media/" + id + "/1.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        VideoFragment feed = PlayerTest.feed(Host.startApp());
        IYLPlayer player = feed.playerEngine;
        // Moves the looper clock 100 ms so the zero-delay prepare and start callbacks are
        // delivered.
        Host.run(100);
        Host.waitFor("the first drama playing", () -> player.getPlayerState() == PlayerState.START);
        assertEquals("systemplayer", player.getCurrentPlayerView().getPlayData().playerSoftWareName);

        View item = feed.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        View error = item.findViewById(R.id.container_error);
        // Raises error what=1 (MEDIA_ERROR_UNKNOWN), extra=0 directly on the shadow of the
        // engine's current android MediaPlayer.
        shadowOf(((SystemMediaPlayer) player.getCurrentPlayerView().getMediaPlayer()).mediaPlayer).invokeErrorListener(1, 0);
        Host.waitFor("the error view", () -> player.getPlayerState() == PlayerState.ERROR && error.getVisibility() == View.VISIBLE);

        item.findViewById(R.id.player_err_retry_text).performClick();
        Host.run(100);
        Host.waitFor("playing again", () -> player.getPlayerState() == PlayerState.START);
        assertEquals(View.GONE, error.getVisibility());
        // The id is still the first drama's first episode, so retry replays the failed episode
        // rather than moving on in the feed.
        assertEquals("1000_1001", player.getCurrentVideoID());
    }

    @Test
    public void aVariantThatFailsToPrepareIsReportedAsAnError() throws Exception {
        HttpServer server = PlayerTest.serve(Collections.singletonMap("/hls/master.m3u8", ("#EXTM3U\n#EXT-X-STREAM-INF:RESOLUTION=1280x720\n720.m3u8\n"
                + "#EXT-X-STREAM-INF:RESOLUTION=640x360\n360.m3u8\n").getBytes(StandardCharsets.UTF_8)), new ArrayList<>());
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/hls/master.m3u8"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/hls/720.m3u8"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        SystemMediaPlayer system = new SystemMediaPlayer();
        system.setPlayerCallback((OnInnerPlayerCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{OnInnerPlayerCallBack.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        try {
            system.setDataSource(base + "/hls/master.m3u8");
            system.prepare();
            // Waits for both onPrepared and the two variants parsed from the master playlist's
            // EXT-X-STREAM-INF lines.
            Host.waitFor("prepared, with two variants", () -> calls.contains("onPrepared") && system.getAllSize().size() == 2);
            system.start();
            ShadowMediaPlayer[] variant = new ShadowMediaPlayer[1];
            // Installed after start and just before setMaxSize so it captures the MediaPlayer
            // created for the variant switch, not the master's own player.
            ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> variant[0] = shadow);
            system.setMaxSize(1280, 720);
            // 1280x720 selects the 720.m3u8 variant, the one registered above; its error is then
            // raised by hand.
            variant[0].invokeErrorListener(1, 0);
            assertTrue(calls.contains("onError"));
        } finally {
            // Runs even when an assertion fails, so the player and the server's port are freed.
            system.release();
            server.stop(0);
        }
    }
}
