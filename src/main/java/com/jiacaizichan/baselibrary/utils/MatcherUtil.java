/*
 * Static validators for typed-in values; each one matches the whole string against one precompiled
 * regular expression through the null-safe matches helper.
 */
package com.jiacaizichan.baselibrary.utils;

import java.util.regex.Pattern;

/**
 * Checks of the values users type in.
 */
public class MatcherUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,12}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");
    /**
     * The day part allows 01-31 in every month, so a day of 31 in month 02 still passes; the last
     * character may be a digit, X or x.
     */
    private static final Pattern ID_CARD = Pattern.compile(
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$");
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5·]{2,15}$");
    private static final Pattern BANK_CARD = Pattern.compile("^\\d{16,19}$");

    /**
     * 手机号：11 位，1 开头，第二位 3-9
     */
    public static boolean isMobile(String s) {
        return matches(MOBILE, s);
    }

    /**
     * 密码：6-12 位，仅限数字、字母
     */
    public static boolean isPassword(String s) {
        return matches(PASSWORD, s);
    }

    public static boolean isEmail(String s) {
        return matches(EMAIL, s);
    }

    /**
     * 18 位身份证号，含出生日期，末位可为 X
     */
    public static boolean isIdCard(String s) {
        return matches(ID_CARD, s);
    }

    /**
     * 中文姓名，2-15 字，可含间隔号
     */
    public static boolean isName(String s) {
        return matches(NAME, s);
    }

    /**
     * 银行卡号：16-19 位数字
     */
    public static boolean isBankCard(String s) {
        return matches(BANK_CARD, s);
    }

    /**
     * A null input returns false before any matcher is built, and matches() tests the whole
     * string, not a substring.
     */
    private static boolean matches(Pattern pattern, String s) {
        return s != null && pattern.matcher(s).matches();
    }
}
