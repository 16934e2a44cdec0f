/*
 * Base for bottom sheets built on the Material BottomSheetDialogFragment. onCreate applies the
 * style from getDialogStyle. onCreateView inflates the content, runs initIntentData and then
 * initView, and tints the navigation bar. onStart clears the sheet container's background. The
 * typed data reaches the dismiss listener only when dismissal went through
 * dismissAllowingStateLoss. Back presses, swipes or cancel with no earlier
 * dismissAllowingStateLoss do not call it.
 */
package com.zenvorio.common.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zenvorio.common.R;
import com.zenvorio.common.ui.mvp.YLBaseUI;

import org.greenrobot.eventbus.EventBus;

public abstract class BottomDialogFragment<T> extends BottomSheetDialogFragment implements YLBaseUI {

    private T data;

    /**
     * Only dismissAllowingStateLoss sets this true and only cancel sets it false; onDismiss reads
     * it to decide whether the listener runs.
     */
    private boolean isDataBack = false;

    public interface OnDismissListener<T> {
        void onDismissWithData(T t);
    }

    private OnDismissListener<T> onDismissListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only before the dialog is created, so it is set here in onCreate.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, getDialogStyle());
        if (useEvent()) {
            EventBus.getDefault().register(this);
        }
    }

    public int getDialogStyle() {
        return R.style.Dialog;
    }

    public boolean useEvent() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = onCreateContentView(inflater);
        // Runs after onCreateContentView, so values read here are ready for initView but not
        // during inflation.
        initIntentData();
        initView(view);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // A color of 0 turns the tint off; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
            // setNavigationBarColor to apply.
            if (window != null && navigationBarColor() != 0) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setNavigationBarColor(navigationBarColor());
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog;
            // clearing the Material container's background leaves only the content's own
            // background.
            View bottomSheet = ((BottomSheetDialog) dialog).getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    public int navigationBarColor() {
        return Color.WHITE;
    }

    public void initIntentData() {
    }

    @Override
    public abstract View onCreateContentView(LayoutInflater inflater);

    public abstract void initView(View contentView);

    @Override
    public boolean isShow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Both conditions are needed: a listener, and a dismissal that went through
        // dismissAllowingStateLoss.
        if (onDismissListener != null && isDataBack) {
            onDismissListener.onDismissWithData(getData());
        }
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public BottomDialogFragment<T> setOnDismissListener(OnDismissListener<T> onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            // Without a parent manager the sheet stays open and isDataBack keeps its previous
            // value.
            getParentFragmentManager();
        } catch (Exception e) {
            return;
        }
        // Set before dismissing so the onDismiss callback it triggers delivers data.
        isDataBack = true;
        super.dismissAllowingStateLoss();
    }

    public void dismissAllowingStateLoss(T data) {
        setData(data);
        dismissAllowingStateLoss();
    }

    public void cancel() {
        // Cleared first so the dismissal that follows skips the listener, whatever data holds.
        isDataBack = false;
        super.dismissAllowingStateLoss();
    }

    public BottomDialogFragment<T> show(@NonNull FragmentManager manager) {
        // The concrete class name is the fragment tag.
        show(manager, this.getClass().getName());
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useEvent()) {
            EventBus.getDefault().unregister(this);
        }
    }
}
