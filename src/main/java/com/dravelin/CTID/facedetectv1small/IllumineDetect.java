/*
 * Loads the shared native library at class load, swallowing any failure, and declares private
 * illumination natives. They take an RGB image with its width and height and fill float arrays for
 * eye, mouth and overall light degree plus a face score. THIDEyePoint and THIDMouthPoint are plain
 * point holders; the eye point's scale starts at 50.0, while every other field starts at 0.
 */
package com.dravelin.CTID.facedetectv1small;

public class IllumineDetect {
    private static boolean loaded = false;

    static {
        try {
            System.loadLibrary("FaceLiveDetect_CTID");
            loaded = true;
        } catch (Throwable e) {
        }
    }
    public static class THIDEyePoint {
        public int x = 0;
        public int y = 0;
        public int leftX = 0;
        public int leftY = 0;
        public float scale = 50.0f;
    };
    public static class THIDMouthPoint {
        public int x = 0;
        public int y = 0;
    };
    private native int jniInitIllumineDetect();

    private native int jniUnInitIllumineDetect();

    private native int jniIllumineDetect(byte[] RGBIllumineImage, int width,
                                         int height,float[] eyeLightDegree, float[] mouthLightDegree,
                                         float[] overAllLightDegree, float[]faceScore);

    private native int jniRGBPicIllumineDetect(byte[] RGBIllumineImage,
                                               int width, int height, int flag, float[] eyeLightDegree,
                                               float[] mouthLightDegree, float[] overAllLightDegree,float[] faceScore);

}
