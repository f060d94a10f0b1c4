/*
 * Tests VerifyActivity, the hub whose rows and rent button route by step flags stored in
 * preferences, and AuditActivity, which shows either no lease or the user's lease. open reduces
 * the started intent to its short class name plus its flag, so whole routes can be compared as
 * strings. Flags are written with set, which always stores 1. The audit test seeds the server
 * user's cards and orders and then builds a new screen to read them.
 */
package com.solrator.solrator.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solrator.solrator.AppTestUtil;
import com.solrator.solrator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import apistub.ApiServer;

import static com.solrator.solrator.AppTestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J27 the verification hub: states, routing in the order of the steps, locks; J26 the application status. */
@RunWith(RobolectricTestRunner.class)
public class VerifyAndAuditTest {
    private static View row(Activity hub, int position) {
        return Steps.row(hub, R.id.verify_ac_rv, position);
    }

    private static String status(Activity hub, int position) {
        return ((TextView) row(hub, position).findViewById(R.id.item_verify_tv_status)).getText().toString();
    }

    /** Taps a row (-1: the rent button); returns the screen it opens and its flag, or null. */
    private static String open(Activity hub, int position) {
        (position < 0 ? hub.findViewById(R.id.verify_ac_btn_rent) : row(hub, position)).performClick();
        Steps.idle();
        Intent next = shadowOf(hub).getNextStartedActivity();
        // getShortClassName is relative to the package, such as ".activity.UserInfoActivity". A
        // missing flag reads as 2, so "2" covers both no flag and flag 2.
        return next == null ? null : next.getComponent().getShortClassName() + " " + next.getIntExtra("flag", 2);
    }

    private static void set(String key) {
        Steps.put(key, 1);
    }

    @Test
    public void rowsAndRentFollowTheOrderOfTheSteps() throws ReflectiveOperationException {
        Steps.logIn();
        ActivityController<VerifyActivity> controller = Robolectric.buildActivity(VerifyActivity.class).setup();
        VerifyActivity hub = controller.get();
        assertEquals("未认证", status(hub, 0));
        // With no flag set, a later row and the rent button both lead to the first step, without
        // the edit flag.
        assertEquals(".activity.UserInfoActivity 2", open(hub, 2));
        assertEquals(".activity.UserInfoActivity 2", open(hub, -1));

        set("seltInfoCert");
        // The status texts are only checked after a pause and resume, so they are re-read when the
        // hub resumes; routing reads the flags at tap time, as the unresumed rent checks further
        // down show.
        controller.pause().resume();
        assertEquals("已认证", status(hub, 0));
        // A finished step opens in edit mode, flag 1.
        assertEquals(".activity.UserInfoActivity 1", open(hub, 0));
        // A row past the next unfinished step leads to that step instead.
        assertEquals(".activity.UserContactActivity 2", open(hub, 3));
        assertEquals(".activity.UserContactActivity 2", open(hub, -1));

        set("isSubmitConnects");
        controller.pause().resume();
        assertEquals("已认证", status(hub, 1));
        assertEquals(".activity.UserContactActivity 1", open(hub, 1));
        assertEquals(".activity.UserVerifyActivity 1", open(hub, 2));
        assertEquals(".activity.OptionalVerifyActivity 1", open(hub, 3));
        // The rent button always goes to the first unfinished step, here the required
        // verifications.
        assertEquals(".activity.UserVerifyActivity 2", open(hub, -1));
        set("mustCert");
        // No pause and resume is needed here: the new flag changes the rent route at once.
        assertEquals(".activity.OptionalVerifyActivity 2", open(hub, -1));
        set("chooseCert");
        assertEquals(".activity.ProduceActivity 2", open(hub, -1));

        set("hasPassOrder"); // a passed order locks personal info and contacts
        // null means nothing was started, and a toast explains the lock.
        assertNull(open(hub, 0));
        assertEquals("已存在通过订单，无法修改", ShadowToast.getTextOfLatestToast());
        assertNull(open(hub, 1));
        // The lock covers only the first two rows; the required verifications still open for
        // editing.
        assertEquals(".activity.UserVerifyActivity 1", open(hub, 2));
    }

    @Test
    public void statusShowsNoLeaseThenThePaidOne() throws ReflectiveOperationException {
        ApiServer.User user = Steps.logIn();
        AuditActivity none = Robolectric.buildActivity(AuditActivity.class).setup().get();
        // With no orders on the server, the no-lease image shows once loading is done.
        AppTestUtil.idleUntil(() -> none.findViewById(R.id.audit_ac_iv_no).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.audit_ac_ll_have).getVisibility());

        Map<String, Object> card = new HashMap<>();
        card.put("cardNo", "6222021234567890");
        card.put("bankName", "中国工商银行");
        // The card's bank name and cardlast make up the bank text checked below.
        card.put("cardlast", "7890");
        user.cards.add(card);
        Map<String, Object> order = new HashMap<>();
        order.put("repaymentId", "R1");
        order.put("capital", 2000f);
        // The order names the card by the same cardNo, which links it to the card added above.
        order.put("cardNo", "6222021234567890");
        order.put("loanDate", "2026-01-02 10:00:00");
        user.orders.add(order);
        // The data is loaded when the screen is set up, so a new screen is built after seeding.
        AuditActivity paid = Robolectric.buildActivity(AuditActivity.class).setup().get();
        AppTestUtil.idleUntil(() -> paid.findViewById(R.id.audit_ac_ll_have).getVisibility() == View.VISIBLE);
        assertEquals("申请成功", text(paid, R.id.audit_ac_status));
        // The float capital 2000f shows as "2000.0".
        assertEquals("2000.0", text(paid, R.id.audit_ac_tv_money));
        // The bank name is followed by cardlast in parentheses: "中国工商银行" and "7890" give
        // "中国工商银行(7890)".
        assertEquals("中国工商银行(7890)", text(paid, R.id.audit_ac_tv_bank));
        assertEquals("2026-01-02 10:00:00", text(paid, R.id.audit_ac_tv_time));
        assertEquals(View.GONE, paid.findViewById(R.id.audit_ac_iv_no).getVisibility());
    }
}
