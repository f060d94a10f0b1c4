/*
 * Handles runtime permissions in two halves. checkAndRequest finds the permissions not yet held
 * and asks the system for them under a request code. The Activity must later pass the system's
 * answer to onRequestPermissionsResult. That method splits the answer into granted and denied
 * lists and reports each non-empty list to the caller's callbacks with the same request code.
 */
package com.jiacaizichan.baselibrary.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: a check returns true when all are held, otherwise it asks for the missing
 * ones and the answer comes back through {@link #onRequestPermissionsResult}.
 */
public class PermissionUtil {

    public interface OnRequestPermissionsResultCallbacks {
        /**
         * @param perms        the permissions granted
         * @param isAllGranted every permission asked for was granted
         */
        void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted);

        /**
         * @param perms       the permissions denied
         * @param isAllDenied every permission asked for was denied
         */
        void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied);
    }

    /**
     * 存储权限
     */
    public static boolean checkPermission(Activity activity, int requestCode) {
        return checkAndRequest(activity, requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * Returns true only when every listed permission is already held; an empty array also returns
     * true without asking.
     */
    public static boolean checkAndRequest(Activity activity, int requestCode, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Only the missing permissions are requested, and the answer arrives later, so false here
        // means "asked, not yet answered" rather than "denied".
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    /**
     * Called from the Activity's onRequestPermissionsResult.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  OnRequestPermissionsResultCallbacks callbacks) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults is indexed in step with permissions; an empty pair of arrays fires neither
        // callback.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Both callbacks can fire for one request: two granted and one denied gives
        // onPermissionsGranted(..., false) and then onPermissionsDenied(..., false).
        if (!granted.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied, granted.isEmpty());
        }
    }
}
