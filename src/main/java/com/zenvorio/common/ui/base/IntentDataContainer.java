/*
 * Process-wide singleton map from string keys to objects. Values stay until removed, and
 * getAndRemoveData returns an entry while deleting it.
 */
package com.zenvorio.common.ui.base;

import java.util.HashMap;
import java.util.Map;

public class IntentDataContainer {

    private Map<String, Object> mCachedMap = new HashMap<>();

    private IntentDataContainer() {

    }

    private volatile static IntentDataContainer instance;

    /**
     * Double-checked locking: the volatile field makes an instance built inside the lock visible
     * to threads that read it without locking.
     */
    public static IntentDataContainer getInstance() {
        if (instance == null) {
            synchronized (IntentDataContainer.class) {
                if (instance == null) {
                    instance = new IntentDataContainer();
                }
            }
        }
        return instance;
    }

    public void saveData(String key, Object data) {
        if (mCachedMap != null) {
            // A key saved twice keeps only the latest value.
            mCachedMap.put(key, data);
        }
    }

    public void removeData(String key) {
        if (mCachedMap != null) {
            mCachedMap.remove(key);
        }
    }

    public Object getData(String key) {
        if (mCachedMap != null) {
            return mCachedMap.get(key);
        }
        return null;
    }

    public Object getAndRemoveData(String key) {
        if (mCachedMap != null) {
            // Map.remove returns the removed value, or null when the key is absent or mapped to
            // null.
            return mCachedMap.remove(key);
        }
        return null;
    }
}
