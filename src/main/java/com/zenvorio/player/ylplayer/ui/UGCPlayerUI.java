/*
 * Feed-item controller. OnCreateView inflates the layout and wires the seek bar and the replay and
 * retry buttons to the engine; the engine is held in playerEngine, whose get() is checked for null
 * before every use. onPlayStateChange shows the pause icon, loading, done or error views that
 * match the new state, and onProgress moves the seek bar. isTouching is shared between the drag
 * listener and onProgress so that playback ticks do not overwrite a drag.
 */
package com.zenvorio.player.ylplayer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvorio.common.Util;
import com.zenvorio.player.R;
import com.zenvorio.player.core.PlayData;
import com.zenvorio.player.ylplayer.PlayerState;

/**
 * 短视频（信息流）播放Ui: pause icon, loading, a thin seek bar with a time hint while dragging,
 * and the replay / retry overlays. The root takes no taps, so a tap reaches the feed item below,
 * which pauses and resumes.
 */
public class UGCPlayerUI extends AbsYLPlayerUI {

    private ImageView playIcon;
    private ProgressBar loading;
    private SeekBar seekBar;
    private View seekHint;
    private TextView timeNow;
    private TextView timeTotal;
    private View doneContainer;
    private View errorContainer;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; onProgress leaves the bar alone
     * during that time.
     */
    private boolean isTouching = false;

    @Override
    public View OnCreateView(ViewGroup parent) {
        // Inflated without a parent, so the root's XML layout params are not applied here; the
        // view is attached to its anchor elsewhere.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yl_little_player_ui, null);
        playIcon = rootView.findViewById(R.id.play_icon);
        loading = rootView.findViewById(R.id.play_loading);
        seekBar = rootView.findViewById(R.id.little_seek_bar);
        seekHint = rootView.findViewById(R.id.rl_seek_hint);
        timeNow = rootView.findViewById(R.id.time_now);
        timeTotal = rootView.findViewById(R.id.time_total);
        doneContainer = rootView.findViewById(R.id.container_done);
        errorContainer = rootView.findViewById(R.id.container_error);

        // Seeking can be switched off as a whole by the inherited isSeekEnable.
        seekBar.setEnabled(isSeekEnable());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the time hint; progress set by onProgress does not.
                if (fromUser) {
                    timeNow.setText(Util.Time.convertTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // While dragging, playback ticks leave the thumb alone and the bar grows.
                isTouching = true;
                bar.setProgressDrawable(bar.getContext().getDrawable(R.drawable.yl_ugc_seekbar_bg_normal));
                bar.setThumb(bar.getContext().getDrawable(R.drawable.yl_thumb_normal));
                timeNow.setText(Util.Time.convertTime(bar.getProgress()));
                timeTotal.setText(" / " + Util.Time.convertTime(bar.getMax()));
                seekHint.setVisibility(View.VISIBLE);
                // onSeekStart tells the player view a drag has begun; the seek itself waits for
                // release.
                if (playerEngine != null && playerEngine.get() != null && playerEngine.get().getCurrentPlayerView() != null) {
                    playerEngine.get().getCurrentPlayerView().onSeekStart();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The seek is sent once, at release, with the final progress, not on every change
                // while dragging.
                if (playerEngine != null && playerEngine.get() != null) {
                    playerEngine.get().seekTo(bar.getProgress());
                }
                // Cleared after the seek so that the next tick may move the bar again; the bar
                // then returns to its thin style and the hint hides.
                isTouching = false;
                bar.setProgressDrawable(bar.getContext().getDrawable(R.drawable.yl_ugc_seekbar_bg_small));
                bar.setThumb(bar.getContext().getDrawable(R.drawable.yl_thumb_small));
                seekHint.setVisibility(View.GONE);
            }
        });
        rootView.findViewById(R.id.play_done_re_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay restarts through the current player view's start, not through the engine.
                if (playerEngine != null && playerEngine.get() != null && playerEngine.get().getCurrentPlayerView() != null) {
                    playerEngine.get().getCurrentPlayerView().start();
                }
            }
        });
        rootView.findViewById(R.id.player_err_retry_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error overlay is hidden only when an engine exists to retry.
                if (playerEngine != null && playerEngine.get() != null) {
                    playerEngine.get().retry();
                    errorContainer.setVisibility(View.GONE);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onPlayStateChange(PlayData playData, PlayerState oldState, PlayerState newState) {
        super.onPlayStateChange(playData, oldState, newState);
        // A state change can arrive before OnCreateView, when no child views exist yet; the base
        // class still receives it.
        if (rootView == null) {
            return;
        }
        // The icon shows only while paused; a tap on the item resumes.
        playIcon.setVisibility(newState == PlayerState.PAUSE ? View.VISIBLE : View.GONE);
        // Loading shows only in PREPARING; any other state hides it, so a buffer shown through
        // showBuffer is cleared by the next state change.
        if (newState == PlayerState.PREPARING) {
            showBuffer();
        } else {
            hideBuffer();
        }
        doneContainer.setVisibility(newState == PlayerState.COMPLETE ? View.VISIBLE : View.GONE);
        errorContainer.setVisibility(newState == PlayerState.ERROR ? View.VISIBLE : View.GONE);
        // STOP and RESET move the bar back to the start; PAUSE and COMPLETE keep its position.
        if (newState == PlayerState.STOP || newState == PlayerState.RESET) {
            seekBar.setProgress(0);
        }
    }

    @Override
    public void onProgress(PlayData data) {
        super.onProgress(data);
        // A null seekBar means no view has been created yet.
        if (seekBar != null && !isTouching) {
            // Both values are cast to int as they are, so a duration of 120000 with pos 65000 puts
            // the thumb just past half the bar.
            seekBar.setMax((int) data.duration);
            seekBar.setProgress((int) data.pos);
        }
    }

    @Override
    public void showBuffer() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBuffer() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetUI() {
        super.resetUI();
        // When seekBar is null the view was never created, and seekHint is null too.
        if (seekBar != null) {
            seekBar.setProgress(0);
            seekHint.setVisibility(View.GONE);
        }
    }

    @Override
    public int getRootID() {
        // Matches the root id of the controller layout so the engine can find this controller's
        // view again.
        return R.id.controller_ugc;
    }
}
