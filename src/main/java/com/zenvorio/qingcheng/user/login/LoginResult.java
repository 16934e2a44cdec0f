/*
 * Immutable outcome of a login or bind: whether it succeeded, a message and the user info, exposed
 * both as public final fields and through getters.
 */
package com.zenvorio.qingcheng.user.login;

import com.zenvorio.data.conf.UserInfoBean;

public class LoginResult {
    public final boolean success;
    public final String msg;
    public final UserInfoBean info;
    public LoginResult(boolean success, String msg, UserInfoBean info){
        this.success=success;
        this.msg=msg;
        this.info=info;
    }
    public UserInfoBean getUserInfoBean() {
        return info;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
