/*
 * Writes grayscale buffers to disk as 8-bit BMP files for inspection, building the whole file in
 * one little-endian ByteBuffer and writing it in a single call.
 */
package com.dravelin.CTID.utilty;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Debug image output of the liveness module.
 */
public class ComUtilityTMP {

    /**
     * Writes an 8-bit gray image (one byte a pixel, rows top down) as a BMP file with a gray
     * palette. Errors are printed, not thrown.
     */
    public static void saveGrayBmp(byte[] gray, String path, int width, int height) {
        // BMP rows are padded to a multiple of 4 bytes, e.g. width 641 gives stride 644.
        int stride = (width + 3) & ~3;
        // Pixel data starts after the 14-byte file header, the 40-byte info header and 256
        // four-byte palette entries: 1078.
        int offset = 14 + 40 + 256 * 4;
        ByteBuffer bmp = ByteBuffer.allocate(offset + stride * height).order(ByteOrder.LITTLE_ENDIAN);
        bmp.put((byte) 'B').put((byte) 'M').putInt(bmp.capacity()).putInt(0).putInt(offset);
        bmp.putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 8)
                .putInt(0).putInt(stride * height).putInt(2835).putInt(2835).putInt(256).putInt(0);
        for (int i = 0; i < 256; i++) {
            bmp.put((byte) i).put((byte) i).put((byte) i).put((byte) 0);
        }
        // BMP rows run bottom up.
        for (int y = height - 1; y >= 0; y--) {
            bmp.put(gray, y * width, width);
            // Skips the padding bytes, which stay zero because allocate zero-fills the buffer.
            bmp.position(bmp.position() + stride - width);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bmp.array());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
