/*
 * Adds to ResultBean one LoginSuccess stored in the field userLogin, although its accessors are
 * named getLoginSuccess and setLoginSuccess.
 */
package com.solrator.solrator.bean;

import com.solrator.solrator.bean.obj.LoginSuccess;

public class LogInSuccessBean extends ResultBean {
    private LoginSuccess userLogin;

    public LoginSuccess getLoginSuccess() {
        return userLogin;
    }

    public void setLoginSuccess(LoginSuccess loginSuccess) {
        userLogin = loginSuccess;
    }
}
