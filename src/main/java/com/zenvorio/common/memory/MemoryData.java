/*
 * Process-wide static store with no size limit, keyed by a string or by a class's full name and
 * backed by a ConcurrentHashMap for use across threads. Getters that take a default, or create an
 * instance, store that value when nothing is found, so later reads return the same object.
 */
package com.zenvorio.common.memory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public class MemoryData {
    private static final ConcurrentHashMap<String, Object> data = new ConcurrentHashMap<>();

    @Nullable
    public static <T> T get(String key) {
        Object o = data.get(key);
        if (o != null) {
            return (T) o;
        }
        return null;
    }

    @NotNull
    public static <T> T get(String key, T t) {
        Object o = get(key);
        if (o == null) {
            // A null default makes this put throw NullPointerException, since ConcurrentHashMap
            // rejects null values.
            put(key, t);
        } else {
            t = (T) o;
        }
        return t;
    }

    public static void put(String key, Object value) {
        data.put(key, value);
    }

    public static void remove(String key) {
        data.remove(key);
    }

    @Nullable
    public static <T> T get(Class<T> tClass) {
        Object o = data.get(tClass.getName());
        // Requires an exact class match, so an object of a subclass stored under this name counts
        // as absent.
        if (o != null && o.getClass() == tClass) {
            return (T) o;
        }
        return null;
    }

    @NonNull
    public static <T> T getNotNull(Class<T> tClass) {
        Object o = get(tClass);
        if (o == null) {
            try {
                // Needs an accessible no-argument constructor; reflection failures are rethrown as
                // unchecked RuntimeException.
                o = tClass.newInstance();
                put(tClass.getName(), o);
            } catch (IllegalAccessException | InstantiationException e) {
                throw new RuntimeException(e);
            }
        }
        return (T) o;
    }

    @NonNull
    public static <T> T get(Class<T> tClass, T t) {
        // An entry whose exact class differs is treated as missing, and t overwrites it under the
        // same name.
        Object o = get(tClass);
        if (o == null) {
            put(tClass.getName(), t);
        } else {
            t = (T) o;
        }
        return t;
    }

    public static void put(Class<?> tClass, Object value) {
        data.put(tClass.getName(), value);
    }

    public static void remove(Class<?> tClass) {
        data.remove(tClass.getName());
    }
}
