/*
 * Robolectric tests of the face step (UserFaceActivity1) and the signature screen
 * (SignatureActivity), run against the shared ApiServer. setUp enables clicks and builds a fully
 * verified user through LeaseTest.readyUser, and terms builds the intent both screens take. The
 * face tests feed permission results and the liveness screen's result in by hand, then check
 * whether SignatureActivity starts and what isSeltStatus becomes locally and on the server. The
 * signature tests draw one stroke with synthetic touches, grant storage, and check the created
 * order, the saved contract image and the credit left. The last test makes saving fail by putting
 * a directory where the file goes.
 */
package com.solrator.solrator.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jiacaizichan.baselibrary.utils.FileUtil;
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.sensetime.liveness.motion.MotionLivenessActivity;
import com.solrator.solrator.AppTestUtil;
import com.solrator.solrator.R;
import com.solrator.solrator.TestServer;
import com.solrator.solrator.fragment.OrderTabTest;
import com.solrator.solrator.utils.ApiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20 face step (UserFaceActivity1) and J21 sign and apply (SignatureActivity). */
@RunWith(RobolectricTestRunner.class)
public class FaceSignTest {
    private Context context;
    /**
     * Mobile of the user readyUser created; it is the key into the server's users map.
     */
    private String mobile;

    @Before
    public void setUp() throws Exception {
        AppTestUtil.allowClicks();
        context = RuntimeEnvironment.getApplication();
        mobile = LeaseTest.readyUser(context);
    }

    private Intent terms(Class<?> screen) {
        // 1500 over 12 days with CARD2, values the next screen must pass on unchanged.
        return new Intent(context, screen).putExtra("rentMoney", 1500f).putExtra("days", 12)
                .putExtra("bankNum", LeaseTest.CARD2);
    }

