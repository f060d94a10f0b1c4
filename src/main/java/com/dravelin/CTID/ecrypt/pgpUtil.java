/*
 * Holds a private static version value of 1 and a no-argument constructor.
 */
package com.dravelin.CTID.ecrypt;

public class pgpUtil {
    private static int version = 1;

    public pgpUtil() {
        super();
    }
}
