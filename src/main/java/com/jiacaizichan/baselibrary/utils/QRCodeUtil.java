/*
 * Renders text as a QR code bitmap with ZXing. Non-null options become encoding hints, and
 * QRCodeWriter produces a size-by-size matrix. Each dark cell takes either colorBlack or the
 * matching pixel of a scaled pattern bitmap. An optional logo is then drawn centred on top.
 */
package com.jiacaizichan.baselibrary.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * A size x size QR code of content, or null when it cannot be encoded.
     *
     * @param characterSet    e.g. "UTF-8", null for the default
     * @param errorCorrection "L", "M", "Q" or "H", null for the default
     * @param margin          quiet zone in modules, null for the default
     * @param logoBitmap      drawn in the middle, null for none
     * @param blackBitmap     its pixels replace the dark modules, null to use colorBlack
     * @param logoPercent     the logo's share of the size
     */
    public static Bitmap createQRCodeBitmap(String content, int size, String characterSet, String errorCorrection,
                                            String margin, int colorBlack, int colorWhite, Bitmap logoBitmap,
                                            Bitmap blackBitmap, float logoPercent) {
        // Only non-null options are added, so ZXing's own defaults apply to the rest.
        Map<EncodeHintType, Object> hints = new HashMap<>();
        if (characterSet != null) {
            hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        }
        if (errorCorrection != null) {
            hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        }
        if (margin != null) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            // An encoding failure is logged and reported to the caller as null.
            LogUtil.error(e.getMessage());
            return null;
        }
        if (blackBitmap != null) {
            // Scaling the pattern to exactly size x size keeps getPixel(x, y) below within bounds
            // for every matrix cell.
            blackBitmap = Bitmap.createScaledBitmap(blackBitmap, size, size, false);
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int black = blackBitmap != null ? blackBitmap.getPixel(x, y) : colorBlack;
                // The array is row-major: with size 200, the cell x=5, y=2 goes to 2*200+5 = 405.
                pixels[y * size + x] = matrix.get(x, y) ? black : colorWhite;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        if (logoBitmap != null) {
            // A bitmap built from an int array is immutable, so a mutable copy is needed before a
            // Canvas can draw on it.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // With size 400 and logoPercent 0.2, half is 40, and the logo is stretched into the
            // square from (160,160) to (240,240).
            int half = (int) (size * logoPercent / 2);
            new Canvas(bitmap).drawBitmap(logoBitmap, null,
                    new Rect(size / 2 - half, size / 2 - half, size / 2 + half, size / 2 + half), null);
        }
        return bitmap;
    }
}
