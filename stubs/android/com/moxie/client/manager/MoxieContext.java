// Stand-in for the Moxie SDK (com.moxie.client), a third-party sign-in and data import that is
// not rebuilt here and that no registry here serves.
package com.moxie.client.manager;

/**
 * The running task's screen as the callback sees it. The stand-in opens no screen of its own, so
 * finishing it has nothing to close.
 */
public class MoxieContext {

    MoxieContext() {
    }

    public void finish() {
    }
}
