// Stand-in for the com.lrz.multi library's MultiDataManager (no registry serves it). It holds the storage listener
// that the checked-in *Imp classes save to and load from; the app registers its own at start-up.
package com.lrz.multi;

import com.lrz.multi.annotation.OnMultiDataListener;

public final class MultiDataManager {
    public static final MultiDataManager MANAGER = new MultiDataManager();

    private volatile OnMultiDataListener innerDataListener;

    private MultiDataManager() {
    }

    /**
     * Sets the storage back end. Instances MultiData loaded through an earlier listener are dropped, so the next
     * MultiData.DATA.get loads again from this one.
     */
    public void setInnerDataListener(OnMultiDataListener listener) {
        innerDataListener = listener;
        MultiData.DATA.clearLoaded();
    }

    public OnMultiDataListener getInnerDataListener() {
        return innerDataListener;
    }
}
