/*
 * Source-retained int constants naming an ad's material kind: none, image, video, web page or
 * template.
 */
package com.zenvorio.ad.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdMaterial {
    int NONE = 0;
    int IMAGE = 1;
    int VIDEO = 2;
    int WEB = 3;
    int TEMPLATE = 4;
}
