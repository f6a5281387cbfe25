/*
 * Stand-in for the native game library (libgame.so), which is not part of this project and is not
 * rebuilt. It answers the natives of com.meltavex.theone.utils.JNIUtil: it keeps each call it is
 * told, with its arguments, answers isOpenNoticeNative with notices on, and prints each call.
 * NativeGame.calls() in the tests reads back, and forgets, what it has kept.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static char calls[16384];

static void told(const char *call) {
	if (strlen(calls) + strlen(call) + 2 > sizeof calls) {
		calls[0] = '\0';
	}
	strcat(calls, call);
	strcat(calls, "\n");
	printf("libgame: %s\n", call);
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_meltavex_theone_utils_JNIUtil_resetVersionInCCUserDefaultNative(
		JNIEnv *env, jclass cls, jstring version) {
	char call[256];
	const char *chars = (*env)->GetStringUTFChars(env, version, NULL);
	snprintf(call, sizeof call, "resetVersionInCCUserDefaultNative(%s)", chars);
	(*env)->ReleaseStringUTFChars(env, version, chars);
	told(call);
}

JNIEXPORT void JNICALL Java_com_meltavex_theone_utils_JNIUtil_y1(JNIEnv *env, jclass cls, jint w, jint h) {
	char call[64];
	snprintf(call, sizeof call, "y1(%d, %d)", (int) w, (int) h);
	told(call);
}

JNIEXPORT void JNICALL Java_com_meltavex_theone_utils_JNIUtil_setNetworkStateNative(JNIEnv *env, jclass cls,
		jboolean isConnect) {
	told(isConnect ? "setNetworkStateNative(true)" : "setNetworkStateNative(false)");
}

JNIEXPORT jboolean JNICALL Java_com_meltavex_theone_utils_JNIUtil_isOpenNoticeNative(JNIEnv *env, jclass cls) {
	told("isOpenNoticeNative() -> true");
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_meltavex_theone_utils_JNIUtil_onVideoCompletionNative(JNIEnv *env, jclass cls) {
	told("onVideoCompletionNative()");
}

JNIEXPORT jstring JNICALL Java_com_meltavex_theone_NativeGame_calls(JNIEnv *env, jclass cls) {
	jstring kept = (*env)->NewStringUTF(env, calls);
	calls[0] = '\0';
	return kept;
}
