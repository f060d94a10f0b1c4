/*
 * Tests the verification screens that follow personal info: contacts, required verifications,
 * e-commerce, optional verifications and work info. Each screen is built with open from the intent
 * it would be started with, because Robolectric only records started intents. Results go back to
 * the calling screen with receiveResult. Flags are read from preferences through pref, where 1 is
 * done and 2 is the default, and from the logged-in user's credit map on the server.
 */
package com.solrator.solrator.activity;

import android.app.Activity;
import android.content.Intent;

import com.solrator.solrator.AppTestUtil;
import com.solrator.solrator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import apistub.ApiServer;

import static com.solrator.solrator.activity.Steps.click;
import static com.solrator.solrator.activity.Steps.pref;
import static com.solrator.solrator.activity.Steps.row;
import static com.solrator.solrator.AppTestUtil.started;
import static com.solrator.solrator.activity.Steps.status;
import static com.solrator.solrator.AppTestUtil.text;
import static com.solrator.solrator.activity.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 contacts, J14 required verifications (3 of 5 with bank card and carrier), J16 e-commerce, J17 optional, J18 work. */
@RunWith(RobolectricTestRunner.class)
public class VerifyStepsTest {
    private static final int REQUIRED = R.id.user_verify_ac_rv;
    private static final int OPTIONAL = R.id.optional_verify_ac_rv;
    private static final int[] CONTACTS = {R.id.user_contact_ac_et_father_name, R.id.user_contact_ac_et_father_mobile,
            R.id.user_contact_ac_et_mother_name, R.id.user_contact_ac_et_mother_mobile,
            R.id.user_contact_ac_et_friend_name_one, R.id.user_contact_ac_et_friend_relation_one,
            R.id.user_contact_ac_et_friend_mobile_one, R.id.user_contact_ac_et_friend_name_two,
            R.id.user_contact_ac_et_friend_relation_two, R.id.user_contact_ac_et_friend_mobile_two};
    /**
     * The last mobile number has only 7 digits, so the first save is rejected; an 11-digit number
     * replaces it before the second save.
     */
    private static final String[] PEOPLE = {"张父", "13800000001", "李母", "13800000002", "王五", "同事",
            "13800000003", "赵六", "朋友", "1380000"};
    private static final int[] WORK = {R.id.work_verify_ac_et_name, R.id.work_verify_ac_et_add,
            R.id.work_verify_ac_et_phone, R.id.work_verify_ac_et_duty};
    private static final String[] JOB = {"青禾科技", "北京市朝阳区1号", "010-12345678", "工程师"};
    private ApiServer.User user;

    @Before
    public void setUp() throws ReflectiveOperationException {
        user = Steps.logIn();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // A null intent becomes an empty one, so the screen gets no flag extra.
        return Robolectric.buildActivity(screen, intent == null ? new Intent() : intent).setup().get();
    }

    private static Intent flag(int flag) {
        return new Intent().putExtra("flag", flag);
    }

    /** Taps a row that the Moxie stand-in verifies, and waits for its stored flag. */
    private static void moxie(Activity activity, int list, int position, String cert) {
        row(activity, list, position).performClick();
        // pref defaults to 2, so this loops until the verification has stored its 1.
        AppTestUtil.idleUntil(() -> pref(cert).equals(1));
    }

    private static void fill(Activity activity, int[] ids, String[] values) {
        for (int i = 0; i < ids.length; i++) {
            type(activity, ids[i], values[i]);
        }
    }

