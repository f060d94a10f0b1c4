/*
 * Adds to ResultBean one UserBaseInfo stored in userCreditStaus, exposed through
 * getUserCreditStaus and setUserCreditStaus without any checks.
 */
package com.solrator.solrator.bean;

import com.solrator.solrator.bean.obj.UserBaseInfo;

public class UserBaseInfoBean extends ResultBean {
    private UserBaseInfo userCreditStaus;

    public UserBaseInfo getUserCreditStaus() {
        return userCreditStaus;
    }

    public void setUserCreditStaus(UserBaseInfo userCreditStaus) {
        this.userCreditStaus = userCreditStaus;
    }
}
