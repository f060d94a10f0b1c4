/*
 * Robolectric tests of the order tab, the repay flow and the rental history, plus public helpers
 * that other money tests reuse. Server state is built through the app's own Retrofit service in
 * blocking calls: personalInfo, then bindCard, then lease, each asserting code 1, with SMS codes
 * read back from TestServer. The screen helpers drive the UI the way a user does: touch drags for
 * pulls, scrolling before reading rows, and idleUntil waits on dialogs, toasts and finishing.
 * Activities started for a result are built separately, so each test hands results back by hand
 * with receiveResult.
 */
package com.solrator.solrator.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.solrator.solrator.AppTestUtil;
import com.solrator.solrator.R;
import com.solrator.solrator.TestServer;
import com.solrator.solrator.activity.AddBankActivity;
import com.solrator.solrator.activity.AddBankSMSActivity;
import com.solrator.solrator.activity.AffirmRepayActivity;
import com.solrator.solrator.activity.MainActivity;
import com.solrator.solrator.activity.RentRecordActivity;
import com.solrator.solrator.inteface.HMYJRetrofitService;
import com.solrator.solrator.utils.ApiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22 repayment due on the order tab, J23 repaying it, J24 rental history; helpers of the money tests. */
@RunWith(RobolectricTestRunner.class)
public class OrderTabTest {
    /**
     * Its last four digits, 1234, are what the order tab shows in the card label.
     */
    public static final String CARD = "6222020000000001234";
    private Context context;
    private String mobile;

    @Before
    public void setUp() throws Exception {
        AppTestUtil.allowClicks();
        context = RuntimeEnvironment.getApplication();
        // mobile is the logged-in user's number and the key into TestServer users for each test.
        mobile = AppTestUtil.logIn(context);
    }

    /** Personal info with the mobile as Alipay account (submitUserInfo); returns its form. */
    public static Map<String, String> personalInfo(Context context, String mobile) {
        Map<String, String> form = new HashMap<>();
        // Read from preferences, so the user must be logged in first; without a session the value
        // is empty.
        form.put("sessionId", (String) SharedPreferencesUtil.get(context, "sessionId", ""));
        form.put("realName", "张三");
        form.put("idCardNo", "11010119900307123X");
        form.put("alipayNum", mobile);
        // A blocking call made from the test thread; code 1 is success.
        assertEquals(1, ApiManager.getInstance().getService().submitUserInfo(form).toBlocking().single().getCode());
        return form;
    }

