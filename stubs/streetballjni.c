/*
 * Stand-in for libstreetballjni, the game's native logic and GL drawing, which is not part of this
 * project. It defines the natives of StreetballJNI and only logs each call, with its arguments,
 * through android.util.Log under the tag "streetballjni". The key calls answer false, so the
 * Activity does its default. There is no game logic here.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define FN(name) Java_com_melverex_streetball_StreetballJNI_##name

static void logCall(JNIEnv *env, const char *fmt, ...)
{
	char msg[256];
	va_list args;
	va_start(args, fmt);
	vsnprintf(msg, sizeof(msg), fmt, args);
	va_end(args);

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "streetballjni"), (*env)->NewStringUTF(env, msg));
}

JNIEXPORT void JNICALL FN(inputevent)(JNIEnv *env, jclass cls, jint type, jint id, jfloat x, jfloat y)
{
	logCall(env, "inputevent(%d, %d, %.1f, %.1f)", type, id, x, y);
}

JNIEXPORT void JNICALL FN(onDrawFrame)(JNIEnv *env, jclass cls)
{
	logCall(env, "onDrawFrame()");
}

JNIEXPORT void JNICALL FN(onSurfaceChanged)(JNIEnv *env, jclass cls, jint w, jint h, jfloat densityScale)
{
	logCall(env, "onSurfaceChanged(%d, %d, %.2f)", w, h, densityScale);
}

JNIEXPORT void JNICALL FN(onSurfaceCreated)(JNIEnv *env, jclass cls)
{
	logCall(env, "onSurfaceCreated()");
}

JNIEXPORT void JNICALL FN(onPauseView)(JNIEnv *env, jclass cls)
{
	logCall(env, "onPauseView()");
}

JNIEXPORT void JNICALL FN(onResumeView)(JNIEnv *env, jclass cls)
{
	logCall(env, "onResumeView()");
}

JNIEXPORT jboolean JNICALL FN(onMenuPressed)(JNIEnv *env, jclass cls)
{
	logCall(env, "onMenuPressed()");
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(onSearchPressed)(JNIEnv *env, jclass cls)
{
	logCall(env, "onSearchPressed()");
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(onBackPressed)(JNIEnv *env, jclass cls)
{
	logCall(env, "onBackPressed()");
	return JNI_FALSE;
}

JNIEXPORT void JNICALL FN(onNameSet)(JNIEnv *env, jclass cls, jstring name)
{
	const char *str = (*env)->GetStringUTFChars(env, name, NULL);
	logCall(env, "onNameSet(%s)", str);
	(*env)->ReleaseStringUTFChars(env, name, str);
}
