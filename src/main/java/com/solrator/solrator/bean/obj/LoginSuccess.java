/*
 * Read-only pair of a login's session id and its isNew flag.
 */
package com.solrator.solrator.bean.obj;

public class LoginSuccess {
    private String sessionId;
    private int isNew;

    public String getSessionId() {
        return sessionId;
    }

    public int getIsNew() {
        return isNew;
    }
}
