/*
 * Robolectric tests of the me tab and of the help and about-us screens. entry maps an index onto
 * the tab's clickable targets: the first five are rows of a RecyclerView and the last three are
 * fixed views. They follow the same order as SCREENS, so index i must start SCREENS[i]. When
 * logged in, the tab shows the number, the amount due and the coupon count taken from the
 * TestServer records. When logged out, every entry leads to login until a new intent reloads the
 * status. The last test checks help's item count and the version row on about us.
 */
package com.solrator.solrator.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solrator.solrator.AppTestUtil;
import com.solrator.solrator.R;
import com.solrator.solrator.TestServer;
import com.solrator.solrator.activity.AboutUsActivity;
import com.solrator.solrator.activity.AgentActivity;
import com.solrator.solrator.activity.AuditActivity;
import com.solrator.solrator.activity.CouponActivity;
import com.solrator.solrator.activity.HelpActivity;
import com.solrator.solrator.activity.LoginActivity;
import com.solrator.solrator.activity.MainActivity;
import com.solrator.solrator.activity.MainShellTest;
import com.solrator.solrator.activity.ReceiveAccountActivity;
import com.solrator.solrator.activity.SettingActivity;
import com.solrator.solrator.activity.VerifyActivity;

import apistub.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.solrator.solrator.AppTestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25 with J32 and J33: the me tab shows the status and opens its screens; help and about us. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    /**
     * Expected targets by entry index; the first five pair with list rows, the last three with
     * ENTRIES.
     */
    private static final Class<?>[] SCREENS = {AuditActivity.class, VerifyActivity.class,
            ReceiveAccountActivity.class, HelpActivity.class, AboutUsActivity.class, SettingActivity.class,
            AgentActivity.class, CouponActivity.class};
    private static final int[] ENTRIES = {R.id.fragment_me_ll_setting, R.id.fragment_me_iv_invitation,
            R.id.fragment_me_my_tv_coupon};
    private final Context context = RuntimeEnvironment.getApplication();
    private final ApiServer server = TestServer.get();

    private static String open(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return MainShellTest.started();
    }

    /** The five rows of the list, then the setting, invitation and coupon entries. */
    private static View entry(MainActivity main, int index) {
        // For index 5 and up the entry is a plain view; for example, 6 gives the invitation view,
        // which is expected to open AgentActivity.
        if (index >= 5) {
            return main.findViewById(ENTRIES[index - 5]);
        }
        RecyclerView list = main.findViewById(R.id.fragment_me_rv);
        list.scrollToPosition(index);
        // Scrolling only requests a layout; idling lets it run, otherwise the view holder lookup
        // would find no bound row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    @Before
    public void allowClicks() {
        AppTestUtil.allowClicks();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void showsStatusAndOpensEachScreen() {
        String mobile = AppTestUtil.logIn(context);
        // Seeds one unused coupon owned by this user, creating the coupons list if the server has
        // none yet.
        Map<String, Object> coupon = new HashMap<>();
        coupon.put("owner", mobile);
        coupon.put("hadUsed", 0);
        ((List<Object>) server.seed.computeIfAbsent("coupons", k -> new ArrayList<>())).add(coupon);
        server.users.get(mobile).credit.put("upRepayMoney", 1500f);
        MainActivity main = MainShellTest.startMain();
        MainShellTest.tab(main, 2);
        assertEquals(mobile, text(main, R.id.fragment_me_tv_phone_num));
        // The 1500f due amount is displayed in float form as 1500.0, above its label.
        assertEquals("1500.0\n待还金额", text(main, R.id.fragment_me_my_tv_order));
        // One unused coupon gives the count 1.
        assertEquals("1张\n优惠券", text(main, R.id.fragment_me_my_tv_coupon));

        for (int i = 0; i < SCREENS.length; i++) {
            assertEquals(SCREENS[i].getName(), open(entry(main, i)));
        }
        // The started-activity result is ignored here; what is checked is the main screen's own
        // title.
        open(main.findViewById(R.id.fragment_me_my_tv_order));
        assertEquals("订单", text(main, R.id.base_title_tv_title));
    }

    @Test
    public void loggedOutEntriesOpenLoginAndLoginReloadsTheStatus() {
        // Built here rather than inside startMain, so the same controller can later deliver a new
        // intent to this activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = MainShellTest.startMain(controller);
        MainShellTest.tab(main, 2);
        assertEquals(View.GONE, main.findViewById(R.id.fragment_me_tv_phone_num).getVisibility());
        for (int i = 0; i < SCREENS.length; i++) {
            assertEquals(LoginActivity.class.getName(), open(entry(main, i)));
        }

        String mobile = AppTestUtil.logIn(context);
        // Logging in changes only stored state; the test relies on the new intent to make the
        // running activity reload the status.
        controller.newIntent(new Intent(context, MainActivity.class));
        AppTestUtil.idleUntil(() -> main.findViewById(R.id.fragment_me_tv_phone_num).getVisibility() == View.VISIBLE);
        assertEquals(mobile, text(main, R.id.fragment_me_tv_phone_num));
        assertTrue(main.isLogin());
        // Entry 5 is the setting view, which now opens settings instead of login.
        assertEquals(SettingActivity.class.getName(), open(entry(main, 5)));
    }

    @Test
    public void helpShowsItsImagesAndAboutUsTheAppVersion() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("帮助中心", text(help, R.id.base_title_tv_title));
        // The help list holds exactly two items.
        assertEquals(2, ((RecyclerView) help.findViewById(R.id.help_ac_rv)).getAdapter().getItemCount());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("关于我们", text(about, R.id.base_title_tv_title));
        RecyclerView list = about.findViewById(R.id.about_us_ac_rv);
        // Position 1 of the about-us list is the version row; setup has already laid the list out,
        // so no scroll is done.
        TextView version = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_setting_tv_title);
        assertEquals("当前版本 1.0", version.getText().toString());
    }
}
