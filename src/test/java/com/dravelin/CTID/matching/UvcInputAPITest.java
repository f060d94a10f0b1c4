/*
 * Checks UvcInputAPI's in-place NV21 transforms and its NV21-to-RGBA conversion on tiny frames.
 * Each byte holds its own position, so the expected arrays show where every byte moved.
 */
package com.dravelin.CTID.matching;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

public class UvcInputAPITest {

    /** A 4x4 NV21 frame: Y bytes 0..15 row by row, then 2 rows of 2 V,U pairs (bytes 20..27). */
    private static byte[] frame() {
        byte[] nv21 = new byte[24];
        for (int i = 0; i < 16; i++) nv21[i] = (byte) i;
        for (int i = 16; i < 24; i++) nv21[i] = (byte) (i + 4);
        return nv21;
    }

    @Test
    public void quarterTurnMirrorAndFlipMoveRowsAndPairs() {
        byte[] turned = frame();
        // A 90-degree turn with mirror 1 acts as a transpose: output row r is input column r, so
        // the first row is 0, 4, 8, 12. The 2x2 grid of V,U pairs transposes too, which puts pair
        // (24,25) beside (20,21).
        UvcInputAPI.UVCYuvSPMirror(4, 4, turned, 90, 1);
        // Turned and mirrored = rows become columns; V,U pairs move as units.
        assertArrayEquals(new byte[]{0, 4, 8, 12, 1, 5, 9, 13, 2, 6, 10, 14, 3, 7, 11, 15,
                20, 21, 24, 25, 22, 23, 26, 27}, turned);

        byte[] flipped = frame();
        // Flipping reverses the row order of both planes: Y rows 12 to 15 come first, and the two
        // chroma rows swap.
        UvcInputAPI.UVCYuvFlip(4, 4, flipped);
        assertArrayEquals(new byte[]{12, 13, 14, 15, 8, 9, 10, 11, 4, 5, 6, 7, 0, 1, 2, 3,
                24, 25, 26, 27, 20, 21, 22, 23}, flipped);
    }

    @Test
    public void nv21ToRgbaUsesEachPixelsLumaAndTheSharedChroma() {
        // BT.601 red chroma (V 240, U 90) over lumas 81 (full red) and 16 (dark red); R,G,B,A.
        byte[] rgba = new byte[16];
        // The one V,U pair at bytes 4 and 5 covers all four pixels. Alpha is always 255, which is
        // -1 as a signed byte.
        UvcInputAPI.UVCYuvtoRgb(2, 2, new byte[]{81, 16, 16, 81, (byte) 240, 90}, rgba);
        assertArrayEquals(new byte[]{(byte) 254, 0, 0, -1, (byte) 178, 0, 0, -1,
                (byte) 178, 0, 0, -1, (byte) 254, 0, 0, -1}, rgba);
    }
}
