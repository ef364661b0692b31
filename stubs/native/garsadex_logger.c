/*
 * Stand-in for the VPN SDK's native logger (libgarsadex_logger), which can't be had: lines go to
 * the log file that initLogFile opened, or to standard error before that. The build compiles it
 * into BUILD_DIR/native beside libsdkcore.
 */
#include <jni.h>
#include <stdio.h>

#define FN(name) Java_com_garsadex_bugreport_logger_Log_##name

static FILE *log_file;
static int log_level = 4;

static void write_line(JNIEnv *env, jstring text) {
    if (text == NULL) return;
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    fprintf(log_file != NULL ? log_file : stderr, "%s\n", chars);
    (*env)->ReleaseStringUTFChars(env, text, chars);
}

JNIEXPORT void JNICALL FN(nativeLog)(JNIEnv *env, jclass cls, jint level, jstring tag, jstring msg) {
    if (level >= log_level) write_line(env, msg);
}

JNIEXPORT void JNICALL FN(nWriteVpnInfo)(JNIEnv *env, jclass cls, jstring key, jstring value) {
    write_line(env, key);
    write_line(env, value);
}

JNIEXPORT void JNICALL FN(setLogLevel)(JNIEnv *env, jclass cls, jint level) {
    log_level = level;
}

JNIEXPORT void JNICALL FN(flushLog)(JNIEnv *env, jclass cls) {
    fflush(log_file != NULL ? log_file : stderr);
}

JNIEXPORT jboolean JNICALL FN(initLogFile)(JNIEnv *env, jclass cls, jstring path, jint description) {
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(chars, "a");
    (*env)->ReleaseStringUTFChars(env, path, chars);
    if (f == NULL) return JNI_FALSE;
    if (log_file != NULL) fclose(log_file);
    log_file = f;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(initVpnInfoFile)(JNIEnv *env, jclass cls, jstring path) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(initVpnFluxFile)(JNIEnv *env, jclass cls, jstring path, jstring packageName) {
    return JNI_TRUE;
}
