/*
 * Checks single strings and arrays of strings for null or empty values.
 */
package com.jiacaizichan.baselibrary.utils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * 任一为 null 或空串时为 true
     */
    public static boolean isAnyEmpty(String[] strings) {
        // An empty array returns false; a null array throws NullPointerException.
        for (String s : strings) {
            if (isEmpty(s)) {
                return true;
            }
        }
        return false;
    }
}
