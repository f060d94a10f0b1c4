/*
 * Converts, turns and flips NV21 camera frames in plain Java. UVCYuvtoRgb writes an RGBA copy into
 * a separate array. UVCYuvSPMirror and UVCYuvFlip rewrite the caller's array in place, so turning
 * or flipping after conversion leaves the RGBA copy unchanged. All three treat the chroma plane as
 * half size in both directions, so even widths and heights are expected.
 */
package com.dravelin.CTID.matching;

/**
 * NV21 frame work of the liveness module, in Java. An NV21 frame of w x h is a Y plane of w*h
 * bytes followed by h/2 rows of interleaved V,U pairs (one pair for each 2x2 block of pixels).
 */
public class UvcInputAPI {

    /**
     * True: the conversions below need no native library.
     */
    public static boolean soLoaded = true;

    /**
     * Converts an NV21 frame to 4 bytes a pixel in the order R, G, B, A, the memory order of an
     * ARGB_8888 bitmap. rgba needs width*height*4 bytes.
     */
    public static void UVCYuvtoRgb(int width, int height, byte[] nv21, byte[] rgba) {
        int frameSize = width * height;
        for (int j = 0, p = 0; j < height; j++) {
            // Each chroma row serves two luma rows, so row j reads V,U row j/2; e.g. j=5 in a
            // 640-wide frame starts at frameSize+1280.
            int uv = frameSize + (j >> 1) * width;
            for (int i = 0; i < width; i++, p++) {
                // Luma minus the black level 16, in fixed point scaled by 1024, the scale clamp's
                // shift by 10 undoes; Y=235 gives 219*1192=261048, which clamp turns into 254.
                int y = Math.max((nv21[p] & 0xff) - 16, 0) * 1192;
                // Rounding i down to even makes two neighbouring pixels share one pair; NV21
                // stores V first, then U.
                int v = (nv21[uv + (i & ~1)] & 0xff) - 128;
                int u = (nv21[uv + (i & ~1) + 1] & 0xff) - 128;
                rgba[p * 4] = clamp(y + 1634 * v);
                rgba[p * 4 + 1] = clamp(y - 833 * v - 400 * u);
                rgba[p * 4 + 2] = clamp(y + 2066 * u);
                rgba[p * 4 + 3] = (byte) 0xff;
            }
        }
    }

    private static byte clamp(int value) {
        // Caps the scaled value to 0..262143 before dropping the 1024 scale, so the byte lands in
        // 0..255; negative sums become 0, and Y=16 with U=V=128 gives black.
        return (byte) (Math.min(Math.max(value, 0), 262143) >> 10);
    }

    /**
     * Turns a width x height frame in place by 90 degrees clockwise, giving height x width; with
     * mirror 1 the result is also mirrored left to right. Other angles are not supported: the
     * preview always needs a quarter turn.
     */
    public static void UVCYuvSPMirror(int width, int height, byte[] nv21, int degrees, int mirror) {
        // The source is copied first because the output overwrites the same array, so a pixel read
        // later could already be replaced.
        byte[] src = nv21.clone();
        int frameSize = width * height;
        // Output pixel (x, y) of the height x width frame.
        for (int y = 0; y < width; y++) {
            for (int x = 0; x < height; x++) {
                int sx = y;
                // Output column x reads source row height-1-x for the clockwise turn; mirror 1
                // reads row x instead, e.g. for height 480 output column 0 takes row 479, or row 0
                // when mirrored.
                int sy = mirror == 1 ? x : height - 1 - x;
                nv21[y * height + x] = src[sy * width + sx];
            }
        }
        // The V,U pairs turn the same way on the half-size grid.
        for (int y = 0; y < width / 2; y++) {
            for (int x = 0; x < height / 2; x++) {
                int sx = y;
                int sy = mirror == 1 ? x : height / 2 - 1 - x;
                // Each output chroma row holds height bytes, i.e. height/2 pairs, so V and U move
                // together and keep their order.
                nv21[frameSize + y * height + x * 2] = src[frameSize + sy * width + sx * 2];
                nv21[frameSize + y * height + x * 2 + 1] = src[frameSize + sy * width + sx * 2 + 1];
            }
        }
    }

    /**
     * Flips a width x height frame upside down in place.
     */
    public static void UVCYuvFlip(int width, int height, byte[] nv21) {
        flipRows(nv21, 0, width, height);
        // The chroma plane has height/2 rows of width bytes; swapping whole rows keeps every V,U
        // pair intact.
        flipRows(nv21, width * height, width, height / 2);
    }

    private static void flipRows(byte[] data, int start, int rowLength, int rows) {
        byte[] row = new byte[rowLength];
        // Stops at the middle, so with an odd row count the middle row stays put; one row buffer
        // serves every swap.
        for (int top = 0, bottom = rows - 1; top < bottom; top++, bottom--) {
            System.arraycopy(data, start + top * rowLength, row, 0, rowLength);
            System.arraycopy(data, start + bottom * rowLength, data, start + top * rowLength, rowLength);
            System.arraycopy(row, 0, data, start + bottom * rowLength, rowLength);
        }
    }
}
