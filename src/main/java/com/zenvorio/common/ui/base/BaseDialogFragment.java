/*
 * Base for floating dialogs: onCreateDialog builds a plain Dialog, fills it with the subclass's
 * content view, sizes its window from overridable hooks, then calls initView. A typed data value
 * reaches the dismiss listener, set directly or through dismissAllowingStateLoss(data). EventBus
 * registration, when useEvent returns true, lasts from onCreate to onDestroy.
 */
package com.zenvorio.common.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lrz.coroutine.LLog;
import com.zenvorio.common.R;
import com.zenvorio.common.ui.mvp.YLBaseUI;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseDialogFragment<T> extends DialogFragment implements YLBaseUI {


    /**
     * Value passed to the dismiss listener; stays null unless setData or
     * dismissAllowingStateLoss(data) has run.
     */
    private T data;

    public interface OnDismissListener<T> {
        void onDismissWithData(@Nullable T t);
    }

    private OnDismissListener<T> onDismissListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // useEvent is checked again in onDestroy, so its result must stay the same between the two
        // calls.
        if (useEvent()) {
            EventBus.getDefault().register(this);
        }
    }

    public boolean useEvent() {
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Runs before the content view is inflated, so onCreateContentView can already use what it
        // reads.
        initIntentData();
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFloating);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = onCreateContentView(getActivity().getLayoutInflater());
        dialog.setContentView(view);
        // Back-press cancelling follows cancelable(); outside-touch cancelling follows
        // canceledOnTouchOutside(), which defaults to false.
        setCancelable(cancelable());
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside());
        Window dialogWindow = dialog.getWindow(); //获取窗口
        // Nested inside another dialog fragment, this window stops dimming what lies behind it.
        if (getParentFragment() instanceof DialogFragment) {
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // A transparent window background leaves only the content view's own background visible.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = gravity();
        // Both sizes default to WRAP_CONTENT; subclasses may return MATCH_PARENT or a pixel size.
        lp.width = width();
        lp.height = height();
        dialogWindow.setAttributes(lp);
        // initView gets the same view passed to setContentView, after the window attributes are
        // applied.
        initView(view);
        return dialog;
    }

    public void initIntentData() {

    }

    @Override
    public abstract View onCreateContentView(LayoutInflater inflater);

    @Override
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
        // Runs on every dismissal, including back press, and passes whatever data holds at that
        // moment, possibly null.
        if (onDismissListener != null) {
            onDismissListener.onDismissWithData(getData());
        }
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public BaseDialogFragment<T> setOnDismissListener(OnDismissListener<T> onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    @Override
    public void dismissAllowingStateLoss() {
        // getParentFragmentManager throws IllegalStateException when the fragment has no manager;
        // the dismissal is then skipped silently.
        try {
            getParentFragmentManager();
        } catch (Exception e) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    public void dismissAllowingStateLoss(T data) {
        // Data is stored first so the onDismiss that follows hands it to the listener.
        setData(data);
        dismissAllowingStateLoss();
    }

    public BaseDialogFragment<T> show(@NonNull FragmentManager manager) {
        // The concrete class name is the tag; exceptions, such as showing after state is saved,
        // are logged instead of thrown.
        try {
            show(manager, this.getClass().getName());
        } catch (Exception e) {
            LLog.e("DIALOG_ERROR", "", e);
        }
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useEvent()) {
            EventBus.getDefault().unregister(this);
        }
    }

    public boolean cancelable() {
        return true;
    }

    public boolean canceledOnTouchOutside() {
        return false;
    }

    public int gravity() {
        return Gravity.CENTER;
    }

    public int width() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int height() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
