/*
 * Robolectric tests of the bank-card binding screen, AddBankActivity, run against the shared
 * ApiServer. setUp logs a user in and records the same personal info on the server and in local
 * preferences. The helpers then walk one binding in a fixed order: tick the agreement box, fill
 * four fields, tap add and wait for the code dialog, then enter the last bindCard SMS and confirm
 * until the activity finishes. The tests cover the countdown and resend, how the isPay extra
 * decides the outcome, and the error and redirect paths.
 */
package com.solrator.solrator.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.solrator.solrator.AppTestUtil;
import com.solrator.solrator.R;
import com.solrator.solrator.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import apistub.ApiServer;

import static com.solrator.solrator.activity.Steps.click;
import static com.solrator.solrator.activity.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: binding a bank card: checks, SMS dialog with countdown and resend, confirm, the result by isPay. */
@RunWith(RobolectricTestRunner.class)
public class AddBankActivityTest {
    private static final String NAME = "张三";
    private static final String ID = "110101199001011237";
    private static final String PHONE = "13700001111";
    /**
     * Server-side record of the logged-in user; tests read its credit map and cards list to see
     * what a binding changed.
     */
    private ApiServer.User user;

    @Before
    public void setUp() throws ReflectiveOperationException {
        user = Steps.logIn();
        user.credit.put("realName", NAME); // personal info on file, as its first submit leaves it
        user.credit.put("idCardNo", ID);
        // The ID number also goes into local preferences; mistakesNoticeAndProtocol later empties
        // it to reach the branch for a user with no personal info.
        Steps.put("idCardNo", ID);
    }

    private static AddBankActivity open(Intent intent) {
        AddBankActivity activity = Robolectric.buildActivity(AddBankActivity.class, intent).setup().get();
        // The add button stays disabled until this agreement checkbox is ticked, as the first test
        // asserts.
        activity.findViewById(R.id.cb_add_bank).performClick();
        return activity;
    }

    private static void form(AddBankActivity activity, String name, String card) {
        type(activity, R.id.add_bank_ac_et_name, name);
        type(activity, R.id.add_bank_ac_et_id_num, ID);
        type(activity, R.id.add_bank_ac_et_bank_num, card);
        type(activity, R.id.add_bank_ac_et_phone, PHONE);
    }

    /** Fills the form and taps add; returns the code dialog once the server answered. */
    private static Dialog request(AddBankActivity activity, String name, String card) {
        form(activity, name, card);
        activity.findViewById(R.id.add_bank_ac_btn_add_bank).performClick();
        // Waits until the latest dialog is showing and contains the confirm button, which tells
        // the code dialog apart from others such as the notice.
        AppTestUtil.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_affirm_identify_btn_sure) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm(AddBankActivity activity, Dialog dialog) {
        ((TextView) dialog.findViewById(R.id.dialog_affirm_identify_et_code)).setText(TestServer.get().lastSms(PHONE, "bindCard"));
        dialog.findViewById(R.id.dialog_affirm_identify_btn_sure).performClick();
        // A binding ends by finishing the activity; waiting for that makes its result code and
        // started intents readable afterwards.
        AppTestUtil.idleUntil(activity::isFinishing);
    }

    private static AddBankActivity bind(Intent intent, String card) {
        AddBankActivity activity = open(intent);
        confirm(activity, request(activity, NAME, card));
        return activity;
    }

