/*
 * Defines string constants for the four ad platforms. @StringDef lets lint restrict @Cp-annotated
 * parameters and return values to these strings.
 */
package com.zenvorio.ad.base;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({
        Cp.BYTE,
        Cp.KS,
        Cp.BAIDU,
        Cp.GDT,
})
public @interface Cp {
    /**
     * 广点通
     */
    String GDT = "guangdiantong";
    /**
     * 百度
     */
    String BAIDU = "baidu";
    /**
     * 快手
     */
    String KS = "kuaishou";
    /**
     * 头条
     */
    String BYTE = "toutiao";
}
