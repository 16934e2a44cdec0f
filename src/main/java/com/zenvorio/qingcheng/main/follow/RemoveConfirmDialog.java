/*
 * Two-button confirmation dialog whose Boolean result is false for cancel and true for delete.
 */
package com.zenvorio.qingcheng.main.follow;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.qingcheng.R;

public class RemoveConfirmDialog extends BaseDialogFragment<Boolean> {
    @Override
    public View onCreateContentView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.dialog_remove_confirm, null);
    }

    @Override
    public void initView(View rootView) {
        TextView cancelTv = rootView.findViewById(R.id.tv_cancel);
        TextView deleteTv = rootView.findViewById(R.id.tv_delete);
        // Both buttons close the dialog and hand over their result through the same call, so the
        // caller receives exactly one answer.
        cancelTv.setOnClickListener(v -> dismissAllowingStateLoss(false));
        deleteTv.setOnClickListener(v -> dismissAllowingStateLoss(true));
    }
}
