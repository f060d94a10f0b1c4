package com.solrator.solrator.bean;

/**
 * The fields every reply carries: code 1 = ok, 101 = not logged in; any other code comes with a
 * message. smsCode is filled only by the SMS code request.
 */
public class ResultBean {
    private int code;
    private String message;
    private String smsCode;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
