/*
 * Runs native 3D liveness work on a single background thread paced by incoming frames.
 * startDetectThread creates and starts one Face3DDetectThread on its first call, and that thread
 * calls the native worker with the Idle movement type in a loop. When a pass takes under 10 ms,
 * the thread blocks on a semaphore until releaseSemaphore, which FaceLiveDetect.processFrame calls
 * after each frame, lets it continue. The semaphore starts with one permit and each release adds
 * one, so the first fast pass does not block. Frames released while a pass is running let later
 * fast passes go through without waiting.
 */
package com.dravelin.CTID.facedetectv1small;

import android.util.Log;

import java.util.concurrent.Semaphore;

public class LiveDetect {
    private static boolean loaded = false;
    private static final Semaphore semaphore = new Semaphore(1);
    /**
     * Null until the first startDetectThread call and never cleared here, so later calls return 0
     * without starting another thread.
     */
    private static Face3DDetectThread detectThread;


    static {
        try {
            System.loadLibrary("FaceLiveDetect_CTID");
            loaded = true;
        } catch (Throwable e) {
        }
    }

    /**
     * detectMovement sends the ordinal to native code, KeepStill as 0 through Idle as 6, so
     * reordering or inserting constants changes the values native code receives.
     */
    public static enum THIDMovementType {
        KeepStill,
        ShakeHead,
        NodHead,
        LeftShakeHead,
        RightShakeHead,
        Movement3D,
        Idle
    }

    public static enum THIDMovementLiveState {
        NoError, // No error
        IsLive,
        NotLive, // Negative state
        NoFace, // No face in image regions
        NotSingleFace, // Not single face in image regions again and again
        MoveCloser, // Face should move closer
        MoveFarther, // Face should move farther
        FaceDetectError, // Error face detect
        LiveDetectError, // Error live detect
        BadMovementType, // Bad movement type
        BadColor, // Bad skin color
        Bad3DStructure, // Bad 3D facial structure
        BadContinuity
        // Bad continuity
    }


    public static int startDetectThread() {
        if (detectThread == null) {
            detectThread = new Face3DDetectThread();
            detectThread.setRunning(true);
            detectThread.start();
        }

        return 0;
    }

    public static int releaseSemaphore() {
        semaphore.release();

        return 0;
    }

    private native int jniInitLiveDetectSDK(int frameWidth, int frameHeight,
                                            int backLightFlag, int opacityFlag);

    private native int jniUnInitLiveDetectSDK();

    private native int jniSkinColorDetectProcess(byte[] RGBFaceImage, int width,
                                                 int[] faceRect, int moveType, float[] binocular, int[] fits);

    private native int jniSelectFaceTracking(byte[] RGBImage, int[] faceRegion,
                                             int[] mosaicRegion);

    private static native int jniLive3DDetectWorking(int moveType);

    private native int jniLiveDetectProcess(byte[] grayFaceImage,
                                            int[] faceFeaturesIndex, int width,int height,float[] faceScore,int[] trackId
    );
    private native int jniLive3DDetectProcess(byte[] RGBFaceImage, int frameWidth,int[] faceFeaturesIndex, int backLightFlag, int opacityFlag,  float[] faceScore,int[] ids);

    public static class THIDFaceTrackData {
        public int x;
        public int y;
        public int width;
        public int height;
        public int trackId;
        public int frameIndex;

        public THIDFaceTrackData() {
            x = 0;
            y = 0;
            width = 0;
            height = 0;
            trackId = 0;
            frameIndex = 0;
        }
    }

    public static int detectMovement(THIDMovementType moveType) {
        int ret = 0;
        try {
            // Returns the native result, or -8 after printing the stack trace if the call throws,
            // as happens when the library failed to load and the native method is unlinked.
            ret = jniLive3DDetectWorking(moveType.ordinal());
        } catch (Throwable e) {
            e.printStackTrace();
            ret = -8;
        }
        return ret;
    }

    public static class Face3DDetectThread extends Thread {
        private boolean running = true;

        public void setRunning(boolean flag) {
            running = flag;
        }

        @Override
        public void run() {
            // The flag is checked only between passes, so setRunning(false) stops the loop only
            // after the current pass and any semaphore wait finish.
            while (running) {
                THIDMovementType moveType = THIDMovementType.Idle;
                long curTime = System.currentTimeMillis();
                detectMovement(moveType);
                long livedetCost = System.currentTimeMillis() - curTime;

                // Example: a 4 ms pass waits for the next frame's permit, while a 25 ms pass loops
                // straight into the next pass.
                if (livedetCost < 10) {
                    Log.d("LiveDetect",
                            "THIDLive3DDetectProcess_Working Sleep costTime = "
                                    + livedetCost + "ms");
                    // 处理过快时等待下一帧到来
                    try {
                        // An interrupt ends the wait early; it is swallowed, and the loop goes on
                        // to recheck running.
                        semaphore.acquire();
                    } catch (InterruptedException e) {
                    }
                } else
                    Log.d("LiveDetect",
                            "THIDLive3DDetectProcess_Working costTime = "
                                    + livedetCost + "ms");
            }
        }
    };
}
