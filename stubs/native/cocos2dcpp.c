/* Stand-in for the game's C++ side (libcocos2dcpp): each call that reaches the game prints one
   line through Java's System.out, so a person and a test can see what arrived. */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *what, jstring item) {
    char line[512];
    if (item) {
        const char *text = (*env)->GetStringUTFChars(env, item, NULL);
        snprintf(line, sizeof line, "%s %s", what, text);
        (*env)->ReleaseStringUTFChars(env, item, text);
    } else {
        snprintf(line, sizeof line, "%s", what);
    }
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_JavaCallCpp_ExitGame(JNIEnv *env, jclass cls) {
    say(env, "ExitGame", NULL);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_JavaCallCpp_PayScucess(JNIEnv *env, jclass cls, jstring payid) {
    say(env, "PayScucess", payid);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_JavaCallCpp_PayFailed(JNIEnv *env, jclass cls, jstring payid) {
    say(env, "PayFailed", payid);
}
