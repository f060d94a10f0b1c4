/*
 * Drives CTIDLiveDetectActivity under Robolectric much as a device would. openCheck registers a
 * front camera, grants the camera permission, makes every sound last 100 ms, and launches the
 * check through open, which supplies an accelerometer reading and a preview surface. Each test
 * then calls passGuidance, feeds synthetic NV21 frames while advancing the main looper, and reads
 * the outcome from the result intent. The activity field is shared state set by open, so a test
 * that launches from its own intent must call open again before it feeds frames.
 */
package com.dravelin.CTID.facelivedetection;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import android.os.Environment;

import com.dravelin.CTID.utilty.ToolsUtilty;
import com.solrator.solrator.AppTestUtil;
import com.solrator.solrator.R;
import com.solrator.solrator.activity.UserFaceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The liveness check against the stand-in face engine (stubs/native): a mid-grey frame holds a
 * face in the guide box, a black one none. Bitmaps are native, as on a device, so reading a
 * recycled one fails as it would there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CTIDLiveDetectActivityTest {
    /**
     * Built once and shared by all tests. Callers always pass a clone, so nothing the activity
     * does to a buffer can change these arrays.
     */
    private static final byte[] FACE = nv21(128), DARK = nv21(16);
    private CTIDLiveDetectActivity activity;

    /**
     * Builds a 640x480 NV21 frame of 460800 bytes. The first 307200 luma bytes are set to luma.
     * The remaining 153600 interleaved chroma bytes are set to 128, the neutral value, so the
     * frame is a flat grey with no colour.
     */
    private static byte[] nv21(int luma) {
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, 0, 640 * 480, (byte) luma);
        Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);
        return frame;
    }

    @Before
    public void openCheck() {
        // The host's part: the only camera (id 0) faces the user, an upright accelerometer, sounds.
        Application app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        // Id 0 is the only camera registered, so any camera lookup by the activity can find just
        // this front-facing one.
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Every sound reports a 100 ms length and no preparation delay, so sound completions
        // arrive after 100 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Bundle set = new Bundle();
        // The launch settings go in as strings inside a nested bundle under mSet, not as top-level
        // extras.
        set.putString("mIsFornt", "0");
        set.putString("mIsUpDown", "1");
        open(new Intent(app, CTIDLiveDetectActivity.class).putExtra("mSet", set));
    }

    private void open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));
        sensors.addSensor(accelerometer);
        activity = Robolectric.buildActivity(CTIDLiveDetectActivity.class, intent).setup().get();
        // The event goes out only after setup, because it reaches only listeners registered by
        // then. A value of 9.8 on the y axis is gravity along the long edge, as for a phone held
        // upright.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 9.8f, 0f}).build());
        SurfaceHolder holder = ((SurfaceView) activity.findViewById(
                ToolsUtilty.getResourceId(activity, "id", "sfv_preview"))).getHolder();
        // Robolectric creates no real surface, so the test calls the callbacks itself once the
        // activity is running, with a portrait size 480 wide by 640 high.
        activity.surfaceCreated(holder);
        activity.surfaceChanged(holder, 0, 480, 640);
    }

    /** Five frames in the guide box, then the 3-2-1 countdown and the first prompt. */
    private void passGuidance() {
        // Five in-box frames satisfy the guidance step; the 3 s idle then plays out the countdown
        // on the main looper.
        for (int i = 0; i < 5; i++) activity.onPreviewFrame(FACE.clone(), null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Feeds frames (none if null) in real time until the check ends; returns its result. */
    private Bundle runUntilFinished(byte[] frame, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        // Both clocks move on each pass. The real sleep lets work off the main thread proceed, and
        // idleFor advances the looper's fake time by the same 50 ms, so timeoutMillis bounds real
        // time and looper time alike.
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            if (frame != null) activity.onPreviewFrame(frame.clone(), null);
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(activity.isFinishing());
        // A failed check also finishes with RESULT_OK. Pass or fail shows only in the result
        // bundle's check_pass and mBadReason.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getBundleExtra("result");
    }

    @Test
    public void faceThroughAllActionsReturnsThePhoto() throws InterruptedException {
        passGuidance();
        Bundle result = runUntilFinished(FACE, 10000);
        assertTrue(result.getBoolean("check_pass"));
        assertEquals("000", result.getString("mBadReason"));
        assertNotNull(result.getByteArray("pic_thumbnail"));
        byte[] photo = result.getByteArray("encryption");
        Bitmap decoded = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        // The returned photo is an encoded image that decodes to a bitmap 240 pixels wide.
        assertEquals(240, decoded.getWidth());
    }

    /** Back while the success sound plays still returns the photo when the sound ends. */
    @Test
    public void backDuringTheSuccessSoundKeepsThePhoto() throws InterruptedException {
        passGuidance();
        TextView message = activity.findViewById(ToolsUtilty.getResourceId(activity, "id", "txt_message"));
        long end = System.currentTimeMillis() + 10000;
        // Frames keep coming until txt_message shows the success text, so the back key below
        // arrives while that stage is on screen.
        while (!"照片采集成功".contentEquals(message.getText()) && System.currentTimeMillis() < end) {
            activity.onPreviewFrame(FACE.clone(), null);
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // No frames are fed after back. The 2 s limit is well over the 100 ms sound length set in
        // openCheck.
        Bundle result = runUntilFinished(null, 2000);
        assertTrue(result.getBoolean("check_pass"));
        assertEquals("000", result.getString("mBadReason"));
    }

    /** J35: UserFaceActivity starts the check and saves and shows its photo, or names the failure. */
    @Test
    public void userFaceActivityKeepsThePhotoOrNamesTheFailure() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserFaceActivity caller = Robolectric.buildActivity(UserFaceActivity.class).setup().get();
        caller.findViewById(R.id.user_face_ac_btn).performClick();
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(CTIDLiveDetectActivity.class.getName(), started.getComponent().getClassName());
        // open is given the intent that UserFaceActivity built, so the caller's own extras, not
        // openCheck's, configure this check.
        open(started);
        passGuidance();
        runUntilFinished(FACE, 10000);
        // The caller receives the finished check's real result intent, as the platform would
        // deliver it.
        shadowOf(caller).receiveResult(started, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "solrator/image").listFiles();
        // Exactly one file in solrator/image under external storage shows the photo was written
        // once.
        assertEquals(1, saved.length);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ImageView shown = caller.findViewById(R.id.user_face_ac_iv_show);
        // The photo appears in the ImageView only later, so the looper runs until a drawable is
        // set.
        AppTestUtil.idleUntil(() -> shown.getDrawable() != null);

        // A hand-made failed result with reason 008 exercises the failure path without running a
        // second check.
        Bundle failed = new Bundle();
        failed.putBoolean("check_pass", false);
        failed.putString("mBadReason", "008");
        shadowOf(caller).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("result", failed));
        assertEquals("抱歉！超时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faceLostInTheActionsEndsWith001() throws InterruptedException {
        passGuidance();
        // Dark frames after guidance take the face away during the actions, which ends the check
        // with reason 001.
        Bundle result = runUntilFinished(DARK, 10000);
        assertFalse(result.getBoolean("check_pass"));
        assertEquals("001", result.getString("mBadReason"));
    }

    @Test
    public void noActionWithinTwentySecondsEndsWith008() throws InterruptedException {
        passGuidance();
        // With no frames at all, the check runs into its twenty-second limit. The 25 s bound
        // leaves a margin, so this test takes about that long in real time.
        Bundle result = runUntilFinished(null, 25000);
        assertFalse(result.getBoolean("check_pass"));
        assertEquals("008", result.getString("mBadReason"));
    }
}
