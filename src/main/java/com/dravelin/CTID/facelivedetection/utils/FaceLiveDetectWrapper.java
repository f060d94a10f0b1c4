/*
 * Wraps a native face-liveness SDK for a camera stream and runs the detection for each frame on
 * worker threads. init sizes two frame buffers and sets up the SDK, and it must run before
 * detectFrame. Each detectFrame call joins the previous round's threads, copies the results they
 * left in shared fields into the caller's RetValueFromAlgo, stores the new frame in one of the two
 * buffers and starts new threads. A worker passes its buffer and an int array to
 * FaceLiveDetect.processFrame and, depending on its mode, fills face rectangles or the liveness
 * status fields. Results therefore lag: each call reports what the threads from the previous call
 * found.
 */
package com.dravelin.CTID.facelivedetection.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;

import com.dravelin.CTID.FaceSDK.FaceLiveDetect;
import com.dravelin.CTID.facedetectv1small.FaceDetect;
import com.dravelin.CTID.facedetectv1small.LiveDetect;
import com.dravelin.CTID.utilty.SharedPreferencesCTID;

import java.nio.ByteBuffer;

public class FaceLiveDetectWrapper {
    private final String tagDefault = "FaceLiveDetectSDK";
    private final String tagSdk3 = "FaceLiveDetectSDK3";
    private final String tagSdk4 = "FaceLiveDetectSDK4";

    private final String tagSdk99 = "FaceLiveDetectSDK99";
    private final String tagSdk999 = "FaceLiveDetectSDK999";

    private final String tagSdk400 = "FaceLiveDetectSDK400";


    public static final String[] movementPrompts = {
            "请凝视屏幕",
            "请摇头",
            "请点头",
            "请向左转",
            "请向右转",
            "3D检测",
            "空闲"};
    private final String tag23 = "FaceLiveDetectSDK23";
    private final String tag28 = "FaceLiveDetectSDK28";
    private final String tag29 = "FaceLiveDetectSDK29";
    private final String tag30 = "FaceLiveDetectSDK30";
    private final String tag31 = "FaceLiveDetectSDK31";
    private final String tag32 = "FaceLiveDetectSDK32";

    public static final String[] statusMessages = {
            "请靠近",
            "请远离",
            "检测通过",
            "检测未通过",
            "检测异常",
            "无人脸",
            "无眼睛",
            "请点头",
            "多人脸",
            "请摇头",
            "请凝视屏幕",
            "3D检测通过",
            "3D检测异常",
    };
    Context context;

    private int frameWidth = 0;
    private int frameHeight = 0;
    private byte[] frameBufferA = null;
    private byte[] frameBufferB = null;
    private int frameSize = 0;

    boolean processing = false;
    /**
     * Two workers per round: slot 0 runs on the newest frame in mode 1, and slot 1 runs on the
     * other buffer in mode 2.
     */
    private FaceDetectThread[] detectThreads = new FaceDetectThread[2];
    /**
     * Counts detectFrame calls; its parity picks the buffer for the incoming frame, and its value
     * modulo 100 is stamped after the pixels.
     */
    private int frameCount = 0;
    /**
     * Stays 0 until the first detectFrame, so the first waitForThreads joins nothing; after that
     * it is 2, even in a round where only slot 0 started, and the null check skips the empty slot.
     */
    int threadCount = 0;
    LiveDetect liveDetect = new LiveDetect();
    int lastResult = 0;
    LiveDetect.THIDFaceTrackData[] faceTrackData = new LiveDetect.THIDFaceTrackData[20];
    float[] scores = new float[2];
    LiveDetect.THIDMovementType movementType = LiveDetect.THIDMovementType.KeepStill;
    LiveDetect.THIDMovementLiveState[] liveStates = new LiveDetect.THIDMovementLiveState[2];
    /**
     * One-element out-parameter that the mode-1 worker writes the face count into.
     */
    private int[] faceNumBuffer = new int[1];
    float confidence = -1.0f;
    int frameIndex = 0;
    int retryCount = 0;
    int waitSeconds = 0;
    int liveStateIndex = 0;
    int statusSign = 0;
    int errorCount = 0;
    int lastFaceCount = 0;
    int lastMovementIndex = 0;
    boolean stopFlag = false;
    boolean saveFlag = false;
    boolean checkFlag = false;
    boolean completeFlag = false;

    /**
     * Written by the mode-2 worker from resultArray[3] and possibly replaced by the 3D step.
     */
    private LiveDetect.THIDMovementLiveState liveState = LiveDetect.THIDMovementLiveState.NoError;

    private int maxFaces = 10;
    /**
     * Its elements start null; detectFrame swaps in the caller's array before any worker starts.
     */
    private FaceDetect.THIDFaceRect[] faceRects = new FaceDetect.THIDFaceRect[maxFaces];
    private PointF[] points = new PointF[maxFaces];

