// Stand-in for the com.lrz.multi library's MultiData (no registry serves it). No annotation processor runs here:
// get(X.class) instantiates the checked-in generated class X + "Imp" (same package), loads it once through the
// MultiDataManager listener and hands out that one instance from then on.
package com.lrz.multi;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;

import java.util.HashMap;
import java.util.Map;

public final class MultiData {
    public static final MultiData DATA = new MultiData();

    private final Map<Class<?>, Object> loaded = new HashMap<>();

    private MultiData() {
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> clazz) {
        Object data = loaded.get(clazz);
        if (data == null) {
            try {
                data = Class.forName(clazz.getName() + "Imp", true, clazz.getClassLoader()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no generated " + clazz.getName() + "Imp", e);
            }
            // Cached before loading: loading an aggregate may ask for its sub-configs again.
            loaded.put(clazz, data);
            ((IMultiData) data).loadMulti(true);
        }
        return (T) data;
    }

    /**
     * Copies obj into the shared instance of clazz, whose setters store each value. A null obj is ignored.
     */
    @SuppressWarnings("unchecked")
    public <T> void save(Class<T> clazz, T obj) {
        if (obj == null) return;
        ((IMultiClassData<T>) get(clazz)).saveByObj(obj);
    }

    synchronized void clearLoaded() {
        loaded.clear();
    }
}
