/*
 * Read-only holder whose two getters return the name and ID number unchanged, with no checks or
 * formatting.
 */
package com.solrator.solrator.bean.obj;

/**
 * The name and ID number read from the front of an ID card.
 */
public class UserIdentify {
    private String realName;
    private String idCardNo;

    public String getRealName() {
        return realName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }
}
