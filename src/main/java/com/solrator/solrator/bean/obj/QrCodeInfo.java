/*
 * Wraps a single qrcode string, stored and returned unchanged.
 */
package com.solrator.solrator.bean.obj;

public class QrCodeInfo {
    private String qrcode;

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getQrcode() {
        return qrcode;
    }
}
