/*
 * libSKSmartEyeSDK: judgeImage for com.lordelin.sksmarteyesdk.SKSmartEyeSDK.
 *
 * A frame is blurred when it hardly differs from its blurred copy (the frame scaled down and
 * back up); otherwise it is compared with the frame seen last, which is kept between calls.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define RES_BLURRED 2
#define RES_SAME_SCENE 5
#define RES_NEW_SCENE 6

/* Mean absolute difference per colour channel, out of 255. */
#define BLUR_THRESHOLD 3.0
#define SAME_SCENE_THRESHOLD 12.0

static unsigned char *last_frame = NULL;
static jsize last_length = 0;

static double mean_difference(const unsigned char *a, const unsigned char *b, jsize length)
{
    unsigned long long sum = 0;
    jsize channels = 0;
    for (jsize i = 0; i < length; i++) {
        if (i % 4 == 3)
            continue; /* alpha */
        sum += (unsigned long long) abs((int) a[i] - (int) b[i]);
        channels++;
    }
    return channels ? (double) sum / channels : 0.0;
}

JNIEXPORT jint JNICALL Java_com_lordelin_sksmarteyesdk_SKSmartEyeSDK_judgeImage(
    JNIEnv *env, jobject self, jbyteArray rgbaPixels, jint width, jint height, jbyteArray rgbaPixelsCopy)
{
    /* Both arrays hold width * height RGBA pixels. */
    jsize length = (*env)->GetArrayLength(env, rgbaPixels);

    jbyte *frame = (*env)->GetByteArrayElements(env, rgbaPixels, NULL);
    jbyte *copy = (*env)->GetByteArrayElements(env, rgbaPixelsCopy, NULL);
    jint res;
    if (mean_difference((unsigned char *) frame, (unsigned char *) copy, length) < BLUR_THRESHOLD) {
        res = RES_BLURRED;
    } else if (last_frame != NULL && last_length == length
               && mean_difference((unsigned char *) frame, last_frame, length) < SAME_SCENE_THRESHOLD) {
        res = RES_SAME_SCENE;
    } else {
        res = RES_NEW_SCENE;
    }

    if (last_length != length) {
        free(last_frame);
        last_frame = malloc((size_t) length);
        last_length = last_frame ? length : 0;
    }
    if (last_frame)
        memcpy(last_frame, frame, (size_t) length);

    (*env)->ReleaseByteArrayElements(env, rgbaPixelsCopy, copy, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, rgbaPixels, frame, JNI_ABORT);
    return res;
}
