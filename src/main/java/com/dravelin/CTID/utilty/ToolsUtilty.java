/*
 * Collects static helpers for the liveness screen: finding resources by name, checking the camera
 * permission, clearing cached photos, lending a shared RGBA frame buffer, and encoding, scaling
 * and saving bitmaps. The JPEG encoders differ only in quality (100, 90, 50), and all of them go
 * through toJpeg.
 */
package com.dravelin.CTID.utilty;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Process;

import com.dravelin.CTID.facelivedetection.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Resource, permission, file and bitmap helpers of the liveness module.
 */
public class ToolsUtilty {
    // Photos the activity keeps in the cache directory: bestPic.jpg, bestPicsuo.jpg.
    private static final String CACHED_PREFIX = "bestPic";
    /**
     * Created on first use by getRgbBuffer and then shared by every caller.
     */
    private static byte[] rgbBuffer;

    /**
     * The module finds its resources by name, e.g. ("layout", "ctid_activity_livedetect").
     */
    public static int getResourceId(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that type and name exists in the app
        // package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static void clearCache(File dir) {
        // listFiles gives null when dir is missing or is not a directory, and nothing is deleted
        // then.
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            // Only plain files whose names start with bestPic are deleted; subfolders and other
            // files stay.
            if (file.isFile() && file.getName().startsWith(CACHED_PREFIX)) file.delete();
        }
    }

    public static boolean checkCameraPermission(Context context) {
        return context.checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * One RGBA buffer for a 480x640 frame, reused frame after frame on the main thread.
     */
    public static byte[] getRgbBuffer() {
        // 480*640*4 = 1,228,800 bytes, the RGBA size UVCYuvtoRgb needs for a 480x640 frame; other
        // frame sizes need their own buffer.
        if (rgbBuffer == null) rgbBuffer = new byte[480 * 640 * 4];
        return rgbBuffer;
    }

    /**
     * The face photo handed to the caller, which decodes it as an image: JPEG bytes.
     */
    public static byte[] encryptBitmap(Bitmap bitmap) {
        return toJpeg(bitmap, 100);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        return toJpeg(bitmap, 90);
    }

    public static byte[] compressBitmap(Bitmap bitmap) {
        return toJpeg(bitmap, 50);
    }

    private static byte[] toJpeg(Bitmap bitmap, int quality) {
        // A null bitmap yields null rather than an empty array.
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        FileUtils.saveBitmap(bitmap, path);
    }

    /**
     * Scales to the target width, keeping the aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth) {
        // The height is multiplied before the integer division to keep precision: 480x640 scaled
        // to width 240 gives 240x320.
        return Bitmap.createScaledBitmap(bitmap, targetWidth, bitmap.getHeight() * targetWidth / bitmap.getWidth(), true);
    }

    public static void saveCompressedBitmap(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(compressBitmap(bitmap));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void prepareDir(File dir) {
        if (!dir.exists()) dir.mkdirs();
    }

    /**
     * Decodes a file URI.
     */
    public static Bitmap decodeBitmap(Context context, Uri uri) {
        // Only the URI's path is used, as a file path; decodeFile returns null when the file
        // cannot be decoded.
        return BitmapFactory.decodeFile(uri.getPath());
    }
}
