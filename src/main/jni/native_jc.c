/* libnative_jc: the native side of com.cyretix.ard.tv.colaplay.jni.JNI */
#include <jni.h>
#include "com_cyretix_ard_tv_colaplay_jni_JNI.h" /* written by javac -h during the build */

/* a greeting, only logged at start */
JNIEXPORT jstring JNICALL
Java_com_cyretix_ard_tv_colaplay_jni_JNI_stringFromJNI(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "Hello from native_jc");
}

/* the salt appended to the phone or device id before the login sign is computed */
JNIEXPORT jstring JNICALL
Java_com_cyretix_ard_tv_colaplay_jni_JNI_aFromJNI(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "cOlApLaY_sAlT_jc");
}

/* the 16-byte AES key of AesUtil (AES/ECB/PKCS5Padding, base64 text) */
JNIEXPORT jstring JNICALL
Java_com_cyretix_ard_tv_colaplay_jni_JNI_bFromJNI(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "c0laP1ay#AesK3y!");
}
