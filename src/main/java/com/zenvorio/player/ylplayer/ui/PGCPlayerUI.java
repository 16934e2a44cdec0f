/*
 * Builds and drives the controller overlay of a long-video player. It inflates the layout, wires
 * its buttons and seek bar to the player engine held through the inherited weak reference, and
 * updates the views from the engine's state, progress and full-screen callbacks. The overlay fades
 * in on a tap and fades out through a six-second delayed job on the main dispatcher, which each
 * interaction cancels and restarts. Speed and resolution choices open in a pop-up selector, and
 * the resolution list is rebuilt each time playback reaches PREPARED. The builder setters
 * showBackDefault and titleLeftPadding are read in OnCreateView, so they must be called before the
 * view is created.
 */
package com.zenvorio.player.ylplayer.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.handler.CoroutineLRZContext;
import com.lrz.coroutine.handler.Job;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.view.LoadingView;
import com.zenvorio.player.R;
import com.zenvorio.player.core.PlayData;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.YLPlayerConfig;
import com.zenvorio.player.ylplayer.YLPlayerView;
import com.zenvorio.player.ylplayer.engine.IYLPlayerEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 长视频播放Ui
 */
public class PGCPlayerUI extends AbsYLPlayerUI implements View.OnClickListener {

    /**
     * Controller overlay that fades in and out; showOrHideControllerUI treats it as hidden only
     * when it is GONE, which animateDismiss sets when the fade ends.
     */
    private View uiContainer;
    private ProgressBar progressBar;
    private LoadingView loadingView;
    private ImageView playIcon;
    private SeekBar seekBar;
    private TextView playTime;
    private TextView totalTime;
    private ImageView imageBack;
    private ImageView imageBackDone;
    private View bufferContainer;
    private View doneContainer;
    private View errorContainer;
    private ImageView fullBt;
    private TextView tvSpeed;
    /**
     * Pending auto-hide task, or null when none is pending; startTimeTask cancels it before
     * scheduling a new one, so at most one is kept here.
     */
    private Job job;/**协程*/
    /**
     * Read in OnCreateView for the back buttons' first visibility, and in onExitFull to decide
     * whether they stay shown outside full screen.
     */
    private boolean showBackDefault = false;
    /**
     * Last duration written to totalTime, so onProgress formats the label only when the duration
     * changes; STOP and RESET set it back to 0.
     */
    private long total;
    private TextView title;
    /**
     * Left title padding in dp, converted to pixels in OnCreateView.
     */
    private int titleLeftPadding = 0;
    /**
     * Set in onPlayStateChange when the player reports more than one video size; updateRate shows
     * the rate button only while it is true.
     */
    private boolean needRate = false;
    /**
     * True while the user drags the seek bar, so onProgress leaves the bar alone and the thumb
     * does not jump back under the finger.
     */
    private boolean isTouching = false;

