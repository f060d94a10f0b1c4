/*
 * Runs a camera-driven face liveness session. In the guide phase it waits for one face inside a
 * fixed box, caches the three best-scoring preview frames and starts a countdown. In the action
 * phase a sequence of head or phone movements is checked frame by frame through the liveness
 * wrapper. Preview frames arrive in onPreviewFrame, which chooses between guide and action
 * handling from shared flags such as p_animation_started, p_photo_capturing and p_detecting; a
 * message-driven countdown and the guide clips' completion listeners move the session between
 * phases, while two timers handle timeout and a short pause after the first action. Every exit
 * goes through stopAndExit, which either plays the success clip and returns the encrypted crop and
 * thumbnail, or returns a failure bundle carrying a reason code.
 */
package com.dravelin.CTID.facelivedetection;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravelin.CTID.facedetectv1small.EyeLocate;
import com.dravelin.CTID.facedetectv1small.FaceDetect;
import com.dravelin.CTID.facedetectv1small.LiveDetect;
import com.dravelin.CTID.facelivedetection.utils.FaceLiveDetectWrapper;
import com.dravelin.CTID.facelivedetection.utils.FileUtils;
import com.dravelin.CTID.facelivedetection.utils.LogUtil;
import com.dravelin.CTID.facelivedetection.utils.LogcatFileManager;
import com.dravelin.CTID.facelivedetection.utils.StringUtils;
import com.dravelin.CTID.facelivedetection.utils.TimeUtils;
import com.dravelin.CTID.matching.UvcInputAPI;
import com.dravelin.CTID.utilty.SensorManagerHelper;
import com.dravelin.CTID.utilty.SurfaceDraw;
import com.dravelin.CTID.utilty.ToolsUtilty;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 活体检测界面：引导用户完成点头、摇头动作并采集人脸照片
 */
