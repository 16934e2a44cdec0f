/*
 * Posts the login state as one mutable flag.
 */
package com.zenvorio.qingcheng.event;

public class LoginEvent {

    public boolean isLogin;

    public LoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
