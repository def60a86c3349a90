/*
 * Stand-in for the native MCA acceleration-proxy library libMcaSDKLib, loaded by
 * com.welrono.sdk.McaSDKNativeInterface. There is no proxy here: every call fails with -1, so
 * McaService reports MCA_STATUS_PROXY_ERROR and the app makes its requests directly.
 */
#include <jni.h>

#define MCA_FAIL (-1)

JNIEXPORT jint JNICALL
Java_com_welrono_sdk_McaSDKNativeInterface_StartMcaService(JNIEnv *env, jobject self, jint port, jint threads)
{
    return MCA_FAIL;
}

JNIEXPORT jint JNICALL
Java_com_welrono_sdk_McaSDKNativeInterface_StopMcaService(JNIEnv *env, jobject self)
{
    return MCA_FAIL;
}

JNIEXPORT jint JNICALL
Java_com_welrono_sdk_McaSDKNativeInterface_TestProxyServer(JNIEnv *env, jobject self, jint port)
{
    return MCA_FAIL;
}

JNIEXPORT jint JNICALL
Java_com_welrono_sdk_McaSDKNativeInterface_ReloadMcaConf(JNIEnv *env, jobject self, jstring url)
{
    return MCA_FAIL;
}

JNIEXPORT jint JNICALL
Java_com_welrono_sdk_McaSDKNativeInterface_UrlIsExistInList(JNIEnv *env, jobject self, jstring url)
{
    return MCA_FAIL;
}
