/*
 * Stores and reads values in named MMKV tables, opening one multi-process MMKV handle per table
 * name on first use and caching it. put picks an MMKV encoder by the value's runtime type and
 * falls back to Gson JSON for anything else. get picks the matching reader by the default value's
 * type, so a value reads back correctly only when that default has the type the value had in put.
 */
package com.zenvorio.data;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.zenvorio.common.Util;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CommonKV {

    private CommonKV() {
    }

    /**
     * Shared singleton; the private constructor leaves this as the only instance.
     */
    public static final CommonKV INSTANCE = new CommonKV();


    /**
     * Maps each table name to its opened MMKV handle; getMMKV fills it lazily.
     */
    private final ConcurrentHashMap<String, MMKV> MMS = new ConcurrentHashMap<>();

    public void put(String table, String key, Object object) {
        // Null values and empty keys or table names are dropped silently, so nothing is written.
        if (object == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(table)) return;
        MMKV mmkv = getMMKV(table);
        if (object instanceof String) {
            mmkv.encode(key, (String) object);
        } else if (object instanceof Integer) {
            mmkv.encode(key, (Integer) object);
        } else if (object instanceof Boolean) {
            mmkv.encode(key, (Boolean) object);
        } else if (object instanceof Float) {
            mmkv.encode(key, (Float) object);
        } else if (object instanceof Long) {
            mmkv.encode(key, (Long) object);
        } else if (object instanceof Double) {
            mmkv.encode(key, (Double) object);
        } else {
            // Any other type, including maps, lists and custom beans, is stored as a JSON string.
            mmkv.encode(key, Util.Gson.toJson(object));
        }
    }

    public <V> V get(String table, String key, V defaultValue) {
        // Example: put("t", "k", 5) and then get("t", "k", 0) reads through getInt and returns 5;
        // a key that was never stored returns the default.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(table)) return defaultValue;
        Object o = null;
        if (defaultValue instanceof Integer) {
            o = getMMKV(table).getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof String) {
            o = getMMKV(table).getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Float) {
            o = getMMKV(table).getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            o = getMMKV(table).getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            o = getMMKV(table).getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Double) {
            o = getMMKV(table).decodeDouble(key, (Double) defaultValue);
        } else if (defaultValue instanceof Map) {
            o = getHash(table, key, (Map<?, ?>) defaultValue);
        } else if (defaultValue instanceof List) {
            o = getList(table, key, (List<?>) defaultValue);
        } else if (defaultValue instanceof Set) {
            o = getSet(table, key, (Set<?>) defaultValue);
        } else {
            o = Util.Gson.fromJson(getMMKV(table).getString(key, ""), defaultValue.getClass());
        }
        return o == null ? defaultValue : (V) o;
    }

    private <K, V> Map<K, V> getHash(String table, String key, Map<K, V> defaultValue) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(table)) return defaultValue;
        // A missing key reads as an empty string, which Gson decodes to null, so the default comes
        // back; element types come from the default's generic superclass, so an anonymous subclass
        // such as new HashMap<String, Integer>(){} gives Gson the full type.
        Map<K, V> res = Util.Gson.fromJson(getMMKV(table).getString(key, ""),
                defaultValue.getClass().getGenericSuperclass());
        return res == null ? defaultValue : res;
    }

    private <K> List<K> getList(String table, String key, List<K> defaultValue) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(table)) return defaultValue;
        List<K> res = Util.Gson.fromJson(getMMKV(table).getString(key, ""),
                defaultValue.getClass().getGenericSuperclass());

        return res == null ? defaultValue : res;
    }

    private <K> Set<K> getSet(String table, String key, Set<K> defaultValue) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(table)) return defaultValue;

        Set<K> res = Util.Gson.fromJson(getMMKV(table).getString(key, ""),
                defaultValue.getClass().getGenericSuperclass());
        return res == null ? defaultValue : res;
    }

    /**
     * 清空某一个表的数据
     *
     * @param table 表名
     *
     *  */
    public void clear(String table) {
        // Wipes every key in the table through the cached handle, opening it first if needed.
        getMMKV(table).clear();
    }

    private MMKV getMMKV(String table) {
        MMKV mmkv = MMS.get(table);
        if (mmkv == null) {
            // Multi-process mode lets the app's other processes read and write the same table.
            mmkv = MMKV.mmkvWithID(table, MMKV.MULTI_PROCESS_MODE);
            MMS.put(table, mmkv);
        }
        return mmkv;
    }
}
