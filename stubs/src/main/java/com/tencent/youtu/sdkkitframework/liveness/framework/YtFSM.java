// Stands in for YouTu's liveness state machine (its states run on the native engines, which are not
// here). It holds the host context the framework is started with; no state runs.
package com.tencent.youtu.sdkkitframework.liveness.framework;

public final class YtFSM {
    private static final YtFSM INSTANCE = new YtFSM();
    YtSDKKitFramework.YtSDKPlatformContext context;

    private YtFSM() {
    }

    public static YtFSM getInstance() {
        return INSTANCE;
    }

    public YtSDKKitFramework.YtSDKPlatformContext getContext() {
        return context;
    }
}
