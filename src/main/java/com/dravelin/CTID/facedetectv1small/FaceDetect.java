/*
 * Wraps native face detection and quality scoring on grayscale images. detectFaces packs the mode,
 * region of interest and size limits into a per-instance 164-int buffer. The native call reads
 * that buffer and overwrites it with a face count and fixed-size face records, which are then
 * unpacked into caller-supplied rectangles. getFaceQualityScore runs the native quality call into
 * a 20-float array and spreads it over a THIDFaceQualityScore, reshaping slot 7 into a 0..1 score.
 * Public calls return -8 when the library is missing or a native call throws.
 */
package com.dravelin.CTID.facedetectv1small;

import android.graphics.Rect;

public class FaceDetect {
    /**
     * Face box from detectFaces: left and top copy x and y, and right and bottom are x+width and
     * y+height, so a box at x=10 with width=50 gives right=60.
     */
    public static class THIDFaceRect {
        public int x = 0;
        public int y = 0;
        public int width = 0;
        public int height = 0;
        public float confidence = 0.0f;
        public int left = 0;
        public int top = 0;
        public int right = 0;
        public int bottom = 0;
    }

    public static class THIDFaceQualityScore {
        public float scoreOne;
        public float scoreTwo;
        public float scoreThree;
        public float scoreFour;
        public float scoreFive;
        public float scoreSix;
        public float scoreSeven;
        public float scoreEight;
        public float scoreNine;
        public float scoreTen;
        public byte floatByte0;
        public byte floatByte1;
        public short floatShort;
        public byte floatByte3;
        public float scoreFifteen;
        public float scoreSixteen;
        public float scoreSeventeen;
        public float scoreEighteen;
        public float scoreNineteen;
        public byte lastByte;
        public int lastInt;
        // Slot 0 of the native scores, the mean gray level of the face box.
        public float brightness;
        // scoreEight, once squashed to 0..1.
        public float overallScore;
    }

    private static boolean loaded = false;
    /**
     * Static, so every instance shares it and only one detectFaces call runs at a time across all
     * instances.
     */
    private static Object lock = new Object();
    /**
     * Serves as native input (slots 0-7) and output (count in slot 0, face records after it); it
     * belongs to one instance but is guarded by the shared lock.
     */
    private int resultBuffer[];

    public FaceDetect() {
        resultBuffer = new int[164];
    }

    static {
        try {
            System.loadLibrary("FaceLiveDetect_CTID");
            loaded = true;
        } catch (Throwable e) {
        }
    }

    public int initFaceDetect() {
        if (!loaded)
            return -8;
        try {
            return jniInitFaceDetect();
        } catch (Throwable e) {
            return -8;
        }
    }

    public int detectFaces(int mode, byte[] pbyHSBuff, int width, int height,
                           Rect regionOfInterest, int minSize, int maxSize,
                           FaceDetect.THIDFaceRect[] pFaceInfoElement, int[] pnFaceCount) {
        synchronized (lock) {
            int nRet = 0;
            // Input layout: slot 0 is the mode, slot 1 is fixed at 1, slots 2-5 are the region's
            // left/top/right/bottom (all zero when no region is given), slot 6 is the min size and
            // slot 7 the max size.
            resultBuffer[0] = mode;
            resultBuffer[1] = 1;
            if (regionOfInterest != null) {
                resultBuffer[2] = regionOfInterest.left;
                resultBuffer[3] = regionOfInterest.top;
                resultBuffer[4] = regionOfInterest.right;
                resultBuffer[5] = regionOfInterest.bottom;
            } else {
                resultBuffer[2] = 0;
                resultBuffer[3] = 0;
                resultBuffer[4] = 0;
                resultBuffer[5] = 0;
            }
            resultBuffer[6] = minSize;
            resultBuffer[7] = maxSize;
            // pnFaceCount[0] is the caller's capacity on entry and the accepted count on return;
            // it is zeroed first so that any failure reports no faces.
            int nMax = pnFaceCount[0];
            pnFaceCount[0] = 0;
            try {
                nRet = jniFaceDetect(pbyHSBuff, resultBuffer, width, height);
            } catch (Throwable e) {
                // A native throwable returns -8, as the other calls here do, with zero faces.
                return -8;
            }
            if (nRet == 0) {
                // A count outside 0..capacity is ignored and leaves zero faces, so
                // pFaceInfoElement is never written past the capacity the caller declared.
                if (resultBuffer[0] >= 0 && resultBuffer[0] <= nMax)
                    pnFaceCount[0] = resultBuffer[0];
                // Records start at slot 2 with 8 ints each, except in mode 3, where they start at
                // slot 1 with 5 ints each; in both layouts the first four ints are x, y, width and
                // height.
                int firstSlot = 2;
                int recordSize = 5;
                if (3 == mode) {
                    firstSlot = 1;
                } else {
                    recordSize = 8;
                }
                // Elements up to the count must already be non-null, because this loop only fills
                // fields and does not allocate.
                for (int i = 0; i < pnFaceCount[0]; i++) {
                    pFaceInfoElement[i].x = resultBuffer[recordSize * i + firstSlot];
                    pFaceInfoElement[i].y = resultBuffer[recordSize * i + 1 + firstSlot];
                    pFaceInfoElement[i].width = resultBuffer[recordSize * i + 2 + firstSlot];
                    pFaceInfoElement[i].height = resultBuffer[recordSize * i + 3 + firstSlot];
                    pFaceInfoElement[i].left = pFaceInfoElement[i].x;
                    pFaceInfoElement[i].top = pFaceInfoElement[i].y;
                    pFaceInfoElement[i].right = pFaceInfoElement[i].x + pFaceInfoElement[i].width;
                    pFaceInfoElement[i].bottom = pFaceInfoElement[i].y + pFaceInfoElement[i].height;

                    // Mode 3 reads confidence from the fifth int of the record, scaled by 1/1000:
                    // face 1 uses slot 5*1+4+1=10, so 870 there gives 0.87.
                    if (3 == mode)
                        pFaceInfoElement[i].confidence = (float) resultBuffer[recordSize * i
                                + 4 + firstSlot] / 1000.0f;
					// Mode 1 reads it from the seventh int, so face 0 uses slot 0*8+6+2=8; other
					// modes leave confidence as it was.
					if (1 == mode)
						pFaceInfoElement[i].confidence = (float) resultBuffer[recordSize * i + 6 + firstSlot] / 1000.0f;
                }
            }
            return nRet;
        }
    }