    private static void idle() {
        // Runs tasks already queued on the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void faceStepChecksTheLivePhotoThenOpensSignature() {
        final UserFaceActivity1 face = Robolectric.buildActivity(UserFaceActivity1.class, terms(UserFaceActivity1.class)).setup().get();
        face.findViewById(R.id.user_face_ac_btn).performClick();
        // The first tap asks for permissions; the test grants them in the shadow application, then
        // reports the result with request code 2, since Robolectric does not call back itself.
        ShadowActivity.PermissionsRequest asked = shadowOf(face).getLastRequestedPermission();
        shadowOf((Application) context).grantPermissions(asked.requestedPermissions);
        face.onRequestPermissionsResult(2, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent liveness = shadowOf(face).getNextStartedActivity();
        assertEquals(MotionLivenessActivity.class.getName(), liveness.getComponent().getClassName());
        // Clearing drops the starts recorded so far, so the later peek sees only what follows the
        // liveness result.
        shadowOf(face).clearNextStartedActivities();

        Activity camera = Robolectric.buildActivity(MotionLivenessActivity.class, liveness).setup().get();
        // The liveness screen's result code after tapping button1 is fed back to the face step
        // with no data intent.
        camera.findViewById(android.R.id.button1).performClick();
        shadowOf(face).receiveResult(liveness, shadowOf(camera).getResultCode(), null);
        // The start follows an asynchronous reply, so the test idles until one is recorded.
        AppTestUtil.idleUntil(() -> shadowOf(face).peekNextStartedActivity() != null);
        Intent sign = shadowOf(face).getNextStartedActivity();
        assertEquals(SignatureActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals(1500f, sign.getFloatExtra("rentMoney", 0), 0);
        assertEquals(12, sign.getIntExtra("days", 0));
        assertEquals(LeaseTest.CARD2, sign.getStringExtra("bankNum"));
        // Success sets isSeltStatus to 1 both in local preferences (read with a default of 2) and
        // in the server's credit map.
        assertEquals(1, SharedPreferencesUtil.get(context, "isSeltStatus", 2));
        assertEquals(1, TestServer.get().users.get(mobile).credit.get("isSeltStatus"));
    }

    @Test
    public void faceStepGoesNowhereWithoutPermissionsOrALivePhoto() {
        UserFaceActivity1 face = Robolectric.buildActivity(UserFaceActivity1.class, terms(UserFaceActivity1.class)).setup().get();
        face.findViewById(R.id.user_face_ac_btn).performClick();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(face).getLastRequestedPermission();
        shadowOf(face).clearNextStartedActivities();
        // One denied permission out of the two is enough to start nothing.
        face.onRequestPermissionsResult(2, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(face).getNextStartedActivity());

        // With the permissions already held, the next tap goes straight to the liveness screen
        // without asking again.
        shadowOf((Application) context).grantPermissions(asked.requestedPermissions);
        face.findViewById(R.id.user_face_ac_btn).performClick();
        Intent liveness = shadowOf(face).getNextStartedActivity();
        assertEquals(MotionLivenessActivity.class.getName(), liveness.getComponent().getClassName());
        // A canceled liveness result starts nothing and leaves the server's isSeltStatus at 2.
        shadowOf(face).receiveResult(liveness, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(shadowOf(face).getNextStartedActivity());
        assertEquals(2, TestServer.get().users.get(mobile).credit.get("isSeltStatus"));
    }

    private static void draw(View pad) {
        // Down, move and up, 10 ms apart from one timestamp, give the pad a single stroke from
        // (10,10) to (60,40).
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 40, 0));
    }

    @Test
    public void signatureAppliesForTheLeaseAndTheOrderShows() {
        // Credit starts at 2000, so after applying for 1500 the stored value must be 500.
        SharedPreferencesUtil.put(context, "availableCredits", 2000f);
        final SignatureActivity sign = Robolectric.buildActivity(SignatureActivity.class, terms(SignatureActivity.class)).setup().get();
        View pad = sign.findViewById(R.id.signature_ac_my_view);
        // Tapping sure with an empty pad only shows a toast.
        sign.findViewById(R.id.signature_ac_btn_sure).performClick();
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
        idle();
        draw(pad);
        // Cancel clears the drawing, so sure fails again with the same toast; ShadowToast.reset
        // makes sure that toast is a new one.
        sign.findViewById(R.id.signature_ac_btn_cancel).performClick();
        idle();
        ShadowToast.reset();
        sign.findViewById(R.id.signature_ac_btn_sure).performClick();
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast());
        idle();
        draw(pad);
        sign.findViewById(R.id.signature_ac_btn_sure).performClick();
        // Sure with a drawing asks for a permission; granting it and reporting code 1 lets the
        // signature be saved and the loan applied for.
        ShadowActivity.PermissionsRequest asked = shadowOf(sign).getLastRequestedPermission();
        shadowOf(sign).clearNextStartedActivities();
        shadowOf((Application) context).grantPermissions(asked.requestedPermissions);
        sign.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AppTestUtil.idleUntil(() -> shadowOf(sign).peekNextStartedActivity() != null);
        Intent main = shadowOf(sign).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Credit drops by the rent: 2000 - 1500 = 500.
        assertEquals(500f, SharedPreferencesUtil.get(context, "availableCredits", 0f));
        Map<String, Object> order = TestServer.get().users.get(mobile).orders.get(0);
        // contractUrl names a local file; its decoded width matching the pad shows the signature
        // bitmap was saved at the pad's size.
        Bitmap contract = BitmapFactory.decodeFile(Uri.parse((String) order.get("contractUrl")).getPath());
        assertEquals(pad.getWidth(), contract.getWidth());

        final MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Tab 1's order view must come to show the new order's principal, 1500.0.
        home.selectTab(1);
        idle();
        AppTestUtil.idleUntil(() -> "1500.0".equals(((TextView) home.findViewById(R.id.fragment_order_tv_principal_money)).getText().toString()));
    }

    @Test
    public void unsavedSignatureOrRefusedApplicationKeepsTheCreditAndTheScreen() {
        // A blocking userLoan call creates an order first, so the application later in this test
        // is refused.
        ApiManager.getInstance().getService().userLoan(LeaseTest.form(context, "amount", "500", "loanDay", "7",
                "cardNo", LeaseTest.CARD1, "contractUrl", "file:///contract.png")).toBlocking().single();
        SharedPreferencesUtil.put(context, "availableCredits", 1500f);
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final SignatureActivity sign = Robolectric.buildActivity(SignatureActivity.class, terms(SignatureActivity.class)).setup().get();
        draw(sign.findViewById(R.id.signature_ac_my_view));
        // A directory at the signature's file path makes writing it fail, which gives the
        // upload-error toast and leaves no loading dialog.
        File saved = FileUtil.getFile("solrator", "image", "hm_signature.png");
        saved.delete();
        assertTrue(saved.mkdir()); // the signature cannot be written there
        sign.findViewById(R.id.signature_ac_btn_sure).performClick();
        assertEquals("签名图片上传出错", ShadowToast.getTextOfLatestToast());
        assertFalse(OrderTabTest.loading());
        // Once the directory is gone the second attempt saves, the server refuses, and nothing
        // starts; the credit stays 1500 and the screen stays open.
        assertTrue(saved.delete());
        idle();
        sign.findViewById(R.id.signature_ac_btn_sure).performClick();
        AppTestUtil.idleUntil(() -> "您有未还清的订单".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(sign).getNextStartedActivity());
        assertEquals(1500f, SharedPreferencesUtil.get(context, "availableCredits", 0f));
        assertFalse(sign.isFinishing());
    }
}
