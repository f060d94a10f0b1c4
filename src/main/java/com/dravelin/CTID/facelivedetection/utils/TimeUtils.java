/*
 * Formats the current time in one of four fixed patterns chosen by number.
 */
package com.dravelin.CTID.facelivedetection.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间转化
 */
public class TimeUtils {

    /**
     *
     * @param style 0-yyyy-MM-dd-HH-mm-ss,1-yyyy-MM-dd HH:mm:ss,2-yyyyMMddHHmmss,3-yyyy-MM-ddHH:mm:ss:SSS
     */
    public static String formatTime(int style){
        SimpleDateFormat sdf = null;
        // A new SimpleDateFormat is built per call, so no formatter is shared between threads.
        // Style 2 gives a 14-digit string with no separators.
        switch (style) {
            case 0:
                 sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                break;
            case  1:
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                break;
            case 2:
                 sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                break;
            case 3:
                 sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss:SSS");
                break;
        }
        // Any style outside 0 to 3 leaves sdf null and returns an empty string.
        if(sdf == null){
            return "";
        }
        return sdf.format(new Date());
    }
}
