/*
 * Process-wide static cache keyed by a string or by a class's full name, holding at most 30
 * entries; android.util.LruCache evicts the least recently used entry when a 31st is added.
 */
package com.zenvorio.common.memory;

import android.util.LruCache;

public class LruData {
    private static final LruCache<String, Object> data = new LruCache<>(30);

    public static <T> T get(String key) {
        Object o = data.get(key);
        if (o != null) {
            return (T) o;
        }
        return null;
    }

    public static void put(String key, Object value) {
        data.put(key, value);
    }

    public static void remove(String key) {
        data.remove(key);
    }

    public static <T> T get(Class<T> tClass) {
        Object o = data.get(tClass.getName());
        // The exact class must match, so a subclass instance stored under the parent's name reads
        // back as null.
        if (o != null && o.getClass() == tClass) {
            return (T) o;
        }
        return null;
    }

    public static void put(Class<?> tClass, Object value) {
        data.put(tClass.getName(), value);
    }

    public static void remove(Class<?> tClass) {
        data.remove(tClass.getName());
    }
}
