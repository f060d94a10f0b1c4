// Stand-in for the Moxie SDK (com.moxie.client), a third-party sign-in and data import that is
// not rebuilt here and that no registry here serves.
package com.moxie.client.exception;

public class MoxieException extends Exception {
}