    @Override
    public View OnCreateView(ViewGroup parent) {

        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yl_feed_player_ui, null);
        playIcon = rootView.findViewById(R.id.play_icon);
        progressBar = rootView.findViewById(R.id.video_progress);
        loadingView = rootView.findViewById(R.id.buffer_progress);
        seekBar = rootView.findViewById(R.id.progress_bar);
        title = rootView.findViewById(R.id.video_title);
        // Uses titleLeftPadding as it stands now; a later call to titleLeftPadding does not change
        // an existing view.
        title.setPadding(Util.Size.dp2px(titleLeftPadding),0,0,0);
        uiContainer = rootView.findViewById(R.id.ui_container);
        playTime = rootView.findViewById(R.id.play_time);
        totalTime = rootView.findViewById(R.id.total_time);
        imageBack = rootView.findViewById(R.id.ic_back);
        imageBackDone = rootView.findViewById(R.id.ic_back_done);
        imageBack.setVisibility(showBackDefault ? View.VISIBLE : View.GONE);
        imageBackDone.setVisibility(!showBackDefault ? View.GONE : View.VISIBLE);
        View playRe = rootView.findViewById(R.id.play_done_re_layout);
        bufferContainer = rootView.findViewById(R.id.buffer_container);
        doneContainer = rootView.findViewById(R.id.container_done);
        errorContainer = rootView.findViewById(R.id.container_error);
        fullBt = rootView.findViewById(R.id.btn_expand);
        tvSpeed = rootView.findViewById(R.id.btn_speed);
        tvRate = rootView.findViewById(R.id.btn_video_rate);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideControllerUI();
            }
        });
        tvSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpeedPicker();
            }
        });

        tvRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideoRatePicker();
            }
        });

        // Takes the current seek-enable flag when the bar is created; setSeekEnable updates the
        // bar afterwards.
        seekBar.setEnabled(isSeekEnable());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags as well as for updates from onProgress, so the time label
                // follows the thumb while dragging.
                playTime.setText(Util.Time.convertTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Blocks onProgress updates and cancels the auto-hide job, so the overlay stays up
                // for the whole drag.
                isTouching = true;
                if (playerEngine != null && playerEngine.get() != null && playerEngine.get().getCurrentPlayerView() != null) {
                    playerEngine.get().getCurrentPlayerView().onSeekStart();
                }
                if (job != null) {
                    job.cancel();
                    job = null;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playerEngine != null && playerEngine.get() != null) {
                    // The bar's max and progress come from data.duration and data.pos, so the
                    // thumb position is already in the engine's position units.
                    playerEngine.get().seekTo(seekBar.getProgress());
                }
                isTouching = false;
                // Restarts the six-second hide countdown once the finger is lifted.
                startTimeTask();
            }
        });
        // Stays hidden until onPlayStateChange sees PREPARING.
        progressBar.setVisibility(View.GONE);
        playRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerEngine != null && playerEngine.get() != null && playerEngine.get().getCurrentPlayerView() != null) {
                    playerEngine.get().getCurrentPlayerView().start();
                }
            }
        });
        rootView.findViewById(R.id.player_err_retry_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerEngine != null && playerEngine.get() != null) {
                    playerEngine.get().retry();
                    // The error panel is hidden only when an engine is present to retry.
                    errorContainer.setVisibility(View.GONE);
                }
            }
        });
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerEngine != null && playerEngine.get() != null && playerEngine.get().getCurrentPlayerView() != null) {
                    // Any state other than PAUSE counts as playing and is paused. The icon is set
                    // right away, and onPlayStateChange sets it again when the state changes.
                    if (playerEngine.get().getCurrentPlayerView().getState() == PlayerState.PAUSE) {
                        playerEngine.get().resume();
                        playIcon.setImageResource(R.drawable.yl_mp_ic_center_pause);
                    } else {
                        playerEngine.get().pause();
                        playIcon.setImageResource(R.drawable.yl_mp_ic_center_play);
                    }
                    startTimeTask();
                }
            }
        });
        fullBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerEngine != null && playerEngine.get() != null && playerEngine.get().getCurrentPlayerView() != null) {
                    // The yl_full_state tag is written by onFull and onExitFull; a missing tag
                    // counts as not full, so the first tap enters full screen.
                    if (fullBt.getTag(R.id.yl_full_state) != null && (boolean) fullBt.getTag(R.id.yl_full_state)) {
                        playerEngine.get().exitFull();
                    } else {
                        playerEngine.get().toFull();
                    }
                }
            }
        });

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When exitFull returns false, the click is passed to the back handling of the
                // hosting Activity; any other context does nothing.
                if (!playerEngine.get().exitFull()) {
                    Context context = imageBack.getContext();
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                }
            }
        });
        imageBackDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!playerEngine.get().exitFull()) {
                    Context context = imageBack.getContext();
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Fades the overlay out, then builds the five speed entries once, on the first call, with 1.0x
     * preselected. A new selector is created on each call and kept in popSelector so onExitFull
     * can dismiss it.
     */
    private void showSpeedPicker() {
        animateDismiss(uiContainer);
        if (this.items.isEmpty()) {
            this.items.add(new SpeedItem("2.0x", 2.0f, false));
            this.items.add(new SpeedItem("1.5x", 1.5f, false));
            this.items.add(new SpeedItem("1.2x", 1.2f, false));
            this.items.add(new SpeedItem("1.0x", 1.0f, true));
            this.items.add(new SpeedItem("0.7x", 0.7f, false));
        }
        popSelector = new PgcPopSelector<>(rootView.getContext());
        popSelector.setItems(this.items);
        popSelector.setListener(new PgcPopSelector.OnItemSelectListener<SpeedItem>() {
            @Override
            public void onItemSelect(int position, SpeedItem data) {
                // The selection only forwards the speed to the engine; onSpeedChange in this class
                // just delegates to the base.
                if (playerEngine.get() != null) {
                    playerEngine.get().setSpeed(data.speed);
                }
            }
        });
        popSelector.show(rootView);
    }

    /**
     * Lists rateItems as last built by onPlayStateChange. A chosen entry passes its width and
     * height to setMaxSize, and its title becomes the button label.
     */
    private void showVideoRatePicker() {
        popSelector = new PgcPopSelector<>(rootView.getContext());
        popSelector.setItems(this.rateItems);
        popSelector.setListener(new PgcPopSelector.OnItemSelectListener<RateItem>() {
            @Override
            public void onItemSelect(int position, RateItem data) {
                if (playerEngine.get() != null) {
                    playerEngine.get().getCurrentPlayerView().setMaxSize(data.with, data.height);
                    tvRate.setText(data.title);
                }
            }
        });
        popSelector.show(rootView);
    }

    private void animateShow(final View view) {
        // Alpha starts at 0 and the view is made VISIBLE right after the animation starts, so the
        // fade-in is seen from fully transparent.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "Alpha", 0, 1f);
        animator.setDuration(150);
        animator.start();
        view.setVisibility(View.VISIBLE);
    }

    private void animateDismiss(final View view) {
        // The view stays VISIBLE during the 150 ms fade and becomes GONE only when the animation
        // ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "Alpha", 1f, 0);
        animator.setDuration(150);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public void onClick(View v) {
        // Restarts the six-second hide countdown, for any view that uses this class as its click
        // listener.
        if (job != null) {
            job.cancel();
            job = null;
        }
        startTimeTask();
    }

    /**
     * Selector entry for playback speed: the title is shown in the list and the speed is passed to
     * setSpeed. The selected flag can be changed through setSelect.
     */
    public static class SpeedItem implements IPopItem {
        private String title;
        private float speed;
        private boolean isSelect;

        public SpeedItem(String title, float speed, boolean isSelect) {
            this.title = title;
            this.speed = speed;
            this.isSelect = isSelect;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public boolean isSelect() {
            return isSelect;
        }

        @Override
        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    @Override
    public void onSpeedChange(float speed) {
        super.onSpeedChange(speed);
    }


    public List<SpeedItem> items = new ArrayList<>();
    private TextView tvRate;

    /**
     * Selector entry for a video size; the with and height values are passed to setMaxSize when
     * the entry is chosen.
     */
    public static class RateItem implements IPopItem {
        private String title;
        private int height;
        private int with;
        private boolean isSelect;

        public RateItem(int with, int height, boolean isSelect) {
            this.height = height;
            this.with = with;
            this.isSelect = isSelect;
            // The label comes from the shorter side. For example, RateItem(1280, 720, false)
            // gives "720P".
            this.title = Math.min(with, height) + "P";
        }

        /**
         * Entry with a fixed label and no size; width and height stay 0.
         */
        public RateItem(String title, boolean isSelect) {
            this.height = 0;
            this.with = 0;
            this.isSelect = isSelect;
            this.title = title;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public boolean isSelect() {
            return isSelect;
        }

        @Override
        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    private PgcPopSelector popSelector;
    public List<RateItem> rateItems = new ArrayList<>();


    /**
     * Returns this for chaining; the value is used by OnCreateView and onExitFull.
     */
    public PGCPlayerUI showBackDefault(boolean show) {
        this.showBackDefault = show;
        return this;
    }

    public PGCPlayerUI titleLeftPadding(int padding){
        titleLeftPadding = padding;
        return this;
    }


    /**
     * Schedules the overlay to fade out after 6000 ms on the main dispatcher, replacing any
     * pending job. For example, a tap at 0 s and a seek release at 4 s leave a single job that
     * hides the overlay at 10 s.
     */
    private void startTimeTask() {
        if (job != null) {
            job.cancel();
            job = null;
        }
        job = CoroutineLRZContext.ExecuteDelay(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {
                animateDismiss(uiContainer);
            }
        }, 6 * 1000);
    }

    @Override
    public void onPlayStateChange(PlayData data, PlayerState from, PlayerState to) {
        // The base class handles the state change first, then the views are updated.
        super.onPlayStateChange(data, from, to);
        if (playIcon != null) {
            // Every state other than PAUSE shows the pause icon, including STOP, ERROR and
            // COMPLETE.
            if (to == PlayerState.PAUSE) {
                playIcon.setImageResource(R.drawable.yl_mp_ic_center_play);
            } else {
                playIcon.setImageResource(R.drawable.yl_mp_ic_center_pause);
            }
            // Zeroing total makes the next onProgress with a non-zero duration rewrite totalTime,
            // even when the new video has the same length as the last one.
            if (to == PlayerState.STOP || to == PlayerState.RESET) {
                playTime.setText("00:00");
                totalTime.setText("00:00");
                total = 0;
                progressBar.setVisibility(View.GONE);
            }
            // PREPARING shows the thin progress bar and the buffer view, and every other state
            // hides the buffer. COMPLETE and ERROR each show their own panel, so for any one state
            // at most one of these three is visible.
            if (to == PlayerState.PREPARING) {
                progressBar.setVisibility(View.VISIBLE);
                showBuffer();
            } else {
                hideBuffer();
            }
            if (to == PlayerState.COMPLETE) {
                doneContainer.setVisibility(View.VISIBLE);
            } else {
                doneContainer.setVisibility(View.GONE);
            }
            if (to == PlayerState.ERROR) {
                errorContainer.setVisibility(View.VISIBLE);
            } else {
                errorContainer.setVisibility(View.GONE);
            }
            // Releasing the player cancels the pending auto-hide.
            if (to == PlayerState.RELEASE) {
                if (job != null) {
                    job.cancel();
                }
            }

            if (to == PlayerState.PREPARED) {
                if (playerEngine != null && playerEngine.get() != null && playerEngine.get().getCurrentPlayerView() != null) {
                    // Each entry is read as index 0 for width and index 1 for height. For example,
                    // sizes {1920,1080} and {1280,720} become "1080P" and "720P", plus "自动" for
                    // the listed media cores. The list is cleared first, so repeated PREPARED
                    // states don't pile up entries.
                    ArrayList<int[]> allSize = playerEngine.get().getCurrentPlayerView().getAllSize();
                    if (allSize.size() > 1) {
                        needRate = true;
                        this.rateItems.clear();
                        for (int i = 0; i < allSize.size(); i++) {
                            this.rateItems.add(new RateItem(allSize.get(i)[0], allSize.get(i)[1], false));
                        }

                        // only these media cores support automatic rate selection
                        if(YLPlayerView.mediaCoreType == YLPlayerConfig.MEDIA_MODEL_EXO||YLPlayerView.mediaCoreType == YLPlayerConfig.MEDIA_MODEL_SYSTEM){
                            this.rateItems.add(new RateItem("自动",true));
                        }
                        // Shows the button only if the player is already in full screen; otherwise
                        // the call from onFull shows it later.
                        updateRate();
                    }
                }
            }
        }

    }

    /**
     * Sets the rate button visible only when more than one size is known and the engine reports
     * full screen; in any other case it leaves the visibility unchanged.
     */
    private void updateRate() {
        if (needRate) {
            if (playerEngine.get() != null && playerEngine.get().isFullScreen()) {
                tvRate.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onProgress(PlayData data) {
        super.onProgress(data);
        if (progressBar != null) {
            // Duration and position are cast to int before they reach the bars.
            progressBar.setMax((int) data.duration);
            progressBar.setProgress((int) data.pos);
            // While a drag is in progress only the thin progress bar moves, so the user's thumb
            // position is kept.
            if (!isTouching) {
                seekBar.setMax((int) data.duration);
                seekBar.setProgress((int) data.pos);
            }
            // The title is reset from the play data on every progress tick.
            title.setText(data.title);
        }
        if (totalTime != null) {
            // The duration is formatted only when it changes; after a reset total is 0, so the
            // first tick rewrites the label.
            if (total != data.duration) {
                total = data.duration;
                totalTime.setText(Util.Time.convertTime((int) data.duration));
            }
        }
    }

    public void showOrHideControllerUI() {
        // Taps are ignored while the done or error panel is visible. The doneContainer null check
        // also covers calls made before OnCreateView.
        if (doneContainer != null && doneContainer.getVisibility() != View.VISIBLE && errorContainer.getVisibility() != View.VISIBLE) {
            // Showing the overlay starts the hide countdown, and hiding it does not cancel the
            // pending job.
            if (uiContainer.getVisibility() == View.GONE) {
                animateShow(uiContainer);
                startTimeTask();
            } else {
                animateDismiss(uiContainer);
            }
        }
    }

    @Override
    public void showBuffer() {
        if (bufferContainer != null) {
            bufferContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBuffer() {
        if (bufferContainer != null) {
            bufferContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFull() {
        // Marks the expand button as full so its next tap exits full screen. Both back buttons are
        // shown whatever showBackDefault is. The speed button appears on API 23 and above, or when
        // mediaCoreType is below MEDIA_MODEL_YL.
        super.onFull();
        if (fullBt == null) {
            return;
        }
        updateRate();
        fullBt.setTag(R.id.yl_full_state, true);
        fullBt.setImageResource(R.drawable.yl_mp_ic_shrink);
        imageBack.setVisibility(View.VISIBLE);
        imageBackDone.setVisibility(View.VISIBLE);
        if (tvSpeed != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || YLPlayerView.mediaCoreType < YLPlayerConfig.MEDIA_MODEL_YL) {
                tvSpeed.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onExitFull() {
        // Any open selector is dismissed before the null check, so a pop-up cannot outlive full
        // screen even if views were never created. The back buttons are hidden unless
        // showBackDefault is set, and the speed button is always hidden.
        super.onExitFull();
        if (popSelector != null) {
            popSelector.dismiss();
        }
        if (fullBt == null) {
            return;
        }
        updateRate();
        fullBt.setTag(R.id.yl_full_state, false);
        fullBt.setImageResource(R.drawable.yl_mp_ic_expand);
        if (!showBackDefault) {
            imageBack.setVisibility(View.GONE);
            imageBackDone.setVisibility(View.GONE);
        }
        if (tvSpeed != null) {
            tvSpeed.setVisibility(View.GONE);
        }
    }

    @Override
    public int getRootID() {
        return R.id.pgc_controller;
    }

    @Override
    public void resetUI() {
        // Reuses onExitFull to restore the small-screen controls, zeroes both bars and hides the
        // overlay at once, with no fade.
        super.resetUI();
        onExitFull();
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        if (uiContainer != null) {
            uiContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public IYLPlayerUI setSeekEnable(boolean seekEnable) {
        // Updates a live seek bar if there is one, then delegates to the base; OnCreateView reads
        // isSeekEnable() if the bar is created later.
        if (seekBar != null) {
            seekBar.setEnabled(seekEnable);
        }
        return super.setSeekEnable(seekEnable);
    }
}
