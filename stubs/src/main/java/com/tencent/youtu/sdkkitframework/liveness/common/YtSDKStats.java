// Stands in for YouTu's statistics reporter (no report server here): reports go to the log.
package com.tencent.youtu.sdkkitframework.liveness.common;

public final class YtSDKStats {
    private static final YtSDKStats INSTANCE = new YtSDKStats();

    private YtSDKStats() {
    }

    public static YtSDKStats getInstance() {
        return INSTANCE;
    }

    public void reportInfo(String info) {
        YtLogger.i("YtSDKStats", info);
    }
}
