// Stand-in for the com.lrz.multi library's storage callback (no registry serves it). Written from its callers: the
// checked-in *Imp classes call it, and the app's com.zenvorio.data.DataListener implements it.
package com.lrz.multi.annotation;

public interface OnMultiDataListener {
    <T> void onSave(String table, String key, T value);

    <T> T onLoad(String table, String key, T def);

    void onClear(String table);
}
