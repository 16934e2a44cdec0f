/*
 * Contract that lets the view swap playback cores. The caller sets a source, a callback and a
 * surface, then calls prepare and start, and later pauses, seeks, stops, resets or releases the
 * core through the same calls whichever core is in use.
 */
package com.zenvorio.player.ylplayer;

import android.view.Surface;

import java.util.ArrayList;
import java.util.Map;

/**
 * One playback core (ijk, exo, YL or the system MediaPlayer) as YLPlayerView drives it. Events come
 * back through the OnInnerPlayerCallBack.
 */
public interface IYLMediaPlayer {

    void setDataSource(String url);

    /**
     * The header map goes with the request for the source url.
     */
    void setDataSource(String url, Map<String, String> headers);

    void setPlayerCallback(OnInnerPlayerCallBack callBack);

    void start();

    void prepare();

    boolean isLoop();

    /**
     * Switches to the variant of this size; 0 x 0 means automatic where the core supports it.
     */
    void setMaxSize(int with, int height);

    /**
     * Width and height of the current video.
     */
    int[] getVideoSize();

    /**
     * Width and height of every variant of the source.
     */
    ArrayList<int[]> getAllSize();

    void pause();

    boolean isPlaying();

    void stop();

    void seekTo(long time);

    void release();

    long getCurrentPosition();

    long getDuration();

    void setSurface(Surface surface);

    /**
     * Left and right channels take separate volume values.
     */
    void setVolume(float leftVolume, float rightVolume);

    void setLooping(boolean isLooping);

    void reset();

    void setSpeed(float speed);
}
