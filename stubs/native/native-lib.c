/*
 * Stand-in for the app's native-lib (missing from the sources). The real library keeps the product's
 * hidden keys; this one returns values set for this machine only, so Configuration and KeysHelper load.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_torlelor_common_util_Configuration_stringUrlsSuperapp(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "local-machine-superapp");
}

JNIEXPORT jstring JNICALL Java_com_torlelor_common_util_KeysHelper_stringUrlsMyCar(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "local-machine-mycar");
}

JNIEXPORT jstring JNICALL Java_com_torlelor_common_util_KeysHelper_stringUrlsEcodrive(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "local-machine-ecodrive");
}
