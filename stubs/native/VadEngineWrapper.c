/*
 * Stand-in for the native JNI wrapper libVadEngineWrapper over libVadEngine (see VadEngine.c),
 * loaded by com.ralrinex.vadengine.VadEngineWrapper. The handle is the engine's address; 0 is
 * PSHANDLE_NULL. ve_streampcmin returns the engine's status (1 front silence, 2 voice, 4 rear
 * silence), or 0 for a null handle or buffer; the type argument is not used (16-bit PCM assumed).
 */
#include <jni.h>
#include <stdint.h>

struct vad_engine;
struct vad_engine *vad_engine_new(void);
void vad_engine_reset(struct vad_engine *e);
void vad_engine_free(struct vad_engine *e);
int vad_engine_feed(struct vad_engine *e, const unsigned char *pcm, long bytes);

JNIEXPORT jlong JNICALL
Java_com_ralrinex_vadengine_VadEngineWrapper_ve_1start(JNIEnv *env, jclass cls)
{
    return (jlong) (intptr_t) vad_engine_new();
}

JNIEXPORT jint JNICALL
Java_com_ralrinex_vadengine_VadEngineWrapper_ve_1streampcmin(JNIEnv *env, jclass cls, jlong handle,
        jbyteArray pcm, jint type)
{
    if (handle == 0 || pcm == NULL)
        return 0;
    jsize len = (*env)->GetArrayLength(env, pcm);
    jbyte *bytes = (*env)->GetByteArrayElements(env, pcm, NULL);
    int status = vad_engine_feed((struct vad_engine *) (intptr_t) handle, (const unsigned char *) bytes, len);
    (*env)->ReleaseByteArrayElements(env, pcm, bytes, JNI_ABORT);
    return status;
}

JNIEXPORT jboolean JNICALL
Java_com_ralrinex_vadengine_VadEngineWrapper_ve_1reset(JNIEnv *env, jclass cls, jlong handle)
{
    if (handle == 0)
        return JNI_FALSE;
    vad_engine_reset((struct vad_engine *) (intptr_t) handle);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_com_ralrinex_vadengine_VadEngineWrapper_ve_1stop(JNIEnv *env, jclass cls, jlong handle)
{
    if (handle == 0)
        return JNI_FALSE;
    vad_engine_free((struct vad_engine *) (intptr_t) handle);
    return JNI_TRUE;
}
