/*
 * Source-retained int error codes carried by RequestException; AdManager sends CONF_ERROR for
 * missing or unmatched configuration and ERROR_UN_KNOW when a client request task fails.
 */
package com.zenvorio.ad.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdErrorCode {

    //配置错误
    int CONF_ERROR = 1;
    int NO_AD = 2;
    int ERROR_INIT = 3;
    int ERROR_SDK_BYTE = 4;
    int ERROR_SDK_KS = 5;
    int ERROR_SDK_GDT = 6;
    int ERROR_SDK_BAIDU = 7;
     int ERROR_UN_KNOW = 99;
}
