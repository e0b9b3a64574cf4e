// Stands in for the pose engine's JNI entry (native library not available): it has picked no
// image and computes no checksum.
package com.tencent.youtu.ytposedetect.jni;

public final class YTPoseDetectJNIInterface {
    private YTPoseDetectJNIInterface() {
    }

    public static byte[] getBestImage() {
        return null;
    }

    public static String imgChecksum(byte[] image, int type) {
        return null;
    }
}
