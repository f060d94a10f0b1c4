/*
 * Checks that SharedPreferencesUtil.put stores a String, int, boolean, float and long, and that
 * get returns each one in the default argument's type. Keys never written yield the default.
 */
package com.jiacaizichan.baselibrary.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void getReturnsWhatPutStoredWithTheDefaultsType() {
        // Each stored type follows the boxed value's type: 3 is an Integer, 1500.5f a Float and
        // 42L a Long.
        SharedPreferencesUtil.put(context, "sessionId", "s1");
        SharedPreferencesUtil.put(context, "step", 3);
        SharedPreferencesUtil.put(context, "isLogin", true);
        SharedPreferencesUtil.put(context, "availableCredits", 1500.5f);
        SharedPreferencesUtil.put(context, "time", 42L);

        assertEquals("s1", SharedPreferencesUtil.get(context, "sessionId", ""));
        assertEquals(3, SharedPreferencesUtil.get(context, "step", 0));
        assertEquals(true, SharedPreferencesUtil.get(context, "isLogin", false));
        assertEquals(1500.5f, SharedPreferencesUtil.get(context, "availableCredits", 0f));
        assertEquals(42L, SharedPreferencesUtil.get(context, "time", 0L));
    }

    @Test
    public void missingKeysGiveTheDefault() {
        // None of these keys is written in this test, and Robolectric gives each test fresh
        // preferences, so every read falls back to its default.
        assertEquals("", SharedPreferencesUtil.get(context, "mobile", ""));
        assertEquals(2, SharedPreferencesUtil.get(context, "chooseCert", 2));
        assertEquals(true, SharedPreferencesUtil.get(context, "isFirst", true));
        assertEquals(0f, SharedPreferencesUtil.get(context, "totalCredits", 0f));
    }
}