@SuppressLint({"HandlerLeak", "InlinedApi"})
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CTIDLiveDetectActivity extends Activity implements Camera.AutoFocusCallback, Camera.PreviewCallback, Handler.Callback, SurfaceHolder.Callback {

    // 日志标签
    private final String logTag30 = "FaceLiveDetectSDK30";
    // These tags only label Log output; changing them affects log filtering, not behaviour.
    private final String logTag31 = "FaceLiveDetectSDK31";
    private final String logTag39 = "FaceLiveDetectSDK39";
    private final String logTag41 = "FaceLiveDetectSDK41";
    private final String logTag38 = "FaceLiveDetectSDK38";
    private final String logTagBase = "FaceLiveDetectSDK";
    private final String logTag33 = "FaceLiveDetectSDK33";
    private final String logTag35 = "FaceLiveDetectSDK35";
    private final String logTag34 = "FaceLiveDetectSDK34";
    private final String logTag23 = "FaceLiveDetectSDK23";
    private final String logTag2 = "FaceLiveDetectSDK2";
    private final String logTag69 = "FaceLiveDetectSDK69";
    private final String logTag70 = "FaceLiveDetectSDK70";
    private final String logTag71 = "FaceLiveDetectSDK71";
    private final String logTag72 = "FaceLiveDetectSDK72";
    private final String logTag200 = "FaceLiveDetectSDK200";
    private final String logTag300 = "FaceLiveDetectSDK300";
    private final String logTag28 = "FaceLiveDetectSDK28";
    private final String logTag88 = "FaceLiveDetectSDK88";

    // 检测图片中未找到人脸时的返回值
    private static final int NO_FACE_FOUND = 2016001;
    // 保留的最优帧数量
    private static final int THRESHOLD_FRAME_COUNT = 3;

    // 屏幕宽高，用于设置预览大小和绘制人脸
    private int screenWidth, screenHeight;
    // 程序是否已经停止
    private boolean stopped;

    /***************************界面UI变量**********************************/
    // 预览SurfaceView、SurfaceHolder、人脸绘制SurfaceView
    private SurfaceView previewSurfaceView;
    // Holder of previewSurfaceView, set in initViews; the activity registers itself on it, so the
    // surface callbacks open, start and release the camera.
    private SurfaceHolder surfaceHolder;
    // Overlay kept on top of the preview; it is made visible only when the guide phase finds more
    // than one face, to outline every face.
    private SurfaceDraw surfaceDraw = null;
    // 消息框和警告信息
    private TextView messageTextView, warningTextView;
    // 光照提示文字
    private TextView tipTextView;
    // 十位个位倒计时数字及倒计时图片
    private ImageView countFirstDigitView, countSecondDigitView, shakeView, nodView, rightView, advertisementView, waitView, countImageFirst, countImageThird, countImageSecond;
    // Shown when the countdown ends: the first view gets scaleAnim while the second stays
    // invisible.
    private ImageView faceMakeSecondView;
    private ImageView faceMakeFirstView;
    // 动作指引框
    private LinearLayout shakeLayout, nodLayout, leftLayout, rightLayout, countdownLayout;
    // animHeadLayout holds the action guides and countPicLayout the countdown images; both are set
    // to null by the first-action clip's completion listener.
    private RelativeLayout animHeadLayout, countPicLayout;
    // 各种声音MediaPlayer
    private MediaPlayer shakeSound, nodSound, slowNodSound, captureSuccessSound;
    // Extra players for the shake and slow-nod clips. The second action plays shakeSoundAlt or
    // slowNodSound, neither of which has a completion listener, so playing them does not repeat
    // the action-phase setup.
    private MediaPlayer shakeSoundAlt, slowNodSoundAlt;
    // 人脸进入提示声音
    private MediaPlayer faceInSound;
    // 压缩后的缩略图、三帧的质量分值、质量最优图片索引、次优图片索引
    private Bitmap thumbnailBitmap;
    // Quality scores of the cached frames, index-aligned with capturedFrames; the completion
    // listeners zero the best entry while searching for the second best.
    private float[] scores = null;
    // Index into capturedFrames of the frame converted for the final photo; it stays 0 when slot 0
    // scores highest or all scores tie, because the search moves only on a strictly larger score.
    private int bestPicIndex = 0;
    // Index of the frame converted as a second candidate in checkCaptureResult.
    private int secondBestPicIndex = 0;
    // 裁剪后的人脸照片
    private Bitmap croppedBitmap;
    // 是否压缩返回的缩略图
    private boolean compressThumbnail = false;

    // slideInAnim brings in the second action's guide; the three slide-out animations load the
    // same resource, but each has its own listener that hides its own layout.
    Animation slideInAnim, nodSlideOutAnim, fadeAnim, rightSlideOutAnim, shakeSlideOutAnim;
    // waitingAnim runs on the wait view from initCountdownViews; scaleAnim highlights
    // faceMakeFirstView when the countdown ends.
    private Animation waitingAnim, scaleAnim;
    // Frame animations taken from the guide images' backgrounds in initViews; each is stopped by
    // the matching slide-out listener.
    AnimationDrawable shakeFrames, rightFrames, nodFrames;

    // 人脸特征点
    EyeLocate.THIDEyePointF eyePoints[];
    // 人脸框
    FaceDetect.THIDFaceRect faceRects[];
    /**********************************UI变量end********************************************/

    // 是否保存调试图片
    private boolean saveDebugPics = true;
    // 是否翻转预览图像
    private boolean flipPreview = false;
    // 是否进行连续性检测
    private boolean continuityCheck = false;
    // 是否显示放置人脸的提示
    private boolean showFaceHint = true;

    /**
     * *****************************算法SDK变量********************************************
     */
    // 人脸检测
    private FaceDetect faceDetector = null;
    // 活体检测SDK封装类
    private static FaceLiveDetectWrapper liveDetectWrapper;
    // 回调得到的画面
    private ArrayList<Bitmap> capturedBitmaps = null;
    // 缓存的检测通过的画面帧
    private ArrayList<byte[]> capturedFrames = null;

    // 缓存路径，裁剪图片、压缩图片、加水印图片
    private String cachePath = null;
    // Fixed file names under the cache dir: the full crop, its scaled and compressed copy, and a
    // watermarked copy of that file.
    private String bestPicPath = "";
    private String bestPicSuoPath = "";
    private String bestPicSuoWaterPath = "";

    /**
     * *****************************算法SDK变量END********************************************
     */

    // true为前置摄像头，false为后置
    private boolean frontCamera = true;

    // true为上下晃动检测，false为点头或摇头
    private boolean upDownMode = true;

    // 是否处于引导阶段（处理人脸框）
    private boolean drawFaceRect = true;
    // 每次送入SDK进行检测的人脸特征点数组
    private PointF facePoints[] = new PointF[10];
    // Preallocated in onCreate and filled in place by detectFrame; facePoints is filled the same
    // way and is also passed to the overlay drawing.
    private FaceDetect.THIDFaceRect liveFaceRects[] = new FaceDetect.THIDFaceRect[10];
    // 手机速度
    private float phoneSpeed = 0f;
    // 当前检测到的人脸个数
    private int faceCount = 0;
    // 活体状态
    private int liveState = 7;
    // 肤色状态
    private int colorState;
    // 连续检测不到人脸的帧数
    private int noFaceCount = 0;
    // 连续性检测开始时间
    private long startTime;
    // True until the first guide frame after continuityCheck is switched on; that frame sets
    // startTime, opening a 600 ms window in which a continuity failure only empties the frame
    // cache instead of ending the session.
    private boolean firstContinuityFrame = true;
    // 连续检测到多个人脸的帧数
    private int multiFaceCount = 0;
    // 静默活体检测次数
    private int state5Count = 0;
    // 动作通过标志
    private int p_pass_flag = 0;
    // 静默活体通过标志
    private int livePassFlag = 0;
    // True until the first action passes; the shake-range test for movement 2 in up-down mode
    // applies only while it holds.
    private boolean p_isfirst = true;
    // 已通过的动作数
    private int passedActionCount = 0;
    // 当前动作在动作顺序中的位置
    private int actionSequenceIndex = 0;
    // Tells the next single-face action frame to push actionOrder[actionSequenceIndex] to the
    // wrapper; cleared once pushed and set again when an action passes.
    private boolean p_setmethod_flag = true;
    // True while the session is live; every end path clears it, and onPause and the back key act
    // only while it is true.
    private boolean p_running = true;
    // While true, a BadContinuity state in the action phase ends the session and accelerometer
    // samples are collected into list; cleared when the first action passes.
    private boolean p_check_continue = true;
    // 当前设置的动作
    private int p_method_cur = -100;
    // Frames are ignored while false; cleared on failure, on timeout and once all actions pass,
    // and set again when the preview starts and when the action phase begins.
    private boolean p_detecting = true;
    // True during the guide phase; while it holds, any frame arriving with a sensor speed of 9 or
    // less is dropped and the keep-upright warning is shown. Cleared on the fifth in-box frame.
    private boolean p_check = true;
    // Cleared when the first action passes; while false, single-face frames are skipped until the
    // restarted unlock timer has ticked once. The unlock timer sets it again once its count drops
    // below 18.
    private boolean allowEnd = true;
    // Vibrates once when the first action passes; cancelled in onDestroy.
    private Vibrator vibrator = null;
    private Random random = null;

    // 动作的先后顺序
    private int[] actionOrder = {2, 1, LiveDetect.THIDMovementType.Movement3D.ordinal()};
    // 已缓存的最优帧数量
    private int bestFrameCount = 0;

    private LogcatFileManager logManager;
    // 日志文件夹
    private String logDate = "";

    // 是否直接结束界面
    private boolean shouldFinish = true;
    private boolean isoutTime = false;
    // 手机加速度变化值集合
    private ArrayList<Double> list = new ArrayList<Double>();

    // Created on the main thread in onCreate; the timers post their UI work through it. Its
    // Handler.Callback is this activity, which returns false for every message.
    private Handler mTabHandler = null;

    boolean ready = false;
    boolean isStartDetect = false;

    // 活体结果回调，保存转换得到的画面
    FileUtils.FileCallback photoCallback = new FileUtils.FileCallback() {

        @Override
        public void onFrame(Bitmap bitmap) {
            // Keeps the last five converted bitmaps, dropping the oldest, and only while a photo
            // is being captured; checkCaptureResult reads entries 0 and 1.
            if (p_photo_capturing) {
                if (capturedBitmaps.size() < 5) {
                    capturedBitmaps.add(bitmap);
                } else {
                    capturedBitmaps.remove(0);
                    capturedBitmaps.add(bitmap);
                }
            }
        }
    };
    // Set by a first-action clip's completion listener; from then on onPreviewFrame runs the
    // action checks instead of the guide phase.
    private boolean p_animation_started;
    // Set once all three actions pass. It makes the same frame convert the best cached frame, lets
    // photoCallback store bitmaps and marks the exit as a success candidate in checkCaptureResult.
    private boolean p_photo_capturing;
    // Set in startPreviewSound; while true every frame is mirrored before detection.
    private boolean previewMirror;
    // Cleared when the first frame is cached; only while it is true can dark frames show the light
    // tip and hold back counting.
    private boolean lightWarningEnable = true;
    // Cleared on exit and in onDestroy; mHandler drops countdown messages once it is false.
    private boolean run_flag = true;
    // Failure code reported by stopAndExit. It starts at 003, so an exit with no recorded reason,
    // such as onPause or the back key, reports 003. Codes set elsewhere: 001 no face, 002 several
    // faces, 003 liveness or continuity failure, 004 photo failure, 008 timeout; 000 appears only
    // in the success result.
    private String bad_reason = "003";
    // Guide frames with one face in the box since the last multi-face frame; the countdown starts
    // when it reaches 5.
    private int start_count;
    // Overall countdown of 20 ticks of 1000 ms, started on the fifth in-box frame; at 0 it ends
    // the session with 008.
    private MyTimeCount counttm = new MyTimeCount(20000, 1000);
    // Short pause timer; replaced by a fresh instance when the first action passes.
    UnlockTimeCount timecounttm = new UnlockTimeCount(20000, 1000);
    // 光照不足的帧数
    private int qualitycount = 0;
    // 倒计时动画步骤
    private int countdownStep;
    // Counts the calls to cropFaceBitmap that received both a bitmap and a rectangle.
    int faceDetectCount = 0;

    // 倒计时数字图片
    private int[] count_pic = null;

    FaceDetect.THIDFaceRect guideFaceRects[] = null;
    private int drawColor = 2131099658;

    // Open camera, or null before openCamera and after releaseCamera; startCameraPreview ends the
    // session when it is null.
    private Camera mCamera;

    // Drives the countdown with message 1, using countdownStep as the step: steps 0 to 2 show the
    // three countdown images 420 ms apart, step 3 reveals the first action's guide and plays its
    // clip, and 1000 ms later step 4 ends face-box guiding. Each step schedules the next, so the
    // one message sent from processPreviewFrame runs the whole sequence.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // run_flag false means the session has ended; returning here also stops the chain of
            // delayed messages.
            if (!run_flag) return;
            if (msg.what == 1) {
                if (countdownStep == 0) {
                    // stopped is set by onPause and the back key; returning ends the chain without
                    // touching views.
                    if (stopped) return;
                    Log.d(logTag70, "通过1");
                    countdownLayout.setVisibility(View.VISIBLE);
                    countPicLayout.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(1, 420);
                    countImageFirst.setVisibility(View.VISIBLE);
                    countImageThird.setVisibility(View.GONE);
                    countImageSecond.setVisibility(View.GONE);
                    Log.d(logTag23, "mCount2 ==" + countdownStep);
                    countdownStep++;
                } else if (countdownStep == 1) {
                    if (stopped) return;
                    Log.d(logTag70, "通过2");
                    mHandler.sendEmptyMessageDelayed(1, 420);
                    countImageFirst.setVisibility(View.GONE);
                    countImageSecond.setVisibility(View.VISIBLE);
                    countImageThird.setVisibility(View.GONE);
                    Log.d(logTag23, "mCount2 ==" + countdownStep);
                    countdownStep++;
                } else if (countdownStep == 2) {
                    if (stopped) return;
                    Log.d(logTag70, "通过3");
                    mHandler.sendEmptyMessageDelayed(1, 420);
                    countImageFirst.setVisibility(View.GONE);
                    countImageSecond.setVisibility(View.GONE);
                    countImageThird.setVisibility(View.VISIBLE);
                    countdownStep++;
                } else if (countdownStep == 3) {
                    if (stopped) return;
                    // In up-down mode actionOrder[0] is always 2, so the nod guide and nod clip
                    // are used; that clip's completion listener sets movement 2.
                    if (upDownMode) {
                        animHeadLayout.setVisibility(View.VISIBLE);
                        countdownLayout.setVisibility(View.GONE);
                        countPicLayout.setVisibility(View.GONE);
                        nodLayout.setVisibility(View.VISIBLE);
                        faceMakeSecondView.setVisibility(View.INVISIBLE);
                        faceMakeFirstView.setVisibility(View.VISIBLE);
                        faceMakeFirstView.startAnimation(scaleAnim);
                        messageTextView.setText("请上下小幅晃动手机");
                        // Nulling the face-in player after releasing it keeps releaseSounds from
                        // releasing it again.
                        if (faceInSound != null) {
                            faceInSound.release();
                            faceInSound = null;
                        }
                        nodSound.start();
                        Log.d(logTag33, "33");
                        Log.d(logTag23, "mCount2 == " + countdownStep);
                    } else {
                        // Outside up-down mode actionOrder[0] is 2 or 1; each branch plays the
                        // clip whose completion listener sets the matching movement.
                        if (!upDownMode && actionOrder[0] == 2) {
                            animHeadLayout.setVisibility(View.VISIBLE);
                            countdownLayout.setVisibility(View.GONE);
                            countPicLayout.setVisibility(View.GONE);
                            rightLayout.setVisibility(View.VISIBLE);
                            faceMakeSecondView.setVisibility(View.INVISIBLE);
                            faceMakeFirstView.setVisibility(View.VISIBLE);
                            faceMakeFirstView.startAnimation(scaleAnim);
                            messageTextView.setText("请缓慢点头");
                            if (faceInSound != null) {
                                faceInSound.release();
                                faceInSound = null;
                            }
                            slowNodSoundAlt.start();
                            Log.d(logTag33, "33");
                            Log.d(logTag23, "mCount2 == " + countdownStep);
                        } else if (!upDownMode && actionOrder[0] == 1) {
                            animHeadLayout.setVisibility(View.VISIBLE);
                            countdownLayout.setVisibility(View.GONE);
                            countPicLayout.setVisibility(View.GONE);
                            shakeLayout.setVisibility(View.VISIBLE);
                            faceMakeSecondView.setVisibility(View.INVISIBLE);
                            faceMakeFirstView.setVisibility(View.VISIBLE);
                            faceMakeFirstView.startAnimation(scaleAnim);
                            messageTextView.setText("请缓慢摇头");
                            if (faceInSound != null) {
                                faceInSound.release();
                                faceInSound = null;
                            }
                            shakeSound.start();
                            Log.d(logTag33, "摇头 ===================");
                            Log.d(logTag23, "mCount2 == " + countdownStep);
                        }
                    }
                    // After one more second, step 4 stops face-box guiding, so processPreviewFrame
                    // is no longer called.
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                    countdownStep++;
                } else if (countdownStep == 4) {
                    if (stopped) return;
                    drawFaceRect = false;
                }
            }
        }
    };

    /**
     * ////////////生命周期函数/////////////////
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ToolsUtilty.getResourceId(this, "layout", "ctid_activity_livedetect"));

        initCountdownViews();

        mTabHandler = new Handler(this);
        capturedBitmaps = new ArrayList<Bitmap>();
        capturedFrames = new ArrayList<byte[]>();
        // One slot per cached frame, matching THRESHOLD_FRAME_COUNT.
        scores = new float[3];

        surfaceDraw = (SurfaceDraw) findViewById(ToolsUtilty.getResourceId(this, "id", "surfaceView01"));
        if (surfaceDraw != null) {
            surfaceDraw.setZOrderOnTop(true);
        }
        // The wrapper is a static field so the static initLiveDetectParams can reach it; it has to
        // be assigned before initLiveDetect runs.
        liveDetectWrapper = new FaceLiveDetectWrapper();
        cachePath = getCacheDir().getPath();
        bestPicPath = cachePath + "/bestPic.jpg";
        bestPicSuoPath = cachePath + "/bestPicsuo.jpg";
        bestPicSuoWaterPath = cachePath + "/bestPicsuowater.jpg";
        // 各种变量初始化
        random = new Random();
        // detectFrame fills these in place, so every slot needs an object before the first frame.
        for (int i = 0; i < 10; i++) facePoints[i] = new PointF();
        for (int i = 0; i < 10; i++) liveFaceRects[i] = new FaceDetect.THIDFaceRect();

        // 手机传感器助手，用于检测手机姿态和加速度
        sensorHelper = new SensorManagerHelper(this);
        sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {

            @Override
            public void onShake(float speed) {
                // A speed of 9 or less brings up the keep-upright warning here; onPreviewFrame
                // applies the same test and drops the frame.
                phoneSpeed = speed;
                Log.d("TAG6", "mspee=" + speed);
                if (phoneSpeed <= 9 && p_check && !warningTextView.isShown()) {
                    warningTextView.setVisibility(View.VISIBLE);
                    warningTextView.setText("请保持您的手机竖直");
                }
            }

            @Override
            public void onShake(double accel) {
                // Samples are kept only while movement 2 is current and continuity is still
                // enforced, as a sliding window of the last 30 values that computeShakeRange
                // reads.
                if (p_method_cur == 2 && p_check_continue) {
                    Log.d(logTag71, "mspee=" + accel);
                    if (list.size() < 30) {
                        list.add(accel);
                    } else {
                        list.remove(0);
                        list.add(accel);
                    }
                }
            }
        });
        // 判断活体检测类型
        Bundle settings = getIntent().getBundleExtra("mSet");
        // With no settings, or values other than 0 and 1, the defaults stay: up-down mode and the
        // front camera.
        if (settings != null && settings.getString("mIsUpDown") != null && settings.getString("mIsUpDown").equalsIgnoreCase("0")) {
            upDownMode = true;
        } else if (settings != null && settings.getString("mIsUpDown") != null && settings.getString("mIsUpDown").equalsIgnoreCase("1")) {
            upDownMode = false;
        }
        if (settings != null && settings.getString("mIsFornt") != null && settings.getString("mIsFornt").equalsIgnoreCase("0")) {
            frontCamera = true;
        } else if (settings != null && settings.getString("mIsFornt") != null && settings.getString("mIsFornt").equalsIgnoreCase("1")) {
            // Choosing the back camera also turns on the vertical flip of each frame.
            frontCamera = false;
            flipPreview = true;
        }

        // 程序运行日志，日志文件放在livedetect->log->日期文件夹中
        if (logManager != null) {
            logDate = TimeUtils.formatTime(3);
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File logFile = new File(filePath + "/livedetect/log/" + logDate + "/");
            if (!logFile.exists()) logFile.mkdirs();
            logManager.start(logFile.getAbsolutePath() + "/" + "log.txt");
        }
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        // 清除图片缓存
        ToolsUtilty.clearCache(this.getCacheDir());
        // 初始化屏幕尺寸，用于设置SurfaceView的大小
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen size sets the preview view's size in initViews and the width passed to the
        // overlay drawing.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // 检测是否开启摄像头权限
        if (!ToolsUtilty.checkCameraPermission(this)) {
            // Without camera permission the session ends at once; stopAndExit then reports the
            // default reason 003.
            Toast.makeText(this, "相机无法打开", Toast.LENGTH_SHORT).show();
            stopAndExit();
            return;
        }
        // 初始化人脸检测
        initFaceDetector();
        FileUtils.init(this);
        initViews();
        // 随机设置动作顺序
        if (upDownMode) {
            // In up-down mode the first action stays 2 and only the second is drawn at random;
            // otherwise the two head actions come in the order 1 then 2 with probability 0.4, and
            // 2 then 1 with probability 0.6. The third entry is always Movement3D.
            if (Math.random() > 0.5)
                actionOrder[1] = 1;
            else
                actionOrder[1] = 2;
        } else {
            if (Math.random() > 0.6) {
                actionOrder[0] = 1;
                actionOrder[1] = 2;
            } else {
                actionOrder[0] = 2;
                actionOrder[1] = 1;
            }
        }
        Log.i("FaceLiveDetectSDK32", "设置动作" + actionOrder[0] + actionOrder[1] + actionOrder[2]);
        // The wrapper is initialised with the first action; later actions are switched with
        // setMovement.
        initLiveDetect(actionOrder[0]);
        // The wrapper's caching is on during the guide phase and the first action, and is switched
        // off when the first action passes.
        FaceLiveDetectWrapper.setCacheStopped(false);
    }

    private SensorManagerHelper sensorHelper;

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen mid-session ends it with the stored reason. After a capture p_running
        // is already false, so the pending success clip still delivers the result.
        if (p_running) {
            if (timecounttm != null) {
                timecounttm.stop();
            }
            if (counttm != null) {
                counttm.stop();
            }
            stopped = true;
            stopAndExit();
        }
    }

    // Guide-phase work for one frame. It detects faces in the whole 480x640 gray frame; when
    // exactly one face sits in guideRect, the frame counts toward starting the countdown and may
    // enter the best-frame cache. Several faces reset the count and are outlined on the overlay.
    private void processPreviewFrame(FaceDetect.THIDFaceRect guideRect, byte[] data) {
        byte[] rgbData;
        if (UvcInputAPI.soLoaded) {
            rgbData = ToolsUtilty.getRgbBuffer();
            // The native call fills the shared RGB buffer from the YUV frame at 480 by 640.
            UvcInputAPI.UVCYuvtoRgb(480, 640, data, rgbData);
        } else {
            rgbData = null;
        }

        byte[] grayFrame = new byte[480 * 640];
        faceDetector.convertArgbToGray(rgbData, grayFrame, 480, 640);

        Rect frameRect = new Rect();
        int minIndex = 0;
        frameRect.left = 0;
        frameRect.top = 0;
        frameRect.right = 480;
        frameRect.bottom = 640;

        // The value is in and out: it is passed in as the capacity of guideFaceRects (20) and holds
        // the number of faces found afterwards.
        int[] faceNum = {20};
        // Fresh rectangles for each frame, so nothing from an earlier frame is scored or drawn.
        guideFaceRects = new FaceDetect.THIDFaceRect[20];
        for (int ii = 0; ii < 20; ii++) guideFaceRects[ii] = new FaceDetect.THIDFaceRect();

        faceDetector.detectFaces(1, grayFrame, 480, 640, frameRect, 40, 480, guideFaceRects, faceNum);

        FaceDetect.THIDFaceQualityScore thidFaceQualityScore = new FaceDetect.THIDFaceQualityScore();
        // The quality score is taken from the first rectangle whatever the face count, but it is
        // used only in the single-face branch.
        int[] rect = new int[]{guideFaceRects[0].left,
                guideFaceRects[0].top,
                guideFaceRects[0].right,
                guideFaceRects[0].bottom};

        faceDetector.getFaceQualityScore(grayFrame, rect, thidFaceQualityScore, 480, 640);
        // 判断人脸框
        if (faceNum[0] == 1) {
            if (showFaceHint) {
                messageTextView.setText("请将脸部置于提示框中");
            }
            surfaceDraw.setVisibility(View.GONE);

            // The face's left and right edges must lie outside the box's 210 and 300, and its top
            // and bottom inside 150 and 500. Example: a face from (200,160) to (310,480) passes;
            // the same face with left 220 fails.
            if (guideRect.left >= guideFaceRects[0].left
                    && guideRect.top <= guideFaceRects[0].top
                    && guideRect.right <= guideFaceRects[0].right
                    && guideRect.bottom >= guideFaceRects[0].bottom) {

                // Brightness above 50 hides the light tip. A dark frame, while the warning is
                // enabled, is counted in qualitycount; once more than three have been counted,
                // such a frame shows the tip and returns before being counted or cached.
                if (thidFaceQualityScore.brightness > 50) {
                    tipTextView.setVisibility(View.GONE);
                } else if (lightWarningEnable) {
                    if (qualitycount > 3) {
                        tipTextView.setVisibility(View.VISIBLE);
                        tipTextView.setText("光照太暗");
                        return;
                    }
                    qualitycount++;
                }

                start_count++;
                // Only the fifth counted frame starts the countdown: clearing p_check ends the
                // upright check, counttm starts, continuity checking begins and message 1 starts
                // mHandler's sequence.
                if (start_count == 5) {
                    p_check = false;
                    counttm.restart();
                    continuityCheck = true;
                    showFaceHint = false;
                    Log.d(logTag70, "通过");
                    mHandler.sendEmptyMessage(1);
                    tipTextView.setVisibility(View.GONE);
                    if (warningTextView.isShown()) {
                        warningTextView.setVisibility(View.GONE);
                    }
                }
                // With three frames cached, a new frame replaces only the lowest-scoring one, and
                // only if it scores higher. Example: scores {0.5, 0.8, 0.6} and a new 0.7 replace
                // slot 0, giving {0.7, 0.8, 0.6}; a new 0.4 changes nothing.
                if (bestFrameCount >= THRESHOLD_FRAME_COUNT) {
                    // 替换分数最低的缓存帧
                    float minScore = scores[0];
                    // The strict comparison keeps the earliest slot when two scores tie for
                    // lowest.
                    for (int i = 1; i < THRESHOLD_FRAME_COUNT; i++) {
                        if (minScore > scores[i]) {
                            minScore = scores[i];
                            minIndex = i;
                        }
                    }

                    if (thidFaceQualityScore.overallScore > minScore) {
                        scores[minIndex] = thidFaceQualityScore.overallScore;
                        // Removing and inserting at the same index keeps capturedFrames aligned
                        // with scores.
                        capturedFrames.remove(minIndex);
                        capturedFrames.add(minIndex, data);
                    }
                    return;
                }
                // Below three cached frames every in-box frame is appended, and its score goes
                // into the slot with the same index.
                tipTextView.setVisibility(View.GONE);
                lightWarningEnable = false;
                capturedFrames.add(data);
                scores[bestFrameCount] = thidFaceQualityScore.overallScore;
                bestFrameCount++;
            }
        } else if (faceNum[0] > 1) {
            messageTextView.setText("请保持屏幕中只有一张人脸");
            surfaceDraw.setVisibility(View.VISIBLE);

            // Overlay coordinates are scaled from the 480-wide frame to the overlay's width; a
            // 1080-wide overlay gives showScale 2.25 and rectSize 90.
            float showScale = surfaceDraw.getWidth() / 480f;
            int rectSize = (int) (40 * showScale);
            surfaceDraw.drawFaceRects(guideFaceRects, faceNum[0], facePoints, 480, 640, showScale, "ddddd", 0, 0, 0, drawColor, rectSize, rectSize, screenWidth);
            // Several faces restart the five-frame count toward the countdown.
            start_count = 0;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The upright test applies only during the guide phase; frames failing it are dropped
        // before any detection.
        if (phoneSpeed <= 9 && p_check) {
            if (!warningTextView.isShown()) {
                warningTextView.setVisibility(View.VISIBLE);
                warningTextView.setText("请保持您的手机竖直");
            }
            return;
        }
        if (!p_detecting) {
            return;
        }
        // The mirror call is given 640 by 480 and the flip 480 by 640; the detectors that follow
        // treat the frame as 480 wide and 640 high.
        mirrorPreviewFrame(data, 640, 480);
        if (flipPreview) {
            UvcInputAPI.UVCYuvFlip(480, 640, data);
        }
        // p_animation_started separates the action phase (this branch) from the guide phase (else
        // branch).
        if (p_animation_started) {
            if (!p_photo_capturing) {
                tipTextView.setText("");
                FaceLiveDetectWrapper.RetValueFromAlgo retValue = new FaceLiveDetectWrapper.RetValueFromAlgo();
                // The wrapper returns the pass flag, face count, live, color and movement states
                // in retValue and fills liveFaceRects and facePoints.
                liveDetectWrapper.detectFrame(data, retValue, liveFaceRects, facePoints);
                p_pass_flag = retValue.passFlag;
                faceCount = retValue.faceNum;
                liveState = retValue.liveState;
                colorState = retValue.colorState;
                // Failure checks run in this order, so a 3D-structure failure is reported before a
                // continuity one; a color failure only skips the frame.
                if (LiveDetect.THIDMovementLiveState.Bad3DStructure.ordinal() == liveState) {
                    Log.d("FaceLiveDetectSDK32", "3D攻击失败");
                    stopWithReason("003");
                    return;
                }
                if (LiveDetect.THIDMovementLiveState.BadContinuity == retValue.movementState && p_check_continue) {
                    Log.d(logTag72, "连续性检测222失败");
                    stopWithReason("003");
                    return;
                }
                if (LiveDetect.THIDMovementLiveState.BadColor.ordinal() == colorState) {
                    Log.d("FaceLiveDetectSDK32", "肤色判断异常");
                    return;
                }
                // A count ends the session only after more than 8 frames of the same kind with no
                // single-face frame between them: the ninth no-face frame ends with 001 and the
                // ninth multi-face frame with 002. A single-face frame resets both counters.
                if (faceCount == 0) {
                    noFaceCount++;
                    if (noFaceCount > 8) {
                        stopWithReason("001");
                        return;
                    }
                } else if (faceCount > 1) {
                    multiFaceCount++;
                    if (multiFaceCount > 8) {
                        stopWithReason("002");
                        return;
                    }
                } else {
                    multiFaceCount = 0;
                    noFaceCount = 0;
                    // After the first action passes, single-face frames are skipped until the new
                    // unlock timer has counted down once from 20; the stop below then holds it at
                    // 19, so later frames go on.
                    if (!allowEnd && timecounttm.unlockTime > 19) {
                        Log.d(logTag300, "11111");
                        return;
                    }
                    if (timecounttm != null) {
                        timecounttm.stop();
                        Log.d(logTag300, "11111");
                    }
                    // 设置下一个动作
                    if (actionSequenceIndex >= 1 && p_setmethod_flag) {
                        p_setmethod_flag = false;
                        // Same layout as initLiveDetectParams: the movement followed by the same
                        // six values.
                        int[] params = {actionOrder[actionSequenceIndex], 60, 80, 100, 120, 3, 1};
                        p_method_cur = actionOrder[actionSequenceIndex];
                        liveDetectWrapper.setMovement(params);
                        Log.d("FaceLiveDetectSDK32", "设置动作" + actionOrder[actionSequenceIndex]);
                    }
                    // For movement 5 up to five frames are examined: IsLive passes through
                    // livePassFlag, NoError on the fourth check ends with 003, and any state other
                    // than Bad3DStructure waits for the next frame.
                    if (p_method_cur == 5 && state5Count < 5) {
                        state5Count++;
                        Log.d(logTag88, "liveDetectSetMethod2");
                        if (liveState == LiveDetect.THIDMovementLiveState.IsLive.ordinal()) {
                            Log.d(logTag88, "通过");
                            livePassFlag = 2;
                        } else {
                            if (liveState == LiveDetect.THIDMovementLiveState.NoError.ordinal() && state5Count == 4) {
                                stopWithReason("003");
                                return;
                            }
                            if (liveState != LiveDetect.THIDMovementLiveState.Bad3DStructure.ordinal()) {
                                Log.d(logTag88, "再来一次" + state5Count);
                                return;
                            }
                        }
                    }
                    // A movement passes when the wrapper reports passFlag 2 or the movement-5
                    // check set livePassFlag; movement 0 never counts as passed.
                    if ((2 == p_pass_flag || livePassFlag == 2) && p_method_cur != 0) {
                        livePassFlag = 0;
                        // In up-down mode the first action also needs a phone swing:
                        // computeShakeRange must reach 2.0, otherwise the frame is rejected and
                        // detection continues with movement 2.
                        if (p_method_cur == 2 && p_isfirst && upDownMode) {
                            // 上下晃动时还需加速度幅度足够
                            Double shakeRange = Math.abs(computeShakeRange().doubleValue());
                            Log.i(logTag2, "b=" + shakeRange);
                            Log.i("info1", shakeRange + "---------------------------" + list.size());
                            if (shakeRange < 2.0) {
                                p_pass_flag = 7;
                                Log.i("FaceLiveDetectSDK67", "=20");
                                Log.i("info1", "活检不通过");
                                p_method_cur = 2;
                                Log.d(logTag71, "=20");
                                return;
                            }
                            Log.d(logTag71, "=2");
                            Log.i("info1", "通过");
                            Log.i("FaceLiveDetectSDK67", "活检通过");
                        }
                        // The third pass ends the actions: the countdown stops, detection stops
                        // and the photo step below runs in this same frame.
                        passedActionCount++;
                        if (passedActionCount >= 3) {
                            counttm.cancelTimerTask();
                            p_detecting = false;
                            p_photo_capturing = true;
                        } else {
                            actionSequenceIndex++;
                            p_setmethod_flag = true;
                            // The first pass switches off the wrapper's cache and the continuity
                            // check, vibrates, restarts the unlock timer, slides the first guide
                            // out and the second in, and sets Idle until the next single-face
                            // frame pushes actionOrder[1].
                            if (passedActionCount == 1) {
                                FaceLiveDetectWrapper.setCacheStopped(true);
                                p_check_continue = false;
                                // Android vibration pattern in milliseconds: wait 100, vibrate
                                // 400, wait 100, vibrate 400; the -1 means no repeat.
                                long[] pattern = {100, 400, 100, 400};
                                vibrator.vibrate(pattern, -1);
                                allowEnd = false;
                                if (timecounttm != null) {
                                    timecounttm.stop();
                                    timecounttm = new UnlockTimeCount(20000, 1000);
                                    timecounttm.restart();
                                }
                                p_photo_capturing = false;
                                // The guide hidden here is the one the countdown showed for
                                // actionOrder[0]; up-down mode always showed the nod guide.
                                if (actionOrder[0] == 1 && !upDownMode) {
                                    shakeLayout.startAnimation(shakeSlideOutAnim);
                                } else if (actionOrder[0] == 2 && !upDownMode) {
                                    rightLayout.startAnimation(rightSlideOutAnim);
                                } else {
                                    nodLayout.startAnimation(nodSlideOutAnim);
                                }
                                if (actionOrder[1] == 1) {
                                    shakeLayout.setVisibility(View.VISIBLE);
                                    shakeLayout.startAnimation(slideInAnim);
                                    shakeFrames.start();
                                    shakeSoundAlt.start();
                                    messageTextView.setText("请缓慢摇头");
                                } else if (actionOrder[1] == 2) {
                                    rightLayout.setVisibility(View.VISIBLE);
                                    rightLayout.startAnimation(slideInAnim);
                                    rightFrames.start();
                                    messageTextView.setText("请缓慢点头");
                                    slowNodSound.start();
                                }
                                p_isfirst = false;
                                int[] params = {LiveDetect.THIDMovementType.Idle.ordinal()};
                                p_method_cur = LiveDetect.THIDMovementType.Idle.ordinal();
                                Log.i("methodIdx=", String.valueOf(LiveDetect.THIDMovementType.Idle.ordinal()));
                                liveDetectWrapper.setMovement(params);
                            }
                        }
                    }
                }
            }
            // Reached in the same frame that the third action passes. A missing best frame ends
            // with 004; otherwise the frame is converted through photoCallback and the session
            // exits, where checkCaptureResult decides success.
            if (p_photo_capturing) {
                if (capturedFrames.size() < bestPicIndex + 1 || capturedFrames.get(bestPicIndex) == null) {
                    Log.d(logTag28, "图片获取失败");
                    stopWithReason("004");
                    return;
                }
                FileUtils.convertYuvFrame(capturedFrames.get(bestPicIndex), photoCallback);
                shakeLayout.setVisibility(View.GONE);
                rightLayout.setVisibility(View.GONE);
                messageTextView.setText("照片采集成功");
                leftLayout.setVisibility(View.VISIBLE);
                leftLayout.startAnimation(fadeAnim);
                p_photo_capturing = true;
                timecounttm.stop();
                counttm.cancelTimerTask();
                // Clearing p_running makes later onPause calls or back presses do nothing while
                // the success clip plays.
                p_running = false;
                stopAndExit();
            }
        } else {
            Log.d(logTag35, "else");
            if (warningTextView.isShown()) {
                warningTextView.setVisibility(View.GONE);
                Log.d(logTag38, "开始引导6666");
            }
            FaceLiveDetectWrapper.RetValueFromAlgo retValue = new FaceLiveDetectWrapper.RetValueFromAlgo();
            liveDetectWrapper.detectFrame(data, retValue, liveFaceRects, facePoints);
            p_pass_flag = retValue.passFlag;
            faceCount = retValue.faceNum;
            liveState = retValue.liveState;
            colorState = retValue.colorState;
            if (continuityCheck) {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - startTime < 600 || firstContinuityFrame)
                        && LiveDetect.THIDMovementLiveState.BadContinuity == retValue.movementState) {
                    Log.d(logTag35, "连续性失败0");
                    if (capturedFrames != null) {
                        capturedFrames.clear();
                    }
                    bestFrameCount = 0;
                    return;
                }
                if (firstContinuityFrame) {
                    firstContinuityFrame = false;
                    Log.d(logTag35, "连续性失败0开始计时");
                    startTime = currentTime;
                }
                Log.d(logTag72, "连续性检测" + faceCount);
                if (LiveDetect.THIDMovementLiveState.BadContinuity == retValue.movementState) {
                    Log.d(logTag72, "连续性失败1");
                    stopWithReason("003");
                    return;
                }
            }
            if (drawFaceRect) {
                if (warningTextView.isShown()) {
                    warningTextView.setVisibility(View.GONE);
                }
                // 提示框区域
                FaceDetect.THIDFaceRect startRect = new FaceDetect.THIDFaceRect();
                startRect.left = 210;
                startRect.top = 150;
                startRect.right = 300;
                startRect.bottom = 500;
                processPreviewFrame(startRect, data);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Each surface change replays the face-in clip, turns on mirroring and starts the preview;
        // the camera itself was opened in surfaceCreated.
        startPreviewSound();
        p_detecting = true;
        try {
            startCameraPreview(this, this);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "相机无法打开", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        surfaceHolder.setKeepScreenOn(true);
        // The wrapper waits in Idle until a first-action clip's completion listener sets the first
        // movement.
        int params[] = {LiveDetect.THIDMovementType.Idle.ordinal()};
        p_method_cur = LiveDetect.THIDMovementType.Idle.ordinal();
        liveDetectWrapper.setMovement(params);
        try {
            // A camera that cannot be opened or attached ends the session with the stored reason;
            // an exception instead finishes without setting a result.
            if (!openCamera(this, surfaceHolder)) {
                Toast.makeText(getApplicationContext(), "相机无法打开", Toast.LENGTH_SHORT).show();
                stopAndExit();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "相机无法打开", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        surfaceHolder.setKeepScreenOn(false);
        try {
            // Releasing here means a later surfaceCreated opens the camera afresh.
            releaseCamera();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "相机无法打开", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The code only posts runnables to mTabHandler, so returning false leaves every message to
        // the handler's default handling.
        return false;
    }

    /**
     * 提示页面样式加载
     */
    private void initViews() {
        previewSurfaceView = (SurfaceView) findViewById(ToolsUtilty.getResourceId(this, "id", "sfv_preview"));
        ViewGroup.LayoutParams lParams = previewSurfaceView.getLayoutParams();
        lParams.width = screenWidth;
        // On a 1080-wide screen the preview view is 1080 by 1440, matching the 480:640 frame.
        lParams.height = lParams.width * 640 / 480;// 把宽设置为屏幕宽，高按照640*480的比例自适应
        if (lParams.width > screenWidth) lParams.width = screenWidth;
        previewSurfaceView.setLayoutParams(lParams);

        messageTextView = (TextView) findViewById(ToolsUtilty.getResourceId(this, "id", "txt_message"));
        warningTextView = (TextView) findViewById(ToolsUtilty.getResourceId(this, "id", "iiiumine_tv_s"));
        tipTextView = (TextView) findViewById(ToolsUtilty.getResourceId(this, "id", "iiiumine_tv"));
        countFirstDigitView = (ImageView) findViewById(ToolsUtilty.getResourceId(this, "id", "dravelin_tv_fist"));
        countSecondDigitView = (ImageView) findViewById(ToolsUtilty.getResourceId(this, "id", "dravelin_tv_second"));
        shakeView = (ImageView) findViewById(ToolsUtilty.getResourceId(this, "id", "img_shake"));
        nodView = (ImageView) findViewById(ToolsUtilty.getResourceId(this, "id", "img_nod"));
        rightView = (ImageView) findViewById(ToolsUtilty.getResourceId(this, "id", "img_right"));
        advertisementView = (ImageView) findViewById(ToolsUtilty.getResourceId(this, "id", "advertisement_iv"));
        faceMakeFirstView = (ImageView) findViewById(ToolsUtilty.getResourceId(this, "id", "facemake_fist"));
        faceMakeSecondView = (ImageView) findViewById(ToolsUtilty.getResourceId(this, "id", "facemake_second"));
        shakeLayout = (LinearLayout) findViewById(ToolsUtilty.getResourceId(this, "id", "ll_shake"));
        nodLayout = (LinearLayout) findViewById(ToolsUtilty.getResourceId(this, "id", "ll_nod"));

        leftLayout = (LinearLayout) findViewById(ToolsUtilty.getResourceId(this, "id", "ll_left"));
        rightLayout = (LinearLayout) findViewById(ToolsUtilty.getResourceId(this, "id", "ll_right"));
        // 从右边进入的动画
        slideInAnim = AnimationUtils.loadAnimation(this, ToolsUtilty.getResourceId(this, "anim", "ctid_right_to_left_in"));
        nodSlideOutAnim = AnimationUtils.loadAnimation(this, ToolsUtilty.getResourceId(this, "anim", "ctid_right_to_left_out"));
        rightSlideOutAnim = AnimationUtils.loadAnimation(this, ToolsUtilty.getResourceId(this, "anim", "ctid_right_to_left_out"));
        shakeSlideOutAnim = AnimationUtils.loadAnimation(this, ToolsUtilty.getResourceId(this, "anim", "ctid_right_to_left_out"));
        // 渐变效果
        fadeAnim = AnimationUtils.loadAnimation(this, ToolsUtilty.getResourceId(this, "anim", "ctid_alpha"));
        // These casts require the guide images' backgrounds to be frame animations.
        shakeFrames = (AnimationDrawable) shakeView.getBackground();
        nodFrames = (AnimationDrawable) nodView.getBackground();
        rightFrames = (AnimationDrawable) rightView.getBackground();
        // 点头动画
        nodSlideOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The guide stays visible until its slide-out ends, then it is hidden and its
                // frame animation stopped.
                nodLayout.setVisibility(View.GONE);
                nodFrames.stop();
            }
        });
        // 右移动画
        rightSlideOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                rightLayout.setVisibility(View.GONE);
                rightFrames.stop();
            }
        });
        // 摇头动画
        shakeSlideOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                shakeLayout.setVisibility(View.GONE);
                shakeFrames.stop();
            }
        });

        // Registering the callback is what later opens the camera and starts the preview.
        if (previewSurfaceView != null) {
            surfaceHolder = previewSurfaceView.getHolder();
            surfaceHolder.addCallback(this);
        }
    }

    // Single end point for every path: stops sensor updates, lets checkCaptureResult set the
    // result, and finishes unless a successful capture cleared shouldFinish, in which case the
    // success clip's completion listener finishes. Any exception falls back to a 004 result.
    private void stopAndExit() {
        try {
            // Stops mHandler's countdown chain.
            run_flag = false;
            sensorHelper.unregisterSensor();
            checkCaptureResult();
            if (logManager != null) {
                logManager.stop();
            }
            // 根据标志决定是否直接结束界面
            if (shouldFinish) {
                if (counttm != null) {
                    counttm.cancelTimerTask();
                }
                if (timecounttm != null) {
                    timecounttm.cancelTimerTask();
                }
                finish();
            }
        } catch (Exception e) {
            finishWithResult("004");
            return;
        }
    }

    // Decides the outcome. After a capture it converts the second-best frame too and runs
    // detectFace on the first bitmaps, which also crops the face and builds croppedBitmap and
    // thumbnailBitmap. Without a capture the stored bad_reason is returned.
    private void checkCaptureResult() throws IOException {
        if (p_photo_capturing) {
            // A null first bitmap turns the capture into a failure, reported below with the stored
            // bad_reason.
            if (capturedBitmaps.size() > 0 && capturedBitmaps.get(0) == null) {
                p_photo_capturing = false;
            } else {
                try {
                    if (capturedFrames.size() >= (secondBestPicIndex + 1) && capturedFrames.get(secondBestPicIndex) != null) {
                        FileUtils.convertYuvFrame(capturedFrames.get(secondBestPicIndex), photoCallback);
                    }
                    // If the first bitmap holds a face the second is not checked; when it does not
                    // and no second bitmap exists, get(1) throws and the catch reports 004.
                    if (detectFace(capturedBitmaps.get(0)) == NO_FACE_FOUND
                            && detectFace(capturedBitmaps.get(1)) == NO_FACE_FOUND) {
                        finishWithResult("004");
                        return;
                    }
                } catch (Exception e) {
                    finishWithResult("004");
                    return;
                }
            }
        }

        // 活体检测通过后才能将照片返回给应用
        if (p_photo_capturing) {
            // Success needs both the encrypted crop and the thumbnail bytes; the success clip's
            // listener builds them again for the result.
            byte[] encryption = ToolsUtilty.encryptBitmap(croppedBitmap);
            if (ToolsUtilty.bitmapToBytes(thumbnailBitmap) != null && encryption != null) {
                // 停止所有计时器
                if (counttm != null) {
                    counttm.cancelTimerTask();
                }
                if (timecounttm != null) {
                    timecounttm.cancelTimerTask();
                }
                captureSuccessSound.start();
                // With shouldFinish false, stopAndExit does not finish, so the activity stays
                // until the success clip completes.
                shouldFinish = false;
                return;
            }
            finishWithResult("004");
            return;
        }
        finishWithResult(bad_reason);
    }

    // Creates all clip players; four of them get completion listeners: the success clip returns
    // the result, and the three first-action clips start the action phase.
    private void initSounds() {
        slowNodSound = MediaPlayer.create(getApplicationContext(), ToolsUtilty.getResourceId(getApplicationContext(), "raw", "ctidslownod"));
        shakeSoundAlt = MediaPlayer.create(getApplicationContext(), ToolsUtilty.getResourceId(getApplicationContext(), "raw", "ctidshake"));
        nodSound = MediaPlayer.create(getApplicationContext(), ToolsUtilty.getResourceId(getApplicationContext(), "raw", "ctidnod"));

        captureSuccessSound = MediaPlayer.create(getApplicationContext(), ToolsUtilty.getResourceId(getApplicationContext(), "raw", "ctidgetpicsuccess"));
        shakeSound = MediaPlayer.create(getApplicationContext(), ToolsUtilty.getResourceId(getApplicationContext(), "raw", "ctidshake"));
        slowNodSoundAlt = MediaPlayer.create(getApplicationContext(), ToolsUtilty.getResourceId(getApplicationContext(), "raw", "ctidslownod"));

        // 采集成功提示音结束后返回结果
        captureSuccessSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // Success result: the encrypted crop under encryption, the thumbnail bytes,
                // check_pass true and reason 000.
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                byte[] encryption = ToolsUtilty.encryptBitmap(croppedBitmap);

                byte[] pic_thumbnail = ToolsUtilty.bitmapToBytes(thumbnailBitmap);

                bundle.putByteArray("encryption", encryption);
                bundle.putByteArray("pic_thumbnail", pic_thumbnail);
                bundle.putBoolean("check_pass", true);
                bundle.putString("mBadReason", "000");
                data.putExtra("result", bundle);
                setResult(RESULT_OK, data);

                releaseSounds();
                finish();
            }
        });

        nodSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            // Runs when the first action's clip ends: ranks the cached frames, sets the wrapper's
            // movement, resets the action counters, tears down the countdown views, then sets
            // p_animation_started so the next frame runs the action checks.
            @Override
            public void onCompletion(MediaPlayer mp) {
                tipTextView.setVisibility(View.GONE);
                float score1 = scores[0];
                int bestIndex = 0;
                // Best and second best use strict comparisons, so ties keep the lowest index.
                // Example: {0.7, 0.8, 0.6} gives best 1; zeroing it leaves {0.7, 0, 0.6}, whose
                // best is index 0.
                for (int i = 1; i < THRESHOLD_FRAME_COUNT; i++) {
                    if (score1 < scores[i]) {
                        score1 = scores[i];
                        bestIndex = i;
                    }
                }
                bestPicIndex = bestIndex;
                Log.d(logTag34, "综合分数最高=" + scores[bestPicIndex] + "mByteLastPass.size()=" + capturedFrames.size());
                // Zeroing the best score lets the same scan find the second best.
                scores[bestPicIndex] = 0;
                score1 = scores[0];
                int secondBestIndex = 0;
                for (int i = 1; i < THRESHOLD_FRAME_COUNT; i++) {
                    if (score1 < scores[i]) {
                        score1 = scores[i];
                        secondBestIndex = i;
                    }
                }
                secondBestPicIndex = secondBestIndex;
                int[] params = {2};
                p_method_cur = 2;
                liveDetectWrapper.setMovement(params);
                p_detecting = true;
                passedActionCount = 0;
                actionSequenceIndex = 0;
                // The guide-phase continuity check is switched off; in the action phase
                // BadContinuity is acted on only while p_check_continue holds.
                continuityCheck = false;

                // The countdown views are dropped here, and any later use of these fields would
                // throw a NullPointerException. The handler's last step (countdownStep == 4) does not
                // touch them.
                advertisementView.setBackgroundDrawable(null);
                advertisementView = null;
                countImageFirst.setImageDrawable(null);
                countImageFirst = null;
                countImageSecond.setImageDrawable(null);
                countImageSecond = null;
                countImageThird.setImageDrawable(null);
                countImageThird = null;
                animHeadLayout = null;
                countdownLayout.setBackgroundDrawable(null);
                countdownLayout.setVisibility(View.GONE);
                countdownLayout = null;
                countPicLayout = null;
                p_animation_started = true;
                nodFrames.start();
            }
        });

        slowNodSoundAlt.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            // Same steps as the nod clip's listener, for actionOrder[0] equal to 2 outside up-down
            // mode; it starts the right-guide frame animation.
            @Override
            public void onCompletion(MediaPlayer mp) {
                tipTextView.setVisibility(View.GONE);
                float score1 = scores[0];
                int bestIndex = 0;
                for (int i = 1; i < THRESHOLD_FRAME_COUNT; i++) {
                    if (score1 < scores[i]) {
                        score1 = scores[i];
                        bestIndex = i;
                    }
                }
                bestPicIndex = bestIndex;
                Log.d(logTag34, "综合分数最高=" + scores[bestPicIndex] + "mByteLastPass.size()=" + capturedFrames.size());
                scores[bestPicIndex] = 0;
                score1 = scores[0];
                int secondBestIndex = 0;
                for (int i = 1; i < THRESHOLD_FRAME_COUNT; i++) {
                    if (score1 < scores[i]) {
                        score1 = scores[i];
                        secondBestIndex = i;
                    }
                }
                secondBestPicIndex = secondBestIndex;
                int[] params = {2};
                p_method_cur = 2;
                liveDetectWrapper.setMovement(params);
                p_detecting = true;
                passedActionCount = 0;
                actionSequenceIndex = 0;
                continuityCheck = false;

                advertisementView.setBackgroundDrawable(null);
                advertisementView = null;
                countImageFirst.setImageDrawable(null);
                countImageFirst = null;
                countImageSecond.setImageDrawable(null);
                countImageSecond = null;
                countImageThird.setImageDrawable(null);
                countImageThird = null;
                animHeadLayout = null;
                countdownLayout.setBackgroundDrawable(null);
                countdownLayout.setVisibility(View.GONE);
                countdownLayout = null;
                countPicLayout = null;
                p_animation_started = true;
                rightFrames.start();
            }
        });

        shakeSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            // Same steps again for actionOrder[0] equal to 1, setting movement 1 and starting the
            // shake frame animation.
            @Override
            public void onCompletion(MediaPlayer mp) {
                tipTextView.setVisibility(View.GONE);
                float score1 = scores[0];
                int bestIndex = 0;
                for (int i = 1; i < THRESHOLD_FRAME_COUNT; i++) {
                    if (score1 < scores[i]) {
                        score1 = scores[i];
                        bestIndex = i;
                    }
                }
                bestPicIndex = bestIndex;
                Log.d(logTag34, "综合分数最高=" + scores[bestPicIndex] + "mByteLastPass.size()=" + capturedFrames.size());
                scores[bestPicIndex] = 0;
                score1 = scores[0];
                int secondBestIndex = 0;
                for (int i = 1; i < THRESHOLD_FRAME_COUNT; i++) {
                    if (score1 < scores[i]) {
                        score1 = scores[i];
                        secondBestIndex = i;
                    }
                }
                secondBestPicIndex = secondBestIndex;
                int[] params = {1};
                p_method_cur = 1;
                liveDetectWrapper.setMovement(params);
                p_detecting = true;
                passedActionCount = 0;
                actionSequenceIndex = 0;
                continuityCheck = false;

                advertisementView.setBackgroundDrawable(null);
                advertisementView = null;
                countImageFirst.setImageDrawable(null);
                countImageFirst = null;
                countImageSecond.setImageDrawable(null);
                countImageSecond = null;
                countImageThird.setImageDrawable(null);
                countImageThird = null;
                animHeadLayout = null;
                countdownLayout.setBackgroundDrawable(null);
                countdownLayout.setVisibility(View.GONE);
                countdownLayout = null;
                countPicLayout = null;
                p_animation_started = true;
                shakeFrames.start();
            }
        });
    }

    // Releases every player that is not null; both result paths call it just before finish.
    private void releaseSounds() {
        if (shakeSoundAlt != null) {
            shakeSoundAlt.release();
        }

        if (captureSuccessSound != null) {
            captureSuccessSound.release();
        }

        if (faceInSound != null) {
            faceInSound.release();
        }

        if (slowNodSound != null) {
            slowNodSound.release();
        }

        if (nodSound != null) {
            nodSound.release();
        }

        if (slowNodSoundAlt != null) {
            slowNodSoundAlt.release();
        }

        if (shakeSound != null) {
            shakeSound.release();
        }
    }

    private void startPreviewSound() {
        previewMirror = true;
        // Resets FileUtils' frame index to 0 for the new preview.
        FileUtils.setFrameIndex(0);
        Log.e("test", "5");
        // Releasing the earlier player first means only one face-in player exists when the surface
        // changes more than once.
        if (faceInSound != null) {
            faceInSound.release();
        }
        faceInSound = MediaPlayer.create(getApplicationContext(), ToolsUtilty.getResourceId(getApplicationContext(), "raw", "ctidfacein"));
        faceInSound.start();
    }

    private void initLiveDetect(int method) {
        // 初始化检测SDK环境
        int ret = initLiveDetectParams(this, method);
        // A non-zero code from the wrapper ends the activity, with a toast showing the code.
        if (ret != 0) {
            Log.e(logTagBase, "活体检测SDK初始化失败");
            Toast.makeText(getApplicationContext(), "初始化SDK失败" + ret, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    // Static, but it depends on liveDetectWrapper having been created in onCreate. The 480x640
    // size matches the frame size used everywhere else, and params has the same layout as the
    // setMovement calls.
    public static int initLiveDetectParams(Context context, int method) {
        FaceLiveDetectWrapper.LiveDetectParamStruct mLiveParamStruct = new FaceLiveDetectWrapper.LiveDetectParamStruct();
        mLiveParamStruct.width = 480;
        mLiveParamStruct.height = 640;
        mLiveParamStruct.lowThreshold = 60;
        mLiveParamStruct.highThreshold = 80;
        int[] params = new int[]{method, 60, 80, 100, 120, 3, 1};
        int ret = liveDetectWrapper.init(context, mLiveParamStruct, params);

        return ret;
    }

    // Returns the number of faces found, or NO_FACE_FOUND when the first rectangle stays all zero.
    // When a face is found it crops it through cropFaceBitmap and recycles bm, so bm must not be
    // used afterwards.
    public int detectFace(Bitmap bm) {

        // copyPixelsToBuffer writes raw pixels, so four bytes per pixel fits an ARGB_8888 bitmap.
        ByteBuffer buffer = ByteBuffer.allocate(bm.getWidth() * bm.getHeight() * 4);// RGBA4个字节
        bm.copyPixelsToBuffer(buffer);
        byte[] frameDataArgb = buffer.array();
        byte[] frameDataGray = new byte[bm.getWidth() * bm.getHeight()];
        faceDetector.convertArgbToGray(frameDataArgb, frameDataGray, bm.getWidth(), bm.getHeight());

        Rect faceRect = new Rect();
        faceRect.left = 0;
        faceRect.top = 0;
        faceRect.right = bm.getWidth();
        faceRect.bottom = bm.getHeight();
        int maxWidth = bm.getWidth();

        int[] faceNum = new int[1];
        eyePoints = new EyeLocate.THIDEyePointF[1];
        faceNum[0] = 20;

        faceRects = new FaceDetect.THIDFaceRect[20];

        for (int i = 0; i < 20; i++) faceRects[i] = new FaceDetect.THIDFaceRect();

        faceDetector.detectFaces(1, frameDataGray, bm.getWidth(), bm.getHeight(), faceRect, 40, maxWidth, faceRects, faceNum);

        int l, t, r, b;
        l = faceRects[0].left;
        t = faceRects[0].top;
        r = faceRects[0].right;
        b = faceRects[0].bottom;
        Log.i(logTag30, "left=" + l + "right=" + r);
        // A rectangle of all zeros is the no-face signal; the face count is not consulted for it.
        if (l == 0 && t == 0 && r == 0 && b == 0) {
            return NO_FACE_FOUND;
        }
        cropFaceBitmap(bm, faceRects[0]);

        // 释放bitmap
        bm.recycle();
        System.gc();
        return faceNum[0];
    }

    void initFaceDetector() {

        // Creates the detector once; if init fails the activity finishes before any clip player is
        // created.
        if (faceDetector == null) {
            faceDetector = new FaceDetect();
            int ret = faceDetector.initFaceDetect();
            if (ret != 0) {
                Toast.makeText(getApplicationContext(), "初始化SDK失败" + ret, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            initSounds();
        }
    }

    // Crops an enlarged area around the face, writes it to bestPicPath, reloads it, scales it with
    // scaleBitmap at 240 and saves a compressed copy, which is decoded into thumbnailBitmap;
    // croppedBitmap ends up as the scaled crop.
    private Bitmap cropFaceBitmap(Bitmap bm, FaceDetect.THIDFaceRect faceRect) {

        if (bm != null && faceRect != null) {
            final int width = 480;
            final int height = 640;

            faceDetectCount++;
            final int top = faceRect.top;
            final int bottom = faceRect.bottom;
            final int left = faceRect.left;
            final int right = faceRect.right;

            LogUtil.info("info", "人脸特征框t=" + top + "b=" + bottom + "l=" + left + "r=" + right);
            final int faceWidth = right - left;
            final int faceHeight = bottom - top;
            // 在人脸框基础上放大裁剪区域
            int cropWidth = (int) (faceWidth * 1.7);
            int cropHeight = (int) (faceHeight * 2.26);
            int marginY = (cropHeight - faceHeight) / 2;
            int cropTop = top - marginY - 10;
            int cropBottom = bottom + marginY - 10;
            int marginX = (cropWidth - faceWidth) / 2;
            int cropLeft = left - marginX;
            int cropRight = right + marginX;

            // 裁剪区域限制在图像范围内
            if (cropTop < 0) {
                cropTop = 0;
                cropBottom = cropHeight;
            }
            if (cropBottom > height) {
                cropBottom = height;
                cropTop = height - cropHeight;
                if (cropTop < 0) {
                    cropTop = 0;
                }
            }
            if (cropLeft < 0) {
                cropLeft = 0;
                cropRight = cropWidth;
            }
            if (cropRight > width) {
                cropRight = width;
                cropLeft = width - cropWidth;
                if (cropLeft < 0) {
                    cropLeft = 0;
                }
            }

            croppedBitmap = Bitmap.createBitmap(bm, cropLeft, cropTop, cropRight - cropLeft, cropBottom - cropTop);

            ToolsUtilty.saveBitmap(croppedBitmap, bestPicPath);
            croppedBitmap = BitmapFactory.decodeFile(bestPicPath);
            croppedBitmap = ToolsUtilty.scaleBitmap(croppedBitmap, 240);
            ToolsUtilty.saveCompressedBitmap(croppedBitmap, bestPicSuoPath);

            // Creates a dated folder under livedetect/savepic on external storage and writes a
            // watermarked copy of the compressed file to bestPicSuoWaterPath.
            if (saveDebugPics) {

                String logDate = TimeUtils.formatTime(3);
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                File logFile = new File(filePath + "/livedetect/savepic/" + logDate + "/");
                if (!logFile.exists()) logFile.mkdirs();

                int[] wsize = new int[5];
                FileUtils.drawWatermark(bestPicSuoPath, bestPicSuoWaterPath, "CTID", wsize);
            }

            thumbnailBitmap = BitmapFactory.decodeFile(bestPicSuoPath);
            if (compressThumbnail) {
                ToolsUtilty.compressBitmap(thumbnailBitmap);
            }

            return thumbnailBitmap;
        }

        return null;
    }

    public void mirrorPreviewFrame(byte[] curFrame, int width, int height) {
        // Mirrors the frame in place, and only once startPreviewSound has set previewMirror.
        if (previewMirror) {
            UvcInputAPI.UVCYuvSPMirror(width, height, curFrame, 90, 1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts, and the session ends with the stored reason. Once it has
        // ended, the result is already on its way (after a capture, from the success sound's
        // completion handler), so the press is only consumed.
        if ((KeyEvent.KEYCODE_BACK == keyCode) && (event.getRepeatCount() == 0)) {
            if (!p_running) {
                return true;
            }
            if (timecounttm != null) {
                timecounttm.stop();
            }
            if (counttm != null) {
                counttm.stop();
            }
            p_running = false;
            stopped = true;
            stopAndExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public boolean openCamera(Context context, SurfaceHolder holder) {
        // One device model always uses the back camera; otherwise the front camera is used unless
        // the settings chose the back one.
        if (!Build.MODEL.equalsIgnoreCase("ATH-UL00") && frontCamera) {
            mCamera = FileUtils.openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        } else {
            mCamera = FileUtils.openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        }
        if (mCamera != null) {
            try {
                // The holder is attached before the orientation is set; an IOException releases
                // the camera and reports failure.
                mCamera.setPreviewDisplay(holder);
                if (!Build.MODEL.equalsIgnoreCase("ATH-UL00") && frontCamera) {
                    setCameraOrientation(context, FileUtils.cameraId, mCamera);
                } else {
                    setCameraOrientation(context, FileUtils.cameraId, mCamera);
                }
            } catch (IOException e) {
                e.printStackTrace();
                releaseCamera();
                return false;
            }
            return true;
        }
        return false;
    }

    @SuppressLint("NewApi")
    public boolean setCameraOrientation(Context context, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // 获取屏幕当前方向
        int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        boolean isNeedMirror = false;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                Log.d(logTag39, "degrees0==" + degrees);
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                Log.d(logTag39, "degrees1==" + degrees);
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                Log.d(logTag39, "degrees2==" + degrees);
                isNeedMirror = true;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                Log.d(logTag39, "degrees3==" + degrees);
                break;
        }
        // On the model that uses the back camera, the back camera takes the mirrored formula, and
        // its display orientation is then forced to 90.
        int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (Build.MODEL.equalsIgnoreCase("ATH-UL00")) {
            facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        int result;
        if (info.facing == facing) {
            int value = info.orientation + degrees;
            value %= 360;
            value = (360 - value) % 360;
            result = value;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }

        camera.setDisplayOrientation(result);
        if (Build.MODEL.equalsIgnoreCase("ATH-UL00")) {
            camera.setDisplayOrientation(90);
        }

        // A 270-degree result turns on the vertical flip of every frame.
        if (result == 270) {
            flipPreview = true;
        }

        return isNeedMirror;
    }

    public void startCameraPreview(Camera.PreviewCallback cb, Camera.AutoFocusCallback cf) {
        // Without a camera the session ends at once.
        if (mCamera == null) {
            stopAndExit();
            return;
        }
        // 配置相机参数
        setCameraParameters(480);

        Log.e("info", "setCameraParametersnew");

        // The callback is registered before the preview starts, so frames reach onPreviewFrame
        // from the first one; autofocus runs once, and onAutoFocus ignores its result.
        mCamera.setPreviewCallback(cb);
        mCamera.startPreview();
        Log.e("info", "mCamera.startPreview()");
        mCamera.autoFocus(cf);
    }

    public void releaseCamera() {
        if (mCamera == null) return;
        // Clearing the callback before stopping keeps frames from arriving during release; nulling
        // mCamera makes a second call do nothing.
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    public void setCameraParameters(final int level) {
        if (mCamera == null) return;
        Camera.Parameters parameters = mCamera.getParameters();
        // Whatever sizes the device reports, preview and picture sizes are then set to 640x480,
        // the size the frame handling depends on.
        String supportedPreviewSizesStr = parameters.get("preview-size-values");

        if (StringUtils.hasText(supportedPreviewSizesStr)) {
            FileUtils.chooseClosestSize(supportedPreviewSizesStr, level);
        }
        parameters.setPreviewSize(640, 480);
        String sizes = parameters.get("picture-size-values");
        if (StringUtils.hasText(sizes)) {
            FileUtils.chooseClosestSize(sizes, level);
        }
        parameters.setPictureSize(640, 480);

        mCamera.setParameters(parameters);
    }

    @Override
    protected void onDestroy() {
        // Frees the bitmaps and cached frames and clears the cache dir, which removes the crop
        // files.
        super.onDestroy();
        run_flag = false;
        if (thumbnailBitmap != null) {
            thumbnailBitmap.recycle();
        }
        if (croppedBitmap != null) {
            croppedBitmap.recycle();
        }
        for (int i = 0; i < capturedBitmaps.size(); i++) {
            capturedBitmaps.get(i).recycle();
        }
        if (capturedFrames != null) {
            capturedFrames.clear();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        ToolsUtilty.clearCache(getCacheDir());
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    // Failure path: stops detection and timers, clears p_running so later back presses and onPause
    // do nothing, records the reason and exits, where checkCaptureResult reports it because
    // p_photo_capturing is now false.
    private void stopWithReason(String reason) {
        p_detecting = false;
        p_photo_capturing = false;
        if (timecounttm != null) {
            timecounttm.stop();
        }
        if (counttm != null) {
            counttm.cancelTimerTask();
        }
        p_running = false;
        this.bad_reason = reason;
        stopAndExit();
    }

    // Failure result: null photo fields, check_pass false and the given reason; it also overwrites
    // bad_reason and releases the clip players.
    private void finishWithResult(String bad_reason) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();

        byte[] encryption = null, pic_thumbnail = null;
        this.bad_reason = bad_reason;

        releaseSounds();

        bundle.putByteArray("pic_result", encryption);
        bundle.putByteArray("pic_thumbnail", pic_thumbnail);
        bundle.putBoolean("check_pass", false);
        bundle.putString("mBadReason", this.bad_reason);
        data.putExtra("result", bundle);
        setResult(RESULT_OK, data);

        // 停止所有计时器
        if (counttm != null) {
            counttm.cancelTimerTask();
        }
        if (timecounttm != null) {
            timecounttm.cancelTimerTask();
        }

        finish();
    }

    // 根据加速度变化计算晃动幅度
    private Double computeShakeRange() {

        // Works on the sliding window list of up to 30 accelerometer values. It finds the last
        // turning point and the extreme before it, then returns the gap between the highest and
        // lowest value, or 0 when the samples cross their average two or more times between those
        // two extremes.
        Double max = 0.0;
        Double min = 0.0;
        int count = 0, maxIndex = 0, minIndex = 0;
        ArrayList<Double> window = new ArrayList<Double>();

        int size = list.size();

        // Fewer than two samples give 0, which fails the 2.0 test.
        if (size < 2) return 0D;

        int last = size - 1;
        // Rising at the end: walking back from the newest sample, the first sample lower than its
        // predecessor becomes the minimum, and the maximum is the largest of up to ten samples
        // before it, or the newest sample if larger. Without such a turn min stays 0 and the
        // window holds only sample 0.
        if (list.get(last) > list.get(size - 2)) {
            int start = 0;
            for (int i = last; i > 1; i--) {
                if (list.get(i) < list.get(i - 1)) {
                    min = list.get(i);
                    minIndex = i;
                    start = i - 1;
                    break;
                }
            }
            if (start >= 9) {
                for (int n = start; n >= (start - 9); n--) {
                    window.add(list.get(n));
                }
            } else {
                for (int n = start; n >= 0; n--) {
                    window.add(list.get(n));
                }
            }

            Collections.sort(window);
            Double value;
            // After sorting, the last element is the largest; the else branch is taken only when
            // all values are equal.
            if (window.get(window.size() - 1) > window.get(0)) {
                value = window.get(window.size() - 1);
            } else {
                value = window.get(0);
            }
            Log.i("info1", "10个里最大的值" + value);
            if (value < list.get(last)) {
                value = list.get(last);
            }
            max = value;
            maxIndex = 0;
            for (int m = 0; m <= list.size() - 1; m++) {
                if (value == list.get(m)) {
                    maxIndex = m;
                    break;
                }
            }

        } else {
            // Falling or flat at the end: walking back, the first sample higher than its
            // predecessor becomes the maximum, and the minimum is the smallest of up to ten
            // samples before it, or the newest sample if lower. Without such a turn max stays 0
            // and min is the smaller of 0 and the newest sample.
            int start = 0;
            for (int i = last; i > 1; i--) {
                if (list.get(i) > list.get(i - 1)) {
                    max = list.get(i);
                    maxIndex = i;
                    start = i - 1;
                    break;
                }
            }
            if (start > 0) {
                if (start >= 9) {
                    for (int n = start; n >= (start - 9); n--) {
                        window.add(list.get(n));
                    }
                } else {
                    for (int n = start; n >= 0; n--) {
                        window.add(list.get(n));
                    }
                }

                Collections.sort(window);
                if (window.get(window.size() - 1) > window.get(0)) {
                    min = window.get(0);
                } else {
                    min = window.get(window.size() - 1);
                }
            }
            Log.i("info1", "10个里最小的值" + min);
            if (min > list.get(last)) {
                min = list.get(last);
            }
            minIndex = 0;
            for (int m = 0; m <= list.size() - 1; m++) {
                if (min == list.get(m)) {
                    minIndex = m;
                    break;
                }
            }
        }
        // The average covers every sample in the window, not just those between the extremes.
        float average = 0f;
        for (int ii = 0; ii < size; ii++) {
            average = (float) (average + list.get(ii));
        }
        average = average / size;

        // 统计两个极值之间穿过平均值的次数
        if (maxIndex > minIndex) {
            for (int ii = minIndex; ii < maxIndex; ii++) {
                if (list.get(ii) <= average
                        && list.get(ii + 1) >= average) {
                    count++;
                }
            }
        } else {
            for (int iii = maxIndex; iii < minIndex; iii++) {
                if (list.get(iii) >= average
                        && list.get(iii + 1) <= average) {
                    count++;
                }
            }
        }

        // Two or more crossings between the extremes score 0, which fails the caller's test.
        if (count >= 2) {
            return 0d;
        }

        return max - min;
    }

    // Repeating countdown on a java.util.Timer. Each interval the timer thread subtracts
    // interval/1000 from unlockTime and posts to mTabHandler, which shows the value as digits and
    // at 0 ends the session with 008. cancelTimerTask drops both Timer and task because a
    // cancelled Timer cannot be scheduled again; startTimer rebuilds them but does not reset
    // unlockTime, so restart continues from the current count.
    class MyTimeCount {
        private int time = 10000;
        private int interval = 1000;
        public int unlockTime = 0;
        private Timer timer = null;
        private TimerTask task = null;

        public MyTimeCount(int time, int interval) {
            this.time = time;
            this.interval = interval;
            // With 20000 and 1000 this gives 20 ticks that each subtract 1.
            unlockTime = (int) Math.floor(time / 1000);
        }

        public void startTimer() {
            cancelTimerTask();
            if (timer == null) {
                timer = new Timer();
            }
            if (task == null) {
                task = new TimerTask() {
                    @Override
                    public void run() {
                        // The decrement runs on the timer thread; the UI work is posted to the
                        // main thread through mTabHandler.
                        if (unlockTime > 0) {
                            unlockTime -= (int) Math.floor(interval / 1000);
                            LogUtil.info("info", "倒计时---" + unlockTime);
                            mTabHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showCountImg(unlockTime);
                                    // 倒计时结束，检测超时
                                    if (unlockTime == 0) {
                                        p_detecting = false;
                                        p_running = false;
                                        bad_reason = "008";
                                        stopAndExit();
                                    }
                                }
                            });
                        }
                    }
                };
            }

            if (timer != null && task != null) {
                Log.i(logTag69, "time=" + interval);
                timer.schedule(task, interval, interval);
            }
        }

        public void cancelTimerTask() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (task != null) {
                task.cancel();
                task = null;
            }
        }

        public void stop() {
            cancelTimerTask();
        }

        public void restart() {
            startTimer();
        }
    }

    // Same timer scheme as MyTimeCount: while counting it sets allowEnd once the count is below
    // 18, and at 0 it cancels itself.
    class UnlockTimeCount {
        private int time = 10000;
        private int interval = 1000;
        public int unlockTime = 0;
        private Timer timer = null;
        private TimerTask task = null;

        public UnlockTimeCount(int time, int interval) {
            this.time = time;
            this.interval = interval;
            unlockTime = (int) Math.floor(time / 1000);
        }

        public void startTimer() {
            cancelTimerTask();
            if (timer == null) {
                timer = new Timer();
            }
            if (task == null) {
                task = new TimerTask() {
                    @Override
                    public void run() {
                        if (unlockTime > 0) {
                            unlockTime -= (int) Math.floor(interval / 1000);
                            mTabHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (unlockTime < 18) {
                                        allowEnd = true;
                                    }
                                }
                            });

                        } else {
                            unlockTime = 0;
                            cancelTimerTask();
                        }
                    }
                };
            }

            if (timer != null && task != null) {
                timer.schedule(task, interval, interval);
            }
        }

        public void cancelTimerTask() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (task != null) {
                task.cancel();
                task = null;
            }
        }

        public void stop() {
            cancelTimerTask();
        }

        public void restart() {
            startTimer();
        }
    }

    // Loads the countdown views and the ten digit drawables, where count_pic[d] is the image of
    // digit d, and starts the waiting animation; onCreate calls it first so mHandler and the
    // timers find these views.
    public void initCountdownViews() {
        countPicLayout = (RelativeLayout) findViewById(ToolsUtilty.getResourceId(this, "id", "count_pic_rl"));
        animHeadLayout = (RelativeLayout) findViewById(ToolsUtilty.getResourceId(this, "id", "anim_head_RelativeLayout"));
        countdownLayout = (LinearLayout) findViewById(ToolsUtilty.getResourceId(this, "id", "countdown_anim_RelativeLayout"));
        waitView = (ImageView) findViewById(ToolsUtilty.getResourceId(this, "id", "img_wait"));
        countImageFirst = (ImageView) findViewById(ToolsUtilty.getResourceId(this, "id", "img_count"));
        countImageThird = (ImageView) findViewById(ToolsUtilty.getResourceId(this, "id", "img_count1"));
        countImageSecond = (ImageView) findViewById(ToolsUtilty.getResourceId(this, "id", "img_count2"));
        waitingAnim = AnimationUtils.loadAnimation(this, ToolsUtilty.getResourceId(this, "drawable", "ctid_waiting_anim"));
        scaleAnim = AnimationUtils.loadAnimation(this, ToolsUtilty.getResourceId(this, "anim", "ctid_scale"));

        count_pic = new int[]{ToolsUtilty.getResourceId(this, "drawable", "ctid_img_0"), ToolsUtilty.getResourceId(this, "drawable", "ctid_img_1"),
                ToolsUtilty.getResourceId(this, "drawable", "ctid_img_2"), ToolsUtilty.getResourceId(this, "drawable", "ctid_img_3"), ToolsUtilty.getResourceId(this, "drawable", "ctid_img_4"),
                ToolsUtilty.getResourceId(this, "drawable", "ctid_img_5"), ToolsUtilty.getResourceId(this, "drawable", "ctid_img_6"), ToolsUtilty.getResourceId(this, "drawable", "ctid_img_7"), ToolsUtilty.getResourceId(this, "drawable", "ctid_img_8"),
                ToolsUtilty.getResourceId(this, "drawable", "ctid_img_9")};

        waitView.startAnimation(waitingAnim);
    }

    // Splits the count into two digit images: 20 shows 2 and 0, 7 shows 0 and 7. Only values below
    // 100 map onto two digits.
    private void showCountImg(int unlockTime) {
        String snap_count = String.valueOf(unlockTime);
        String fir = "0";
        String sec = snap_count;

        if (snap_count.length() > 1) {
            fir = snap_count.substring(0, 1);
            sec = snap_count.substring(1);
        }

        countFirstDigitView.setImageDrawable(getResources().getDrawable(count_pic[Integer.valueOf(fir)]));
        countSecondDigitView.setImageDrawable(getResources().getDrawable(count_pic[Integer.valueOf(sec)]));
    }
}
