/*
 * Adds to ResultBean one UserContactResult held in userContacts, returned and replaced unchanged
 * by getUserContacts and setUserContacts.
 */
package com.solrator.solrator.bean;

import com.solrator.solrator.bean.obj.UserContactResult;

public class UserContactResultBean extends ResultBean {
    private UserContactResult userContacts;

    public UserContactResult getUserContacts() {
        return userContacts;
    }

    public void setUserContacts(UserContactResult userContacts) {
        this.userContacts = userContacts;
    }
}