    public int getFaceQuality(byte[] grayImageData, int[] faceRect,
                              float[] qualityScore, int width, int height) {
        if (!loaded)
            return -8;
        try {
            // Passes faceRect as the native parameter array and null for the output image and
            // version buffers.
            return jniGetFaceQuality(grayImageData, null, width, height,
                    faceRect, qualityScore, null);
        } catch (Throwable e) {
            return -8;
        }
    }

    /**
     * Copies slots 0-9 and 11-15 as floats, splits slots 10 and 16 as raw IEEE-754 bits rather
     * than reading them as numbers, and ignores slots 17-19; always returns 0.
     */
    private int fillQualityScore(float[] QuScore, THIDFaceQualityScore scoreobj) {
        scoreobj.scoreOne = QuScore[0];
        scoreobj.brightness = QuScore[0];
        scoreobj.scoreTwo = QuScore[1];
        scoreobj.scoreThree = QuScore[2];
        scoreobj.scoreFour = QuScore[3];
        scoreobj.scoreFive = QuScore[4];
        scoreobj.scoreSix = QuScore[5];
        scoreobj.scoreSeven = QuScore[6];
        scoreobj.scoreEight = QuScore[7];
        scoreobj.scoreNine = QuScore[8];
        scoreobj.scoreTen = QuScore[9];
        int tmp = Float.floatToIntBits(QuScore[10]);
        // Slot 10's 32 bits go into floatByte0 (bits 0-7), floatByte1 (8-15), floatShort (16-31)
        // and floatByte3 (24-31), so floatByte3 repeats floatShort's high byte; the bits
        // 0x3F800000 give 0, 0, 0x3F80 and 0x3F.
        scoreobj.floatByte0 = (byte) ((tmp >> 0) & 0xff);
        scoreobj.floatByte1 = (byte) ((tmp >> 8) & 0xff);
        scoreobj.floatShort = (short) ((tmp >> 16) & 0xffff);
        scoreobj.floatByte3 = (byte) ((tmp >> 24) & 0xff);
        scoreobj.scoreFifteen = QuScore[11];
        scoreobj.scoreSixteen = QuScore[12];
        scoreobj.scoreSeventeen = QuScore[13];
        scoreobj.scoreEighteen = QuScore[14];
        scoreobj.scoreNineteen = QuScore[15];
        tmp = Float.floatToIntBits(QuScore[16]);
        scoreobj.lastByte = (byte) ((tmp >> 0) & 0xff);
        // The arithmetic shift keeps the sign bit, so a negative bit pattern gives a negative
        // lastInt holding bits 8-31.
        scoreobj.lastInt = tmp >> 8;
        return 0;
    }

    public int getFaceQualityScore(byte[] grayImageData, int[] faceRect,
                                   THIDFaceQualityScore score, int width, int height) {
        int ret;
        if (!loaded)
            return -8;
        float[] QuScore = new float[20];
        // Slot 9 is set to 2.0 before the native call; if the native side leaves it unchanged,
        // scoreTen comes back as 2.0.
        QuScore[9] = 2.0f;
        ret = getFaceQuality(grayImageData, faceRect, QuScore, width, height);
        // On a nonzero result, score is left untouched.
        if (ret != 0)
            return ret;
        ret = fillQualityScore(QuScore, score);
        // It maps s to 1/(3^(3-2s)+1), which rises with s: s=1.5 gives
        // 0.5 and s=0 gives 1/28, about 0.036.
        score.scoreEight = (float) (1 / (Math.pow(3, 3.0 - (2.0 * score.scoreEight)) + 1));
        // The raw scoreEight from native code was overwritten above, so only the squashed value
        // survives, held in both fields.
        score.overallScore = score.scoreEight;
        return ret;
    }

    public int convertArgbToGray(byte[] ArgbImageData, byte[] grayImageData,
                                 int width, int height) {
        if (!loaded)
            return -8;
        try {
            return jniARGBtoGray(ArgbImageData, grayImageData, width, height);
        } catch (Throwable e) {
            return -8;
        }
    }

    private native int jniInitFaceDetect();

    private native int jniUninitFaceDetect();

    private native int jniARGBtoGray(byte[] srcData, byte[] dstData, int width,
                                     int height);

    private native int jniRGB565toGray(byte[] srcData, byte[] dstData,
                                       int width, int height);

    private native int jniFaceDetect(byte[] grayImageData, int[] args,
                                     int width, int height);

    private native int jniSetFaceDetectLibPath(String path);

    private native int jniGetFaceQuality(byte[] srcData, byte[] dstData,
                                         int width, int height, int[] Param,
                                         float[] QualityScore, byte[] SDKversion);

    private static native int jniGetFaceDetectSDKVersion(long[] timeInfo);
}
