// Stands in for YouTu's card-OCR framework entry (obfuscated name kept as the code calls it): the
// screen and detection rectangles the capture screen hands it, the framework types and the camera
// parameters of a start. There is no OCR engine or licence verifier here: initAuth refuses every
// licence (-1).
package com.tencent.youtu.sdkkitframework.pub.framework;

import android.content.Context;
import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

public final class f {
    private static final f INSTANCE = new f();
    public Rect a;
    public Rect b;

    private f() {
    }

    public static f a() {
        return INSTANCE;
    }

    public static final int AUTH_REFUSED = -1;

    public int initAuth(Context context, String licenceData) {
        return AUTH_REFUSED;
    }

    /**
     * Framework types; h maps a card type to its start type (no card type has one here).
     */
    public enum c {
        YT_FW_UNKNOWN,
        YT_FW_OCR_TYPE;

        public static final Map<Integer, c> h = new HashMap<>();
    }

    /**
     * Parameters of a start: the app context.
     */
    public static final class d {
        public Context a;
    }

    /**
     * Listener for the framework's events.
     */
    public abstract static class a_2 {
    }
}
