/*
 * Holds one global mutable flag, downloading, which starts as false.
 */
package com.solrator.solrator.utils;

public class Constant {
    public static boolean downloading;


}
