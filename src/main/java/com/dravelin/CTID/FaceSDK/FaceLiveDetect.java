/*
 * Wraps the native liveness library: it is loaded once when the class loads, initialized with the
 * frame size and tuning values, fed frames, and shut down. processFrame does no work until
 * initLiveDetect succeeds, because it checks the initialized flag. Only a 0 result from native
 * init sets that flag, and only a 0 result from native uninit clears it. Each processed frame
 * releases a permit on LiveDetect's semaphore, which wakes the background thread that
 * initLiveDetect starts through LiveDetect.startDetectThread. The tips arrays hold display strings
 * indexed by the codes listed in their comment.
 */
package com.dravelin.CTID.FaceSDK;

import com.dravelin.CTID.facedetectv1small.LiveDetect;

// 活体检测类
public class FaceLiveDetect {

    // 安卓对应字符串提示信息
    /**
     * 中英文对应activeStateTips index 0:请靠近 1:请远离 2:检测通过 3:检测未通过 4:检测失败 5:没有找到人脸 6:没有找到眼睛 7:请点头
     * 8:请保证仅一人使用 9:请摇头
     */
    public static final String[] chineseTips = new String[] { "请靠近", "请远离", "检测通过", "检测未通过", "检测失败", "没有找到人脸", "没有找到眼睛",
        "请点头", "请保证仅一人使用", "请摇头", "请看屏幕" };
    /**
     * Holds 11 entries, the same count as chineseTips.
     */
    public static final String[] englishTips = new String[] { "move closer", "move farther", "live", "not live", "failure",
        "no face", "no eye", "wait...", "not single face", "Shake Head", "Open/Close Mouth" };
    private static boolean soLoaded = false;
    /**
     * Set only by a successful initLiveDetect and cleared only by a successful uninitLiveDetect,
     * so a failed init can be retried.
     */
    private static boolean initialized = false;

    static {
        try {
            System.loadLibrary("FaceLiveDetect_CTID");
            soLoaded = true;
            System.out.println("FaceLiveDetect" + " isSoLoaded = " + soLoaded);
        } catch (Throwable e) {
            soLoaded = false;
            e.printStackTrace();
        }
    }
    
    // 处理一帧图像并唤醒后台检测线程
    public static int processFrame(byte[] imageData, int[] outputResult) {
        if (!soLoaded || !initialized)
            return 18;
        int result = jniLiveDetectProcess(imageData, outputResult);
        // Releasing after the native call lets a background pass that finished in under 10 ms, and
        // so blocked on the semaphore, run again once a new frame has been processed.
        LiveDetect.releaseSemaphore();
        return result;
    }
    
    /**
     * extraParams is copied into config from index 2, and only 10 slots remain there, so more than 10
     * entries throws ArrayIndexOutOfBoundsException. Example: extraParams of length 3 replaces
     * config[2..4] and the rest keep their defaults.
     */
    public static int initLiveDetect(int width, int height, int[] extraParams) {
        // 默认参数；前两项被宽高覆盖，其余可由 extraParams 覆盖
        int[] config = new int[] { 1, 120, 640, 480, 80, 60, 70, 6, 2, 5, 60,
                100 };

        if (!soLoaded)
            return 8;
        // A repeat call returns 0 without applying the new size or extraParams.
        if (initialized)
            return 0;
        config[0] = width;
        config[1] = height;
        if (extraParams != null)
            System.arraycopy(extraParams, 0, config, 2, extraParams.length);

        // Native code receives the full 12-entry array, with width and height in slots 0 and 1.
        int result = FaceLiveDetect.jniInitLiveDetect(config);
        if (result == 0)
            initialized = true;

        // Runs even when native init failed; startDetectThread creates the thread only on its
        // first call, so later calls add none.
        LiveDetect.startDetectThread();
        return result;
    }
    
    public static int uninitLiveDetect() {
        if (!soLoaded)
            return 8;

        LiveDetect.startDetectThread();
        int result = FaceLiveDetect.jniUninitLiveDetect();
        if (result == 0)
            initialized = false;
        return result;
    }

    public static synchronized native String jniGetSDKVersionInfo(long[] timeInfo);
    private static synchronized native int jniInitLiveDetect(int[] param);
    public static synchronized native int EncData(byte[] byDecData,int dataLenth,byte[] byResBuf,byte[] password);
    /**
     * Not synchronized, unlike the other static natives here, so a frame call does not wait on the
     * class lock held during native init or uninit.
     */
    public static native int jniLiveDetectProcess(byte[] bySrcImg, int[] nEyeCor);
    public static synchronized native int jniUninitLiveDetect();
    public  synchronized native int THIDSetLiveParam(int nSetType, int[] param);
    public  synchronized native int THIDGetLiveParam(int nGetType,int[] m_param);
    
    //活体通道初始化
    public static synchronized native int THIDInitLiveDetectChannel(int nAlgOption,int[] param);
    //设置活体检测方法
    public static synchronized native int THIDSetMethod(int nAlgOption, int[] uWorkMethod, int nCount);
    //释放活体通道
    public static synchronized native int THIDUninitLiveDetectChannel(int nAlgOption);

    public static synchronized native int THIDSetNextObjPositionEx( int nAlgOption,int eOptIndex,int nTipType);

    public static synchronized native int jniGetHardwardInfo(byte[] hardwardInfo);   
        
}
