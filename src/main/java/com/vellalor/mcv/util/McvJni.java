/*
 * Declares static native entry points into a JNI library that is loaded when the class
 * initializes. Every method is static synchronized, so calls made through this class never run at
 * the same time.
 */
package com.vellalor.mcv.util;

import app.scanner.StringTable;

public class McvJni {
    public synchronized static native void mcvInit(String cardType, String paramsRoot);

    public synchronized static native void pushBuffer(byte[] buffer, int cameraIdx, int offsetX, int offsetY, int isVertical);

    public synchronized static native void start();

    public synchronized static native void mcvDestroy();

    public synchronized static native void resetStatus();

    static {
        System.loadLibrary(StringTable.get(60184));
    }
}
