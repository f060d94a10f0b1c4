/*
 * Downscales large bitmaps and saves bitmaps under external storage, using FileUtil to build the
 * folders and path. Save failures are logged and reported as a null path.
 */
package com.jiacaizichan.baselibrary.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    private static final int MAX_SIDE = 1280;

    /**
     * Scales the image down so that its longer side is at most 1280 px.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= MAX_SIDE) {
            // Small images come back as the same object, not a copy.
            return bitmap;
        }
        // Both sides get the same factor to keep the shape: 4000x3000 gives 0.32, so 1280x960.
        float scale = (float) MAX_SIDE / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * Saves as JPEG under a name made from the current time; returns the file's path.
     */
    public static String saveBitmap(Bitmap bitmap, String dir, String subDir) {
        // Names are unique per millisecond; two saves in the same millisecond would write the same
        // file.
        return saveBitmap(bitmap, dir, subDir, System.currentTimeMillis() + ".jpg");
    }

    /**
     * Saves in external storage/dir/subDir/fileName, as PNG for a ".png" name and JPEG otherwise;
     * returns the file's path, or null when it cannot be written.
     */
    public static String saveBitmap(Bitmap bitmap, String dir, String subDir, String fileName) {
        File file = FileUtil.getFile(dir, subDir, fileName);
        boolean png = fileName.endsWith(".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so it ignores the quality value; JPEG is written at quality 90.
                bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, png ? 100 : 90, out);
            } finally {
                out.close();
            }
            return file.getPath();
        } catch (IOException e) {
            LogUtil.error(e.getMessage());
            return null;
        }
    }
}
