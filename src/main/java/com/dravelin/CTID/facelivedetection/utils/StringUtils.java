/*
 * Null-safe string checks plus a membership test over an Integer array.
 */
package com.dravelin.CTID.facelivedetection.utils;

/**
 * Description:字符串处理相关辅助类
 */
public class StringUtils
{
    /**
     * 判断字符串是否含有文本数据，不为null且不为空字符串即可
     * @param text 待验证的字符串
     */
    public static boolean hasText(String text){
        return text!=null && text.length()>0;
    }
    
    /**
     * 是否相等，忽略大小写且两个字符串不为null或空字符串
     * @param str1 待验证的字符串
     * @param str2 待验证的字符串
     */
    public static boolean equalsIgnoreCaseNonEmpty(String str1, String str2){
        
        return hasText(str1) && hasText(str2) && str1.equalsIgnoreCase(str2);
    }

    /**
     * Each element is unboxed for the == comparison, so a null element throws
     * NullPointerException; example: {1, 3, 5} with i = 3 returns true at the second element.
     */
    public static boolean containsValue(Integer[] faceStatus, int i) {
        for(Integer cur:faceStatus){
            if (i == cur) {
                return true;
            }
        }
        return false;
    }

}
