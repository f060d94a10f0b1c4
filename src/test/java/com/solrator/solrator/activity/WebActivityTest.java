/*
 * Robolectric tests for WebActivity that swap in a WebView shadow recording every URL passed to
 * loadUrl, so both the page address and the javascript: calls the activity makes can be checked in
 * order. open builds an activity through its whole setup. fillMode builds the intent for the
 * form-filling mode: flag 1 plus a day count and a float amount. One test follows the home tab's
 * guide image into WebActivity. The others seed shared preferences, fire the page-finished
 * callback by hand and check what the page receives, or check that a zero day count or amount
 * closes the screen first.
 */
package com.solrator.solrator.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.solrator.solrator.AppTestUtil;
import com.solrator.solrator.R;
import com.solrator.solrator.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J34 (and J11's guide image): WebActivity loads its URL under its title; fill mode hands data to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebActivityTest.RecordingWebView.class)
public class WebActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Keeps every URL the page is given, the page functions' calls included. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Filled per WebView instance, in call order; each test reads it through Shadow.extract on
         * the view.
         */
        final List<String> loaded = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loaded.add(url);
            // Passing the call on keeps ShadowWebView's own record, which getLastLoadedUrl reads
            // in the guide test.
            super.loadUrl(url);
        }
    }

    private static WebActivity open(Intent intent) {
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static Intent fillMode(int day, float borrowMoney) {
        return new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", "http://app.example/contract.html")
                .putExtra("flag", 1).putExtra("title", "回租合同").putExtra("day", day).putExtra("borrowMoney", borrowMoney);
    }

    @Before
    public void allowClicks() {
        AppTestUtil.allowClicks();
    }

    @Test
    public void guideImageOpensThePageUnderItsTitle() {
        TestServer.get();
        MainActivity main = MainShellTest.startMain();
        main.findViewById(R.id.fragment_home_iv_introduce).performClick();
        // Runs the work the click posted, so the started intent exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebActivity web = open(shadowOf(main).getNextStartedActivity());
        assertEquals("新手指引", ((TextView) web.findViewById(R.id.base_title_tv_title)).getText().toString());
        WebView page = web.findViewById(R.id.web_ac_wv);
        assertEquals("http://guide.example/xieyi_andorid/novice.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void fillModeHandsStoredUserAndLeaseToThePage() {
        SharedPreferencesUtil.put(context, "realName", "Li'Si");
        SharedPreferencesUtil.put(context, "idCardNo", "11010119900101123X");
        SharedPreferencesUtil.put(context, "mobile", "13900000001");
        SharedPreferencesUtil.put(context, "phoneModel", "Phone 9");
        WebView page = open(fillMode(14, 1500f)).findViewById(R.id.web_ac_wv);
        RecordingWebView shadow = Shadow.extract(page);
        // The shadow never loads the page, so the finished callback is invoked by hand to make the
        // activity push the stored user and lease data.
        shadow.getWebViewClient().onPageFinished(page, "http://app.example/contract.html");
        // The single quote in the stored name arrives escaped. 1500f is written as Float.toString
        // gives it, 1500.0, and the day count 14 follows as a string.
        assertEquals(Arrays.asList("http://app.example/contract.html",
                "javascript:homde('Li\\'Si','11010119900101123X','13900000001','Phone 9')",
                "javascript:xitongtianchong('1500.0','14')"), shadow.loaded);
    }

    @Test
    public void fillModeWithoutAmountOrDaysCloses() {
        // Day 0 with an amount, then 14 days with amount 0: either missing value on its own must
        // abort.
        for (Intent intent : new Intent[]{fillMode(0, 1500f), fillMode(14, 0f)}) {
            WebActivity web = open(intent);
            assertEquals("数据出错", ShadowToast.getTextOfLatestToast());
            assertTrue(web.isFinishing());
            // An empty list means the activity stopped before even the contract page URL was
            // loaded.
            assertEquals(0, ((RecordingWebView) Shadow.extract(web.findViewById(R.id.web_ac_wv))).loaded.size());
        }
    }
}
