/*
 * Covers SettingActivity and the screens it opens (ChangePassActivity, ChangePhoneActivity and
 * SuggestActivity), plus what happens when the server rejects the stored session. setUp signs in a
 * fresh account through AppTestUtil.logIn, so each screen talks to the stub server as that user.
 * submit taps a button and waits until the screen finishes, which is how each test knows the
 * asynchronous reply was handled. Results are checked on the server's user records, in the prefs,
 * and through AppTestUtil.started for the next screen.
 */
package com.solrator.solrator.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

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

import java.util.List;
import java.util.Map;

import apistub.ApiServer;

import static com.solrator.solrator.AppTestUtil.started;
import static com.solrator.solrator.AppTestUtil.text;
import static com.solrator.solrator.activity.LogonTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** J7 settings and the screens it opens: J8 change password, J9 change phone, J10 feedback; J38 expired session. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private ApiServer server;
    private Context context;
    private String mobile;

    @Before
    public void setUp() {
        AppTestUtil.allowClicks();
        server = TestServer.get();
        context = RuntimeEnvironment.getApplication();
        mobile = AppTestUtil.logIn(context);
    }

    private static void submit(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // Finishing is the only completion signal used, so callers must expect the reply to close
        // the screen, either on success or by sending the user to login.
        AppTestUtil.idleUntil(activity::isFinishing);
    }

    @Test
    public void settingsOpensItsThreeScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // mustCert reaching 2 shows MainActivity's status load has finished before the tab is
        // switched through selectTab instead of a tap.
        AppTestUtil.idleUntil(() -> (Integer) SharedPreferencesUtil.get(context, "mustCert", 0) == 2);
        main.selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.base_title_tv_right).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());

        Activity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        RecyclerView rows = setting.findViewById(R.id.setting_ac_rv);
        // Row order on the settings list must match this array: row 0 change password, row 1
        // change phone, row 2 feedback.
        Class<?>[] screens = {ChangePassActivity.class, ChangePhoneActivity.class, SuggestActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // findViewHolderForAdapterPosition gives null for rows that are not laid out, so all
            // three rows must be on screen after setup.
            rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(screens[i].getName(), started(setting));
        }
    }

    @Test
    public void changePasswordThenLogInAgain() {
        Activity activity = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        type(activity, R.id.change_pass_ac_et_old_pass, "abc123");
        type(activity, R.id.change_pass_ac_et_new_pass, "xyz789");
        // The confirmation differs from the new password in its last character, so the client
        // refuses with a toast and sends nothing.
        type(activity, R.id.change_pass_ac_et_sure_pass, "xyz788");
        activity.findViewById(R.id.change_pass_ac_btn_sure).performClick();
        assertEquals("两次输入的密码不同", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        type(activity, R.id.change_pass_ac_et_sure_pass, "xyz789");
        // With matching entries the server stores the encoded new password and the screen sends
        // the user to LoginActivity.
        submit(activity, R.id.change_pass_ac_btn_sure);
        assertEquals(AppTestUtil.encode("xyz789"), server.users.get(mobile).password);
        assertEquals(LoginActivity.class.getName(), started(activity));
    }

    @Test
    public void changePhoneWithItsSmsCode() {
        Activity activity = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        String newMobile = AppTestUtil.newMobile();
        type(activity, R.id.change_phone_ac_et_phone, newMobile);
        // The code request uses purpose 3, under which lastSms finds the code for the new number.
        activity.findViewById(R.id.change_phone_ac_tv_get_code).performClick();
        AppTestUtil.idleUntil(() -> "验证码发送成功，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(activity, R.id.change_phone_ac_et_code)); // typed from the SMS, not filled in
        type(activity, R.id.change_phone_ac_et_code, server.lastSms(newMobile, "3"));
        submit(activity, R.id.change_phone_ac_btn_sure);
        // The account moves: the old mobile key is gone from server.users, the new key holds a
        // user with the new mobile, and the local mobile pref follows.
        assertFalse(server.users.containsKey(mobile));
        assertEquals(newMobile, server.users.get(newMobile).mobile);
        assertEquals(newMobile, SharedPreferencesUtil.get(context, "mobile", ""));
        assertEquals(LoginActivity.class.getName(), started(activity));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedbackIsSent() {
        Activity activity = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        // The contact field starts out filled with the signed-in mobile, and that value is what
        // reaches the server.
        assertEquals(mobile, text(activity, R.id.suggest_ac_et_phone));
        type(activity, R.id.suggest_ac_et_content, "还款提醒再早一点");
        submit(activity, R.id.suggest_ac_btn_sure);
        // opinions is stored untyped in the user's data map, hence the unchecked cast; the first
        // entry is the one just sent.
        List<Map<String, String>> opinions = (List<Map<String, String>>) server.users.get(mobile).data.get("opinions");
        assertEquals("还款提醒再早一点", opinions.get(0).get("describes"));
        assertEquals(mobile, opinions.get(0).get("mobile"));
    }

    @Test
    public void expiredSessionSendsToLogin() {
        // A sessionId the server does not know makes the feedback call fail as not logged in,
        // which shows its toast, starts LoginActivity and finishes the screen that submit waits
        // on.
        SharedPreferencesUtil.put(context, "sessionId", "expired");
        Activity activity = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        type(activity, R.id.suggest_ac_et_content, "意见");
        submit(activity, R.id.suggest_ac_btn_sure);
        assertEquals("用户未登录或登录超时，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started(activity));
    }
}
