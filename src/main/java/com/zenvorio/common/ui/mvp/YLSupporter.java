/*
 * Lets an implementation hand out the Context it works in.
 */
package com.zenvorio.common.ui.mvp;

import android.content.Context;

public interface YLSupporter {

    Context getContext();
}
