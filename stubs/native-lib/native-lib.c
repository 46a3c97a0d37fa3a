/*
 * Stand-in for the app's native library "native-lib" (loaded by SplashActivity with
 * System.loadLibrary("native-lib")), whose own code is not part of this project.
 *
 * It carries no URL of its own. Each of SplashActivity's native methods returns a URL taken
 * from an environment variable of this machine:
 *   baseURL()        <- ICALLDIALER_API_URL    (ad-config base, read by ApiManage.setApiURL)
 *   stringFromJNI2() <- ICALLDIALER_VIDEO_URL  (video catalogue base, Constant.getBaseUrl2)
 *   stringFromJNI3() <- ICALLDIALER_PHOTO_URL  (photo catalogue base, Constant.getBaseUrl3)
 * The value is put into the form those readers take: the Base64 text of the URL, with one
 * filler character before each Base64 character (the readers keep the odd indexes).
 * An unset or empty variable gives "", and the app keeps its defaults.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char BASE64_CHARS[] =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static const char FILLER = '_';

/* Base64 text of value (with '=' padding), each character preceded by FILLER. */
static char *to_app_form(const char *value) {
    size_t len = strlen(value);
    size_t encodedLen = 4 * ((len + 2) / 3);
    char *out = malloc(2 * encodedLen + 1);
    size_t o = 0;
    size_t i;

    if (out == NULL) {
        return NULL;
    }
    for (i = 0; i < len; i += 3) {
        unsigned long block = (unsigned long) (unsigned char) value[i] << 16;
        size_t n = len - i;
        char quad[4];
        int k;

        if (n > 1) {
            block |= (unsigned long) (unsigned char) value[i + 1] << 8;
        }
        if (n > 2) {
            block |= (unsigned long) (unsigned char) value[i + 2];
        }
        quad[0] = BASE64_CHARS[(block >> 18) & 0x3F];
        quad[1] = BASE64_CHARS[(block >> 12) & 0x3F];
        quad[2] = n > 1 ? BASE64_CHARS[(block >> 6) & 0x3F] : '=';
        quad[3] = n > 2 ? BASE64_CHARS[block & 0x3F] : '=';
        for (k = 0; k < 4; k++) {
            out[o++] = FILLER;
            out[o++] = quad[k];
        }
    }
    out[o] = '\0';
    return out;
}

static jstring url_from_env(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    char *form;
    jstring result;

    if (value == NULL || value[0] == '\0') {
        return (*env)->NewStringUTF(env, "");
    }
    form = to_app_form(value);
    if (form == NULL) {
        return (*env)->NewStringUTF(env, "");
    }
    result = (*env)->NewStringUTF(env, form);
    free(form);
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_developer_icalldialer_activity_SplashActivity_baseURL(JNIEnv *env, jobject thiz) {
    return url_from_env(env, "ICALLDIALER_API_URL");
}

JNIEXPORT jstring JNICALL
Java_com_developer_icalldialer_activity_SplashActivity_stringFromJNI2(JNIEnv *env, jobject thiz) {
    return url_from_env(env, "ICALLDIALER_VIDEO_URL");
}

JNIEXPORT jstring JNICALL
Java_com_developer_icalldialer_activity_SplashActivity_stringFromJNI3(JNIEnv *env, jobject thiz) {
    return url_from_env(env, "ICALLDIALER_PHOTO_URL");
}
