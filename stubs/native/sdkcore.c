/*
 * Stand-in for the licence check's native library (libsdkcore), which can't be had. It holds no
 * licence and knows no key: every answer refuses. The build compiles it into BUILD_DIR/native,
 * where System.loadLibrary("sdkcore") finds it through java.library.path.
 */
#include <jni.h>

#define FN(name) Java_com_syvonix_finchat_sdkcore_services_FinoLicenseServiceImpl_##name

/* No key is valid. */
JNIEXPORT jboolean JNICALL FN(initWithAppKey)(JNIEnv *env, jobject self, jstring appKey, jstring apiUrl) {
    return JNI_FALSE;
}

/* A cached licence record reads as unlicensed: nothing is decoded. */
JNIEXPORT jstring JNICALL FN(decode)(JNIEnv *env, jobject self, jstring key) {
    return (*env)->NewStringUTF(env, "{\"isLicensed\":false}");
}

/* Nothing is encoded (never reached: no key passes). */
JNIEXPORT jstring JNICALL FN(encode)(JNIEnv *env, jobject self, jstring key) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jboolean JNICALL FN(isLicensed)(JNIEnv *env, jobject self) {
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL FN(getLicenseMetaInfo)(JNIEnv *env, jobject self, jstring itemCode) {
    return NULL;
}

JNIEXPORT jboolean JNICALL FN(getLicenseFeature)(JNIEnv *env, jobject self, jstring featureCode) {
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL FN(getLicenseRestrict)(JNIEnv *env, jobject self, jstring resourceCode) {
    return 0;
}
