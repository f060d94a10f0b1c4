/*
 * Robolectric tests of the lease-terms screens ProduceActivity and ProduceActivity2, run against
 * the shared ApiServer. readyUser, also used by FaceSignTest, logs in and calls the service
 * endpoints in order. It submits personal info and contacts, binds two cards with the SMS code
 * each request leaves, and posts three notify calls, so every verification step is done. form adds
 * the stored sessionId to each request. openTerms waits until the amount labels and default card
 * are loaded; the tests then read labels, pick amounts and cards from the popup, and check which
 * screen confirm starts and with which extras.
 */
package com.solrator.solrator.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.solrator.solrator.AppTestUtil;
import com.solrator.solrator.R;
import com.solrator.solrator.fragment.OrderTabTest;
import com.solrator.solrator.TestServer;
import com.solrator.solrator.inteface.HMYJRetrofitService;
import com.solrator.solrator.utils.ApiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import static com.solrator.solrator.AppTestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: the lease terms (ProduceActivity, and ProduceActivity2 by its own intent). */
@RunWith(RobolectricTestRunner.class)
public class LeaseTest {
    /**
     * Cards bound in this order; CARD1 becomes the default, and the bank labels end with each
     * card's last four digits, 1234 and 5678.
     */
    static final String CARD1 = "6222020000000001234";
    static final String CARD2 = "6217000000000005678";
    private Context context;
    private String mobile;

    @Before
    public void setUp() throws Exception {
        AppTestUtil.allowClicks();
        context = RuntimeEnvironment.getApplication();
        mobile = readyUser(context);
    }

    /** A logged-in user with every step done (through the stand-in's endpoints), two cards and the credit line. */
    static String readyUser(Context context) throws Exception {
        String mobile = AppTestUtil.logIn(context);
        HMYJRetrofitService service = ApiManager.getInstance().getService();
        // Every call blocks with toBlocking().single(), so the server state is complete before
        // readyUser returns.
        service.submitUserInfo(form(context, "realName", "张三", "idCardNo", "11010119900307123X", "nowAdress", "北京/朝阳区")).toBlocking().single();
        Map<String, String> contacts = form(context);
        // Each pattern is formatted with Name, Relation and Mobile, giving keys such as
        // friendNameOne or motherMobile; every contact gets a fresh mobile.
        for (String who : new String[]{"friend%sOne", "friend%sTwo", "mother%s", "father%s"}) {
            contacts.put(String.format(who, "Name"), "李四");
            contacts.put(String.format(who, "Relation"), "朋友");
            contacts.put(String.format(who, "Mobile"), AppTestUtil.newMobile());
        }
        service.submitUserContacts(contacts).toBlocking().single();
        for (String card : new String[]{CARD1, CARD2}) {
            service.authBindCardReq(form(context, "cardno", card, "idcardno", "11010119900307123X",
                    "username", "张三", "phone", mobile)).toBlocking().single();
            // Each confirm reads the code the preceding request sent, so request and confirm must
            // alternate for each card.
            service.authBindCardConfirm(form(context, "validatecode", TestServer.get().lastSms(mobile, "bindCard"))).toBlocking().single();
        }
        for (String task : new String[]{"carrier", "qq", "security"}) {
            // Posts a form-encoded userId and taskType to the notify URL for carrier, qq and
            // security; opening and closing the input stream sends the request and waits for the
            // answer.
            HttpURLConnection http = (HttpURLConnection) new URL(TestServer.get().baseUrl() + "moxie/notify.json").openConnection();
            http.setDoOutput(true);
            http.getOutputStream().write(("userId=" + mobile + "&taskType=" + task).getBytes("UTF-8"));
            http.getInputStream().close();
        }
        return mobile;
    }

