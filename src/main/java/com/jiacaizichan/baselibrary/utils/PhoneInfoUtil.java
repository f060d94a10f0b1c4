/*
 * Reports the device model and the data partition's total size as readable text.
 */
package com.jiacaizichan.baselibrary.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

public class PhoneInfoUtil {

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 机身存储总容量，如 "64 GB"
     */
    public static String getTotalStorage(Context context) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Total bytes are block count times block size; the long getters keep large partitions
        // from overflowing int.
        return Formatter.formatFileSize(context, statFs.getBlockCountLong() * statFs.getBlockSizeLong());
    }
}
