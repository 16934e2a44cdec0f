/*
 * Integer constants for the app modes, kept by the annotation only in source.
 */
package com.zenvorio.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AppMode {

    int MODE_NORMAL = 1;
    int MODE_BASE = 2;

}
