/*
 * Adds to ResultBean one UserIdentify in the field ocr, which is read through getOcr but written
 * through setObj.
 */
package com.solrator.solrator.bean;

import com.solrator.solrator.bean.obj.UserIdentify;

public class UserIdentifyBean extends ResultBean {
    private UserIdentify ocr;

    public UserIdentify getOcr() {
        return ocr;
    }

    public void setObj(UserIdentify ocr) {
        this.ocr = ocr;
    }
}
