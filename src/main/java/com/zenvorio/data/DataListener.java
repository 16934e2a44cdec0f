/*
 * Connects the storage callbacks of OnMultiDataListener to CommonKV: saves write a value, loads
 * read one with a default, and clears wipe a whole table.
 */
package com.zenvorio.data;

import com.lrz.multi.annotation.OnMultiDataListener;

public class DataListener implements OnMultiDataListener {
    @Override
    public <T> void onSave(String table, String key, T response) {
        CommonKV.INSTANCE.put(table, key, response);
    }

    @Override
    public <T> T onLoad(String table, String key, T def) {
        return CommonKV.INSTANCE.get(table, key, def);
    }

    @Override
    public void onClear(String table) {
        CommonKV.INSTANCE.clear(table);
    }
}
