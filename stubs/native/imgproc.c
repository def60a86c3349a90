/*
 * Stand-in for the app's native image library libimgproc (page-edge detection and perspective
 * warp for the homework camera screens), loaded by com.ralrinex.msx.homework.ImgProcNative.
 * It does no page detection: detectPageEdges reports the whole frame as the page (vertex ratios
 * 0,0 1,0 1,1 0,1: clockwise from top-left, as PieceView draws them), and warpTransform samples
 * the NV21 frame inside the given quadrilateral (plain bilinear corner mapping, no perspective
 * correction) into the target Bitmap through Bitmap.setPixels.
 */
#include <jni.h>
#include <stdlib.h>

#define API_VERSION 0x01000000
#define API_EXIT 2
#define API_DETECT_PAGE_EDGES 3
#define API_WARP_TRANSFORM 4

#define OK 0
#define ERR_INVALID_API 3

static int clamp(int v, int lo, int hi)
{
    return v < lo ? lo : (v > hi ? hi : v);
}

static jobject param(JNIEnv *env, jobjectArray params, int i)
{
    if (params == NULL || (*env)->GetArrayLength(env, params) <= i)
        return NULL;
    return (*env)->GetObjectArrayElement(env, params, i);
}

/* params = {float[8] vertexRatios at index 2}: the whole frame. */
static int detect_page_edges(JNIEnv *env, jobjectArray params)
{
    static const jfloat whole[8] = {0, 0, 1, 0, 1, 1, 0, 1};
    jfloatArray ratios = (jfloatArray) param(env, params, 2);
    if (ratios == NULL || (*env)->GetArrayLength(env, ratios) < 8)
        return ERR_INVALID_API;
    (*env)->SetFloatArrayRegion(env, ratios, 0, 8, whole);
    return OK;
}

/* NV21 pixel (x, y) of a w x h frame as opaque ARGB. */
static jint nv21_argb(const jbyte *src, int w, int h, int x, int y)
{
    int yy = (unsigned char) src[y * w + x];
    const unsigned char *vu = (const unsigned char *) src + w * h + (y / 2) * w + (x & ~1);
    int v = vu[0] - 128, u = vu[1] - 128;
    int r = clamp(yy + (1402 * v) / 1000, 0, 255);
    int g = clamp(yy - (344 * u + 714 * v) / 1000, 0, 255);
    int b = clamp(yy + (1772 * u) / 1000, 0, 255);
    return (jint) (0xFF000000u | (unsigned) (r << 16) | (unsigned) (g << 8) | (unsigned) b);
}

/*
 * params = {int[] {width, height, rotate}, byte[] NV21 frame, float[8] vertexRatios, Bitmap}.
 * The ratios are in the frame as shown, i.e. after rotating it clockwise by rotate degrees.
 */
static int warp_transform(JNIEnv *env, jobjectArray params)
{
    jintArray dims = (jintArray) param(env, params, 0);
    jbyteArray frame = (jbyteArray) param(env, params, 1);
    jfloatArray ratiosArray = (jfloatArray) param(env, params, 2);
    jobject bitmap = param(env, params, 3);
    jint d[3];
    jfloat q[8];
    if (dims == NULL || frame == NULL || ratiosArray == NULL || bitmap == NULL
            || (*env)->GetArrayLength(env, dims) < 3 || (*env)->GetArrayLength(env, ratiosArray) < 8)
        return ERR_INVALID_API;
    (*env)->GetIntArrayRegion(env, dims, 0, 3, d);
    (*env)->GetFloatArrayRegion(env, ratiosArray, 0, 8, q);
    int w = d[0], h = d[1], rotate = ((d[2] % 360) + 360) % 360;
    if (w <= 0 || h <= 0 || (*env)->GetArrayLength(env, frame) < w * h * 3 / 2)
        return ERR_INVALID_API;

    jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
    jint bw = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I"));
    jint bh = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I"));
    if (bw <= 0 || bh <= 0)
        return ERR_INVALID_API;
    jint *pixels = malloc(sizeof(jint) * (size_t) bw * (size_t) bh);
    if (pixels == NULL)
        return ERR_INVALID_API;

    jbyte *src = (*env)->GetByteArrayElements(env, frame, NULL);
    for (int y = 0; y < bh; y++) {
        float v = (y + 0.5f) / bh;
        for (int x = 0; x < bw; x++) {
            float u = (x + 0.5f) / bw;
            /* corners: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left */
            float rx = (1 - u) * (1 - v) * q[0] + u * (1 - v) * q[2] + u * v * q[4] + (1 - u) * v * q[6];
            float ry = (1 - u) * (1 - v) * q[1] + u * (1 - v) * q[3] + u * v * q[5] + (1 - u) * v * q[7];
            float sx, sy;
            switch (rotate) {
            case 90:  sx = ry;     sy = 1 - rx; break;
            case 180: sx = 1 - rx; sy = 1 - ry; break;
            case 270: sx = 1 - ry; sy = rx;     break;
            default:  sx = rx;     sy = ry;     break;
            }
            pixels[y * bw + x] = nv21_argb(src, w, h, clamp((int) (sx * w), 0, w - 1),
                    clamp((int) (sy * h), 0, h - 1));
        }
    }
    (*env)->ReleaseByteArrayElements(env, frame, src, JNI_ABORT);

    jintArray out = (*env)->NewIntArray(env, bw * bh);
    if (out != NULL) {
        (*env)->SetIntArrayRegion(env, out, 0, bw * bh, pixels);
        (*env)->CallVoidMethod(env, bitmap,
                (*env)->GetMethodID(env, bitmapClass, "setPixels", "([IIIIIII)V"),
                out, 0, bw, 0, 0, bw, bh);
    }
    free(pixels);
    return (out == NULL || (*env)->ExceptionCheck(env)) ? ERR_INVALID_API : OK;
}

JNIEXPORT jint JNICALL
Java_com_ralrinex_msx_homework_ImgProcNative_entry(JNIEnv *env, jclass cls, jint api, jobjectArray params)
{
    switch (api) {
    case API_VERSION:
    case API_EXIT:
        return OK;
    case API_DETECT_PAGE_EDGES:
        return detect_page_edges(env, params);
    case API_WARP_TRANSFORM:
        return warp_transform(env, params);
    default:
        return ERR_INVALID_API;
    }
}
