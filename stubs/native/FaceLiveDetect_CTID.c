/*
 * Stand-in for the native face engine FaceLiveDetect_CTID (libFaceLiveDetect_CTID.so) of the
 * liveness module com.dravelin.CTID, which cannot be had. It implements only the natives the
 * liveness flow reaches, with plain rules:
 *  - A frame (NV21 Y plane, or gray image) whose mean brightness is in MIN_BRIGHT..MAX_BRIGHT
 *    holds one face, inside the activity's guide box: x 5/16..11/16 and y 5/16..45/64 of the
 *    frame (150,200 to 330,450 in 480x640). A darker (or glaring) frame holds none.
 *  - An action asked for (shake head, nod, turn left or right) passes once a face has been seen
 *    in PASS_FRAMES frames in a row with that action asked; the 3D movement is live with a face.
 *  - ARGB to gray is a real conversion. Face quality: slot 0 is the mean gray of the face box,
 *    slot 7 its contrast (standard deviation / 32).
 * Init, channel and method calls succeed and keep nothing but the frame size.
 */
#include <jni.h>
#include <math.h>

#define MIN_BRIGHT 40
#define MAX_BRIGHT 220
#define PASS_FRAMES 3

/* LiveDetect.THIDMovementType and THIDMovementLiveState ordinals */
enum { SHAKE_HEAD = 1, RIGHT_SHAKE_HEAD = 4, MOVEMENT_3D = 5 };
enum { NO_ERROR = 0, IS_LIVE = 1, NO_FACE = 3 };

static int frame_w = 480, frame_h = 640;
static int asked_move = -1, face_frames = 0;

static double mean_of(const unsigned char *img, int stride, int l, int t, int r, int b, double *sd)
{
    double sum = 0, sq = 0;
    int n = (r - l) * (b - t);
    if (n <= 0) { if (sd) *sd = 0; return 0; }
    for (int y = t; y < b; y++)
        for (int x = l; x < r; x++) {
            double v = img[y * stride + x];
            sum += v;
            sq += v * v;
        }
    if (sd) *sd = sqrt(sq / n - (sum / n) * (sum / n));
    return sum / n;
}

static int has_face(JNIEnv *env, jbyteArray img, int w, int h)
{
    unsigned char *p = (*env)->GetPrimitiveArrayCritical(env, img, NULL);
    double m = mean_of(p, w, 0, 0, w, h, NULL);
    (*env)->ReleasePrimitiveArrayCritical(env, img, p, JNI_ABORT);
    return m >= MIN_BRIGHT && m <= MAX_BRIGHT;
}

/* left, top, right, bottom */
static void face_box(int w, int h, jint *box)
{
    box[0] = w * 5 / 16;
    box[1] = h * 5 / 16;
    box[2] = w * 11 / 16;
    box[3] = h * 45 / 64;
}

JNIEXPORT jint JNICALL Java_com_dravelin_CTID_FaceSDK_FaceLiveDetect_jniInitLiveDetect(JNIEnv *env, jclass c, jintArray param)
{
    jint p[4];
    (*env)->GetIntArrayRegion(env, param, 0, 4, p);
    frame_w = p[2];
    frame_h = p[3];
    return 0;
}

JNIEXPORT jint JNICALL Java_com_dravelin_CTID_FaceSDK_FaceLiveDetect_THIDInitLiveDetectChannel(JNIEnv *env, jclass c, jint option, jintArray param)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_dravelin_CTID_FaceSDK_FaceLiveDetect_THIDSetMethod(JNIEnv *env, jclass c, jint option, jintArray methods, jint count)
{
    return 0;
}

/* In: r[0] mode (1 faces, 2 live state), r[2] the action asked for.
 * Mode 1 out: r[2] face count, r[3..6] the face's left, top, right, bottom.
 * Mode 2 out: r[0] status (2 = action passed), r[1] seconds, r[2] movement state, r[3] 3D state. */