    /**
     * A worker sets it true when statusSign is 2 or 11; no code in this class sets it back to
     * false.
     */
    private boolean liveResult = false;

    private int waitMillis = 0;
    /**
     * Starts at -1 so the first mode-2 result always logs the movement type; after that it logs
     * only when the type changes.
     */
    private int lastMovementOrdinal = -1;
    private int sessionCount = 0;
    private int detect3DCount = 0;
    /**
     * Static, so setCacheStopped affects every instance; when it is true, detect sends 1 instead
     * of 3 in resultArray[1].
     */
    private static boolean cacheStopped = false;

    /**
     * Returns 0 on success or the first nonzero SDK code, skipping the later steps; sdkParams[0]
     * must be a valid THIDMovementType ordinal, or values()[...] throws
     * ArrayIndexOutOfBoundsException.
     */
    public int init(Context context, LiveDetectParamStruct param, int[] sdkParams) {
        this.context = context;
        this.frameWidth = param.width;
        this.frameHeight = param.height;
        // That is 1.5 bytes per pixel: 640 by 480 gives 460800.
        this.frameSize = this.frameWidth * this.frameHeight * 3 / 2;
        //分配frameBufferA，frameBufferB的长度：frameSize+4，新增字节中的首字节用来保存当前处理帧的序号，取值范围【0，99】
        this.frameBufferA = new byte[this.frameSize + 4];
        this.frameBufferB = new byte[this.frameSize + 4];
        // 构建检测用参数
        int[] detectParams = new int[4];
        detectParams[0] = param.width;       // 图片宽
        detectParams[1] = param.height;      // 图片高
        detectParams[2] = param.minFace;      // 最小人脸像素数
        detectParams[3] = param.maxFace;     // 最大人脸像素数
        for (int i = 0; i < faceTrackData.length; ++i) {
            faceTrackData[i] = new LiveDetect.THIDFaceTrackData();
        }
        // The global SDK setup must succeed before channel 0 is initialised with the same
        // detection parameters.
        int ret = FaceLiveDetect.initLiveDetect(1, 80, detectParams);
        if (0 != ret) return ret;

        // 初始化通道
        ret = FaceLiveDetect.THIDInitLiveDetectChannel(0, detectParams);
        if (0 != ret) return ret;
        movementType = LiveDetect.THIDMovementType.values()[sdkParams[0]];

        // The whole sdkParams array and its length go to channel 0, and this result becomes init's
        // result.
        ret = FaceLiveDetect.THIDSetMethod(0, sdkParams, sdkParams.length);

        return ret;
    }


    /**
     * Changes only the Java-side movementType, which workers copy into resultArray[2]; unlike
     * init, it does not pass sdkParams to THIDSetMethod. Always returns 0.
     */
    public int setMovement(int[] sdkParams) {
        Log.i(tag32, "设置动作" + sdkParams[0]);
        movementType = LiveDetect.THIDMovementType.values()[sdkParams[0]];
        return 0;
    }

    public int uninit() {
        return FaceLiveDetect.uninitLiveDetect();
    }

    /**
     * rects and facePoints are kept and filled by the threads this call starts. The first call returns
     * the fields' initial values.
     */
    public void detectFrame(byte[] inData, RetValueFromAlgo ret, FaceDetect.THIDFaceRect[] rects, PointF[] facePoints) {
        faceRects = rects;
        points = facePoints;
        byte[][] buffers = new byte[][]{frameBufferA, frameBufferB};
        processing = true;
        // inData must hold at least frameSize bytes, or the get below throws
        // BufferUnderflowException; init must have run so that the buffers exist.
        ByteBuffer bb = ByteBuffer.wrap(inData);
        // 等待上一轮检测线程结束，取出当前检测结果

        waitForThreads();

        // Several outputs share a source: passFlag and statusSign both take statusSign, resultCode
        // and faceNum take the face count, and faceState and liveState take the liveState ordinal.
        // movementState needs liveStateIndex to be a valid THIDMovementLiveState ordinal.
        ret.liveFlag = liveResult;
        ret.statusSign = statusSign;
        ret.movementState = LiveDetect.THIDMovementLiveState.values()[liveStateIndex];
        ret.resultCode = faceNumBuffer[0];
        ret.faceState = liveState.ordinal();
        // Reported in seconds; waitMillis is not used here.
        ret.progress = waitSeconds;
        ret.liveStateIndex = liveStateIndex;
        ret.passFlag = statusSign;
        ret.faceNum = faceNumBuffer[0];
        ret.liveState = liveState.ordinal();

        // 当前帧拷贝入数组
        bb.get(buffers[frameCount % 2], 0, frameSize);// frameCount%2代表当前还原到第一个buffer还是第二个

        // 当前帧序号写入数组尾部
        buffers[frameCount % 2][frameSize] = (byte) (frameCount % 100);

        // Example with frameCount 3: the frame went into buffers[1], so slot 0 gets buffers[1]
        // with mode 2+0-1 = 1 for face boxes, and slot 1 gets buffers[0], which holds frame 2,
        // with mode 2 for status.
        threadCount = 2;
        // 启动两帧结果的同时检测线程，检测数组
        for (int m = 0; m < threadCount; ++m) {
            detectThreads[m] = new FaceDetectThread();
            detectThreads[m].setInput(buffers[(frameCount + m) % 2], threadCount + m - 1); // frameCount%2代表当前还原到哪个buffer
            detectThreads[m].start();
            // At frameCount 0 the other buffer holds no frame yet, so only the mode-1 worker runs.
            if (frameCount == 0) break;  // 第一帧只启动一个检测线程
        }

        //对总计数值累加
        ++frameCount;
    }

