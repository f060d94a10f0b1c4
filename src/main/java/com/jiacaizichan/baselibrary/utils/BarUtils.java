/*
 * Reads the platform's own status_bar_height dimension through the system Resources, so no Context
 * is needed, and converts it to pixels.
 */
package com.jiacaizichan.baselibrary.utils;

import android.content.res.Resources;

public class BarUtils {

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(id);
    }
}
