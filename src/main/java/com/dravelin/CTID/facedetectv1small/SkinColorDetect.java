/*
 * Tries to load two native libraries one after the other and declares private skin-color natives
 * that take an RGB face image, eye points and an eye-region half width and write skin-color
 * percentages into a float array.
 */
package com.dravelin.CTID.facedetectv1small;

public class SkinColorDetect {
    private static boolean loaded = false;

    static {
        try {
            System.loadLibrary("FaceDetect");
            loaded = true;
        } catch (Throwable e) {

        }
        // Runs even when the first load failed, so loaded ends true if either library loads.
        try {
            System.loadLibrary("FaceLiveDetect");
            loaded = true;
        } catch (Throwable e) {

        }
    }

    private native int jniInitSkinColorDetect(String modelsPath);

    private native int jniUninitSkinColorDetect();

    private native int jniSkinColorDetect(byte[] RGBFaceImage, float[] eyePoint, int frameWidth, int frameHeight, int eyeRegionHalfWidth, float[] skinColorPercent);

}
