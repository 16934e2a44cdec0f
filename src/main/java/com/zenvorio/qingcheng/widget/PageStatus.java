/*
 * Status codes for DefaultPageView.show: ERROR adds a retry button, EMPTY does not.
 */
package com.zenvorio.qingcheng.widget;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({PageStatus.ERROR,
        PageStatus.EMPTY})
@Retention(RetentionPolicy.SOURCE)
public @interface PageStatus {
    int ERROR = 0;
    int EMPTY = 1;
}
