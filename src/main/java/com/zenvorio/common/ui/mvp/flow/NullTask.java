/*
 * A Task that does no work; its submit always returns null.
 */
package com.zenvorio.common.ui.mvp.flow;

import com.lrz.coroutine.flow.Task;

public class NullTask extends Task<Void> {

    @Override
    public Void submit() {
        return null;
    }
}
