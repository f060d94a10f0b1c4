/*
 * Stores strings in the app-private preferences file named by PREFS_NAME; apply writes to disk in
 * the background and returns at once.
 */
package com.dravelin.CTID.utilty;

import android.content.Context;

/**
 * Preferences of the liveness module.
 */
public class SharedPreferencesCTID {
    private static final String PREFS_NAME = "ctid";

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