    @Test
    public void bindFromRequiredVerificationsWithCountdownAndResend() {
        UserVerifyActivity verify = Robolectric.buildActivity(UserVerifyActivity.class).setup().get();
        // Row 0 of the verification list starts AddBankActivity for a result; the captured intent
        // is used to build it and later to deliver the result back.
        Steps.row(verify, R.id.user_verify_ac_rv, 0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(verify).getNextStartedActivityForResult();
        AddBankActivity add = Robolectric.buildActivity(AddBankActivity.class, started.intent).setup().get();
        assertFalse(add.findViewById(R.id.add_bank_ac_btn_add_bank).isEnabled());
        add.findViewById(R.id.cb_add_bank).performClick();
        assertTrue(add.findViewById(R.id.add_bank_ac_btn_add_bank).isEnabled());

        Dialog dialog = request(add, NAME, "6222021234567890");
        TextView getCode = dialog.findViewById(R.id.dialog_affirm_identify_tv_get_code);
        String first = TestServer.get().lastSms(PHONE, "bindCard");
        // Ten seconds after the request the label reads 35s and cannot be tapped; 36 seconds more
        // take it past zero, so the resend tap below is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("35s", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));
        getCode.performClick(); // resend: the request again, a new code
        // The resend counts as done only once the server's last code differs from the first one
        // and the dialog is still up.
        AppTestUtil.idleUntil(() -> !first.equals(TestServer.get().lastSms(PHONE, "bindCard")) && dialog.isShowing());
        confirm(add, dialog);
        // Confirming sets the bankcardCert preference to 1, and the server holds exactly one card.
        assertEquals(1, Steps.pref("bankcardCert"));
        assertEquals(1, user.cards.size());

        // Hands AddBankActivity's result to the verify screen, which must then mark row 0 as
        // certified.
        shadowOf(verify).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals("已认证", Steps.status(verify, R.id.user_verify_ac_rv, 0));
    }

    @Test
    public void resultFollowsIsPay() {
        // isPay 1 returns RESULT_OK with the bound card number in the bank extra.
        AddBankActivity pay = bind(new Intent().putExtra("isPay", 1), "6217001234567890");
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("6217001234567890", shadowOf(pay).getResultIntent().getStringExtra("bank"));

        // isPay 3 carries lease terms: after binding, UserFaceActivity1 starts with rentMoney and
        // days passed through and the new card as bankNum.
        Intent lease = new Intent().putExtra("isPay", 3).putExtra("rentMoney", 2000f).putExtra("days", 7);
        Intent next = shadowOf(bind(lease, "6227001234567890")).getNextStartedActivity();
        assertEquals(UserFaceActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals(2000f, next.getFloatExtra("rentMoney", 0), 0);
        assertEquals(7, next.getIntExtra("days", 0));
        assertEquals("6227001234567890", next.getStringExtra("bankNum"));

        // Any other isPay, here 4, leaves the result canceled; all three bindings in this test
        // reached the server, hence three cards.
        AddBankActivity plain = bind(new Intent().putExtra("isPay", 4), "6214831234567890");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(plain).getResultCode());
        assertEquals(3, user.cards.size());
    }

    @Test
    public void mistakesNoticeAndProtocol() {
        AddBankActivity add = open(new Intent());
        // An 8-digit card number is rejected locally with a toast, before any request is made.
        form(add, NAME, "62220212");
        click(add, R.id.add_bank_ac_btn_add_bank);
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());

        click(add, R.id.add_bank_ac_iv_notice);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.findViewById(R.id.dialog_show_phone_notice_tv_sure) != null);
        // Cancelling the notice must not block the flow: a later add still opens a separate code
        // dialog.
        notice.cancel(); // closed with back, the code dialog still comes
        Steps.idle();
        Dialog code = request(add, NAME, "6222021234567890");
        assertNotEquals(notice, code);
        // dismiss closes the code dialog without confirming, so the activity stays open for the
        // checks that follow.
        code.dismiss();

        // the holder differs from the personal info on file: 638 opens that info to be corrected
        Map<String, Object> info = new HashMap<>();
        info.put("realName", NAME);
        info.put("nowCity", "北京市/");
        // UserInfoActivity loads this server-side seltInfo; the test waits until its name field
        // shows NAME.
        user.data.put("seltInfo", info);
        type(add, R.id.add_bank_ac_et_name, "李四");
        add.findViewById(R.id.add_bank_ac_btn_add_bank).performClick();
        // The server answers asynchronously, so the test idles until a start is recorded; flag 1
        // is checked against a default of 2.
        AppTestUtil.idleUntil(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent edit = shadowOf(add).getNextStartedActivity();
        assertEquals(1, edit.getIntExtra("flag", 2));
        UserInfoActivity userInfo = Robolectric.buildActivity(UserInfoActivity.class, edit).setup().get();
        AppTestUtil.idleUntil(() -> AppTestUtil.text(userInfo, R.id.user_info_ac_et_name).equals(NAME));

        Spanned protocol = (Spanned) ((TextView) add.findViewById(R.id.add_bank_ac_tv_protocol)).getText();
        // Fires the first clickable span of the protocol text directly, as a tap would, and
        // expects a WebActivity whose url starts with http.
        protocol.getSpans(0, protocol.length(), ClickableSpan.class)[0].onClick(add.findViewById(R.id.add_bank_ac_tv_protocol));
        Intent web = shadowOf(add).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("http"));

        // With idCardNo emptied in preferences, the add tap opens UserInfoActivity without a flag
        // extra.
        Steps.put("idCardNo", "");
        click(add, R.id.add_bank_ac_btn_add_bank); // no personal info yet
        Intent first = shadowOf(add).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), first.getComponent().getClassName());
        assertFalse(first.hasExtra("flag"));
    }
}
