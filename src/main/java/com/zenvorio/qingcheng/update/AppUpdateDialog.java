/*
 * Shows the app-update dialog. showDialog puts an AppUpdateInfo.Data into the fragment arguments,
 * and initIntentData reads it back, closing the dialog when it is missing. initView then lists the
 * feature names and wires the update button, and both cancel flags are read from the same data.
 */
package com.zenvorio.qingcheng.update;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.common.ui.recycle.inter.OnTimeClickListener;
import com.zenvorio.qingcheng.R;

public class AppUpdateDialog extends BaseDialogFragment<Boolean> {
    /**
     * Set only from the arguments bundle; stays null when the bundle or its "data" entry is
     * absent.
     */
    private AppUpdateInfo.Data data;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_app_upload, null);
    }

    @Override
    public void initIntentData() {
        super.initIntentData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            data = (AppUpdateInfo.Data) bundle.getSerializable("data");
        }
        if (data == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public boolean canceledOnTouchOutside() {
        // Both cancel flags use the same test: true when data is null or isForce() is true. By
        // AppUpdateInfo.Data, isForce() is true whenever is_forced is anything other than 1.
        return data == null || data.isForce();
    }

    @Override
    public boolean cancelable() {
        return data == null || data.isForce();
    }

    @Override
    public void initView(View contentView) {
        TextView textUpload = contentView.findViewById(R.id.text_upload);
        TextView textUploadNow = contentView.findViewById(R.id.text_upload_now);
        StringBuilder builder = new StringBuilder();
        // Names are joined with a line break between them and none after the last. For names A, B,
        // C the text is "A\nB\nC", and a null or empty list leaves the text empty.
        if (data.getList() != null && data.getList().size() > 0) {
            for (int i = 0; i < data.getList().size(); i++) {
                if (i != data.getList().size() - 1) {
                    builder.append(data.getList().get(i).getName()).append("\n");
                } else {
                    builder.append(data.getList().get(i).getName());
                }
            }
        }
        textUpload.setText(builder.toString());
        textUploadNow.setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                // The update button only dismisses the dialog, passing true to the base dialog.
                dismissAllowingStateLoss(true);
            }
        });
    }

    public static AppUpdateDialog showDialog(FragmentManager fragmentManager, AppUpdateInfo.Data data) {
        // Data travels in the arguments bundle, which works because Data is Serializable. A
        // recreated fragment gets it back through initIntentData without any constructor argument.
        AppUpdateDialog dialog = new AppUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager);
        return dialog;
    }
}
