/* Stand-in for the OTP SDK's native library (loaded by cn.com.brivotia.mobile.android.IMSSdk under
 * its hidden name, whose token is 8988; the real library can't be had). It gives InfosecOTP's native
 * methods plain bodies: a context handle is handed out, and every OTP operation answers as a store
 * that holds no PIN, seed or key (non-zero codes, false, null). Built by stubs/pom.xml as lib8988.so. */
#include <jni.h>

#define OTP(name) Java_cn_com_brivotia_mobile_android_otp_InfosecOTP_##name

JNIEXPORT jlong JNICALL OTP(createContextNative)(JNIEnv *env, jobject self, jobject context,
        jstring user, jstring cert, jstring pin) { return 1; }
JNIEXPORT void JNICALL OTP(deleteContextNative)(JNIEnv *env, jobject self, jlong ctx) { }
JNIEXPORT jstring JNICALL OTP(getIMEINative)(JNIEnv *env, jobject self, jlong ctx) { return NULL; }
JNIEXPORT jint JNICALL OTP(updateIMEINative)(JNIEnv *env, jobject self, jlong ctx, jstring pass,
        jstring imei) { return -1; }
JNIEXPORT jint JNICALL OTP(verifyPINNative)(JNIEnv *env, jobject self, jlong ctx, jstring pin) { return -1; }
JNIEXPORT jint JNICALL OTP(writeSeedNative)(JNIEnv *env, jobject self, jlong ctx, jstring seed,
        jstring pin) { return -1; }
JNIEXPORT jboolean JNICALL OTP(checkSeedNative)(JNIEnv *env, jobject self, jlong ctx) { return JNI_FALSE; }
JNIEXPORT jstring JNICALL OTP(getOTPNative)(JNIEnv *env, jobject self, jlong ctx, jstring seed,
        jstring algorithm, jlong time, jstring nonce, jint length, jint timeStep) { return NULL; }
JNIEXPORT jboolean JNICALL OTP(changePINNative)(JNIEnv *env, jobject self, jlong ctx, jstring oldPin,
        jstring newPin) { return JNI_FALSE; }
JNIEXPORT jstring JNICALL OTP(getPubKeyNative)(JNIEnv *env, jobject self, jlong ctx) { return NULL; }
JNIEXPORT jint JNICALL OTP(clearDataNative)(JNIEnv *env, jobject self, jlong ctx) { return 0; }
