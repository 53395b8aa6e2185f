/*
 * Stand-in for the C++ game's side of the JNI calls: the IAP managers' results that the
 * game receives are written to android.util.Log under the tag "Game" as
 * "<class> <event type> <message>", so a run and a test can read what the game received.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void received(JNIEnv *env, const char *from, jint type, jstring message)
{
    const char *text = message ? (*env)->GetStringUTFChars(env, message, NULL) : "";
    size_t size = strlen(from) + strlen(text) + 16;
    char *line = malloc(size);
    snprintf(line, size, "%s %d %s", from, (int) type, text);
    if (message)
        (*env)->ReleaseStringUTFChars(env, message, text);

    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "Game"), (*env)->NewStringUTF(env, line));
    free(line);
}

JNIEXPORT void JNICALL Java_com_gg_iap_InAppManager_notifyInAppEventType(JNIEnv *env, jclass cls, jint type, jstring message)
{
    received(env, "InAppManager", type, message);
}

JNIEXPORT void JNICALL Java_com_belnofen_iap_OneInAppManager_notifyInAppEventType(JNIEnv *env, jclass cls, jint type, jstring message)
{
    received(env, "OneInAppManager", type, message);
}
