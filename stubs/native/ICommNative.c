/*
 * Stand-in for the app's native library libICommNative.so, which can't be had.
 * It implements the natives of com.brateria.android.toolkit.natives.common.SWCommonNative:
 *   d4(String) encodes a stored preference key or value, c3(String) reverses d4;
 *   b2(int) answers the server address from a setting (system property "icomm.server", else the
 *   environment variable ICOMM_SERVER), defaulting to a server on this machine. It decodes nothing.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char KEY[] = "icomm";
static const char HEX[] = "0123456789abcdef";

static jstring text(JNIEnv *env, jstring in, int encode)
{
	const char *src;
	size_t len, i, n;
	char *out;
	jstring result;

	if (in == NULL)
		return NULL;
	src = (*env)->GetStringUTFChars(env, in, NULL);
	len = strlen(src);
	out = malloc(len * 2 + 1);
	n = 0;
	if (encode) {
		for (i = 0; i < len; i++) {
			unsigned char c = (unsigned char) src[i] ^ (unsigned char) KEY[i % (sizeof(KEY) - 1)];
			out[n++] = HEX[c >> 4];
			out[n++] = HEX[c & 15];
		}
	} else {
		for (i = 0; i + 1 < len; i += 2) {
			const char *hi = strchr(HEX, src[i]), *lo = strchr(HEX, src[i + 1]);
			unsigned char c = (unsigned char) (((hi ? hi - HEX : 0) << 4) | (lo ? lo - HEX : 0));
			out[n++] = (char) (c ^ (unsigned char) KEY[(i / 2) % (sizeof(KEY) - 1)]);
		}
	}
	out[n] = 0;
	(*env)->ReleaseStringUTFChars(env, in, src);
	result = (*env)->NewStringUTF(env, out);
	free(out);
	return result;
}

JNIEXPORT jstring JNICALL
Java_com_brateria_android_toolkit_natives_common_SWCommonNative_d4(JNIEnv *env, jclass cls, jstring in)
{
	return text(env, in, 1);
}

JNIEXPORT jstring JNICALL
Java_com_brateria_android_toolkit_natives_common_SWCommonNative_c3(JNIEnv *env, jclass cls, jstring in)
{
	return text(env, in, 0);
}

JNIEXPORT jstring JNICALL
Java_com_brateria_android_toolkit_natives_common_SWCommonNative_b2(JNIEnv *env, jclass cls, jint which)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, "icomm.server"));
	const char *fromEnv;

	if (value != NULL)
		return value;
	fromEnv = getenv("ICOMM_SERVER");
	return (*env)->NewStringUTF(env, fromEnv != NULL && *fromEnv ? fromEnv : "http://127.0.0.1:18300/v1");
}
