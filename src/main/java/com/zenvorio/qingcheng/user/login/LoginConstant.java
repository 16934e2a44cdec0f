/*
 * Shared bundle keys for login screens, plus codes for login type and user status.
 */
package com.zenvorio.qingcheng.user.login;

public interface LoginConstant {
    String WeChat_LOGIN = "account_manager_wechat_login";
    String WeChat_BIND = "account_manager_wechat_bind";
    String Phone_LOGIN = "account_manager_phone_login";
    String Phone_BIND = "account_manager_phone_bind";
    String QQ_LOGIN = "account_qq_login";
    String key_login_type="login_type";
    String key_login_show_change_btn="show_change_btn";
    String key_login_trace="login_trace";
    String key_privacy_from="key_privacy_from";
    /**
     * Some codes share a value: TYPE_BIND and TYPE_LOGIN_BIND are both 1, and TYPE_LOGIN and
     * TYPE_PHONE_LOGIN are both 0, so a comparison cannot tell them apart.
     */
    int TYPE_LOGIN=0;
    int TYPE_BIND=1;
    int TYPE_LOGIN_BIND=1;
    int TYPE_WECHAT_LOGIN=2;
    int TYPE_WECHAT_BIND=3;
    int TYPE_QQ_LOGIN=4;
    int TYPE_ACCOUNT_LOGINOUT=5;
    int TYPE_PHONE_LOGIN=0;
    int TYPE_PHONE_CODE=6;
    int TYPE_UMENG_LOGIN=7;


    /**
     * 2：注销中
     */
    int USER_STATUS_LOGOFF_ING = 2;



}
