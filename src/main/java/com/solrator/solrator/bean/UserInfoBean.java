/*
 * Adds to ResultBean one UserInfo held in the field seltInfo, with a plain getter and setter.
 */
package com.solrator.solrator.bean;

import com.solrator.solrator.bean.obj.UserInfo;

public class UserInfoBean extends ResultBean {

    private UserInfo seltInfo;

    public UserInfo getSeltInfo() {
        return seltInfo;
    }

    public void setSeltInfo(UserInfo seltInfo) {
        this.seltInfo = seltInfo;
    }
}