    @Test
    public void contactsGoOnToRequiredVerificationsAndEditModeLoadsAndSaves() {
        UserContactActivity first = open(UserContactActivity.class, null);
        fill(first, CONTACTS, PEOPLE);
        click(first, R.id.user_contact_ac_btn_sure);
        // The short last number is what is rejected here.
        assertEquals("请输入正确电话号码", ShadowToast.getTextOfLatestToast());
        type(first, CONTACTS[9], "13800000004");
        click(first, R.id.user_contact_ac_btn_sure);
        // The save is asynchronous, so the test waits for the screen to finish before checking
        // where it went.
        AppTestUtil.idleUntil(first::isFinishing);
        assertEquals(UserVerifyActivity.class.getName(), started(first));
        assertEquals(1, pref("isSubmitConnects"));
        // After contacts the step preference is 1.
        assertEquals(1, pref("step"));
        assertEquals(1, user.credit.get("isSubmitConnects"));

        UserContactActivity edit = open(UserContactActivity.class, flag(1));
        // The saved contacts load asynchronously, so the test waits for the first field to be
        // filled.
        AppTestUtil.idleUntil(() -> !text(edit, CONTACTS[0]).isEmpty());
        for (int id : CONTACTS) {
            assertEquals(text(first, id), text(edit, id));
        }
        type(edit, CONTACTS[7], "孙七");
        click(edit, R.id.user_contact_ac_btn_sure);
        AppTestUtil.idleUntil(edit::isFinishing);
        // In edit mode the screen only returns RESULT_OK and the step stays 1.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("孙七", ((Map<?, ?>) user.data.get("userContacts")).get("friendNameTwo"));
        assertEquals(1, pref("step"));
    }

    @Test
    public void requiredRowsVerifyThenTheRuleLeadsToOptionalVerifications() {
        UserVerifyActivity verify = open(UserVerifyActivity.class, null);
        // Rows 1, 3 and 4 are verified this way; row 0 is the bank card and row 2 the e-commerce
        // screen.
        moxie(verify, REQUIRED, 1, "operationCert");
        moxie(verify, REQUIRED, 3, "qqCert");
        moxie(verify, REQUIRED, 4, "educationCert");
        assertEquals("已认证", status(verify, REQUIRED, 4));
        click(verify, R.id.user_verify_ac_btn_sure); // three, but no bank card
        assertEquals("请按规则完成相应认证", ShadowToast.getTextOfLatestToast());
        // A failed check stores 2 for mustCert.
        assertEquals(2, pref("mustCert"));
        row(verify, REQUIRED, 3).performClick();
        // A row that is already verified answers with a toast instead of verifying again.
        assertEquals("当前项已经认证，无需再次认证", ShadowToast.getTextOfLatestToast());

        row(verify, REQUIRED, 0).performClick();
        ShadowActivity.IntentForResult bank = shadowOf(verify).getNextStartedActivityForResult();
        assertEquals(AddBankActivity.class.getName(), bank.intent.getComponent().getClassName());
        // The bank screen's result reports the card as bound, which completes the rule with the
        // verifications done above.
        shadowOf(verify).receiveResult(bank.intent, Activity.RESULT_OK, new Intent().putExtra("isBindBank", 1));
        click(verify, R.id.user_verify_ac_btn_sure);
        assertEquals(1, pref("mustCert"));
        assertEquals(OptionalVerifyActivity.class.getName(), started(verify));
        // Passing the required step sets step to 4 and opens the optional verifications.
        assertEquals(4, pref("step"));
        assertEquals(1, user.credit.get("educationCert"));
    }

    @Test
    public void ruleNeedsBankCardAndCarrierAmongThree() {
        for (String cert : new String[]{"operationCert", "taobaoCert", "qqCert", "educationCert"}) {
            // Four verifications are done but no bank card, so the rule is not met.
            Steps.put(cert, 1);
        }
        UserVerifyActivity noCard = open(UserVerifyActivity.class, flag(1));
        click(noCard, R.id.user_verify_ac_btn_sure); // flag 1 only stores the result
        assertEquals(2, pref("mustCert"));
        assertTrue(noCard.isFinishing());

        Steps.put("bankcardCert", 1);
        Steps.put("chooseCert", 1);
        UserVerifyActivity all = open(UserVerifyActivity.class, null);
        click(all, R.id.user_verify_ac_btn_sure); // the optional step is done already
        assertEquals(ProduceActivity.class.getName(), started(all));

        // Storing 2 marks these as not done, which leaves only the carrier and the bank card, two
        // of the three needed.
        for (String cert : new String[]{"taobaoCert", "qqCert", "educationCert"}) {
            Steps.put(cert, 2);
        }
        UserVerifyActivity two = open(UserVerifyActivity.class, null);
        click(two, R.id.base_title_iv_left); // back stores the result too
        assertEquals(2, pref("mustCert"));
        assertTrue(two.isFinishing());
    }

