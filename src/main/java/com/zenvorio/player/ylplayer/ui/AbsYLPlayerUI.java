/*
 * Base class for a player control layer that can hold child layers and passes engine binding,
 * state, progress, fullscreen, speed, volume and reset events down to each child. createView
 * builds this layer's root through OnCreateView and then creates and attaches each child's view,
 * so children must be added with itemUI before createView. The engine is kept as a weak reference,
 * and children only receive it if they were added before playerEngine is called. showBuffer,
 * hideBuffer, onMuteChange and setSeekBarPaddingBottom do nothing here and are not passed to
 * children.
 */
package com.zenvorio.player.ylplayer.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import com.zenvorio.player.core.PlayData;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.engine.IYLPlayerEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class AbsYLPlayerUI implements IYLPlayerUI {

    public View rootView;

    /**
     * Weak, so this layer does not keep the engine reachable; every use must check both the
     * reference and get() for null.
     */
    public WeakReference<IYLPlayerEngine> playerEngine;

    /**
     * Stays null until the first itemUI call, which is why every forwarding loop checks for null.
     */
    public ArrayList<IYLPlayerUI> itemUIs;

    public boolean seekEnable = true;

    @Override
    public IYLPlayerUI playerEngine(IYLPlayerEngine playerEngine) {
        // Only children already in the list get the engine; a child added later through itemUI is
        // not given it.
        this.playerEngine = new WeakReference<>(playerEngine);
        if (itemUIs != null) {
            for (IYLPlayerUI iUi : itemUIs) {
                iUi.playerEngine(playerEngine);
            }
        }
        return this;
    }

    @Override
    public IYLPlayerUI itemUI(IYLPlayerUI item) {
        if (itemUIs == null) {
            itemUIs = new ArrayList<>();
        }
        itemUIs.add(item);
        return this;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @CallSuper
    @Override
    public View createView(ViewGroup parent) {
        // Whenever children exist, the subclass's root must be a ViewGroup, because it is cast to
        // one below.
        rootView = OnCreateView(parent);
        if (itemUIs != null) {
            for (IYLPlayerUI iUi : itemUIs) {
                // A child that already has a view is reused rather than rebuilt; that view must
                // not already have a parent, or addView throws.
                View view = iUi.getView();
                if (view == null) {
                    // The root is passed only as context for building the view; the returned view
                    // is attached by the addView call below.
                    view = iUi.createView((ViewGroup) rootView);
                }
                if (view != null) {
                    ((ViewGroup) rootView).addView(view);
                }
            }
        }
        return rootView;
    }

    public abstract View OnCreateView(ViewGroup parent);

    @CallSuper
    @Override
    public void onPlayStateChange(PlayData playData, PlayerState oldState, PlayerState newState) {
        if (itemUIs != null) {
            for (IYLPlayerUI iUi : itemUIs) {
                iUi.onPlayStateChange(playData, oldState, newState);
            }
        }
    }

    @Override
    public void showBuffer() {

    }

    @Override
    public void hideBuffer() {

    }

    @CallSuper
    @Override
    public void onProgress(PlayData data) {
        if (itemUIs != null) {
            for (IYLPlayerUI iUi : itemUIs) {
                iUi.onProgress(data);
            }
        }
    }

    @CallSuper
    @Override
    public void onFull() {
        if (itemUIs != null) {
            for (IYLPlayerUI iUi : itemUIs) {
                iUi.onFull();
            }
        }
    }

    @CallSuper
    @Override
    public void onExitFull() {
        if (itemUIs != null) {
            for (IYLPlayerUI iUi : itemUIs) {
                iUi.onExitFull();
            }
        }
    }

    @Override
    public void onMuteChange(boolean mute) {

    }

    @Override
    public void setSeekBarPaddingBottom(int padding) {

    }

    @CallSuper
    @Override
    public void resetUI() {
        if (itemUIs != null) {
            for (IYLPlayerUI iUi : itemUIs) {
                iUi.resetUI();
            }
        }
    }

    @Override
    public void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns this so it can be chained with the other builder-style calls.
     */
    public IYLPlayerUI setSeekEnable(boolean enable) {
        this.seekEnable = enable;
        return this;
    }

    public boolean isSeekEnable() {
        return seekEnable;
    }

    @CallSuper
    @Override
    public void onSpeedChange(float speed) {
        if (itemUIs != null) {
            for (IYLPlayerUI iUi : itemUIs) {
                iUi.onSpeedChange(speed);
            }
        }
    }

    @Override
    public void onVolumeChange(int maxVolume, int volume) {
        if (itemUIs != null) {
            for (IYLPlayerUI iUi : itemUIs) {
                iUi.onVolumeChange(maxVolume, volume);
            }
        }
    }
}
