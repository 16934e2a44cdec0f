/*
 * Shows a confirmation dialog with a single button, taking its title, body and button text from
 * fragment arguments. showDialog packs the three strings into a Bundle and shows the fragment.
 * initView depends on initIntentData having already copied them into fields. onStart then sizes
 * the window.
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

public class OneBtnConfirmDialog extends BaseDialogFragment<Boolean> {

    private String mTitle;
    private String mContent;
    private String mBtnContent;

    /**
     * The keys title, content and btn must match those read in initIntentData. Keeping the strings
     * in arguments lets them be restored when the fragment is recreated.
     */
    public static OneBtnConfirmDialog showDialog(FragmentManager fragmentManager,String title,String content,String btnContent) {
        OneBtnConfirmDialog dialog = new OneBtnConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("btn", btnContent);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager);
        return dialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_confirm_one_btn, null);
    }

    @Override
    public void initIntentData() {
        // With no arguments the three fields stay null, and initView keeps the layout's own text.
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
            mContent = getArguments().getString("content");
            mBtnContent = getArguments().getString("btn");
        }
    }

    @Override
    public void initView(View view) {
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvBtn =  view.findViewById(R.id.tv_confirm);

        // Null or empty strings are skipped, so passing null keeps the layout's default text for
        // that view.
        if(!TextUtils.isEmpty(mTitle)){
            tvTitle.setText(mTitle);
        }
        if(!TextUtils.isEmpty(mContent)){
            tvContent.setText(mContent);
        }
        if(!TextUtils.isEmpty(mBtnContent)){
            tvBtn.setText(mBtnContent);
        }

        view.findViewById(R.id.tv_confirm).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View view) {
                // Passes true to the base class as the dismiss result, the only outcome this
                // dialog offers.
                dismissAllowingStateLoss(true);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog or its window can be null, so sizing is skipped then. The width is the screen
        // width minus dp2px(100): with a 1080-pixel screen and dp2px(100) returning 300, the width
        // is 780.
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            lp.width = Util.Size.getScreenWidth() - Util.Size.dp2px(100);
            getDialog().getWindow().setAttributes(lp);
        }
    }
}
