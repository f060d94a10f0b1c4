/*
 * Adds to ResultBean one QrCodeInfo held in userQrcode, returned and replaced unchanged by its
 * getter and setter.
 */
package com.solrator.solrator.bean;

import com.solrator.solrator.bean.obj.QrCodeInfo;

public class QrCodeInfoBean extends ResultBean {
    private QrCodeInfo userQrcode;

    public QrCodeInfo getUserQrcode() {
        return userQrcode;
    }

    public void setUserQrcode(QrCodeInfo userQrcode) {
        this.userQrcode = userQrcode;
    }
}