    /**
     * Finished threads are left in their slots until the next round replaces them. If a join is
     * interrupted, the trace is printed and the slot keeps its thread, so that thread may still be
     * running when the results are read.
     */
    private void waitForThreads() {
        // 检测是否完成，尝试回收线程
        for (int n = 0; n < threadCount; ++n) {
            if (null != detectThreads[n] && detectThreads[n].isAlive()) {
                try {
                    detectThreads[n].join();
                    detectThreads[n] = null;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void setCacheStopped(boolean stopped) {
        Log.d("FaceLiveDetectSDK100", "停止缓存" + stopped);
        FaceLiveDetectWrapper.cacheStopped = stopped;
    }

    /**
     * Defaults are 640 by 480 with face sizes from 80 to 100; init copies width, height, minFace
     * and maxFace into the SDK parameters.
     */
    public static class LiveDetectParamStruct {
        public int width = 640;
        public int height = 480;
        public int minFace = 80;
        public int maxFace = 100;
        public int lowThreshold;
        public int highThreshold;
    }

    public static class RetValueFromAlgo {
        public boolean liveFlag;
        // The 3D verdict, a THIDMovementLiveState ordinal (same as faceState).
        public int liveState;
        public LiveDetect.THIDMovementLiveState movementState;
        public int passFlag;
        public int faceNum;
        // Nothing reports skin colour, so it stays NoError (0).
        public int colorState;
        public int resultCode;
        public int liveStateIndex;
        public int statusSign;
        public int faceState;
        public int progress;
    }

    /**
     * Inner class, so it reads and writes the wrapper's shared fields directly; each instance is
     * started once for one round.
     */
    class FaceDetectThread extends java.lang.Thread {
        private int mode = 0;
        private byte[] frameData = null;
        /**
         * In-out array: detect writes the mode, a flag and the movement ordinal into the first
         * three slots, and processFrame overwrites them with results.
         */
        int[] resultArray = new int[34];

        private final String tag38 = "FaceLiveDetectSDK38";

        /**
         * detectFrame passes mode 1 or 2.
         */
        public void setInput(byte[] data, int mode) {
            this.frameData = data;
            this.mode = mode;
        }

        // 检测放这里，每次处理一帧，并返回检测结果
        int detect(byte[] data, int width, int height, int maxFaces, int[] faceNum, FaceDetect.THIDFaceRect[] rects, PointF[] points) {
            int[] faceBox = new int[4];
            this.resultArray[0] = mode;
            // Because && binds tighter than ||, this reads as: ordinal neither 1 nor 2, or
            // cacheStopped. For example, ordinal 1 with cacheStopped false sends 3, and ordinal 5
            // sends 1.
            if (movementType.ordinal() != 2 && movementType.ordinal() != 1 || FaceLiveDetectWrapper.cacheStopped) {
                this.resultArray[1] = 1;
                LogUtil.debug("FaceLiveDetectSDK100", "停止保存" + "stop=" + stopFlag);
            } else {
                this.resultArray[1] = 3;
                LogUtil.info("FaceLiveDetectSDK100", "开始保存" + "save=" + stopFlag);
                LogUtil.info(tagSdk400, "开始保存" + "save=" + stopFlag);
            }
            this.resultArray[2] = movementType.ordinal();

            int nRet = FaceLiveDetect.processFrame(data, this.resultArray);
            if (nRet != 0) {
                Log.d(tagDefault, "JniLiveDetectProcess Error! nRet=" + nRet);
            } else {
                FaceDetect.THIDFaceQualityScore score = new FaceDetect.THIDFaceQualityScore();


                if (mode == 0 || 1 == mode) {
                    Log.d(tagDefault, "JniLiveDetectProcesssuccess===1  nRet=" + nRet);
                    // faceNum[0] is the shared faceNumBuffer, and rects needs at least that many
                    // non-null entries.
                    faceNum[0] = this.resultArray[2];// 人脸数
                    for (int faceIdx = 0; faceIdx < faceNum[0]; ++faceIdx) {
                        // Each face takes 6 ints starting at index 3, with x values mirrored
                        // against frameWidth: with frameWidth 640, [3]=100 and [5]=300 give x 340
                        // and width (the right edge) 540.
                        if (rects != null) {
                            //x是左，width是右，y从上到下是正，height从上到下是正

                            rects[faceIdx].x = frameWidth - this.resultArray[faceIdx * 6 + 5];
                            rects[faceIdx].y = this.resultArray[faceIdx * 6 + 4];
                            rects[faceIdx].width = frameWidth - this.resultArray[faceIdx * 6 + 3];
                            rects[faceIdx].height = this.resultArray[faceIdx * 6 + 6];
                            Log.d(tag30, "left =" + rects[faceIdx].x + "top=" + rects[faceIdx].y + "right=" + rects[faceIdx].width + "bottom =" + rects[faceIdx].height);
                            faceBox[0] = rects[faceIdx].x;
                            faceBox[1] = rects[faceIdx].y;
                            faceBox[2] = rects[faceIdx].width;
                            faceBox[3] = rects[faceIdx].height;
                        }
                    }
                }
                if (mode == 0 || 2 == mode) {
                    Log.d(tagDefault, "JniLiveDetectProcesssuccess===2  nRet=" + nRet);
                    // These slots carried the input earlier; processFrame has overwritten them
                    // with status values.
                    statusSign = this.resultArray[0];
                    waitSeconds = this.resultArray[1];
                    liveStateIndex = this.resultArray[2];
                    Log.d(tag38, "nStatusSign=" + statusSign);
                    // resultArray[3] must be a valid THIDMovementLiveState ordinal, or this
                    // throws.
                    liveState = LiveDetect.THIDMovementLiveState.values()[this.resultArray[3]];

                    Log.i(tag32, "LD_result[0]=" + this.resultArray[0]);
                    if(lastMovementOrdinal != movementType.ordinal()){
                        lastMovementOrdinal = movementType.ordinal();
                        Log.i("FaceLiveDetectSDK100", "movementType.ordinal()=" + movementType.ordinal());
                    }
                    // Runs only for movement ordinal 5 when the first pass gave no final 3D
                    // verdict, making a second processFrame call with 6 in resultArray[1]. A final
                    // verdict is saved under szStatusSign3D as 1 for Bad3DStructure or 2 for
                    // IsLive. Otherwise liveState returns to NoError and the worker sleeps 500 ms,
                    // which delays the next join in detectFrame.
                    if (movementType.ordinal() == 5 && liveState != LiveDetect.THIDMovementLiveState.Bad3DStructure && liveState != LiveDetect.THIDMovementLiveState.IsLive) {
                        Log.d(tag32, "3DDetect2 3D校验开始");
                        detect3DCount = detect3DCount + 1;
                        for (int j = 0; j < 1; j++) {
                            resultArray[0] = mode;
                            resultArray[1] = 6;
                            resultArray[2] = movementType.ordinal();
                            // This call's code replaces nRet, so it becomes detect's return value.
                            nRet = FaceLiveDetect.processFrame(data, resultArray);
                            liveState = LiveDetect.THIDMovementLiveState.values()[resultArray[3]];
                            if (liveState == LiveDetect.THIDMovementLiveState.Bad3DStructure) {
                                Log.d(tag32, "3DDetect2 3D校验异常222");
                                SharedPreferencesCTID.saveString(context, "szStatusSign3D", "1");
                                break;
                            } else if (liveState == LiveDetect.THIDMovementLiveState.IsLive) {
                                Log.d(tag32, "3DDetect2 3D校验通过2222");
                                SharedPreferencesCTID.saveString(context, "szStatusSign3D", "2");
                                break;
                            }
                            liveState = LiveDetect.THIDMovementLiveState.NoError;
                            Log.d(tag32, "3DDetect2 3DDetect 3D进行中");
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            return nRet;
        }

        public void run() {
            if (this.frameData != null) {
                detect(this.frameData, frameWidth, frameHeight, maxFaces, faceNumBuffer, faceRects, points);
                // Recomputed after every detect by either worker.
                waitMillis = (waitSeconds) * 1000;
                if (2 == statusSign || 11 == statusSign) {
                    liveResult = true;

                }
            }
            // Whichever worker finishes clears this flag.
            processing = false;
        }
    }

}
