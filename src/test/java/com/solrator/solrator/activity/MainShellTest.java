/*
 * Checks MainActivity's tab shell (title text, the right title button's visibility and the screen
 * it opens) and that pressing back twice finishes the app and kills the process. It also covers
 * the demo screens Main2Activity and Main4Activity. The static helpers wait on the main looper in
 * different ways: tab drains it after a click, startMain waits for the loading dialog opened
 * during setup to close, and settle sleeps before draining it so that replies from background
 * requests get posted first. started reads the application's shadow, so it sees launches made by
 * any activity.
 */
package com.solrator.solrator.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: the main shell's tabs, their title bars and buttons, back twice to exit; J36 and J37: the demo screens. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    private Context context;

    @Before
    public void setUp() {
        AppTestUtil.allowClicks();
        TestServer.get();
        context = RuntimeEnvironment.getApplication();
    }

    public static String started() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns null when nothing was started, which lets tests assert that no navigation
        // happened; each call consumes the intent it returns.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Taps the bottom bar's tab at this index, as the user does. */
    public static void tab(Activity main, int index) {
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar_item_container)).getChildAt(index).performClick();
        // A tab switch posts its work to the main looper, so it is drained before the caller reads
        // the title bar.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens MainActivity and waits for its status load. */
    public static MainActivity startMain() {
        return startMain(Robolectric.buildActivity(MainActivity.class));
    }

    public static MainActivity startMain(ActivityController<MainActivity> controller) {
        // The count of dialogs shown so far is taken first, so the dialog at that index afterwards
        // is the one this setup opened; with 2 earlier dialogs, the loading dialog is at index 2.
        int shown = ShadowDialog.getShownDialogs().size();
        MainActivity main = controller.setup().get();
        Dialog loading = ShadowDialog.getShownDialogs().get(shown);
        // The loading dialog closes when the status load ends, so the caller gets a screen whose
        // data has arrived.
        AppTestUtil.idleUntil(() -> !loading.isShowing());
        return main;
    }

    /** Gives a request that may have been sent time to land, then runs what it posted. */
    public static void settle() {
        try {
            // A fixed sleep instead of idleUntil, because callers use it when nothing should
            // happen and there is no condition to wait for.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            // The interrupt becomes a test failure because the method declares no checked
            // exceptions.
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsShowTheirTitleBarsAndRightButtons() {
        // Signed in, so each tab can show its screen and title bar.
        AppTestUtil.logIn(context);
        MainActivity main = startMain();
        TextView title = main.findViewById(R.id.base_title_tv_title);
        TextView right = main.findViewById(R.id.base_title_tv_right);
        assertEquals("青禾手机租赁", title.getText().toString());
        assertEquals(View.GONE, right.getVisibility());

        // Index 1 shows a labelled right button that opens RentRecordActivity, and index 2 has a
        // visible one that opens SettingActivity; back on index 0 the button is hidden again.
        tab(main, 1);
        assertEquals("订单", title.getText().toString());
        assertEquals("租赁历史", right.getText().toString());
        right.performClick();
        assertEquals(RentRecordActivity.class.getName(), started());

        tab(main, 2);
        assertEquals("我的", title.getText().toString());
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        assertEquals(SettingActivity.class.getName(), started());

        tab(main, 0);
        assertEquals("青禾手机租赁", title.getText().toString());
        assertEquals(View.GONE, right.getVisibility());
    }

    @Test
    public void loggedOutUserMayGoBackToHomeTab() {
        // No logIn here, so the user is logged out; switching to index 2 and back must not start
        // any screen or finish the main one.
        MainActivity main = startMain();
        tab(main, 2);
        tab(main, 0);
        // settle covers a request the tab switch may have sent before checking that nothing was
        // started.
        settle();
        assertNull(started());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = startMain();
        // The same ACTION_DOWN is dispatched twice: the first only shows the toast, and the second
        // finishes the activity and kills the process, which ShadowProcess records instead of
        // ending the test JVM.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** The layout's buttons in order: 微信认证, 下载安装包. */
    static View button(Activity activity, int index) {
        // Walks content, then the layout root, then the root's child at index, so it needs the
        // buttons to be direct children of the root in the listed order.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index);
    }

    @Test
    public void wechatImportRunsItsTaskForTheUser() {
        String mobile = AppTestUtil.logIn(context);
        Activity demo = Robolectric.buildActivity(Main2Activity.class).setup().get();
        button(demo, 0).performClick();
        // The task reports through the log tag info, so a non-empty log for that tag shows it has
        // run; the server then holds the task name on the user.
        AppTestUtil.idleUntil(() -> !ShadowLog.getLogsForTag("info").isEmpty());
        assertEquals("wechat", TestServer.get().users.get(mobile).data.get("lastMoxieTask"));
    }

    @Test
    public void main4OpensMainActivity() {
        // Main4Activity only forwards: during setup it starts MainActivity and finishes itself.
        Activity trampoline = Robolectric.buildActivity(Main4Activity.class).setup().get();
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(trampoline.isFinishing());
    }
}
