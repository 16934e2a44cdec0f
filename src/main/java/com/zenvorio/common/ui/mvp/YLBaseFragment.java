/*
 * Creates the presenter reflectively, runs the view setup steps in a fixed order, and tracks one
 * shown flag fed by four inputs: the resumed flag, the hidden state, the user-visible hint and the
 * parent's shown flag. Any change to these calls updateShow, which acts only on a real change and
 * then re-checks the child fragments, so nesting stays consistent.
 */
package com.zenvorio.common.ui.mvp;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.ParameterizedType;

/**
 * Fragment side of the MVP base. onCreateView runs the same steps as YLBaseActivity.onCreate;
 * onDestroyView ends the presenter. The fragment counts as shown while it is resumed, not hidden,
 * visible to the user and (when nested) its parent YLBaseFragment is shown; each change reaches
 * the presenter (onResume / onPause) and onShow.
 */
public abstract class YLBaseFragment<P extends YLPresenter> extends Fragment implements YLBaseUI {

    /**
     * Null until onCreateView runs.
     */
    public P presenter;
    private boolean resumed;
    private boolean shown;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // The presenter type is taken from the subclass's generic argument.
            Class<?> clazz = (Class<?>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // The class directly extending this one must name P as a concrete class, and P needs a
            // public no-argument constructor; otherwise the failure surfaces as a
            // RuntimeException.
            presenter = (P) clazz.newInstance();
            presenter.init(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (useEvent()) {
            EventBus.getDefault().register(this);
        }
        View view = onCreateContentView(inflater);
        // Views inflated without a parent fill the container.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Arguments and saved state reach the presenter before initView builds the views, and
        // initData runs last, once the views exist.
        presenter.initIntentData(getArguments(), savedInstanceState);
        initView(view);
        presenter.initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateShow();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShow();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateShow();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is ended with the view, not the fragment, so a view recreated later gets a
        // fresh presenter in onCreateView.
        presenter.onDestroy();
        if (useEvent()) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void updateShow() {
        Fragment parent = getParentFragment();
        // A hidden or paused parent YLBaseFragment hides every nested one; other parents do not
        // count.
        boolean show = resumed && !isHidden() && getUserVisibleHint()
                && (!(parent instanceof YLBaseFragment) || ((YLBaseFragment<?>) parent).isShow());
        // Repeated calls with no change send nothing, so presenter.onResume and onPause alternate.
        if (show == shown) {
            return;
        }
        shown = show;
        // The visibility hint can arrive before onCreateView has made the presenter.
        if (presenter != null) {
            if (show) {
                presenter.onResume();
            } else {
                presenter.onPause();
            }
        }
        onShow(show);
        // getChildFragmentManager needs the fragment to be attached.
        if (isAdded()) {
            // Children are re-checked after this fragment's flag is stored, since they read it
            // through isShow.
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof YLBaseFragment) {
                    ((YLBaseFragment<?>) child).updateShow();
                }
            }
        }
    }

    /**
     * Called each time the fragment becomes shown (true) or stops being shown (false).
     */
    public void onShow(boolean show) {
    }

    @Override
    public boolean isShow() {
        return shown;
    }

    /**
     * Return true to register this fragment with the default EventBus while its view exists.
     */
    public boolean useEvent() {
        return false;
    }

    /**
     * For the host activity to pass key presses on; true when the fragment used the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * For the host activity to pass back presses on; true when the fragment used it.
     */
    public boolean onBackPressed() {
        return false;
    }
}
