/*
 * Tests the app's start flow with Robolectric. The launcher intent is resolved from the package
 * manager and must name SplashActivity, which is then built and set up. Virtual time on the main
 * looper lets the splash's delayed navigation fire, and AppTestUtil.started reports which screen
 * was started. The "isFirst" preference decides between the guide and MainActivity. Robolectric
 * does not launch started intents, so each later screen is built by the test itself.
 */
package com.solrator.solrator.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static com.solrator.solrator.AppTestUtil.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J1: the launcher opens the guide on a first run, MainActivity once on a later run. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Context context;

    @Before
    public void setUp() {
        AppTestUtil.allowClicks();
        // Only the call's side effect is used here; the returned server is not kept.
        TestServer.get();
        context = RuntimeEnvironment.getApplication();
    }

    private Activity launch() {
        // This is resolved through the manifest rather than named directly, so the assertion below
        // fails if the launcher entry stops pointing at SplashActivity.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void firstRunShowsGuideThenMain() {
        Activity splash = launch();
        // Two seconds of virtual time must be enough for the first-run path to start the guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(GuideActivity.class.getName(), started(splash));

        // The started guide intent is only recorded, so the guide is built here to carry the flow
        // on.
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.guide_ac_btn_enter).performClick();
        assertEquals(MainActivity.class.getName(), started(guide));
        // The preference is read with true as the default, so false can only come from the value
        // stored when enter is pressed.
        assertFalse((Boolean) SharedPreferencesUtil.get(context, "isFirst", true));
    }

    @Test
    public void laterRunOpensMainOnceAfterCountdownOrSkip() {
        // Storing false before launch selects the later-run path.
        SharedPreferencesUtil.put(context, "isFirst", false);
        Activity splash = launch();
        // Five seconds of virtual time cover the whole countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), started(splash));
        // Each read of started takes one start, so this null shows MainActivity was started once
        // only.
        assertNull(started(splash));

        Activity skipped = launch();
        // Skip is tapped before the countdown ends, and the looper then runs past the countdown so
        // a second start would show up below.
        skipped.findViewById(R.id.splash_ac_tv_enter).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), started(skipped));
        assertNull(started(skipped));
    }

    @Test
    public void mainShowsItsTabsWithTheirTitleBars() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = main.findViewById(R.id.base_title_tv_title);
        // This is the title bar of the tab shown by default.
        assertEquals("青禾手机租赁", title.getText().toString());
        ((MainActivity) main).selectTab(2);
        // The tab switch is only applied once the posted work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的", title.getText().toString());
        ((MainActivity) main).selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        // No login is done in this class, and selecting tab 1 starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), started(main));
    }
}
