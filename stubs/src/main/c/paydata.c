/*
 * Stand-in for the pay SDK's native library "paydata", written from its callers:
 * com.mellario.payment.android.util.DataProcess declares
 * static native String Encrypt(String) and Decrypt(String) and hands them Base64 text
 * (TextCodec's). Encrypt turns each Base64 character a keyed number of places along the
 * Base64 alphabet and puts one mark character (the text's length in the alphabet) in front,
 * so even empty text changes; Decrypt drops the mark and turns the rest back. Other
 * characters ('=' padding) stay as they are.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char ALPHABET[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
static const int KEY[] = { 7, 21, 3, 42, 13, 30, 55, 9 };

/* Turns each Base64 character of in (len characters) sign * KEY places along the alphabet into out. */
static void turn(const char *in, size_t len, char *out, int sign)
{
	size_t i;
	for (i = 0; i < len; i++) {
		const char *p = strchr(ALPHABET, in[i]);
		if (p == NULL) {
			out[i] = in[i];
		} else {
			int k = KEY[i % (sizeof(KEY) / sizeof(KEY[0]))];
			out[i] = ALPHABET[((int) (p - ALPHABET) + sign * k + 64) % 64];
		}
	}
	out[len] = '\0';
}

JNIEXPORT jstring JNICALL Java_com_mellario_payment_android_util_DataProcess_Encrypt(JNIEnv *env, jclass cls, jstring text)
{
	const char *in = (*env)->GetStringUTFChars(env, text, NULL);
	size_t len = strlen(in);
	char *out = malloc(len + 2);
	out[0] = ALPHABET[len % 64];
	turn(in, len, out + 1, 1);
	(*env)->ReleaseStringUTFChars(env, text, in);
	jstring result = (*env)->NewStringUTF(env, out);
	free(out);
	return result;
}

JNIEXPORT jstring JNICALL Java_com_mellario_payment_android_util_DataProcess_Decrypt(JNIEnv *env, jclass cls, jstring text)
{
	const char *in = (*env)->GetStringUTFChars(env, text, NULL);
	size_t len = strlen(in);
	const char *body = len > 0 ? in + 1 : in;
	char *out = malloc(len + 1);
	turn(body, strlen(body), out, -1);
	(*env)->ReleaseStringUTFChars(env, text, in);
	jstring result = (*env)->NewStringUTF(env, out);
	free(out);
	return result;
}
