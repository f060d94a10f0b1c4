/*
 * Adds to ResultBean one WorkInfo held in compenyMessage, returned and replaced unchanged through
 * its getter and setter.
 */
package com.solrator.solrator.bean;

import com.solrator.solrator.bean.obj.WorkInfo;

public class UserWorkInfoBean extends ResultBean {
    private WorkInfo compenyMessage;

    public WorkInfo getCompenyMessage() {
        return compenyMessage;
    }

    public void setCompenyMessage(WorkInfo compenyMessage) {
        this.compenyMessage = compenyMessage;
    }
}
