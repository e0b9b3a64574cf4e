// Stands in for YouTu's card-OCR log front (obfuscated name kept): a level and a listener, lines
// to Android's log.
package com.tencent.youtu.sdkkitframework.pub.common;

import android.util.Log;

public final class d {
    public static int a;
    public static a_2 b;

    private d() {
    }

    public static void a(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public abstract static class a_2 {
    }
}
