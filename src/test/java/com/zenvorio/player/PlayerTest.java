/*
 * Robolectric tests of the video player, partly through the running app and partly on single
 * classes. The app tests start the app with Host, find the feed's VideoFragment and drive its
 * IYLPlayer, moving the app's clock with Host.run and polling with Host.waitFor. The others build
 * a view in a bare activity window, or serve files from a local HTTP server that records each
 * request's headers, to check HLS parsing, request headers and view edge cases one by one.
 */
package com.zenvorio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.zenvorio.player.core.HttpProxy;
import com.zenvorio.player.core.PlayData;
import com.zenvorio.player.core.ResolutionInfo;
import com.zenvorio.player.ylplayer.ExoMediaPlayer;
import com.zenvorio.player.ylplayer.IJKMediaPlayer;
import com.zenvorio.player.ylplayer.IYLMediaPlayer;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.TaskInfo;
import com.zenvorio.player.ylplayer.YLMediaPlayer;
import com.zenvorio.player.ylplayer.YLPlayerView;
import com.zenvorio.player.ylplayer.engine.IYLPlayer;
import com.zenvorio.player.ylplayer.ui.HybridPlayerUI;
import com.zenvorio.player.ylplayer.ui.PGCPlayerUI;
import com.zenvorio.player.ylplayer.ui.PgcPopSelector;
import com.zenvorio.player.ylplayer.ui.SoundView;
import com.zenvorio.qingcheng.Host;
import com.zenvorio.qingcheng.main.MainActivity;
import com.zenvorio.qingcheng.main.MainFragment;
import com.zenvorio.qingcheng.main.video.VideoActivity;
import com.zenvorio.qingcheng.main.video.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import okhttp3.ConnectionPool;


