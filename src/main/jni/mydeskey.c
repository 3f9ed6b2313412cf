/* libmydeskey: the native key that com.teldalia.kt.LogInActivity.getCodeKey() returns;
 * the tracker keeps its password on the phone with this key (com.teldalia.kt.utils.DES). */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_teldalia_kt_LogInActivity_getCodeKey(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "f3a9c1d7e5b24860");
}
