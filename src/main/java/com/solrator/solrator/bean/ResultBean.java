/*
 * Read-only reply status, a code and a message; this class has getters only and no code that sets
 * them.
 */
package com.solrator.solrator.bean;

/**
 * The fields every reply carries: code 1 = ok, 101 = not logged in; any other code comes with a
 * message.
 */
public class ResultBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
