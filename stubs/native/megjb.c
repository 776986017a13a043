/* Stand-in for Cmgame's native library libmegjb: SmileApplication only loads it, so it holds
   nothing but the load hook. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
