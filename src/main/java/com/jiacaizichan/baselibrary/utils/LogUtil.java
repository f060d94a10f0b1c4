/*
 * Logs every message under one fixed tag; String.valueOf turns a null message into "null", and log
 * and debug both use debug level.
 */
package com.jiacaizichan.baselibrary.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "solrator";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