    @Test
    public void eCommerceRowVerifiesTaobaoAndReportsBack() {
        UserVerifyActivity verify = open(UserVerifyActivity.class, null);
        // The e-commerce row starts CreditVerifyActivity for a result; building it from that same
        // intent keeps its extras.
        row(verify, REQUIRED, 2).performClick();
        ShadowActivity.IntentForResult ec = shadowOf(verify).getNextStartedActivityForResult();
        CreditVerifyActivity credit = open(CreditVerifyActivity.class, ec.intent);
        moxie(credit, R.id.credit_verify_ac_rv, 0, "taobaoCert");
        assertEquals("已认证", status(credit, R.id.credit_verify_ac_rv, 0));
        assertEquals(1, user.credit.get("taobaoCert"));
        // The credit screen's result code and data go back to the required screen, which then
        // shows the row as verified.
        shadowOf(verify).receiveResult(ec.intent, shadowOf(credit).getResultCode(), shadowOf(credit).getResultIntent());
        assertEquals("已认证", status(verify, REQUIRED, 2));
        // pref defaults to 2, so this 1 is a stored value.
        assertEquals(1, pref("step"));
    }

    @Test
    public void optionalRowsWorkInfoAndMoxieThenTheLease() {
        OptionalVerifyActivity optional = open(OptionalVerifyActivity.class, null);
        // Row 0 starts WorkVerifyActivity for a result.
        row(optional, OPTIONAL, 0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(optional).getNextStartedActivityForResult();
        WorkVerifyActivity work = open(WorkVerifyActivity.class, started.intent);
        click(work, R.id.work_verify_ac_btn_sure);
        // An empty work form is rejected with a toast.
        assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());
        fill(work, WORK, JOB);
        click(work, R.id.work_verify_ac_btn_sure);
        AppTestUtil.idleUntil(work::isFinishing);
        assertEquals(1, pref("chooseCert"));
        // The job reaches the server under the compenyMessage map's compenyJob key.
        assertEquals("工程师", ((Map<?, ?>) user.data.get("compenyMessage")).get("compenyJob"));
        shadowOf(optional).receiveResult(started.intent, shadowOf(work).getResultCode(), shadowOf(work).getResultIntent());
        assertEquals("已认证", status(optional, OPTIONAL, 0));

        row(optional, OPTIONAL, 0).performClick(); // edit: the saved work info loads
        WorkVerifyActivity edit = open(WorkVerifyActivity.class, shadowOf(optional).getNextStartedActivityForResult().intent);
        // The saved work info loads asynchronously, so the test waits for the first field.
        AppTestUtil.idleUntil(() -> !text(edit, WORK[0]).isEmpty());
        for (int i = 0; i < WORK.length; i++) {
            assertEquals(JOB[i], text(edit, WORK[i]));
        }

        moxie(optional, OPTIONAL, 1, "socialCert");
        assertEquals(1, user.credit.get("socialCert"));
        row(optional, OPTIONAL, 1).performClick();
        // A verified social security row answers with a toast instead of verifying again.
        assertEquals("社保已经认证，无需再次认证", ShadowToast.getTextOfLatestToast());
        click(optional, R.id.optional_verify_ac_btn_sure);
        // From the normal flow, confirming the optional step opens ProduceActivity.
        assertEquals(ProduceActivity.class.getName(), started(optional));
        OptionalVerifyActivity fromHub = open(OptionalVerifyActivity.class, flag(1));
        click(fromHub, R.id.optional_verify_ac_btn_sure);
        assertTrue(fromHub.isFinishing()); // flag 1 only closes
    }
}
