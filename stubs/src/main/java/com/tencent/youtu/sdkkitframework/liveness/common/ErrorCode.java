// Stands in for YouTu's liveness error-code table (not available; its values are unknown). It
// holds the config's choice between the old and the new code set.
package com.tencent.youtu.sdkkitframework.liveness.common;

public final class ErrorCode {
    private static boolean needNewErrorCode;

    private ErrorCode() {
    }

    public static void setNeedNewErrorCode(boolean need) {
        needNewErrorCode = need;
    }

    /**
     * The face tracker could not start (the table's value is unknown; this stand-in's own code).
     */
    public static int YT_SDK_FACETRACE_INIT_FAILED() {
        return -1;
    }
}
