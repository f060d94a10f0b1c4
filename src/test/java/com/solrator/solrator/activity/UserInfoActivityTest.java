/*
 * Tests UserInfoActivity, the personal information form. The front and back ID images come in
 * through a popup's camera and gallery rows; the camera path grants the requested permissions and
 * writes a real PNG where the activity reads it. After the front image, the name and ID fields are
 * filled from the server user's credit data. choose, fill and submit make up the rest of the form,
 * and settle waits out the loading dialogs between steps. Results are checked on the server user,
 * in preferences and through started screens and toasts.
 */
package com.solrator.solrator.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.solrator.solrator.AppTestUtil;
import com.solrator.solrator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import apistub.ApiServer;

import static com.solrator.solrator.AppTestUtil.text;
import static com.solrator.solrator.activity.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: personal info: ID images through the popup, OCR, the eight choices, the address, submit and edit. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private static final String NAME = "张三";
    /**
     * An 18-character ID number, accepted by submit.
     */
    private static final String ID = "110101199001011237";
    /**
     * The order matters: fill chooses the first seven and leaves the domicile row for the tests to
     * choose later.
     */
    private static final int[] CHOICES = {R.id.user_info_ac_rl_education, R.id.user_info_ac_rl_marriage,
            R.id.user_info_ac_rl_work, R.id.user_info_ac_rl_work1, R.id.user_info_ac_rl_salary,
            R.id.user_info_ac_rl_social, R.id.user_info_ac_rl_accumulation, R.id.user_info_ac_rl_domicile};
    /**
     * This is the toast expected whenever submit finds input missing.
     */
    private static final String INCOMPLETE = "\u8bf7\u8f93\u5165\u5b8c\u6574\u4fe1\u606f";
    private ApiServer.User user;

    @Before
    public void setUp() throws ReflectiveOperationException {
        user = Steps.logIn();
        user.credit.put("realName", NAME); // what the stand-in's OCR reads off the card
        user.credit.put("idCardNo", ID);
    }

    private static File photo(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Any decodable image works; a small 64 by 40 PNG keeps the file tiny.
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Intent popup(Activity activity, int imageId, int rowId) {
        activity.findViewById(imageId).performClick();
        // The popup is found through the application shadow, and rowId selects its camera or
        // gallery row.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(rowId).performClick();
        // This returns the next started intent, or null when the row has only asked for
        // permissions.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The camera row: the permissions are asked and granted, then the camera writes its photo. */
    private static void byCamera(UserInfoActivity activity) throws Exception {
        AppTestUtil.clearFileProviderRoots();
        popup(activity, R.id.user_info_ac_iv_front, R.id.popup_tv_camera); // asks for the permissions
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, which is PERMISSION_GRANTED for each requested permission.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes to a file rather than returning data, so the test puts a real image at
        // the path the activity reads before delivering the result.
        photo(new File(Environment.getExternalStorageDirectory(), "solrator/image/frontImage.png"));
        // Null data fits the camera case, where the image lives in that file.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        settle();
    }

    /** The gallery row for the back image, with the storage permission held. */
    private static void byGallery(UserInfoActivity activity) throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent pick = popup(activity, R.id.user_info_ac_iv_back, R.id.popup_tv_gallery);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ContentValues row = new ContentValues(); // the photo in the gallery
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "back.png");
        // Inserting a MediaStore row gives a content URI, and the DATA column then gives the file
        // path behind it.
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Cursor saved = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        saved.moveToFirst();
        // A real image is written there so the activity can decode the picked photo.
        photo(new File(saved.getString(0)));
        saved.close();
        // The picked URI goes back as the result's data, as a gallery would return it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
    }

    /** Runs the looper until no dialog (the loading one included) is showing. */
    private static void settle() {
        Steps.idle();
        // Loading dialogs show while uploads and lookups run, so the looper runs until none of the
        // dialogs shown so far is still showing.
        AppTestUtil.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    private static void choose(UserInfoActivity activity, int row) {
        // The row opens a list dialog, and the next line always picks its second item, position 1.
        activity.findViewById(row).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Steps.idle();
    }

    /** All but the images and the last choice; the name and ID number come from OCR or are typed. */
    private static void fill(UserInfoActivity activity) {
        // Only the first seven choices are made, so a submit straight after fill is incomplete.
        for (int i = 0; i < 7; i++) {
            choose(activity, CHOICES[i]);
        }
        activity.findViewById(R.id.user_info_ac_tv_address).performClick();
        // A progress dialog shows first and is itself an AlertDialog, so the wait skips it until
        // the address dialog is the latest.
        AppTestUtil.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The positive button accepts the address the dialog offers.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(activity, R.id.user_info_ac_et_qq, "12345678");
        type(activity, R.id.user_info_ac_et_wechat, "wx_zhang");
        type(activity, R.id.user_info_ac_et_alipay, "13800138000");
        type(activity, R.id.user_info_ac_et_email, "zhang@example.com");
        type(activity, R.id.user_info_ac_et_location, "1号院");
        Steps.idle();
    }

    private static void submit(UserInfoActivity activity) {
        activity.findViewById(R.id.user_info_ac_btn_sure).performClick();
        settle();
    }

    @Test
    public void firstSubmitGoesToContactsAndEditModeLoadsAndSaves() throws Exception {
        UserInfoActivity first = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The front image by camera is what fills the name and ID fields checked next.
        byCamera(first);
        assertEquals(NAME, text(first, R.id.user_info_ac_et_name));
        assertEquals(ID, text(first, R.id.user_info_ac_et_idnum));
        byGallery(first);
        fill(first);
        submit(first);
        // This fails only because the domicile choice is missing.
        assertEquals(INCOMPLETE, ShadowToast.getTextOfLatestToast()); // a choice is missing
        choose(first, CHOICES[7]);
        submit(first);
        // The first successful submit moves on to contacts and closes this screen.
        assertEquals(UserContactActivity.class.getName(), AppTestUtil.started(first));
        assertTrue(first.isFinishing());
        // The result is stored both on the server user and in local preferences.
        assertEquals(1, user.credit.get("seltInfoCert"));
        assertEquals(1, Steps.pref("seltInfoCert"));

        // Flag 1 opens the screen in edit mode, which loads the saved answers.
        Intent edit = new Intent(first, UserInfoActivity.class).putExtra("flag", 1);
        UserInfoActivity second = Robolectric.buildActivity(UserInfoActivity.class, edit).setup().get();
        settle();
        // The loaded fields must match what the first screen submitted.
        for (int id : new int[]{R.id.user_info_ac_et_idnum, R.id.user_info_ac_tv_address, R.id.user_info_ac_tv_domicile,
                R.id.user_info_ac_et_location}) {
            assertEquals(text(first, id), text(second, id));
        }
        type(second, R.id.user_info_ac_et_qq, "87654321");
        submit(second);
        assertTrue(second.isFinishing());
        // The edit reaches the server under seltInfo's qqNumber key.
        assertEquals("87654321", ((Map<?, ?>) user.data.get("seltInfo")).get("qqNumber"));
    }

    @Test
    public void mistakesShowTheirMessages() throws Exception {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        File storage = new File(activity.getFilesDir(), "bmob");
        assertTrue(storage.createNewFile()); // the upload cannot store the file
        byGallery(activity);
        assertEquals("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25", ShadowToast.getTextOfLatestToast());
        // The file is removed before the second pick so that this upload can succeed.
        assertTrue(storage.delete());
        byGallery(activity);
        fill(activity);
        choose(activity, CHOICES[7]);
        // No front image exists yet, so name and ID are typed instead of read off the card.
        type(activity, R.id.user_info_ac_et_name, NAME);
        // This number has 17 digits, one fewer than ID.
        type(activity, R.id.user_info_ac_et_idnum, "11010119900101123");
        submit(activity); // no front image yet
        assertEquals(INCOMPLETE, ShadowToast.getTextOfLatestToast());
        byCamera(activity);
        // With the front image in place, the test expects the rejection of the 17-digit number
        // instead of INCOMPLETE.
        submit(activity);
        assertEquals("\u8bf7\u8f93\u5165\u6b63\u786e\u8eab\u4efd\u8bc1\u53f7", ShadowToast.getTextOfLatestToast());
    }
}
