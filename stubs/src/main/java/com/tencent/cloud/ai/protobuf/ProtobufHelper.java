// Stands in for the face-liveness SDK's error-code table (kept, obfuscated, in a protobuf
// helper class that is not available). The SDK's own values are unknown; these stand-in codes
// only tell the cases apart.
package com.tencent.cloud.ai.protobuf;

public final class ProtobufHelper {
    private ProtobufHelper() {
    }

    /**
     * Authorisation (licence) failed.
     */
    public static int getErrorCode() {
        return -1000001;
    }

    /**
     * The error code a liveness-type result holds until the server's answer sets it.
     */
    public static int defaultErrorCode() {
        return -1000002;
    }

    /**
     * The key of the liveness module's part of the YouTu config.
     */
    public static String getModuleKey() {
        return "ActionLivenessState";
    }

    /**
     * The user ended the check.
     */
    public static int getCancelErrorCode() {
        return -1000003;
    }

    /**
     * An error inside the SDK.
     */
    public static int getInnerErrorCode() {
        return -1000004;
    }

    /**
     * The check was stopped because the app left the foreground.
     */
    public static int getStopErrorCode() {
        return -1000005;
    }
}
