/*
 * Stand-in for the app's native receipt scanner (libTelbevelScanner, not in the sources): the members of
 * com.telbevel.consumer.nativeconnect.ContourDetector that the app calls, written in C over JNI. Pixels are read
 * and written through android.graphics.Bitmap's own methods (getWidth, getHeight, getPixels, createBitmap),
 * called back through JNI, so the library needs no Android NDK. The build compiles it with gcc for the machine.
 *   getPoints:      the four corners of what stands out from the background (the bounds of the pixels whose
 *                   brightness differs from the picture's border), as x TL,TR,BR,BL then y TL,TR,BR,BL.
 *   getScannedFile: the quadrilateral TL,TR,BL,BR mapped onto an upright rectangle.
 *   getScaleBitmap: the picture scaled so that its longer side is at most the given size, turned by the given
 *                   degrees (quarter turns).
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

static jintArray pixels(JNIEnv *env, jobject bitmap, int *w, int *h) {
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    *w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    *h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    jintArray array = (*env)->NewIntArray(env, *w * *h);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"),
                           array, 0, *w, 0, 0, *w, *h);
    return array;
}

static jobject bitmapOf(JNIEnv *env, jobject like, jint *data, int w, int h) {
    jclass cls = (*env)->GetObjectClass(env, like);
    jclass configClass = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    jobject config = (*env)->GetStaticObjectField(env, configClass,
            (*env)->GetStaticFieldID(env, configClass, "ARGB_8888", "Landroid/graphics/Bitmap$Config;"));
    jintArray array = (*env)->NewIntArray(env, w * h);
    (*env)->SetIntArrayRegion(env, array, 0, w * h, data);
    return (*env)->CallStaticObjectMethod(env, cls,
            (*env)->GetStaticMethodID(env, cls, "createBitmap", "([IIILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;"),
            array, w, h, config);
}

static int brightness(jint p) {
    return (((p >> 16) & 255) * 299 + ((p >> 8) & 255) * 587 + (p & 255) * 114) / 1000;
}

JNIEXPORT jfloatArray JNICALL
Java_com_telbevel_consumer_nativeconnect_ContourDetector_getPoints(JNIEnv *env, jobject self, jobject bitmap) {
    int w, h;
    jintArray array = pixels(env, bitmap, &w, &h);
    jint *p = (*env)->GetIntArrayElements(env, array, NULL);
    long sum = 0, count = 0;
    for (int x = 0; x < w; x++) {
        sum += brightness(p[x]) + brightness(p[(h - 1) * w + x]);
        count += 2;
    }
    for (int y = 0; y < h; y++) {
        sum += brightness(p[y * w]) + brightness(p[y * w + w - 1]);
        count += 2;
    }
    int background = count ? (int) (sum / count) : 0;
    int left = w, top = h, right = -1, bottom = -1;
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            if (abs(brightness(p[y * w + x]) - background) > 48) {
                if (x < left) left = x;
                if (x > right) right = x;
                if (y < top) top = y;
                if (y > bottom) bottom = y;
            }
        }
    }
    (*env)->ReleaseIntArrayElements(env, array, p, JNI_ABORT);
    if (right < left || bottom < top) {
        left = 0; top = 0; right = w - 1; bottom = h - 1;
    }
    jfloat corners[8] = {left, right, right, left, top, top, bottom, bottom};
    jfloatArray result = (*env)->NewFloatArray(env, 8);
    (*env)->SetFloatArrayRegion(env, result, 0, 8, corners);
    return result;
}

JNIEXPORT jobject JNICALL
Java_com_telbevel_consumer_nativeconnect_ContourDetector_getScannedFile(JNIEnv *env, jobject self, jobject bitmap,
        jfloat x1, jfloat y1, jfloat x2, jfloat y2, jfloat x3, jfloat y3, jfloat x4, jfloat y4, jint paperType) {
    int w, h;
    jintArray array = pixels(env, bitmap, &w, &h);
    jint *p = (*env)->GetIntArrayElements(env, array, NULL);
    /* (x1,y1) top-left, (x2,y2) top-right, (x3,y3) bottom-left, (x4,y4) bottom-right */
    int outW = (int) fmaxf(hypotf(x2 - x1, y2 - y1), hypotf(x4 - x3, y4 - y3));
    int outH = (int) fmaxf(hypotf(x3 - x1, y3 - y1), hypotf(x4 - x2, y4 - y2));
    if (outW < 1) outW = 1;
    if (outH < 1) outH = 1;
    jint *out = malloc(sizeof(jint) * outW * outH);
    for (int j = 0; j < outH; j++) {
        float v = outH > 1 ? (float) j / (outH - 1) : 0;
        for (int i = 0; i < outW; i++) {
            float u = outW > 1 ? (float) i / (outW - 1) : 0;
            float sx = (1 - v) * ((1 - u) * x1 + u * x2) + v * ((1 - u) * x3 + u * x4);
            float sy = (1 - v) * ((1 - u) * y1 + u * y2) + v * ((1 - u) * y3 + u * y4);
            int px = (int) fminf(fmaxf(sx, 0), w - 1), py = (int) fminf(fmaxf(sy, 0), h - 1);
            out[j * outW + i] = p[py * w + px];
        }
    }
    (*env)->ReleaseIntArrayElements(env, array, p, JNI_ABORT);
    jobject result = bitmapOf(env, bitmap, out, outW, outH);
    free(out);
    return result;
}

JNIEXPORT jobject JNICALL
Java_com_telbevel_consumer_nativeconnect_ContourDetector_getScaleBitmap(JNIEnv *env, jobject self, jobject bitmap,
        jint width, jint height, jint maxSide, jint degrees) {
    int w, h;
    jintArray array = pixels(env, bitmap, &w, &h);
    jint *p = (*env)->GetIntArrayElements(env, array, NULL);
    float scale = 1;
    int longer = width > height ? width : height;
    if (maxSide > 0 && longer > maxSide) scale = (float) maxSide / longer;
    int sw = (int) (width * scale), sh = (int) (height * scale);
    if (sw < 1) sw = 1;
    if (sh < 1) sh = 1;
    int turns = ((degrees / 90) % 4 + 4) % 4;
    int outW = turns % 2 ? sh : sw, outH = turns % 2 ? sw : sh;
    jint *out = malloc(sizeof(jint) * outW * outH);
    for (int y = 0; y < sh; y++) {
        for (int x = 0; x < sw; x++) {
            int srcX = (int) (x / scale), srcY = (int) (y / scale);
            if (srcX >= w) srcX = w - 1;
            if (srcY >= h) srcY = h - 1;
            int ox = x, oy = y;
            if (turns == 1) { ox = sh - 1 - y; oy = x; }
            else if (turns == 2) { ox = sw - 1 - x; oy = sh - 1 - y; }
            else if (turns == 3) { ox = y; oy = sw - 1 - x; }
            out[oy * outW + ox] = p[srcY * w + srcX];
        }
    }
    (*env)->ReleaseIntArrayElements(env, array, p, JNI_ABORT);
    jobject result = bitmapOf(env, bitmap, out, outW, outH);
    free(out);
    return result;
}