JNIEXPORT jint JNICALL Java_com_dravelin_CTID_FaceSDK_FaceLiveDetect_jniLiveDetectProcess(JNIEnv *env, jclass c, jbyteArray img, jintArray res)
{
    jint r[7];
    int face = has_face(env, img, frame_w, frame_h);
    (*env)->GetIntArrayRegion(env, res, 0, 7, r);
    if (r[0] == 1) {
        r[2] = face;
        if (face) face_box(frame_w, frame_h, r + 3);
    } else {
        int move = r[2];
        if (!face || move != asked_move) face_frames = 0;
        asked_move = move;
        face_frames += face;
        r[0] = face_frames >= PASS_FRAMES && move >= SHAKE_HEAD && move <= RIGHT_SHAKE_HEAD ? 2 : 0;
        r[1] = 0;
        r[2] = face ? NO_ERROR : NO_FACE;
        r[3] = face && move == MOVEMENT_3D ? IS_LIVE : NO_ERROR;
    }
    (*env)->SetIntArrayRegion(env, res, 0, 7, r);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_dravelin_CTID_facedetectv1small_FaceDetect_jniInitFaceDetect(JNIEnv *env, jobject o)
{
    return 0;
}

/* 4 bytes a pixel in memory order R, G, B, A (an ARGB_8888 bitmap's buffer) to 1 gray byte. */
JNIEXPORT jint JNICALL Java_com_dravelin_CTID_facedetectv1small_FaceDetect_jniARGBtoGray(JNIEnv *env, jobject o, jbyteArray src, jbyteArray dst, jint w, jint h)
{
    unsigned char *s = (*env)->GetPrimitiveArrayCritical(env, src, NULL);
    unsigned char *d = (*env)->GetPrimitiveArrayCritical(env, dst, NULL);
    for (int i = 0; i < w * h; i++)
        d[i] = (299 * s[4 * i] + 587 * s[4 * i + 1] + 114 * s[4 * i + 2]) / 1000;
    (*env)->ReleasePrimitiveArrayCritical(env, dst, d, 0);
    (*env)->ReleasePrimitiveArrayCritical(env, src, s, JNI_ABORT);
    return 0;
}

/* Out: args[0] face count; face record at args[2..9]: x, y, width, height, -, -, confidence x 1000, -. */
JNIEXPORT jint JNICALL Java_com_dravelin_CTID_facedetectv1small_FaceDetect_jniFaceDetect(JNIEnv *env, jobject o, jbyteArray gray, jintArray args, jint w, jint h)
{
    jint a[10] = {0};
    if (has_face(env, gray, w, h)) {
        a[0] = 1;
        face_box(w, h, a + 2);
        a[4] -= a[2];
        a[5] -= a[3];
        a[8] = 900;
    }
    (*env)->SetIntArrayRegion(env, args, 0, 10, a);
    return 0;
}

/* rect: left, top, right, bottom of the face. */
JNIEXPORT jint JNICALL Java_com_dravelin_CTID_facedetectv1small_FaceDetect_jniGetFaceQuality(JNIEnv *env, jobject o, jbyteArray src, jbyteArray dst, jint w, jint h, jintArray rect, jfloatArray score, jbyteArray version)
{
    jint b[4];
    double sd;
    jfloat s[8];
    (*env)->GetIntArrayRegion(env, rect, 0, 4, b);
    (*env)->GetFloatArrayRegion(env, score, 0, 8, s);
    if (b[0] < 0) b[0] = 0;
    if (b[1] < 0) b[1] = 0;
    if (b[2] > w) b[2] = w;
    if (b[3] > h) b[3] = h;
    unsigned char *p = (*env)->GetPrimitiveArrayCritical(env, src, NULL);
    s[0] = mean_of(p, w, b[0], b[1], b[2], b[3], &sd);
    (*env)->ReleasePrimitiveArrayCritical(env, src, p, JNI_ABORT);
    s[7] = sd / 32;
    (*env)->SetFloatArrayRegion(env, score, 0, 8, s);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_dravelin_CTID_facedetectv1small_LiveDetect_jniLive3DDetectWorking(JNIEnv *env, jclass c, jint move)
{
    return 0;
}
