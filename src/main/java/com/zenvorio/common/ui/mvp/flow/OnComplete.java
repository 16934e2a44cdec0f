/*
 * Callback that receives an Observable, with any value type, once it completes.
 */
package com.zenvorio.common.ui.mvp.flow;

import com.lrz.coroutine.flow.Observable;

public interface OnComplete {
    void onComplete(Observable<?> observable);
}
