/*
 * Holds one agent user's mobile number, real name and status code as plain mutable state; each
 * value is stored exactly as passed, with no checks.
 */
package com.solrator.solrator.bean.obj;

public class AgentInfo {
    private String mobile;
    private String real_name;
    private int user_status;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * The accessors are named RealName while the field is real_name, so code that binds by field
     * name and code that binds by accessor name see different keys.
     */
    public void setRealName(String real_name) {
        this.real_name = real_name;
    }

    public String getRealName() {
        return real_name;
    }

    public void setUserStatus(int user_status) {
        this.user_status = user_status;
    }

    public int getUserStatus() {
        return user_status;
    }
}
