/*
 * Loads the shared native library at class load, leaving loaded false if that throws, and declares
 * private natives to set up, tear down and run blur detection on a grayscale image with three
 * float output arrays.
 */
package com.dravelin.CTID.facedetectv1small;

public class BlurDetect {
    private static boolean loaded = false;

    static {
        try {
            System.loadLibrary("FaceLiveDetect_CTID");
            loaded = true;

        } catch (Throwable e) {
        }
    }

    private native int jniInitBlurSDK();

    private native int jniUnInitBlurSDK();

    private native int jniBlurDect(byte[] grayImage, int width, int height,
            float[] blurParam1, float[] blurParam2, float[] blurParam3);
}
