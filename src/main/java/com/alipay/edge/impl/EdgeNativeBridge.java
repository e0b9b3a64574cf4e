/* Stand-in for the security SDK's native engine bridge (a native library that can't be had): the engine
 * is absent, so initialisation reports failure and no event yields a result. Kept beside the SDK's own
 * EdgeException, which its calls declare. */
package com.alipay.edge.impl;

import android.content.Context;

import com.alipay.edge.face.EdgeException;

public class EdgeNativeBridge {
    public static final int ENGINE_ABSENT = -1;

    public static int initSI(Context context, String authCode) {
        return ENGINE_ABSENT;
    }

    public static Object scpInvokeEvent(int event, Object... args) throws EdgeException {
        return null;
    }
}
