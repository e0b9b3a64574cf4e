/* Stand-in for the HK ID card OCR engine's native library (loaded by com.vellalor.ocr.util.OCRJni
 * under its hidden name, whose token is 74423; the engine can't be had). Plain JNI bodies for the
 * natives OcrNative calls: no engine is set up, so no frame is read and no result is ever reported.
 * Built by stubs/pom.xml as lib74423.so. */
#include <jni.h>

#define OCR(name) Java_com_vellalor_ocr_util_OCRJni_##name

JNIEXPORT void JNICALL OCR(ocrInit)(JNIEnv *env, jclass cls, jstring sdkLicense, jstring userLicense,
        jstring springType, jstring serviceUrl, jboolean takePicture, jfloat mrzLeft, jfloat mrzRight,
        jfloat mrzTop, jfloat mrzBottom, jfloat maxMrz, jfloat sideMin, jfloat sideMax, jfloat videoRatio,
        jfloat typeLeft, jfloat typeRight, jfloat typeTop, jfloat typeBottom, jfloat photoType,
        jfloat extraRatio, jint frameInterval, jint cutNum, jboolean manualTypeSwitch,
        jint cumulativeFrames, jint hkType) { }
JNIEXPORT void JNICALL OCR(pushBuffer)(JNIEnv *env, jclass cls, jbyteArray frame, jint w, jint h,
        jint len, jint camType, jint orientation, jfloat confidence, jint rotatePicture) { }
JNIEXPORT void JNICALL OCR(start)(JNIEnv *env, jclass cls, jint mode) { }
JNIEXPORT void JNICALL OCR(resetStatus)(JNIEnv *env, jclass cls, jint mode) { }
JNIEXPORT void JNICALL OCR(ocrDestroy)(JNIEnv *env, jclass cls, jint mode) { }
