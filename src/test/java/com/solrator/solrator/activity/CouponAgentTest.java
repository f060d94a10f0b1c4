/*
 * Robolectric tests for the coupon list, the used-coupon history and the invite screen, all
 * reached from tab 2 of MainActivity. Each test logs in and adds entries to the server's seed map
 * with the user's mobile as owner. It then builds each screen from the intent the previous screen
 * started and waits until no loading dialog shows. Paging, pulls and failure checks reuse
 * OrderTabTest helpers. The last test grants storage, reads the saved QR image back from the path
 * in the toast and decodes it with ZXing.
 */
package com.solrator.solrator.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solrator.solrator.AppTestUtil;
import com.solrator.solrator.R;
import com.solrator.solrator.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.solrator.solrator.fragment.OrderTabTest.failedPullsKeepThePage;
import static com.solrator.solrator.fragment.OrderTabTest.loading;
import static com.solrator.solrator.fragment.OrderTabTest.pageThrough;
import static com.solrator.solrator.fragment.OrderTabTest.pull;
import static com.solrator.solrator.fragment.OrderTabTest.row;
import static com.solrator.solrator.fragment.OrderTabTest.tab;
import static com.solrator.solrator.fragment.OrderTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab's J30 coupons (getMyCoupon on the stand-in's seed): load more, refresh, history;
 * J31 invite: invited users, and the QR code of the invite text saved once storage is allowed.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponAgentTest {

    /** One entry of the stand-in's seed list, from key and value pairs. */
    @SuppressWarnings("unchecked")
    private static void seed(String list, Object... pairs) {
        // Pairs are read two at a time, key then value; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        Map<Object, Object> entry = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            entry.put(pairs[i], pairs[i + 1]);
        }
        ((List<Object>) TestServer.get().seed.computeIfAbsent(list, k -> new ArrayList<>())).add(entry);
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Consumes from's next started intent, so it must follow the tap that launched screen, and
        // each intent is used once.
        T activity = Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
        AppTestUtil.idleUntil(() -> !loading());
        return activity;
    }

    @Test
    public void couponsLoadMoreUntilNoMoreRefreshAndTheHistoryListsUsedOnes() throws Exception {
        AppTestUtil.allowClicks();
        String mobile = AppTestUtil.logIn(RuntimeEnvironment.getApplication());
        // Twenty-one unused entries (hadUsed 2) give the list enough rows to page through until
        // the no-more text; the single hadUsed 1 entry below is the only one the history shows.
        for (int i = 0; i < 21; i++) {
            seed("coupons", "owner", mobile, "hadUsed", 2, "couponType", 2, "ctpyeAmount", 50, "endingDate", "2030-01-31");
        }
        seed("coupons", "owner", mobile, "hadUsed", 1, "couponType", 1, "ctpyeAmount", 50, "endingDate", "2030-01-31");
        MainActivity main = tab(2);
        main.findViewById(R.id.fragment_me_my_tv_coupon).performClick();
        CouponActivity coupons = open(main, CouponActivity.class);
        RecyclerView list = coupons.findViewById(R.id.coupon_ac_rv);
        // Amount 50 is shown with one decimal and a currency suffix, while endingDate appears
        // unchanged.
        assertEquals("50.0元", text(row(list, 0).findViewById(R.id.item_coupon_tv_money)));
        assertEquals("2030-01-31", text(row(list, 0).findViewById(R.id.item_coupon_tv_time)));
        pageThrough(list, coupons.findViewById(R.id.my_coupon_ac_srl), "没有更多优惠券");

        // The title's right-hand button opens the history, which lists only the hadUsed 1 coupon;
        // its couponType 1 gives the type text asserted.
        coupons.findViewById(R.id.base_title_tv_right).performClick();
        RecyclerView used = open(coupons, OldCouponActivity.class).findViewById(R.id.old_coupon_ac_rv);
        assertEquals(1, used.getAdapter().getItemCount());
        assertEquals("还租抵扣券", text(row(used, 0).findViewById(R.id.item_coupon_tv_type)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void couponPullsThatFailKeepTheirPageAndARefreshWithNoneLeftShowsTheEmptyImage() {
        AppTestUtil.allowClicks();
        String mobile = AppTestUtil.logIn(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 21; i++) {
            seed("coupons", "owner", mobile, "hadUsed", 2, "couponType", 2, "ctpyeAmount", 50, "endingDate", "2030-01-31");
        }
        MainActivity main = tab(2);
        main.findViewById(R.id.fragment_me_my_tv_coupon).performClick();
        CouponActivity coupons = open(main, CouponActivity.class);
        RecyclerView list = coupons.findViewById(R.id.coupon_ac_rv);
        // Pulls that fail on getMyCoupon.json must keep the rows already loaded.
        failedPullsKeepThePage(list, coupons.findViewById(R.id.my_coupon_ac_srl), "mrhm/order/getMyCoupon.json", 0);
        List<Map<String, Object>> seeded = (List<Map<String, Object>>) TestServer.get().seed.get("coupons");
        // Marking every seeded coupon of this user as used leaves the unused list empty, so the
        // next refresh must show the empty image.
        seeded.stream().filter(coupon -> mobile.equals(coupon.get("owner"))).forEach(coupon -> coupon.put("hadUsed", 1));
        row(list, 0);
        pull(coupons.findViewById(R.id.my_coupon_ac_srl), 300);
        AppTestUtil.idleUntil(() -> coupons.findViewById(R.id.iv_coupon_no_data).getVisibility() == View.VISIBLE);

        coupons.findViewById(R.id.base_title_tv_right).performClick();
        OldCouponActivity history = open(coupons, OldCouponActivity.class);
        RecyclerView used = history.findViewById(R.id.old_coupon_ac_rv);
        failedPullsKeepThePage(used, history.findViewById(R.id.old_coupon_ac_srl), "mrhm/order/getMyCoupon.json", 0, 500);
        // Removing this user's coupons empties the history too, so its refresh shows
        // iv_old_coupon_no.
        seeded.removeIf(coupon -> mobile.equals(coupon.get("owner")));
        row(used, 0);
        pull(history.findViewById(R.id.old_coupon_ac_srl), 300);
        AppTestUtil.idleUntil(() -> history.findViewById(R.id.iv_old_coupon_no).getVisibility() == View.VISIBLE);
    }

    @Test
    public void invitePullsThatFailKeepTheirPage() {
        AppTestUtil.allowClicks();
        String mobile = AppTestUtil.logIn(RuntimeEnvironment.getApplication());
        // Thirty-one invited users; the list first shows 30, so at least one more remains for the
        // failed pulls to try.
        for (int i = 0; i < 31; i++) {
            seed("agentUsers", "owner", mobile, "real_name", "王五", "user_status", 5);
        }
        MainActivity main = tab(2);
        main.findViewById(R.id.fragment_me_iv_invitation).performClick();
        AgentActivity agent = open(main, AgentActivity.class);
        RecyclerView list = agent.findViewById(R.id.agent_ac_rv);
        // The QR code's reply may close the loading dialog before the list arrives.
        AppTestUtil.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 30);
        failedPullsKeepThePage(list, agent.findViewById(R.id.my_agent_ac_srl), "mrhm/info/getAgentUserList.json", 0);
    }

    @Test
    public void inviteListsInvitedUsersAndSavesTheQrCodeOnceStorageIsGranted() throws Exception {
        AppTestUtil.allowClicks();
        String mobile = AppTestUtil.logIn(RuntimeEnvironment.getApplication());
        // One invited user with user_status 5, shown with the status text checked below.
        seed("agentUsers", "owner", mobile, "real_name", "王五", "user_status", 5);
        MainActivity main = tab(2);
        main.findViewById(R.id.fragment_me_iv_invitation).performClick();
        AgentActivity agent = open(main, AgentActivity.class);
        // The total text and the QR image arrive separately, so the wait covers both.
        AppTestUtil.idleUntil(() -> "已邀请用户：1位".equals(text(agent.findViewById(R.id.tv_agent_total)))
                && ((ImageView) agent.findViewById(R.id.agent_ac_iv_qrcode)).getDrawable() != null);
        View invitedRow = row((RecyclerView) agent.findViewById(R.id.agent_ac_rv), 0);
        assertEquals("王五", text(invitedRow.findViewById(R.id.item_agent_tv_name)));
        assertEquals("租赁成功", text(invitedRow.findViewById(R.id.item_agent_tv_status)));

        agent.findViewById(R.id.agent_ac_tv_save).performClick();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Tapping save first asks for WRITE_EXTERNAL_STORAGE; nothing is written until the grant
        // is reported.
        assertEquals(storage[0], shadowOf(agent).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Robolectric does not answer permission requests itself, so request code 1 and a granted
        // result are delivered by hand.
        agent.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        // The toast is a fixed prefix followed by the file path; cutting the prefix's length
        // leaves a path that ImageIO can read on the desktop JVM.
        BufferedImage image = ImageIO.read(new File(ShadowToast.getTextOfLatestToast().substring("图片存储在：".length())));
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        // PURE_BARCODE tells ZXing the image holds only the code, unrotated and without noise,
        // which suits a generated bitmap.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        // The expected text is the server base URL with /api/ replaced by /invite?mobile=,
        // followed by the user's mobile.
        assertEquals(TestServer.get().baseUrl().replace("/api/", "/invite?mobile=") + mobile, text);
    }
}
