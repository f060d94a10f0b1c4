/*
 * Robolectric tests of the home tab inside MainActivity, working against the shared TestServer and
 * the app's shared preferences. The apply helper taps the apply button and reports which activity
 * class was started, and pull drags the refresh layout down from near its top. One test checks
 * that the phone's model and storage are uploaded once, shown, and not resent on later refreshes,
 * while a refresh still picks up the server's updated step status. The other walks the application
 * steps and checks that apply opens the first one not yet done.
 */
package com.solrator.solrator.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.solrator.solrator.AppTestUtil;
import com.solrator.solrator.R;
import com.solrator.solrator.TestServer;
import com.solrator.solrator.activity.LoginActivity;
import com.solrator.solrator.activity.MainActivity;
import com.solrator.solrator.activity.MainShellTest;
import com.solrator.solrator.activity.OptionalVerifyActivity;
import com.solrator.solrator.activity.ProduceActivity;
import com.solrator.solrator.activity.UserContactActivity;
import com.solrator.solrator.activity.UserInfoActivity;
import com.solrator.solrator.activity.UserVerifyActivity;

import apistub.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J11: the home tab sends the phone's model and storage, refreshes the status and leads to the next step. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private Context context;

    @Before
    public void setUp() {
        AppTestUtil.allowClicks();
        TestServer.get();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the started activity's class name, which the tests compare against getName.
     */
    private static String apply(MainActivity main) {
        main.findViewById(R.id.fragment_home_btn_apply_money).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return MainShellTest.started();
    }

    /** Pulls the home tab down from its top, as the user does to refresh. */
    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        // Starts 10 px from the top and drags 390 px down, enough to trigger the refresh; the idle
        // afterwards lets its request go out.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendsPhoneInfoOnceRefreshesAndAppliesForTheNextStep() {
        ApiServer.User user = TestServer.get().users.get(AppTestUtil.logIn(context));
        MainActivity main = MainShellTest.startMain();
        // The model appearing in preferences marks the upload as finished; idleUntil keeps running
        // the looper until then.
        AppTestUtil.idleUntil(() -> Build.MODEL.equals(SharedPreferencesUtil.get(context, "phoneModel", "")));
        assertEquals(Build.MODEL, user.credit.get("phoneModel"));
        assertEquals(SharedPreferencesUtil.get(context, "storage", ""), user.credit.get("storage"));
        TextView type = main.findViewById(R.id.fragment_home_tv_type);
        assertEquals("您的机型：\n" + Build.MODEL, type.getText().toString());
        assertEquals(UserInfoActivity.class.getName(), apply(main));

        // Altering the server's copy shows whether the app uploads again: if it did, the tab
        // switch or refresh below would overwrite it with Build.MODEL.
        user.credit.put("phoneModel", "sent once");
        MainShellTest.tab(main, 2);
        MainShellTest.tab(main, 0);
        user.credit.put("seltInfoCert", 1);
        pull(main.findViewById(R.id.srl_home));
        // The default 2 differs from the server's 1, so equality means the refreshed status has
        // been stored.
        AppTestUtil.idleUntil(() -> SharedPreferencesUtil.get(context, "seltInfoCert", 2).equals(1));
        assertEquals("sent once", user.credit.get("phoneModel"));
        // The label now shows the server's value, so the refresh reads the model back instead of
        // resending it.
        assertEquals("您的机型：\nsent once", type.getText().toString());
        assertEquals(UserContactActivity.class.getName(), apply(main));
    }

    @Test
    public void applyOpensTheFirstUnfinishedStepInOrder() {
        MainActivity loggedOut = MainShellTest.startMain();
        assertEquals(LoginActivity.class.getName(), apply(loggedOut));

        AppTestUtil.logIn(context);
        MainActivity main = MainShellTest.startMain();
        String[] steps = {"seltInfoCert", "isSubmitConnects", "mustCert", "chooseCert"};
        Class<?>[] screens = {UserInfoActivity.class, UserContactActivity.class, UserVerifyActivity.class,
                OptionalVerifyActivity.class, ProduceActivity.class};
        // For each value of open, the first open steps are stored as done (1) and the rest as not
        // done (2). For example, open 2 marks the first two done, so apply must start
        // UserVerifyActivity; open 4 marks all four done and expects ProduceActivity.
        for (int open = 0; open <= steps.length; open++) {
            for (int i = 0; i < steps.length; i++) {
                SharedPreferencesUtil.put(context, steps[i], i < open ? 1 : 2);
            }
            assertEquals(steps.length > open ? steps[open] : "all done", screens[open].getName(), apply(main));
        }
    }
}
