/*
 * Leaves afterTextChanged abstract so a subclass must write it, while the other two TextWatcher
 * callbacks are empty.
 */
package com.zenvorio.qingcheng.widget;

import android.text.TextWatcher;

/**
 * TextWatcher for callers that only need afterTextChanged; the other two callbacks do nothing.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
