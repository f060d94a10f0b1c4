/*
 * Tests ReceiveAccountActivity, opened from the Me tab, against the stub server. It uses helpers
 * from OrderTabTest to open MainActivity on a tab, bind or add cards, fill in personal info and
 * detect loading. openFromMeTab keeps the activity controller in a field so the tests can pause
 * and resume the screen, which makes it load the list again. The list shows the bound cards first
 * and the Alipay row after them, and number reads a row's tail field. The last test drives
 * ReceiveAccountAdapter directly to check that one reused holder sets its default label again on
 * every bind.
 */
package com.solrator.solrator.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrator.solrator.AppTestUtil;
import com.solrator.solrator.R;
import com.solrator.solrator.TestServer;
import com.solrator.solrator.adapter.ReceiveAccountAdapter;
import com.solrator.solrator.bean.obj.BankCardInfo;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.solrator.solrator.fragment.OrderTabTest.CARD;
import static com.solrator.solrator.fragment.OrderTabTest.addCard;
import static com.solrator.solrator.fragment.OrderTabTest.bindCard;
import static com.solrator.solrator.fragment.OrderTabTest.loading;
import static com.solrator.solrator.fragment.OrderTabTest.personalInfo;
import static com.solrator.solrator.fragment.OrderTabTest.row;
import static com.solrator.solrator.fragment.OrderTabTest.tab;
import static com.solrator.solrator.fragment.OrderTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J28 payout accounts (Me tab row 收款账户), J29 changing the Alipay account. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveAccountTest {
    private Context context;
    private String mobile;
    private ActivityController<ReceiveAccountActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppTestUtil.allowClicks();
        context = RuntimeEnvironment.getApplication();
        // Every test needs a signed-in account whose cards and Alipay number live on the server
        // under this mobile.
        mobile = AppTestUtil.logIn(context);
    }

    private RecyclerView openFromMeTab() {
        // tab(2) opens MainActivity on the Me tab; position 2 of its list is the row that launches
        // this screen.
        MainActivity main = tab(2);
        row(main.findViewById(R.id.fragment_me_rv), 2).performClick();
        controller = Robolectric.buildActivity(ReceiveAccountActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The screen loads its accounts asynchronously, so the list is read only after the loading
        // indicator is gone.
        AppTestUtil.idleUntil(() -> !loading());
        return controller.get().findViewById(R.id.receive_account_ac_rv);
    }

    private static String number(RecyclerView rows, int position) {
        // Reads the tail shown on a row: the last card digits, or for the Alipay row the end of
        // the account, e.g. an 11-digit mobile shows mobile.substring(7), its last four.
        return text(row(rows, position).findViewById(R.id.item_receive_account_tv_num));
    }

    @Test
    public void cardsAndAlipayListedAnAddedCardShowsAndATappedCardBecomesTheDefault() throws Exception {
        bindCard(context, mobile, CARD);
        RecyclerView rows = openFromMeTab();
        // One bound card plus the Alipay row: the card at 0 carries the default label, and row 1
        // shows the end of the Alipay account, which starts out as the mobile.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.item_receive_tv_default).getVisibility());
        assertEquals(mobile.substring(7), number(rows, 1));

        // The right title button launches the add-card screen with isPay 4; addCard then completes
        // the binding for that intent.
        controller.get().findViewById(R.id.base_title_tv_right).performClick();
        Intent add = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(4, add.getIntExtra("isPay", 0));
        addCard(add, "6217000000000005678", mobile);
        // Pausing and resuming makes the screen fetch again, so the wait covers both the reload
        // and the third row appearing.
        controller.pause().resume();
        AppTestUtil.idleUntil(() -> !loading() && rows.getAdapter().getItemCount() == 3);
        assertEquals("5678", number(rows, 1));
        // The newly added card at row 1 is shown without a background image.
        assertNull(((ImageView) row(rows, 1).findViewById(R.id.item_receive_account_iv_bg)).getDrawable());

        // Tapping the non-default card makes it the default and finishes the screen; on the server
        // the first card's isConfig drops to 0 and the second's becomes 1.
        row(rows, 1).performClick();
        AppTestUtil.idleUntil(controller.get()::isFinishing);
        assertEquals("默认银行卡修改成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> cards = TestServer.get().users.get(mobile).cards;
        assertEquals(0, cards.get(0).get("isConfig"));
        assertEquals(1, cards.get(1).get("isConfig"));
    }

    @Test
    public void alipayRowWithNoCardsChangesTheAccountToAMobileOrEmailOnly() throws Exception {
        // Personal info with no card leaves only the Alipay row, and tapping it opens
        // ChangeAccountActivity.
        personalInfo(context, mobile);
        RecyclerView rows = openFromMeTab();
        assertEquals(1, rows.getAdapter().getItemCount());
        row(rows, 0).performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        Activity change = Robolectric.buildActivity(ChangeAccountActivity.class, next).setup().get();
        TextView account = change.findViewById(R.id.change_account_ac_et_account);
        assertEquals(mobile, text(account));
        // A value that is neither a mobile nor an email is refused on the client with a toast,
        // before any request is sent.
        account.setText("zhang.san");
        change.findViewById(R.id.change_account_ac_btn_update).performClick();
        assertEquals("请输入正确支付宝账号", ShadowToast.getTextOfLatestToast());
        AppTestUtil.allowClicks();
        account.setText("zhang@example.cn");
        change.findViewById(R.id.change_account_ac_btn_update).performClick();
        AppTestUtil.idleUntil(change::isFinishing);
        assertEquals("zhang@example.cn", TestServer.get().users.get(mobile).data.get("alipayNum"));

        controller.pause().resume();
        AppTestUtil.idleUntil(() -> !loading() && "e.cn".equals(number(rows, 0)));
    }

    @Test
    public void aReboundRowShowsTheDefaultLabelOnlyForTheDefaultCard() {
        ArrayList<BankCardInfo> cards = new ArrayList<>();
        // Gson fills in only isConfig and cardlast, which is all the default label and number
        // depend on.
        cards.add(new Gson().fromJson("{\"isConfig\":1,\"cardlast\":\"1234\"}", BankCardInfo.class));
        cards.add(new Gson().fromJson("{\"isConfig\":0,\"cardlast\":\"5678\"}", BankCardInfo.class));
        ReceiveAccountAdapter adapter = new ReceiveAccountAdapter(context, cards, mobile);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        View label = holder.itemView.findViewById(R.id.item_receive_tv_default);
        // One holder is bound to positions 0, 1, 0 and 2. Position 0 is the isConfig 1 card, 1 is
        // the other card, and 2 is past both cards. Going 0 to 1 and back checks that the label is
        // set both ways instead of kept from the previous bind.
        for (int position : new int[]{0, 1, 0, 2}) {
            adapter.onBindViewHolder(holder, position);
            assertEquals(position == 0 ? View.VISIBLE : View.GONE, label.getVisibility());
        }
    }
}
