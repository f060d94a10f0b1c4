/*
 * Runs each MatcherUtil validator over inputs it must accept and inputs it must reject. check
 * asserts that every good string passes and every bad one fails, and names the string in the
 * failure message.
 */
package com.jiacaizichan.baselibrary.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MatcherUtilTest {

    /**
     * Lets method references to static String predicates share one check helper.
     */
    private interface Rule {
        boolean check(String s);
    }

    private static void check(Rule rule, String[] good, String[] bad) {
        for (String s : good) {
            assertTrue(s, rule.check(s));
        }
        for (String s : bad) {
            assertFalse(s, rule.check(s));
        }
    }

    @Test
    public void mobile() {
        // The rejected inputs are, in order: second digit 2, ten digits, twelve digits, a letter,
        // the empty string and null.
        check(MatcherUtil::isMobile, new String[]{"13800138000", "19912345678"},
                new String[]{"12800138000", "1380013800", "138001380001", "1380013800a", "", null});
    }

    @Test
    public void password() {
        // Lengths 6 and 12 are accepted. Lengths 5 and 13, a space and a symbol are rejected.
        check(MatcherUtil::isPassword, new String[]{"abc123", "Abc123456xyz"},
                new String[]{"abc12", "abc1234567890", "abc 123", "abc!123", ""});
    }

    @Test
    public void email() {
        check(MatcherUtil::isEmail, new String[]{"a.b@example.com", "x_1@mail.example.cn"},
                new String[]{"a.example.com", "a@example", "@example.com", "a@@example.com"});
    }

    @Test
    public void idCard() {
        // The rejected inputs are: 17 characters, month 13, day 32 of February, and a leading 0.
        check(MatcherUtil::isIdCard, new String[]{"11010519491231002X", "110105199001011234"},
                new String[]{"11010519491231002", "110105194913310021", "110105199002321234", "01010519900101123X"});
    }

    @Test
    public void name() {
        check(MatcherUtil::isName, new String[]{"张三", "阿依古丽·买买提"},
                new String[]{"张", "Zhang San", "张三1", ""});
    }

    @Test
    public void bankCard() {
        // 16 and 19 digits are accepted. 15 digits, 20 digits and digits grouped with spaces are
        // rejected.
        check(MatcherUtil::isBankCard, new String[]{"6222020200112233", "6222020200112233445"},
                new String[]{"622202020011223", "62220202001122334455", "6222 0202 0011 2233"});
    }
}