@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Test
    public void theFeedsPlayerPausesSeeksChangesSpeedMutesAndGoesFullScreen() throws Exception {
        VideoFragment feed = feed(Host.startApp());
        IYLPlayer player = feed.playerEngine;
        Host.waitFor("the first drama playing", () -> player.getPlayerState() == PlayerState.START);
        View item = feed.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        View playIcon = item.findViewById(R.id.play_icon);

        // A click on the item toggles play: the first pauses, shows the play icon and lets the
        // screen sleep.
        item.performClick();
        Host.waitFor("paused", () -> player.getPlayerState() == PlayerState.PAUSE && playIcon.getVisibility() == View.VISIBLE);
        assertFalse(player.getCurrentPlayerView().getKeepScreenOn());
        // The second click resumes, reaching RESUME rather than START, hides the icon and keeps
        // the screen on again.
        item.performClick();
        Host.run(100);
        Host.waitFor("resumed", () -> player.getPlayerState() == PlayerState.RESUME && playIcon.getVisibility() == View.GONE);
        assertTrue(player.getCurrentPlayerView().getKeepScreenOn());

        player.seekTo(3000);
        Host.waitFor("at 3 s", () -> player.getCurrentPosition() == 3000);
        player.setSpeed(1.5f);
        // At speed 1.5, 100 ms of app time must move the position by at least 1.5 × 100 = 150 ms.
        Host.waitFor("150 ms played in 100", () -> {
            long from = player.getCurrentPosition();
            Host.run(100);
            return player.getCurrentPosition() - from >= 150;
        });
        player.setSpeed(3f);
        // A speed above the top is clamped: 3 is asked for and 2 is read back.
        assertEquals(2f, player.getSpeed(), 0);
        player.setMute(true);
        assertTrue(player.getMute());

        // Full screen moves the same player view into the full-screen container and exiting moves
        // it back under the feed's container, without stopping play.
        assertTrue(player.toFull());
        assertEquals(R.id.yl_full_container, ((View) player.getCurrentPlayerView().getParent()).getId());
        assertTrue(player.exitFull());
        assertEquals(com.zenvorio.qingcheng.R.id.player_container, ((View) player.getCurrentPlayerView().getParent()).getId());
        assertEquals(PlayerState.RESUME, player.getPlayerState());
    }

    @Test
    public void aDramaOnAnotherPlayerCoreKeepsTheSpeedAndLeavingTheDetailPageStopsItsEpisode() throws Exception {
        VideoFragment feed = feed(Host.startApp());
        IYLPlayer player = feed.playerEngine;
        Host.waitFor("the first drama playing", () -> player.getPlayerState() == PlayerState.START);
        // Set on the first drama's core so the check below shows it carries over to the new core.
        player.setSpeed(1.5f);
        // the third drama was not prepared ahead, so it gets a new player core
        feed.recyclerView.scrollToPosition(2);
        // The position is told to the presenter directly after the scroll.
        feed.presenter.updatePosition(2);
        Host.waitFor("the third drama playing", () -> {
            Host.run(50);
            return "3000_3001".equals(player.getCurrentVideoID()) && player.getPlayerState() == PlayerState.START;
        });
        // Same check as in the first test: 150 ms of play in 100 ms means the 1.5 speed is still
        // set.
        Host.waitFor("150 ms played in 100", () -> {
            long from = player.getCurrentPosition();
            Host.run(100);
            return player.getCurrentPosition() - from >= 150;
        });

        // The next-episode button of the third drama opens its detail page in a new VideoActivity.
        feed.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(com.zenvorio.qingcheng.R.id.text_next).performClick();
        VideoActivity activity = Host.next(VideoActivity.class);
        Host.waitFor("the detail page", () -> activity.getSupportFragmentManager().findFragmentById(com.zenvorio.qingcheng.R.id.fragment_container) != null);
        IYLPlayer detail = ((VideoFragment) activity.getSupportFragmentManager().findFragmentById(com.zenvorio.qingcheng.R.id.fragment_container)).playerEngine;
        Host.waitFor("the next episode playing", () -> {
            Host.run(50); // the app's clock moves on, so the player's wait for its surface can end
            return "3000_3002".equals(detail.getCurrentVideoID())
                    && (detail.getPlayerState() == PlayerState.START || detail.getPlayerState() == PlayerState.RESUME);
        });
        // The view is kept before release so its state can still be read afterwards.
        YLPlayerView view = detail.getCurrentPlayerView();
        detail.release(); // as the detail page's onDestroyView does
        assertEquals(PlayerState.STOP, view.getState());
    }

    @Test
    public void aSourceAfterAnHlsOneLoopsAgain() {
        for (IYLMediaPlayer core : new IYLMediaPlayer[]{YLMediaPlayer.createInstance(), new IJKMediaPlayer()}) {
            // Looping is set before either source, so the second setDataSource, after the HLS one,
            // must not drop it; checked on both cores.
            core.setLooping(true);
            core.setDataSource("https://api.example/media/1000/1.m3u8");
            core.setDataSource("https://api.example/media/1000/2.mp4");
            assertTrue(core.isLoop());
            core.release();
        }
    }

    @Test
    public void aMasterPlaylistsVariantsResolveAgainstItsUrlAndEachAnswerIsClosed() throws Exception {
        Map<String, byte[]> files = new HashMap<>();
        // The master playlist has one variant with an absolute path and one relative to the
        // playlist's directory.
        files.put("/hls/master.m3u8", ("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=1280x720\n/v/720.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=400000,RESOLUTION=640x360\n360/index.m3u8\n").getBytes(StandardCharsets.UTF_8));
        // One thousand CRLF-ended entries make the body far longer than a single read.
        files.put("/hls/crlf.m3u8", ("#EXTM3U\r\n" + String.join("", Collections.nCopies(1000, "#EXT-X-STREAM-INF:RESOLUTION=1280x720\r\n720.m3u8\r\n")))
                .getBytes(StandardCharsets.UTF_8));
        HttpServer server = serve(files, new ArrayList<>());
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // a playlist it does not take, longer than one read, still gives its connection back
            assertTrue(parseHls(base + "/hls/crlf.m3u8").isEmpty());
            ConnectionPool pool = HttpProxy.getInstance().getClient().connectionPool();
            // Every pooled connection being idle means the answer for the rejected playlist was
            // closed.
            Host.waitFor("the connection back in the pool", () -> pool.connectionCount() == pool.idleConnectionCount(), -5000);
            HashMap<String, ResolutionInfo> variants = parseHls(base + "/hls/master.m3u8");
            // Variants are keyed by the height from RESOLUTION: /v/720.m3u8 resolves against the
            // server root, 360/index.m3u8 against /hls/.
            assertEquals(base + "/v/720.m3u8", variants.get("720").getUrl());
            assertEquals(base + "/hls/360/index.m3u8", variants.get("360").getUrl());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void exoSendsTheHeadersWithTheMediaAndSizesAudioOnlyMedia() throws Exception {
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        // 16000 zero bytes of 16-bit mono at 8000 Hz are 8000 frames, one second of silent WAV
        // audio.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[16000]), new AudioFormat(8000, 16, 1, true, false), 8000),
                AudioFileFormat.Type.WAVE, wav);
        List<Headers> requests = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = serve(Collections.singletonMap("/a.wav", wav.toByteArray()), requests);
        ExoMediaPlayer exo = new ExoMediaPlayer();
        try {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer t1");
            // The header map goes with the URL, and the server's record shows whether it reached
            // the media request.
            exo.setDataSource("http://127.0.0.1:" + server.getAddress().getPort() + "/a.wav", headers);
            exo.prepare();
            // The clock is moved on each poll so the player's loading can go on until the tracks
            // are mapped.
            Host.waitFor("the tracks", () -> {
                Host.run(50);
                return exo.trackSelector.getCurrentMappedTrackInfo() != null;
            });
            // Audio-only media has no video sizes, and setMaxSize on it must not throw.
            assertTrue(exo.getAllSize().isEmpty());
            exo.setMaxSize(1280, 720);
            // The first request the server saw carried the header.
            assertEquals("Bearer t1", requests.get(0).getFirst("Authorization"));
        } finally {
            exo.release();
            server.stop(0);
        }
    }

    @Test
    public void aSoundViewBuiltInCodeDraws() {
        // Built with a context only, with no attributes from a layout.
        SoundView sound = new SoundView(window().getContext());
        sound.setProgress(0.5f);
        // Drawing on a 40 by 40 bitmap canvas must not throw; nothing is asserted about the
        // pixels.
        sound.onDraw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aPickerOpensAgain() {
        FrameLayout root = window();
        PgcPopSelector<PGCPlayerUI.SpeedItem> picker = new PgcPopSelector<>(root.getContext());
        picker.setItems(Collections.singletonList(new PGCPlayerUI.SpeedItem("1.0x", 1f, true)));
        picker.show(root);
        // A second show while already shown must not add the picker again; adding a view that
        // already has a parent would throw.
        picker.show(root);
        assertSame(root, picker.getParent());
    }

    @Test
    public void theHybridUiShowsProgressAgainAfterAReset() {
        FrameLayout root = window();
        HybridPlayerUI hybrid = new HybridPlayerUI();
        root.addView(hybrid.createView(root));
        // After a reset, the first progress update must make the progress bar visible again.
        hybrid.resetUI();
        // Runs the tasks posted to the main looper, so the reset has fully happened before
        // progress is sent.
        shadowOf(Looper.getMainLooper()).idle();
        PlayData data = new PlayData();
        data.duration = 5000;
        data.pos = 1000;
        // Position 1000 of 5000 ms.
        hybrid.onProgress(data);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, hybrid.getView().findViewById(R.id.video_progress).getVisibility());
    }

    @Test
    public void anEngineViewMutedBeforeItsFirstPlayPlaysMuted() {
        FrameLayout root = window();
        PlayerEngineView engineView = new PlayerEngineView(root.getContext());
        root.addView(engineView);
        // Mute is set before any video, and the play that follows must not clear it.
        engineView.setMute(true);
        engineView.play(new TaskInfo.Builder().videoID("mute_1").url("https://api.example/media/1000/1.mp4").build());
        assertTrue(engineView.getMute());
        engineView.release();
    }

    /** A plain view group in an activity's window. */
    static FrameLayout window() {
        // setup takes the activity through create, start and resume, so the root is attached to a
        // live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        return root;
    }

    static VideoFragment feed(MainActivity main) {
        // An array so the lambda can set the result; the last VideoFragment found among
        // MainFragment children is returned.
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

    /** A plain HTTP server on this machine that answers each path with its file and keeps each request's headers. */
    static HttpServer serve(Map<String, byte[]> files, List<Headers> requests) throws Exception {
        // Port 0 lets the system pick a free port, read back with getAddress; backlog 0 uses the
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestHeaders());
            // Unknown paths are answered 200 with an empty body rather than 404.
            byte[] body = files.getOrDefault(exchange.getRequestURI().getPath(), new byte[0]);
            // A positive length is sent as Content-Length; for an empty body 0 means chunked,
            // which close then ends.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static HashMap<String, ResolutionInfo> parseHls(String url) throws Exception {
        CompletableFuture<HashMap<String, ResolutionInfo>> variants = new CompletableFuture<>();
        // The callback completes the future from whatever thread answers; the 20 second wait makes
        // a missing answer fail with TimeoutException instead of hanging.
        HttpProxy.getInstance().parseHls(url, variants::complete);
        return variants.get(20, TimeUnit.SECONDS);
    }
}
