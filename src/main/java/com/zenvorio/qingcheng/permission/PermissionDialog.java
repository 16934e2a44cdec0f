/*
 * Full-screen dialog that requests the permissions of an IPermissionTemp theme and reports the
 * outcome both to that theme and as the dialog's Boolean result. When its view is built, it
 * launches the system request and shows a description panel after 300 ms. The request result
 * either closes the dialog with true or shows a confirm panel that leads to the app's system
 * settings page. When the user comes back, onResume closes the dialog with true once every
 * permission is granted. Cancel closes it with false.
 */
package com.zenvorio.qingcheng.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.handler.CoroutineLRZContext;
import com.lrz.coroutine.handler.Job;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.qingcheng.R;

/**
 * 权限弹窗
 * 请求权限，被拒绝时提示需要去权限管理页打开
 */
public class PermissionDialog extends BaseDialogFragment<Boolean> {

    public PermissionDialog() {

    }

    /**
     * Set in initIntentData from the arguments, with SDCardTemp as the fallback when none was
     * passed. The view code uses it without null checks, so it relies on initIntentData having run
     * first.
     */
    public IPermissionTemp theme;

    @Override
    public void initIntentData() {
        super.initIntentData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            theme = (IPermissionTemp) bundle.getSerializable("theme");
        }
        if (theme == null) {
            theme = new SDCardTemp();
        }
    }

    private View llDes;
    private View llConfirm;

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_layout_permission_des, null);
    }

    /**
     * Pending 300 ms job that reveals the description panel. It sets itself to null once it runs,
     * so a non-null value means the panel is not shown yet and the job can still be cancelled.
     */
    public Job showDes;

    @Override
    public void initView(View rootView) {
        llDes = rootView.findViewById(R.id.ll_des);
        llConfirm = rootView.findViewById(R.id.ll_confirm);
        showDes = CoroutineLRZContext.ExecuteDelay(Dispatcher.MAIN, () -> {
            llDes.setVisibility(View.VISIBLE);
            showDes = null;
        }, 300L);

        ((TextView) rootView.findViewById(R.id.permission_content)).setText(theme.permissionDes());
        ((TextView) rootView.findViewById(R.id.text_content)).setText(theme.permissionContent());
        rootView.findViewById(R.id.text_cancel).setOnClickListener(v -> {
            // The theme hears the cancel click first, then the dialog closes with false, then the
            // theme receives the false result.
            theme.onCancelClick();
            dismissAllowingStateLoss(Boolean.FALSE);
            theme.onPermissionResult(false);
        });
        // The settings button leaves the dialog open. A grant made there is picked up in onResume
        // when the user returns.
        rootView.findViewById(R.id.text_set).setOnClickListener(v -> {
            if (getActivity() != null) {
                startPermissionSet(getActivity());
            }
            theme.onSetClick();
        });

        registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            // An empty result for a non-empty request means it was interrupted, as when the
            // activity is recreated while the system prompt is up; the prompt's own result follows.
            if (result.isEmpty() && theme.permissions().length > 0) return;
            // A result that arrives within the 300 ms delay cancels the pending job, so the
            // description panel never appears over the outcome.
            if (showDes != null) {
                showDes.cancel();
                llDes.setVisibility(View.GONE);
                showDes = null;
            }
            // One denied permission shows the settings prompt and keeps the dialog open. If all
            // are granted, or none were asked for, it closes with true.
            for (Boolean value : result.values()) {
                //权限被拒了
                if (Boolean.FALSE.equals(value)) {
                    llConfirm.setVisibility(View.VISIBLE);
                    llDes.setVisibility(View.GONE);
                    theme.onConfirmShow();
                    return;
                }
            }
            theme.onPermissionResult(true);
            dismissAllowingStateLoss(Boolean.TRUE);
        }).launch(theme.permissions());
    }

    @Override
    public void onResume() {
        super.onResume();
        //权限已全部授予时关闭弹窗
        for (String permission : theme.permissions()) {
            int result = ContextCompat.checkSelfPermission(Util.getApp(), permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // With an empty permission list the loop above does nothing, and the dialog closes with
        // true here.
        dismissAllowingStateLoss(Boolean.TRUE);
        theme.onPermissionResult(true);
    }

    /**
     * The theme goes into the arguments bundle as a Serializable, so it must be serializable.
     * initIntentData reads it back when the fragment is rebuilt.
     */
    public static PermissionDialog showDialog(IPermissionTemp theme, FragmentManager fragmentManager) {
        PermissionDialog dialog = new PermissionDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("theme", theme);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager);
        return dialog;
    }

    /**
     * Opens the system details page for this app's package, where its permissions can be switched
     * on by hand.
     */
    public static void startPermissionSet(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }

    @Override
    public int height() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int width() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

}