    static Map<String, String> form(Context context, String... pairs) {
        Map<String, String> form = new HashMap<>();
        // sessionId is read from preferences, so form must be called after logIn has stored one.
        form.put("sessionId", (String) SharedPreferencesUtil.get(context, "sessionId", ""));
        for (int i = 0; i < pairs.length; i += 2) {
            form.put(pairs[i], pairs[i + 1]);
        }
        return form;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ProduceActivity openTerms(Intent intent) {
        final ProduceActivity produce = Robolectric.buildActivity(ProduceActivity.class, intent).setup().get();
        AppTestUtil.idleUntil(() -> ((LabelsView) produce.findViewById(R.id.produce_labels_sel)).getChildCount() > 0
                && !"请选择".equals(text(produce, R.id.produce_ac_tv_bank)));
        return produce;
    }

    @Test
    public void homeApplyLeadsToTermsAndConfirmToTheFaceStep() {
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Apply is tapped only once the chooseCert preference has reached 1.
        AppTestUtil.idleUntil(() -> (Integer) SharedPreferencesUtil.get(context, "chooseCert", 2) == 1);
        main.findViewById(R.id.fragment_home_btn_apply_money).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProduceActivity.class.getName(), next.getComponent().getClassName());

        ProduceActivity produce = openTerms(next);
        // Defaults are 7 days and the first card; the third amount label changes them to 12 days
        // and 1500.0 to repay.
        assertEquals("7天", text(produce, R.id.produce_ac_tv_days));
        assertEquals("中国工商银行(1234)", text(produce, R.id.produce_ac_tv_bank));
        ((LabelsView) produce.findViewById(R.id.produce_labels_sel)).getChildAt(2).performClick();
        assertEquals("12天", text(produce, R.id.produce_ac_tv_days));
        assertEquals("1500.0", text(produce, R.id.produce_ac_tv_should_repay));

        RecyclerView cards = openCardPopup(produce).findViewById(R.id.popup_sel_pay_way_rv);
        // The popup lists both bound cards; tapping the second switches the label to CARD2.
        assertEquals(2, cards.getChildCount());
        cards.getChildAt(1).performClick();
        idle();
        assertEquals("中国建设银行(5678)", text(produce, R.id.produce_ac_tv_bank));

        // With the agreement box ticked, sure starts the face step with amount, days and CARD2.
        produce.findViewById(R.id.cb_produce).performClick();
        produce.findViewById(R.id.produce_ac_btn_sure).performClick();
        Intent face = shadowOf(produce).getNextStartedActivity();
        assertEquals(UserFaceActivity1.class.getName(), face.getComponent().getClassName());
        assertEquals(1500f, face.getFloatExtra("rentMoney", 0), 0);
        assertEquals(12, face.getIntExtra("days", 0));
        assertEquals(CARD2, face.getStringExtra("bankNum"));
    }

    private static View openCardPopup(Activity activity) {
        activity.findViewById(R.id.produce_ac_rl_bank).performClick();
        idle();
        // Reads the application's latest popup window, so it must follow the tap that opened it.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String labels(Activity activity, int id) {
        LabelsView view = activity.findViewById(id);
        StringBuilder all = new StringBuilder();
        // Joins every label's text so a whole row can be compared as one string.
        for (int i = 0; i < view.getChildCount(); i++) {
            all.append(((TextView) view.getChildAt(i)).getText());
        }
        return all.toString();
    }

    @Test
    public void amountsFollowTheUserTypeAndTotalCredit() {
        Map<String, Object> credit = TestServer.get().users.get(mobile).credit;
        // userType and totalCredits on the server split the amounts: type A with 1500 allows 1100
        // and 1300 and greys out 1600 and 1800, while type 1 with 1750 adds 1500, 1600 and 1700
        // and greys out 1800, 1850 and 2000.
        credit.put("userType", "A");
        credit.put("totalCredits", 1500f);
        ProduceActivity produce = openTerms(new Intent(context, ProduceActivity.class));
        assertEquals("￥1100￥1300", labels(produce, R.id.produce_labels_sel));
        assertEquals("￥1600￥1800", labels(produce, R.id.produce_labels_unsel));

        credit.put("userType", "1");
        credit.put("totalCredits", 1750f);
        produce = openTerms(new Intent(context, ProduceActivity.class));
        assertEquals("￥1100￥1300￥1500￥1600￥1700", labels(produce, R.id.produce_labels_sel));
        assertEquals("￥1800￥1850￥2000", labels(produce, R.id.produce_labels_unsel));
    }

