/*
 * Source-retained int constants for play page types; TYPE_DEFAULT is 3, not 0.
 */
package com.zenvorio.qingcheng.main.video;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PlayPageType {
    int TYPE_DEFAULT = 3;
    int TYPE_MAIN = 1;
    int TYPE_PLAYER = 2;
}
