// Stand-in for the Moxie SDK (com.moxie.client), a third-party sign-in and data import that is
// not rebuilt here and that no registry here serves.
package com.moxie.client.manager;

import com.moxie.client.exception.MoxieException;

public class MoxieCallBack {

    /** Answers true once the result is handled. */
    public boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData) {
        return false;
    }

    public void onError(MoxieContext moxieContext, MoxieException e) {
    }
}
