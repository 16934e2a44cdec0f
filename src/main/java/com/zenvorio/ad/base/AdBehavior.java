/*
 * Source-retained int constants naming what an ad does when used: nothing, open a web page, open
 * an app, download, open a mini program, or online business.
 */
package com.zenvorio.ad.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdBehavior {
    int NONE = 0;
    int OPEN_WEB = 10;//打开网页
    int OPEN_APP = 11;//打开APP
    int DOWNLOAD = 12;//下载
    int APPLET = 13;//打开小程序
    int ONLINE_BUSINESS = 14;//在线经营
}
