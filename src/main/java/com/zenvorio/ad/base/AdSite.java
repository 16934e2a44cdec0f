/*
 * Holds int ad-site constants SPLASH and PLAY_REWARD, kept only in source.
 */
package com.zenvorio.ad.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdSite {
    int SPLASH = 1;
    int PLAY_REWARD = 59;
}
