/*
 * Checks PermissionUtil's two halves. checkAndRequest asks the activity only for permissions not
 * yet held, and returns true without asking when all are held. onRequestPermissionsResult splits a
 * result into a granted callback and a denied callback. The callbacks record each call as a string
 * in calls, so one assertion compares order and arguments together.
 */
package com.jiacaizichan.baselibrary.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final List<String> calls = new ArrayList<>();
    private final PermissionUtil.OnRequestPermissionsResultCallbacks callbacks =
            new PermissionUtil.OnRequestPermissionsResultCallbacks() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
                    // Each entry holds the kind, the request code, the permission list and the all
                    // flag, for example "granted 1 [a, b] true".
                    calls.add("granted " + requestCode + " " + perms + " " + isAllGranted);
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
                    calls.add("denied " + requestCode + " " + perms + " " + isAllDenied);
                }
            };

    @Test
    public void checkAsksOnlyForMissingPermissionsAndPassesWhenAllAreHeld() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] both = {STORAGE, CAMERA};
        // Only storage is held, so the request must ask for camera alone.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);

        assertFalse(PermissionUtil.checkAndRequest(activity, 2, both));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        // The returned false goes with a request that lists just the missing permission, under the
        // caller's request code.
        assertArrayEquals(new String[]{CAMERA}, request.requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        // A fresh activity has no recorded request, so a null last request proves the all-held
        // case asked for nothing.
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(PermissionUtil.checkAndRequest(second, 2, both));
        assertNull(shadowOf(second).getLastRequestedPermission());
    }

    @Test
    public void resultsSplitIntoGrantedAndDeniedCallbacks() {
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        String[] both = {STORAGE, CAMERA};

        // A mixed result calls both callbacks: granted gets storage and denied gets camera, each
        // with the all flag false, and granted comes first.
        PermissionUtil.onRequestPermissionsResult(12, both, new int[]{granted, denied}, callbacks);
        // When all are granted, only the granted callback runs, with the flag true. When all are
        // denied, only the denied callback runs, with the flag true.
        PermissionUtil.onRequestPermissionsResult(1, both, new int[]{granted, granted}, callbacks);
        PermissionUtil.onRequestPermissionsResult(2, both, new int[]{denied, denied}, callbacks);

        assertEquals(Arrays.asList(
                "granted 12 [" + STORAGE + "] false", "denied 12 [" + CAMERA + "] false",
                "granted 1 [" + STORAGE + ", " + CAMERA + "] true",
                "denied 2 [" + STORAGE + ", " + CAMERA + "] true"), calls);
    }
}