    @Test
    public void raiseLimitDialogAndProtocolPageInFillMode() {
        ProduceActivity produce = openTerms(new Intent(context, ProduceActivity.class));
        // The title's right button opens the raise-limit dialog, and its sure button closes it.
        produce.findViewById(R.id.base_title_tv_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_show_increase_limit_btn_sure).performClick();
        assertFalse(dialog.isShowing());

        ((LabelsView) produce.findViewById(R.id.produce_labels_sel)).getChildAt(2).performClick();
        TextView protocol = produce.findViewById(R.id.logon_ac_tv_service);
        ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class)[0].onClick(protocol);
        Intent page = shadowOf(produce).getNextStartedActivity();
        assertEquals(1, page.getIntExtra("flag", 0));
        assertEquals(12, page.getIntExtra("day", 0));
        assertEquals(1500f, page.getFloatExtra("borrowMoney", 0), 0);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertFalse(web.isFinishing());
        assertEquals(page.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.web_ac_wv)).getLastLoadedUrl());
    }

    @Test
    public void confirmNeedsTheCreditAndSkipsTheFaceStepOnceDone() {
        Map<String, Object> credit = TestServer.get().users.get(mobile).credit;
        // With 1000 available, sure shows a toast and starts nothing; the add-card row then starts
        // nothing either.
        credit.put("availableCredits", 1000f);
        ProduceActivity produce = openTerms(new Intent(context, ProduceActivity.class));
        produce.findViewById(R.id.cb_produce).performClick();
        produce.findViewById(R.id.produce_ac_btn_sure).performClick();
        assertEquals("可用余额不足", ShadowToast.getTextOfLatestToast());
        idle();
        openCardPopup(produce).findViewById(R.id.popup_select_pay_way_rl_add).performClick();
        assertNull(shadowOf(produce).getNextStartedActivity());

        credit.put("availableCredits", 2000f);
        // With enough credit and isSeltStatus 1, sure skips the face step and opens
        // SignatureActivity with the default CARD1.
        credit.put("isSeltStatus", 1);
        produce = openTerms(new Intent(context, ProduceActivity.class));
        produce.findViewById(R.id.cb_produce).performClick();
        produce.findViewById(R.id.produce_ac_btn_sure).performClick();
        Intent next = shadowOf(produce).getNextStartedActivity();
        assertEquals(SignatureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CARD1, next.getStringExtra("bankNum"));
    }

    @Test
    public void addCardRowBindsANewCardAndGoesOnToTheFaceStep() {
        ProduceActivity produce = openTerms(new Intent(context, ProduceActivity.class));
        openCardPopup(produce).findViewById(R.id.popup_select_pay_way_rl_add).performClick();
        Intent add = shadowOf(produce).getNextStartedActivity();
        assertEquals(AddBankActivity.class.getName(), add.getComponent().getClassName());
        // From the terms screen the add row passes isPay 3, so after binding it goes on to the
        // face step with the defaults, 1100 for 7 days.
        assertEquals(3, add.getIntExtra("isPay", 0));

        Activity bank = OrderTabTest.addCard(add, "6228480000000009012", mobile);
        Intent face = shadowOf(bank).getNextStartedActivity();
        assertEquals(UserFaceActivity1.class.getName(), face.getComponent().getClassName());
        assertEquals(1100f, face.getFloatExtra("rentMoney", 0), 0);
        assertEquals(7, face.getIntExtra("days", 0));
        assertEquals("6228480000000009012", face.getStringExtra("bankNum"));
    }

    @Test
    public void fixedLeaseScreenByItsOwnIntent() {
        final ProduceActivity2 produce = Robolectric.buildActivity(ProduceActivity2.class,
                new Intent(context, ProduceActivity2.class)).setup().get();
        // The screen is opened with a bare intent; the test waits for the card label and for
        // availableCredits in preferences to reach 2000, then expects 2000 for 7 days on CARD1.
        AppTestUtil.idleUntil(() -> !"请选择".equals(text(produce, R.id.produce_ac_tv_bank))
                && (Float) SharedPreferencesUtil.get(context, "availableCredits", 0f) == 2000f);
        produce.findViewById(R.id.cb_produce).performClick();
        produce.findViewById(R.id.produce_ac_btn_sure).performClick();
        Intent face = shadowOf(produce).getNextStartedActivity();
        assertEquals(UserFaceActivity1.class.getName(), face.getComponent().getClassName());
        assertEquals(2000f, face.getFloatExtra("rentMoney", 0), 0);
        assertEquals(7, face.getIntExtra("days", 0));
        assertEquals(CARD1, face.getStringExtra("bankNum"));
    }
}
