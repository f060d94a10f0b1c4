/*
 * Exercises LogonActivity, reached from LoginActivity, for registration and password reset against
 * the stub ApiServer. openLogon starts LoginActivity, follows either the register span or the
 * forget-password link, and builds LogonActivity from the intent that was captured. getCode asks
 * for an SMS code and types the one the server recorded. submit types the password, confirms, and
 * waits for the screen to finish. The static clickSpan and type helpers are also imported by other
 * tests in this package. The last test tears the screen down while a code request is in flight and
 * expects no toast.
 */
package com.solrator.solrator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solrator.solrator.AppTestUtil;
import com.solrator.solrator.R;
import com.solrator.solrator.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

import static com.solrator.solrator.AppTestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J4 register and J5 reset password on LogonActivity, reached from LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LogonTest {
    private ApiServer server;

    @Before
    public void setUp() {
        AppTestUtil.allowClicks();
        server = TestServer.get();
    }

    /**
     * Fires the first ClickableSpan in the view's text; the cast needs the text to be Spanned, and
     * the [0] index throws if the view holds no clickable span.
     */
    static void clickSpan(Activity activity, int id) {
        TextView text = activity.findViewById(id);
        Spanned spanned = (Spanned) text.getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
    }

    /**
     * setText on the EditText runs the field's text watchers as typed input would, so screens that
     * validate on change see the value.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens LogonActivity from LoginActivity through the register link (flag 1) or forget password (flag 2). */
    private Activity openLogon(boolean register) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (register) {
            clickSpan(login, R.id.login_ac_tv_register);
        } else {
            login.findViewById(R.id.login_ac_tv_forget_pass).performClick();
        }
        // getNextStartedActivity removes the intent it returns, so this intent is consumed here
        // and later checks see only newer launches.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(LogonActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LogonActivity.class, intent).setup().get();
    }

    /** Asks for a code; the reply does not fill it in, the user types what the SMS says. */
    private void getCode(Activity logon, String mobile, String purpose) {
        type(logon, R.id.logon_ac_et_phone, mobile);
        logon.findViewById(R.id.logon_ac_tv_get_verification).performClick();
        // The success toast only appears once the asynchronous reply is handled, so the
        // empty-field check below runs after that reply.
        AppTestUtil.idleUntil(() -> "验证码发送成功，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(logon, R.id.logon_ac_et_verify_code));
        // lastSms is keyed by mobile and purpose: callers pass 1 when registering and 2 when
        // resetting, and SettingTest passes 3 for a phone change.
        type(logon, R.id.logon_ac_et_verify_code, server.lastSms(mobile, purpose));
    }

    private Intent submit(Activity logon, String password) {
        type(logon, R.id.logon_ac_myet_pass, password);
        logon.findViewById(R.id.logon_ac_btn_sure).performClick();
        // Finishing is the only completion signal; the returned intent is the screen the reply
        // chose to open.
        AppTestUtil.idleUntil(logon::isFinishing);
        return shadowOf(logon).getNextStartedActivity();
    }

    @Test
    public void registerReturnsToLoginWithThePhone() {
        Activity logon = openLogon(true);
        // The terms span must open WebActivity with the agreement page passed in the url extra,
        // before any registration starts.
        clickSpan(logon, R.id.logon_ac_tv_service);
        Intent web = shadowOf(logon).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.example/xieyi_andorid/agreement_register3.html", web.getStringExtra("url"));

        // newMobile gives a number with no account yet, so the register call creates the user; its
        // stored password must equal AppTestUtil.encode of what was typed.
        String mobile = AppTestUtil.newMobile();
        getCode(logon, mobile, "1");
        Intent back = submit(logon, "abc123");
        assertEquals(AppTestUtil.encode("abc123"), server.users.get(mobile).password);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // Building LoginActivity from the returned intent checks that the phone it carries
        // prefills the login form.
        Activity login = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        assertEquals(mobile, text(login, R.id.login_ac_tv_phone));
    }

    @Test
    public void resetPasswordStoresTheNewOne() {
        // A reset needs an existing account, so one is registered first and its mobile is reused
        // for the code request.
        String mobile = AppTestUtil.logIn(RuntimeEnvironment.getApplication());
        Activity logon = openLogon(false);
        // In reset mode the terms row with its checkbox is hidden.
        assertEquals(View.GONE, logon.findViewById(R.id.logon_ac_ll_tos).getVisibility());
        getCode(logon, mobile, "2");
        Intent back = submit(logon, "new456");
        assertEquals(AppTestUtil.encode("new456"), server.users.get(mobile).password);
        // The reset screen hands the mobile back to the next screen in the phone extra.
        assertEquals(mobile, back.getStringExtra("phone"));
    }

    @Test
    public void mistakesShowTheirMessageAndSendNothing() {
        Activity logon = openLogon(true);
        // Eleven digits that the client's format check still rejects; the null lastSms below shows
        // no code request reached the server.
        type(logon, R.id.logon_ac_et_phone, "12345678901");
        logon.findViewById(R.id.logon_ac_tv_get_verification).performClick();
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastSms("12345678901", "1"));
        shadowOf(Looper.getMainLooper()).idle();

        ((CheckBox) logon.findViewById(R.id.logon_ac_cb)).setChecked(false);
        assertFalse(logon.findViewById(R.id.logon_ac_btn_sure).isEnabled());
        ((CheckBox) logon.findViewById(R.id.logon_ac_cb)).setChecked(true);

        String mobile = AppTestUtil.newMobile();
        getCode(logon, mobile, "1");
        String code = server.lastSms(mobile, "1");
        // Picks a code that cannot match the real one: 000000, or 111111 when the real code
        // happens to be 000000.
        type(logon, R.id.logon_ac_et_verify_code, code.equals("000000") ? "111111" : "000000");
        type(logon, R.id.logon_ac_myet_pass, "abc123");
        logon.findViewById(R.id.logon_ac_btn_sure).performClick();
        AppTestUtil.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must create no account and open no screen.
        assertFalse(server.users.containsKey(mobile));
        assertNull(shadowOf(logon).getNextStartedActivity());
    }

    @Test
    public void leavingBeforeTheCodeIsSentIsQuiet() throws InterruptedException {
        // Built without an intent, so no register or reset flag is passed.
        ActivityController<LogonActivity> controller = Robolectric.buildActivity(LogonActivity.class).setup();
        String mobile = AppTestUtil.newMobile();
        type(controller.get(), R.id.logon_ac_et_phone, mobile);
        controller.get().findViewById(R.id.logon_ac_tv_get_verification).performClick();
        // The screen is destroyed right after the click, before the reply can arrive.
        controller.pause().stop().destroy();
        Thread.sleep(1000); // a reply would reach the destroyed screen, whose timer is gone
        // Draining the looper after the wait runs whatever a late reply posted; a null toast means
        // the destroyed screen showed nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
