// Stands in for YouTu's framework helper that records the host SDK's version for its reports.
package com.tencent.youtu.sdkkitframework.liveness.framework;

public final class YtSDKKitFrameworkTool {
    private static volatile String huiYanVersion;

    private YtSDKKitFrameworkTool() {
    }

    public static void setHuiYanVersion(String version) {
        huiYanVersion = version;
    }
}
