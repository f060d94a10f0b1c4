/*
 * Returns the model name the platform reports in Build.MODEL.
 */
package com.jiacaizichan.baselibrary.utils;

import android.os.Build;

public class DeviceUtils {

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
