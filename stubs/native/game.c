/*
 * Stand-in for the game's native library (the engine and the game's C++ code, not rebuilt).
 * Each native method of GameCommJNI that the Java code calls logs its name through
 * android.util.Log under the tag "game", so that a run shows what reached the game.
 */
#include <jni.h>

static void say(JNIEnv *env, const char *what, jstring extra)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring msg = (*env)->NewStringUTF(env, what);
	if (extra != NULL) {
		jclass string = (*env)->FindClass(env, "java/lang/String");
		jmethodID concat = (*env)->GetMethodID(env, string, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
		msg = (*env)->CallObjectMethod(env, msg, concat, extra);
	}
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "game"), msg);
}

#define GAME_CALL(name) \
	JNIEXPORT void JNICALL Java_com_lanrodex_comm_GameCommJNI_##name(JNIEnv *env, jclass cls) \
	{ \
		say(env, #name, NULL); \
	}

GAME_CALL(nativeLoginGame)
GAME_CALL(nativeBackGame)
GAME_CALL(nativeGameEnd)
GAME_CALL(nativeInnerSwitcher)
GAME_CALL(nativeSendHeart)
GAME_CALL(nativeBeginUpdate)
GAME_CALL(nativeBeginUpdateApk)

JNIEXPORT void JNICALL Java_com_lanrodex_comm_GameCommJNI_nativeCheckCdk(JNIEnv *env, jclass cls, jstring code)
{
	say(env, "nativeCheckCdk ", code);
}
