/*
 * Drives LoginActivity through Robolectric against the stub ApiServer from TestServer. A correct
 * password must finish the screen, start MainActivity, and store isLogin plus a sessionId that the
 * server maps to this user; MainActivity must then copy the user's status into the prefs. setUp
 * registers an account through AppTestUtil.logIn and then clears isLogin and sessionId, so each
 * test starts logged out but with a known mobile that exists on the server. The logIn helper
 * builds the screen and submits a password, and the tests idle the main looper until the
 * asynchronous reply has been handled.
 */
package com.solrator.solrator.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

import static com.solrator.solrator.AppTestUtil.text;
import static com.solrator.solrator.activity.LogonTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6 log in: LoginActivity stores the session, MainActivity loads the user's status into the prefs. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ApiServer server;
    private Context context;
    private String mobile;

    @Before
    public void setUp() {
        AppTestUtil.allowClicks();
        server = TestServer.get();
        context = RuntimeEnvironment.getApplication();
        // AppTestUtil.logIn returns the mobile it signed in; the two puts below undo the logged-in
        // prefs so LoginActivity has to do the sign-in itself, while the stored phone still
        // prefills the form.
        mobile = AppTestUtil.logIn(context);
        SharedPreferencesUtil.put(context, "isLogin", false);
        SharedPreferencesUtil.put(context, "sessionId", "");
    }

    private Activity logIn(String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The phone field is checked before typing, so a failure here means the mobile kept from
        // setUp did not prefill the screen.
        assertEquals(mobile, text(login, R.id.login_ac_tv_phone));
        type(login, R.id.login_ac_myet_pass, password);
        login.findViewById(R.id.login_ac_btn_login).performClick();
        return login;
    }

    @Test
    public void logInStoresSessionAndMainLoadsStatus() {
        Activity login = logIn("abc123");
        // The login call is answered asynchronously; finishing is the signal that the reply was
        // handled and the next screen was started.
        AppTestUtil.idleUntil(login::isFinishing);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((Boolean) SharedPreferencesUtil.get(context, "isLogin", false));
        String sessionId = (String) SharedPreferencesUtil.get(context, "sessionId", "");
        // assertSame, not assertEquals: the server's session map must point at the very user
        // object registered under this mobile.
        assertSame(server.users.get(mobile), server.sessions.get(sessionId));

        // The server-side credit is changed before MainActivity is built, so its status load must
        // pick up seltInfoCert 1; waiting on that pref means the load has reached the prefs before
        // step and mustCert are read.
        server.users.get(mobile).credit.put("seltInfoCert", 1);
        Robolectric.buildActivity(MainActivity.class, main).setup();
        AppTestUtil.idleUntil(() -> (Integer) SharedPreferencesUtil.get(context, "seltInfoCert", 0) == 1);
        assertEquals(1, SharedPreferencesUtil.get(context, "step", 0));
        assertEquals(2, SharedPreferencesUtil.get(context, "mustCert", 0));
        assertTrue((Boolean) SharedPreferencesUtil.get(context, "isLogin", false));
    }

    @Test
    public void wrongInputsAreRefused() {
        Activity login = logIn("abc12");
        // Five characters fail the client-side length check, so the toast is already there without
        // idling and nothing is sent.
        assertEquals("请输入6-12位密码（仅限数字、字母）", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        // Six characters pass the length check but differ from the registered abc123, so the
        // refusal comes from the server reply.
        type(login, R.id.login_ac_myet_pass, "abc124");
        login.findViewById(R.id.login_ac_btn_login).performClick();
        AppTestUtil.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // The default true in this get makes a missing isLogin key fail the assertion, so the pref
        // must have been written as false.
        assertFalse((Boolean) SharedPreferencesUtil.get(context, "isLogin", true));
    }

    @Test
    public void eyeIconShowsAndHidesThePassword() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText pass = login.findViewById(R.id.login_ac_myet_pass);
        tapRightEdge(pass);
        assertFalse(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
        tapRightEdge(pass);
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    private static void tapRightEdge(EditText view) {
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at x = width - 1, y = 1 lands on the field's right edge; no ACTION_DOWN
        // precedes it, so the test relies on the field toggling on the up event alone.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() - 1, 1, 0);
        view.onTouchEvent(up);
        // The event came from the shared pool through obtain, so it is handed back once delivered.
        up.recycle();
    }
}
