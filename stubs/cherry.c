/* 桩：代替原生库 cherry。init 返回 true，releaseApp 不做事。 */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_ixrivex_store_MainActivity_init(JNIEnv *env, jobject self) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_ixrivex_store_MainActivity_releaseApp(JNIEnv *env, jobject self) {
}
