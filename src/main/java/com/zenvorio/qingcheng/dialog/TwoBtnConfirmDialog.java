/*
 * Shows a two-button confirmation dialog with an optional title and body text, built on the
 * Boolean-typed BaseDialogFragment. showDialog stores both strings in the argument Bundle, and
 * initIntentData reads them back under the same keys. initView copies each string into the layout
 * only when it is non-empty, so an empty string leaves the layout's own text. Cancel dismisses
 * without a value, confirm passes true to the one-argument dismiss, and onStart narrows the
 * window.
 */
package com.zenvorio.qingcheng.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.common.ui.recycle.inter.OnTimeClickListener;
import com.zenvorio.qingcheng.R;

public class TwoBtnConfirmDialog extends BaseDialogFragment<Boolean> {

    private String mTitle;
    private String mContent;

    public static TwoBtnConfirmDialog showDialog(FragmentManager fragmentManager, String title, String content) {
        TwoBtnConfirmDialog dialog = new TwoBtnConfirmDialog();
        Bundle bundle = new Bundle();
        // The "title" and "content" keys must match the ones read in initIntentData.
        bundle.putString("title", title);
        bundle.putString("content", content);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager);
        return dialog;
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_confirm, null);
    }

    @Override
    public void initIntentData() {
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
            mContent = getArguments().getString("content");
        }
    }

    @Override
    public void initView(View rootView) {
        TextView textTitle = rootView.findViewById(R.id.tv_title);
        TextView textContent = rootView.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(mTitle)) {
            textTitle.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mContent)) {
            textContent.setText(mContent);
        }

        rootView.findViewById(R.id.tv_cancle).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                dismissAllowingStateLoss(true);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window can both be null here, so the width is changed only when both
        // exist.
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // The width is the screen width less 100dp, e.g. a 1080px screen at density 3 gives
            // 1080 - 300 = 780px.
            params.width = Util.Size.getScreenWidth() - Util.Size.dp2px(100);
            getDialog().getWindow().setAttributes(params);
        }
    }
}
