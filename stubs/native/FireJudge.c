/*
 * Stand-in for the game's native library libFireJudge.so (engine and game logic, not rebuilt).
 * It holds the natives that the Java side declares; each callback writes its name and arguments
 * through android.util.Log (tag FireJudge). BUILD, given when it is compiled, tells the bundled
 * library from the newer one on the update server.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static void logText(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "FireJudge"), (*env)->NewStringUTF(env, text));
}

/* Logs "name(arg, arg, ...)". */
static void logCall(JNIEnv *env, const char *name, int count, jstring *args) {
    char line[1024];
    snprintf(line, sizeof line, "%s(", name);
    for (int i = 0; i < count; i++) {
        const char *arg = args[i] ? (*env)->GetStringUTFChars(env, args[i], NULL) : NULL;
        snprintf(line + strlen(line), sizeof line - strlen(line), "%s%s", i ? ", " : "", arg ? arg : "null");
        if (arg) (*env)->ReleaseStringUTFChars(env, args[i], arg);
    }
    snprintf(line + strlen(line), sizeof line - strlen(line), ")");
    logText(env, line);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    char line[64];
    (*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6);
    snprintf(line, sizeof line, "libFireJudge.so build %d loaded", BUILD);
    logText(env, line);
    return JNI_VERSION_1_6;
}

#define CALLBACK2(name) JNIEXPORT void JNICALL Java_com_ralratia_util_SdkJniHelper_##name( \
        JNIEnv *env, jclass cls, jstring a, jstring b) { jstring args[] = {a, b}; logCall(env, #name, 2, args); }

CALLBACK2(initCallBack)
CALLBACK2(exitCallBack)
CALLBACK2(logoutCallBack)
CALLBACK2(payCallBack)

JNIEXPORT void JNICALL Java_com_ralratia_util_SdkJniHelper_loginCallBack(JNIEnv *env, jclass cls,
        jstring userCode, jstring userName, jstring sid) {
    jstring args[] = {userCode, userName, sid};
    logCall(env, "loginCallBack", 3, args);
}

JNIEXPORT void JNICALL Java_com_ralratia_util_SdkJniHelper_portUsable(JNIEnv *env, jclass cls,
        jstring logoutgy, jstring usercenter, jstring guard, jstring autonym, jstring tuichu) {
    jstring args[] = {logoutgy, usercenter, guard, autonym, tuichu};
    logCall(env, "portUsable", 5, args);
}

JNIEXPORT void JNICALL Java_com_ralratia_util_SdkJniHelper_payExData(JNIEnv *env, jclass cls, jstring info) {
    logCall(env, "payExData", 1, &info);
}

/* The game's own loading text, a new one at each call. */
JNIEXPORT jstring JNICALL Java_com_ralratia_util_Device_getUpdateString(JNIEnv *env, jclass cls) {
    static int step = 0;
    char line[64];
    snprintf(line, sizeof line, "Loading game (build %d) step %d", BUILD, ++step);
    return (*env)->NewStringUTF(env, line);
}
