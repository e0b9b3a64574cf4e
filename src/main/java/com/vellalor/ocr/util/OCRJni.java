/*
 * Binds Java to a native library whose name comes from StringTable; the library is loaded once,
 * when the class initializes. The unsynchronized methods convert frames between I420, NV21 and
 * NV12 layouts in caller-owned arrays. The synchronized ones configure and drive the native
 * recognizer, and because they are static they all lock on OCRJni.class, so only one of them runs
 * at a time.
 */
package com.vellalor.ocr.util;

import app.scanner.StringTable;

public class OCRJni {

    static {
        // If the library cannot be loaded, this throws UnsatisfiedLinkError and the class fails to
        // initialize, so every later call through this class fails.
        System.loadLibrary(StringTable.get(74423));
    }
    public native static void i420ToNv21(byte[] i420, int w, int h, byte[] nv21);
    public native static void i420ToNv12(byte[] i420, int w, int h, byte[] nv12);
    public native static void nv21ToI420(byte[] nv21, int w, int h, byte[] i420);
    public native static void nv12ToI420(byte[] nv12, int w, int h, byte[] i420);
    public native static void NV21To420P(byte[] data, int dataLength, int imgWidth, int imgHeight);
    public native static void NV12ToNV21(byte[] data, int dataLength, int imgWidth, int imgHeight);
    public native static synchronized void ocrInit(String sdkLicense, String userLicense, String springType, String serviceUrl, boolean takePictrue, float mrzLeftScale, float mrzRightScale, float mrzTopScale, float mrzBottomScale, float maxMRZScale, float videoSideMinScale, float videoSideMaxScale, float takeVideoRatio, float idTypeLeftRatio, float idTypeRightRatio, float idTypeTopRatio, float idTypeBottomRatio, float photoType, float extraRatio, int frameInterval, int cutNum, boolean manualTypeSwitch, int cumulativeFrameNumber, int hkType);
    public native static synchronized String getSecretCode();
    public native static synchronized String getHex();
    public native static synchronized void pushBuffer(byte[] frame, int w, int h, int len, int camType, int orientation, float confidence, int rotatePicture);
    public native static synchronized void start(int i);
    public native static synchronized void ocrDestroy(int i);
    public native static synchronized void resetStatus(int i);
}
