/*
 * Base activity for an MVP screen. On creation it builds the presenter from the subclass's type
 * argument, optionally registers on EventBus, sets the subclass's content view, then hands the
 * intent extras to the presenter before view setup and data loading. Lifecycle callbacks are
 * forwarded to the presenter, and a resume flag backs isShow(). It can also lay a dark full-screen
 * overlay over the window and recolour the navigation bar.
 */
package com.zenvorio.common.ui.mvp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.zenvorio.common.ui.base.BaseActivity;

import java.lang.reflect.ParameterizedType;

import org.greenrobot.eventbus.EventBus;

public abstract class YLBaseActivity<P extends YLPresenter> extends BaseActivity implements YLBaseUI {

    public P presenter;
    private View nightView;
    /**
     * True only between onResume and onPause; starts false, so isShow() reports false while
     * onCreate runs.
     */
    private boolean isResume = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The presenter type is taken from the subclass's generic argument
            Class<?> clazz = (Class<?>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // Needs a public no-argument constructor on the presenter class, and the direct
            // subclass must supply a concrete type argument; otherwise the cast or instantiation
            // fails and the error is rethrown unchecked, ending onCreate.
            presenter = (P) clazz.newInstance();
            presenter.init(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (useEvent()) {
            EventBus.getDefault().register(this);
        }

        View view = onCreateContentView(LayoutInflater.from(this));
        setContentView(view);
        // Runs after setContentView but before initView, so intent data is ready when views are
        // set up; the extras can be null when the intent carried none.
        presenter.initIntentData(getIntent().getExtras(), savedInstanceState);
        initView(view);
        // Last step, so data loading can rely on views set up in initView.
        presenter.initData();
    }


    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        presenter.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        // Only removes the overlay while it is still attached to the window manager.
        if (nightView != null && nightView.getParent() != null) getWindowManager().removeViewImmediate(nightView);
        if (useEvent()) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public boolean isShow() {
        return isResume;
    }


    // Covers the screen with a translucent dark overlay
    public void setNight() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.y = 0;
        layoutParams.x = 0;
        // A first call creates the overlay; if one is already attached it is removed and replaced,
        // so repeated calls never stack two overlays.
        if (nightView == null) {
            nightView = new View(this);
        } else {
            if (nightView.getParent() != null) {
                getWindowManager().removeView(nightView);
                nightView = new View(this);
            }

        }
        // Alpha 0x90 of 0xFF is about 56% opaque black.
        nightView.setBackgroundColor(0x90000000);
        try {
            // The not-touchable and not-focusable flags let input pass through to the activity; a
            // failed add is only logged.
            getWindowManager().addView(nightView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(navigationBarColor(true));
        }

    }

    public void closeNight() {
        if (nightView != null) {
            getWindowManager().removeView(nightView);
            // Clearing the reference makes the next setNight build a fresh view.
            nightView = null;
        }
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(navigationBarColor(false));
        }


    }

    /**
     * Subclasses can override this to change the bar colours used in night and day modes.
     */
    public int navigationBarColor(boolean isNight) {
        if (isNight)
            return Color.BLACK;
        else
            return Color.WHITE;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Override to return true to register in onCreate and unregister in onDestroy; it must return
     * the same value both times so the calls stay paired.
     */
    public boolean useEvent() {
        return false;
    }
}
