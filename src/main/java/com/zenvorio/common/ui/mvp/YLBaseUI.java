/*
 * Contract the base activity drives: it builds the content view, sets it up, and reports
 * visibility.
 */
package com.zenvorio.common.ui.mvp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

public interface YLBaseUI {

    View onCreateContentView(LayoutInflater inflater);

    void initView(View contentView);

    boolean isShow();

    @Nullable
    Context getContext();
}
