// Stands in for the YouTu liveness engine's JNI entry (native library and licence verifier not
// available). The licence check refuses every licence: initAuthByAssets gives -1, which the
// callers treat as an authorisation failure.
package com.tencent.youtu.liveness;

public final class YTCommonInterface {
    public static final int AUTH_REFUSED = -1;

    private YTCommonInterface() {
    }

    public static int initAuthByAssets(String licence, String licenceFileName) {
        return AUTH_REFUSED;
    }
}
