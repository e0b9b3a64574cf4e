// Stands in for YouTu's card-OCR state names (obfuscated name kept).
package com.tencent.youtu.sdkkitframework.pub.framework;

public final class c {
    private c() {
    }

    public enum b {
        OCR_AUTO_DETECT_STATE,
        OCR_MANUAL_DETECT_STATE
    }

    public static String a(b state) {
        return state.name();
    }
}
