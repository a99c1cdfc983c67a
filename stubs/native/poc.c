/*
 * Stand-in for the native PTT engine library "poc" that AppXSdkJni loads.
 * It holds no engine of its own: request() and init() are forwarded to the Java
 * stand-in engine com.dalvelio.stubs.PocEngine (stubs/java), which answers in process.
 */
#include <jni.h>

#define ENGINE "com/dalvelio/stubs/PocEngine"

JNIEXPORT jbyteArray JNICALL
Java_com_dalvelio_ptt_pttservice_jni_AppXSdkJni_request(JNIEnv *env, jclass cls, jbyteArray req)
{
    jclass engine = (*env)->FindClass(env, ENGINE);
    if (engine == NULL) return NULL;
    jmethodID m = (*env)->GetStaticMethodID(env, engine, "request", "([B)[B");
    if (m == NULL) return NULL;
    return (jbyteArray) (*env)->CallStaticObjectMethod(env, engine, m, req);
}

JNIEXPORT void JNICALL
Java_com_dalvelio_ptt_pttservice_jni_AppXSdkJni_init(JNIEnv *env, jclass cls)
{
    jclass engine = (*env)->FindClass(env, ENGINE);
    if (engine == NULL) return;
    jmethodID m = (*env)->GetStaticMethodID(env, engine, "init", "()V");
    if (m == NULL) return;
    (*env)->CallStaticVoidMethod(env, engine, m);
}
