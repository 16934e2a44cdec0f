// Part of the player-core stand-ins (ijkplayer and YL native player cores): the clock and state machine
// shared by IjkMediaPlayer and YlMediaPlayer; each reports to its own listener types through the hooks below.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A clock-driven player. It fetches nothing: a source lasts the milliseconds its URL gives in
 * "duration=" (e.g. "...mp4?duration=8000"), else DEFAULT_DURATION_MS, and is a VIDEO_WIDTH x
 * VIDEO_HEIGHT video. prepareAsync reports the video size and prepared; the first start after a
 * prepare reports rendering start (info 3); the position advances with the uptime clock (times the
 * speed) while started; seekTo reports seek complete; the end reports completion, or wraps to 0
 * when looping. Every listener call is posted on the main Looper.
 */
public abstract class ClockMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    private static final long DEFAULT_DURATION_MS = 5000;
    protected static final int VIDEO_WIDTH = 720;
    protected static final int VIDEO_HEIGHT = 1280;

    private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    private static final Pattern DURATION = Pattern.compile("[?&]duration=(\\d+)");
    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4,
            PAUSED = 5, COMPLETED = 6, STOPPED = 7, END = 8;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completionTask = this::onEnd;
    private int state = IDLE;
    private String dataSource;
    private long duration;
    private boolean looping;
    private float speed = 1f;
    /** Position at clockStart; while not started, the position itself. */
    private long basePosition;
    private long clockStart;
    private boolean renderStarted;

    /** There are no native libraries to load. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public synchronized void setLooping(boolean looping) {
        rebase();
        this.looping = looping;
        scheduleEnd();
    }

    public synchronized boolean isLooping() {
        return looping;
    }

    /** Decoder and network options mean nothing to a player that decodes nothing. */
    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }

    /** Headers are not used: nothing is fetched. */
    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        setDataSource(path);
    }

    public synchronized void setDataSource(String path) throws IOException {
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource called in state " + state);
        }
        if (TextUtils.isEmpty(path)) {
            throw new IOException("empty data source");
        }
        dataSource = path;
        Matcher m = DURATION.matcher(path);
        duration = m.find() ? Long.parseLong(m.group(1)) : DEFAULT_DURATION_MS;
        state = INITIALIZED;
    }

    public synchronized String getDataSource() {
        return dataSource;
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public synchronized void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync called in state " + state);
        }
        state = PREPARING;
        basePosition = 0;
        renderStarted = false;
        handler.post(() -> {
            synchronized (this) {
                if (state != PREPARING) return;
                state = PREPARED;
            }
            notifyVideoSizeChanged(VIDEO_WIDTH, VIDEO_HEIGHT);
            notifyPrepared();
        });
    }

    /** Starts or resumes; after completion it plays again from 0. Ignored before prepared. */
    public void start() {
        synchronized (this) {
            if (state != PREPARED && state != PAUSED && state != COMPLETED) return;
            if (state == COMPLETED) basePosition = 0;
            state = STARTED;
            clockStart = SystemClock.uptimeMillis();
            scheduleEnd();
            if (renderStarted) return;
            renderStarted = true;
        }
        handler.post(() -> notifyInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0));
    }

    public synchronized void pause() {
        if (state != STARTED) return;
        basePosition = position();
        state = PAUSED;
        handler.removeCallbacks(completionTask);
    }

    public synchronized boolean isPlaying() {
        return state == STARTED;
    }

    public synchronized void stop() {
        if (state < PREPARING || state == END) return;
        state = STOPPED;
        basePosition = 0;
        handler.removeCallbacksAndMessages(null);
    }

    public void seekTo(long msec) {
        synchronized (this) {
            if (state < PREPARED || state > COMPLETED) return;
            basePosition = Math.max(0, Math.min(msec, duration));
            clockStart = SystemClock.uptimeMillis();
            // a seek after the end leaves the player paused there
            if (state == COMPLETED) state = PAUSED;
            scheduleEnd();
        }
        handler.post(this::notifySeekComplete);
    }

    /** No sound is played. */
    public void setVolume(float left, float right) {
    }

    /** Drops everything pending; no listener is called after this. */
    public synchronized void release() {
        state = END;
        handler.removeCallbacksAndMessages(null);
        clearListeners();
    }

    public synchronized long getCurrentPosition() {
        return state >= PREPARED && state <= COMPLETED ? position() : 0;
    }

    public synchronized long getDuration() {
        return state >= PREPARED && state <= STOPPED ? duration : 0;
    }

    public synchronized int getVideoWidth() {
        return state >= PREPARED && state <= STOPPED ? VIDEO_WIDTH : 0;
    }

    public synchronized int getVideoHeight() {
        return state >= PREPARED && state <= STOPPED ? VIDEO_HEIGHT : 0;
    }

    /** No picture is drawn. */
    public void setSurface(Surface surface) {
    }

    public synchronized void setSpeed(float speed) {
        if (speed <= 0) return;
        rebase();
        this.speed = speed;
        scheduleEnd();
    }

    private long position() {
        if (state != STARTED) return basePosition;
        long pos = basePosition + (long) ((SystemClock.uptimeMillis() - clockStart) * speed);
        if (looping && duration > 0) return pos % duration;
        return Math.min(pos, duration);
    }

    /** Folds the time played so far into basePosition. */
    private void rebase() {
        if (state != STARTED) return;
        basePosition = position();
        clockStart = SystemClock.uptimeMillis();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(completionTask);
        if (state != STARTED || looping) return;
        long left = (long) Math.ceil((duration - basePosition) / speed);
        handler.postAtTime(completionTask, clockStart + Math.max(0, left));
    }

    private void onEnd() {
        synchronized (this) {
            if (state != STARTED || looping) return;
            if (position() < duration) {
                scheduleEnd();
                return;
            }
            basePosition = duration;
            state = COMPLETED;
        }
        notifyCompletion();
    }

    /** Hooks: each calls the subclass's own listener, if set. */
    protected abstract void notifyPrepared();

    protected abstract void notifyCompletion();

    protected abstract void notifySeekComplete();

    protected abstract void notifyInfo(int what, int extra);

    protected abstract void notifyVideoSizeChanged(int width, int height);

    /** Drops every listener (on release). */
    protected abstract void clearListeners();
}