    /** Personal info, a bound card and the credit line, through the stand-in's endpoints. */
    public static void bindCard(Context context, String mobile, String cardNo) throws Exception {
        HMYJRetrofitService service = ApiManager.getInstance().getService();
        Map<String, String> form = personalInfo(context, mobile);
        // Extends the same form, so its sessionId and identity fields go along with the card
        // fields.
        form.put("cardno", cardNo);
        form.put("idcardno", "11010119900307123X");
        form.put("username", "张三");
        form.put("phone", mobile);
        service.authBindCardReq(form).toBlocking().single();
        // The bind request above makes the server send a code; the latest one for this number and
        // purpose confirms the bind.
        form.put("validatecode", TestServer.get().lastSms(mobile, "bindCard"));
        assertEquals(1, service.authBindCardConfirm(form).toBlocking().single().getCode());
        for (String task : new String[]{"carrier", "qq"}) {
            // Each task type is posted as a form body to the notify URL named by a system
            // property; both posts must answer 200.
            HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("moxie.notify.url")).openConnection();
            post.setDoOutput(true);
            post.getOutputStream().write(("userId=" + mobile + "&taskType=" + task).getBytes("UTF-8"));
            assertEquals(200, post.getResponseCode());
        }
    }

    /** A lease of 2000 for 7 days on the card (userLoan); returns its form. */
    public static Map<String, String> lease(Context context, String cardNo) {
        Map<String, String> form = new HashMap<>();
        form.put("sessionId", (String) SharedPreferencesUtil.get(context, "sessionId", ""));
        form.put("amount", "2000");
        form.put("loanDay", "7");
        form.put("cardNo", cardNo);
        form.put("contractUrl", "http://127.0.0.1/contract.png");
        assertEquals(1, ApiManager.getInstance().getService().userLoan(form).toBlocking().single().getCode());
        return form;
    }

    /** A pull on a refresh layout: down (dy > 0) refreshes, up loads more. */
    public static void pull(View layout, int dy) {
        long t = SystemClock.uptimeMillis();
        // Down pulls start 5 px below the top, and up pulls start 5 px above the bottom so the
        // gesture begins on the last rows.
        float y = dy > 0 ? 5 : layout.getHeight() - 5;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Five moves of dy/5 each; with dy -300 and a 1000 px layout the finger goes 995, 935,
        // 875, 815, 755, 695. Unlike the home test's pull, nothing is idled here; callers wait
        // with idleUntil.
        for (int i = 1; i <= 5; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 5, y + dy * i / 5f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 6, MotionEvent.ACTION_UP, 5, y + dy, 0));
    }

    /** Binds a card on AddBankActivity as the user does: the form, then the SMS code dialog. */
    public static Activity addCard(Intent intent, String cardNo, String phone) {
        // Stored before setup, so the ID number is already in preferences when the activity is
        // built.
        SharedPreferencesUtil.put(RuntimeEnvironment.getApplication(), "idCardNo", "11010119900307123X");
        Activity addBank = Robolectric.buildActivity(AddBankActivity.class, intent).setup().get();
        String[] typed = {"张三", "11010119900307123X", cardNo, phone};
        // Fields and typed values pair by index.
        int[] ids = {R.id.add_bank_ac_et_name, R.id.add_bank_ac_et_id_num, R.id.add_bank_ac_et_bank_num, R.id.add_bank_ac_et_phone};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) addBank.findViewById(ids[i])).setText(typed[i]);
        }
        // The checkbox is ticked before the add button is tapped, in the order a user would.
        addBank.findViewById(R.id.cb_add_bank).performClick();
        addBank.findViewById(R.id.add_bank_ac_btn_add_bank).performClick();
        // Earlier dialogs, such as a loading one, lack the code field, so this waits for the code
        // dialog itself.
        AppTestUtil.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_affirm_identify_et_code) != null);
        Dialog code = ShadowDialog.getLatestDialog();
        ((TextView) code.findViewById(R.id.dialog_affirm_identify_et_code)).setText(TestServer.get().lastSms(phone, "bindCard"));
        code.findViewById(R.id.dialog_affirm_identify_btn_sure).performClick();
        // The activity finishing is the sign the bind went through; the caller reads its result
        // from the returned activity.
        AppTestUtil.idleUntil(addBank::isFinishing);
        return addBank;
    }

    public static boolean loading() {
        // Treats the most recent dialog as the loading indicator; null means no dialog has been
        // shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    public static MainActivity tab(int index) {
        // Builds a fresh MainActivity on every call; the 100 ms idle lets the tab switch settle.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(index);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    /** The list's row at this position, scrolled into view as the user would. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Scrolling only requests a layout; the idle runs it so the holder at this position is
        // bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** 20 rows; a pull up loads the 21st, the next one ends with the no-more toast; a pull down refreshes to 20. */
    public static void pageThrough(RecyclerView list, View layout, String noMore) {
        // The first page holds 20 rows; with 21 records the next page holds the single last one.
        assertEquals(20, list.getAdapter().getItemCount());
        // Scrolls to the last row first, so the upward pull lands at the list's end.
        row(list, 19);
        pull(layout, -300);
        AppTestUtil.idleUntil(() -> list.getAdapter().getItemCount() == 21);
        row(list, 20);
        pull(layout, -300);
        // A third page has nothing, which must end with the given toast instead of another row.
        AppTestUtil.idleUntil(() -> noMore.equals(ShadowToast.getTextOfLatestToast()));
        row(list, 0);
        pull(layout, 300);
        // A refresh replaces the list with the first page rather than adding to it, so the count
        // drops back from 21 to 20.
        AppTestUtil.idleUntil(() -> list.getAdapter().getItemCount() == 20);
    }

    /** A pull that fails with the code (0: the network is lost) and ends with its toast. */
    private static void failingPull(RecyclerView list, View layout, String path, int code, int dy) {
        // The finally block removes the entry, so later requests succeed even if an assertion here
        // fails.
        TestServer.get().failing.put(path, code);
        try {
            // Down pulls need the top row showing; up pulls need the last.
            row(list, dy > 0 ? 0 : list.getAdapter().getItemCount() - 1);
            // Counting toasts first means an earlier toast with the same text cannot satisfy the
            // wait.
            int toasts = ShadowToast.shownToastCount();
            pull(layout, dy);
            AppTestUtil.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(code == 0 ? "连接失败,请检查网络状况后重试" : "系统繁忙，请稍后重试", ShadowToast.getTextOfLatestToast());
        } finally {
            TestServer.get().failing.remove(path);
        }
    }

    /**
     * For each code a pull down and a pull up fail and end their indicators; a pull up then appends
     * the next page, the last one; after one more failed refresh a pull up finds no more rather than
     * that page again.
     */
    public static void failedPullsKeepThePage(RecyclerView list, View layout, String path, int... codes) {
        // rows is the row count before any failure, for example 20 for a first page.
        int rows = list.getAdapter().getItemCount();
        // Each code is tried on both a refresh and a load-more, and none of them may change the
        // rows.
        for (int code : codes) {
            failingPull(list, layout, path, code, 300);
            failingPull(list, layout, path, code, -300);
        }
        pull(layout, -300);
        // The page counter must not have moved: the successful pull up brings exactly the next
        // page, rows plus one.
        AppTestUtil.idleUntil(() -> list.getAdapter().getItemCount() == rows + 1);
        // This refresh fails, so the list keeps rows plus one; the load-more after it must
        // continue from there and find nothing, leaving the count unchanged. With 20 rows and
        // codes 0 and 500: four failed pulls, then 21, then still 21.
        failingPull(list, layout, path, 0, 300);
        row(list, rows);
        int toasts = ShadowToast.shownToastCount();
        pull(layout, -300);
        AppTestUtil.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(rows + 1, list.getAdapter().getItemCount());
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void orderTabShowsTheUnpaidOrderAndItsRows() throws Exception {
        bindCard(context, mobile, CARD);
        lease(context, CARD);
        MainActivity main = tab(1);
        // The have-order image appearing marks the order response as applied.
        AppTestUtil.idleUntil(() -> shown(main, R.id.fragment_order_iv_have_bg));
        assertEquals("2000.0", text(main.findViewById(R.id.fragment_order_tv_principal_money)));
        assertEquals("未还", text(main.findViewById(R.id.fragment_order_tv_status)));
        // The label ends with the card's last four digits in parentheses.
        assertEquals("还租银行卡：中国工商银行(1234)", text(main.findViewById(R.id.fragment_order_tv_bank_type)));
        // The due amount from the lease is also stored in preferences; the delta of 0 demands an
        // exact float.
        assertEquals(2000f, (Float) SharedPreferencesUtil.get(context, "upRepayMoney", 0f), 0f);
    }

    @Test
    public void noOrderRefusesRepayUntilAPullBringsTheOrderWhichTurnsOverdue() throws Exception {
        MainActivity main = tab(1);
        // Waiting until no dialog shows ensures the empty response has been handled before the
        // image is checked.
        AppTestUtil.idleUntil(() -> !loading());
        assertTrue(shown(main, R.id.fragment_order_iv_no_bg));
        main.findViewById(R.id.fragment_order_btn_repayment).performClick();
        // With no order, the repay tap only toasts and starts nothing.
        assertEquals("网络出错，请刷新重试！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        bindCard(context, mobile, CARD);
        lease(context, CARD);
        pull(main.findViewById(R.id.srl_order), 300);
        AppTestUtil.idleUntil(() -> shown(main, R.id.fragment_order_iv_have_bg));
        assertEquals("未还", text(main.findViewById(R.id.fragment_order_tv_status)));
        // Moving the server's due date into the past makes the next refresh report the order as
        // overdue.
        TestServer.get().users.get(mobile).orders.get(0).put("repaymentDate", "2020-01-01");
        pull(main.findViewById(R.id.srl_order), 300);
        AppTestUtil.idleUntil(() -> "逾期未还".equals(text(main.findViewById(R.id.fragment_order_tv_status))));
    }

    /** Opens the repay screen from the order tab, with its card list loaded. */
    private Activity repayScreen(MainActivity main) {
        // Callers pass a tab for a user who already has a lease; this waits for the order before
        // tapping repay.
        AppTestUtil.idleUntil(() -> shown(main, R.id.fragment_order_iv_have_bg));
        main.findViewById(R.id.fragment_order_btn_repayment).performClick();
        Intent repay = shadowOf(main).getNextStartedActivity();
        // Built from the started intent, since Robolectric records the start but does not launch
        // the activity.
        Activity affirm = Robolectric.buildActivity(AffirmRepayActivity.class, repay).setup().get();
        AppTestUtil.idleUntil(() -> !loading());
        assertEquals("2000.0", text(affirm.findViewById(R.id.affirm_repay_ac_tv_money)));
        return affirm;
    }

    private static View payWay(Activity affirm) {
        affirm.findViewById(R.id.affirm_repay_ac_btn_pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pay-way popup is the latest popup window the application has seen.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void repayWithACardAndTheResentCodePaysTheOrder() throws Exception {
        bindCard(context, mobile, CARD);
        lease(context, CARD);
        MainActivity main = tab(1);
        Activity affirm = repayScreen(main);
        // Row 0 is the card bound above; choosing it sends a repay code and starts the SMS screen
        // for a result.
        row(payWay(affirm).findViewById(R.id.popup_sel_pay_way_rv), 0).performClick();
        AppTestUtil.idleUntil(() -> TestServer.get().lastSms(mobile, "repay") != null && !loading());
        ShadowActivity.IntentForResult sms = shadowOf(affirm).getNextStartedActivityForResult();
        assertEquals(2, sms.intent.getIntExtra("flag", 0));

        Activity confirm = Robolectric.buildActivity(AddBankSMSActivity.class, sms.intent).setup().get();
        String first = TestServer.get().lastSms(mobile, "repay");
        // Advancing the clock 61 s lets the resend control work again; the test relies on that gap
        // before tapping it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        confirm.findViewById(R.id.add_bank_sms_ac_tv_get_verification).performClick();
        // Waits until the server has sent a code different from the first, then types the newest
        // one.
        AppTestUtil.idleUntil(() -> !first.equals(TestServer.get().lastSms(mobile, "repay")));
        ((TextView) confirm.findViewById(R.id.add_bank_sms_ac_et_code)).setText(TestServer.get().lastSms(mobile, "repay"));
        AppTestUtil.allowClicks(); // the new code may be stored before the looper re-enables clicks
        confirm.findViewById(R.id.add_bank_sms_ac_btn_sure).performClick();
        AppTestUtil.idleUntil(confirm::isFinishing);

        // Results are not passed between separately built activities. So confirm's result code is
        // handed to the repay screen, which must then finish, and its result is passed on to the
        // main screen.
        shadowOf(affirm).receiveResult(sms.intent, shadowOf(confirm).getResultCode(), null);
        assertTrue(affirm.isFinishing());
        shadowOf(main).receiveResult(affirm.getIntent(), shadowOf(affirm).getResultCode(), null);
        AppTestUtil.idleUntil(() -> shown(main, R.id.fragment_order_iv_no_bg));
        // orderStatus is 1 after the payment, whereas in the wrong-code test it stays 2.
        assertEquals(1, TestServer.get().users.get(mobile).orders.get(0).get("orderStatus"));
    }

    @Test
    public void payWayShowsTheAlipayNoticeOrPaysWithANewCardAndRefusesAWrongCode() throws Exception {
        bindCard(context, mobile, CARD);
        lease(context, CARD);
        Activity affirm = repayScreen(tab(1));
        // Tapping this row shows a notice popup; its button closes the popup and no repay code is
        // sent.
        payWay(affirm).findViewById(R.id.popup_select_pay_way_rl_alipay).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        notice.getContentView().findViewById(R.id.popup_alipay_pay_notice_btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(notice.isShowing());
        assertNull(TestServer.get().lastSms(mobile, "repay"));

        payWay(affirm).findViewById(R.id.popup_select_pay_way_rl_add).performClick();
        ShadowActivity.IntentForResult add = shadowOf(affirm).getNextStartedActivityForResult();
        String phone = AppTestUtil.newMobile();
        // A new number is used, so the repay code below can only come from using the newly added
        // card.
        Activity addBank = addCard(add.intent, "6217000000000005678", phone);
        // The bind screen's result code and intent are both passed along, after which the repay
        // screen sends a code to the new card's phone.
        shadowOf(affirm).receiveResult(add.intent, shadowOf(addBank).getResultCode(), shadowOf(addBank).getResultIntent());

        AppTestUtil.idleUntil(() -> TestServer.get().lastSms(phone, "repay") != null && !loading());
        Intent sms = shadowOf(affirm).getNextStartedActivityForResult().intent;
        Activity confirm = Robolectric.buildActivity(AddBankSMSActivity.class, sms).setup().get();
        ((TextView) confirm.findViewById(R.id.add_bank_sms_ac_et_code)).setText("000000");
        // 000000 was typed as a code the server did not send; the screen must toast and stay open.
        confirm.findViewById(R.id.add_bank_sms_ac_btn_sure).performClick();
        AppTestUtil.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(confirm.isFinishing());
        // The order stays at 2, unpaid.
        assertEquals(2, TestServer.get().users.get(mobile).orders.get(0).get("orderStatus"));
    }

    private Activity rentRecord() {
        MainActivity main = tab(1);
        // The title's right-hand view opens the rental history.
        main.findViewById(R.id.base_title_tv_right).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RentRecordActivity.class.getName(), next.getComponent().getClassName());
        Activity record = Robolectric.buildActivity(RentRecordActivity.class, next).setup().get();
        AppTestUtil.idleUntil(() -> !loading());
        return record;
    }

    /** A bound card and 21 leases, each paid. */
    private void paidLeases() throws Exception {
        bindCard(context, mobile, CARD);
        HMYJRetrofitService service = ApiManager.getInstance().getService();
        // 21 paid leases is one more than a page of 20, so paging has a second page of one row.
        for (int i = 0; i < 21; i++) {
            Map<String, String> form = lease(context, CARD);
            // The newest order is read at index 0 for its repayment id; paying then sends a repay
            // code, which confirms the payment.
            form.put("repayId", (String) TestServer.get().users.get(mobile).orders.get(0).get("repaymentId"));
            service.unibindCardPay(form).toBlocking().single();
            form.put("validatecode", TestServer.get().lastSms(mobile, "repay"));
            assertEquals(1, service.bindCardConfirm(form).toBlocking().single().getCode());
        }
    }

    @Test
    public void historyListsPaidLeasesLoadsMoreUntilNoMoreAndRefreshes() throws Exception {
        paidLeases();
        Activity record = rentRecord();
        pageThrough(record.findViewById(R.id.rent_record_ac_rv), record.findViewById(R.id.rent_record_ac_srl), "没有更多数据");
    }

    @Test
    public void historyPullsThatFailKeepTheirPageAndARefreshWithNoneLeftShowsTheEmptyImage() throws Exception {
        paidLeases();
        Activity record = rentRecord();
        RecyclerView list = record.findViewById(R.id.rent_record_ac_rv);
        View layout = record.findViewById(R.id.rent_record_ac_srl);
        // A lost connection and a server error of 500 are each tried on both pulls.
        failedPullsKeepThePage(list, layout, "mrhm/order/getMyUpRepayOrder.json", 0, 500);
        // With no orders left on the server, a refresh must switch to the empty image.
        TestServer.get().users.get(mobile).orders.clear();
        row(list, 0);
        pull(layout, 300);
        AppTestUtil.idleUntil(() -> shown(record, R.id.iv_rent_record_no));
    }

    @Test
    public void noHistoryShowsTheEmptyImage() {
        Activity record = rentRecord();
        // Empty on the first load: the image is shown and the refresh layout is gone.
        assertEquals(View.VISIBLE, record.findViewById(R.id.iv_rent_record_no).getVisibility());
        assertEquals(View.GONE, record.findViewById(R.id.rent_record_ac_srl).getVisibility());
    }
}
