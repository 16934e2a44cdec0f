package com.zenvorio.player.ylplayer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zenvorio.player.R;
import com.zenvorio.player.core.PlayData;
import com.zenvorio.player.ylplayer.PlayerState;

public class HybridPlayerUI extends AbsYLPlayerUI {

    private ImageView playIcon;

    private ProgressBar progressBar;
    private ProgressBar loading;

    public int lastMax = 0;

    @Override
    public View OnCreateView(ViewGroup parent) {

        // Inflated with no parent, so it is not attached here; the caller of createView attaches
        // the returned root.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yl_hybrid_player_ui, null);
        playIcon = rootView.findViewById(R.id.play_icon);
        progressBar = rootView.findViewById(R.id.video_progress);
        loading = rootView.findViewById(R.id.play_loading);

        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The engine may never have been bound, or may already have been collected.
                if (playerEngine == null || playerEngine.get() == null) {
                    return;
                }
                if (playerEngine.get().getPlayerState() == PlayerState.PAUSE || playerEngine.get().getPlayerState() == PlayerState.PREPARED) {
                    playerEngine.get().resume();
                } else {
                    playerEngine.get().pause();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onPlayStateChange(PlayData playData, PlayerState oldState, final PlayerState newState) {
        super.onPlayStateChange(playData, oldState, newState);
        if (rootView != null) {
            // Relies on the ordering of state values: states from PREPARED up to, but not
            // including, STOP show the icon, and all others hide it.
            if (newState.value >= PlayerState.PREPARED.value && newState.value < PlayerState.STOP.value) {
                playIcon.setVisibility(View.VISIBLE);
                if (newState == PlayerState.PAUSE) {
                    onPlayerPause();
                } else {
                    onPlayerResume(newState);
                }

            } else {
                playIcon.setVisibility(View.GONE);
            }

            // Every state except PREPARING hides the spinner, including states outside the range
            // above.
            if (newState == PlayerState.PREPARING) {
                showBuffer();
            } else {
                hideBuffer();
            }
        }
    }

    public void onPlayerResume(PlayerState newState) {
        if (playIcon != null) {
            playIcon.setImageResource(R.drawable.yl_mp_ic_center_pause);
        }
    }

    public void onPlayerPause() {
        if (playIcon != null) {
            playIcon.setImageResource(R.drawable.yl_mp_ic_center_play);
        }
    }

    @Override
    public void onProgress(final PlayData data) {
        super.onProgress(data);
        if (progressBar != null) {
            // Posting lets onProgress be called off the UI thread; data is read only when the
            // runnable runs.
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    // Shown again after onResetUI hid it.
                    progressBar.setVisibility(View.VISIBLE);
                    // Both values are cast to int and share one unit, so a duration of 5000 with
                    // pos 1200 fills the bar to 24%.
                    setMax((int) data.duration);
                    progressBar.setProgress((int) data.pos);
                }
            });

        }
    }

    // Only touches the progress bar when the duration actually changes
    private void setMax(int v) {
        // lastMax starts at 0, so a first duration of 0 never reaches progressBar.setMax.
        if (v == lastMax) {
            return;
        }
        lastMax = v;
        progressBar.setMax(v);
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
    public int getRootID() {
        return R.id.controller_hybrid;
    }

    @Override
    public void resetUI() {
        // Child layers reset at once, while this layer's own reset is posted and runs in turn with
        // the posted progress updates.
        super.resetUI();
        if (rootView != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    onResetUI();
                }
            });
        }
    }

    public void onResetUI() {
        if (progressBar != null) {
            // lastMax is left unchanged, so the bar keeps its max and the next progress update
            // with the same duration skips setMax.
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
        }
    }
}
