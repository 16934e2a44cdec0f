/*
 * Subclass of yw whose nf() returns the fixed tag "apk_clean_file".
 */
package com.ss.android.download.api.clean;

public class nf extends yw {

    @Override
    public String nf() {
        return "apk_clean_file";
    }
}
