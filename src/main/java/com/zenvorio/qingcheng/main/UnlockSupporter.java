/*
 * Mixin whose only default method, unlockByAd, ignores its container and does nothing.
 */
package com.zenvorio.qingcheng.main;

import android.widget.FrameLayout;

import com.zenvorio.common.ui.mvp.YLSupporter;

/**
 * 专门管理解锁相关逻辑
 */
public interface UnlockSupporter extends YLSupporter {

    default void unlockByAd(FrameLayout container) {
    }
}
