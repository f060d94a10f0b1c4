// Stand-in for the Moxie SDK (com.moxie.client), a third-party sign-in and data import that is
// not rebuilt here and that no registry here serves. Holds the prefilled login form, which the
// stand-in shows nowhere.
package com.moxie.client.model;

import java.util.Map;

public class MxLoginCustom {
    private String editable;
    private Map<String, String> loginParams;

    public void setEditable(String editable) {
        this.editable = editable;
    }

    public void setLoginParams(Map<String, String> loginParams) {
        this.loginParams = loginParams;
    }
}
