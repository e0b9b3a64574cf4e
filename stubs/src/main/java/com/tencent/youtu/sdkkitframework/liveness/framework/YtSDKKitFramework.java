// Stands in for YouTu's liveness SDK framework (its state machine and native engines are not
// available). Only the calls that need no engine are here: its version and shutting it down.
package com.tencent.youtu.sdkkitframework.liveness.framework;

public final class YtSDKKitFramework {
    private static final YtSDKKitFramework INSTANCE = new YtSDKKitFramework();
    private boolean initialised;

    private YtSDKKitFramework() {
    }

    public static YtSDKKitFramework getInstance() {
        return INSTANCE;
    }

    public String version() {
        return "stand-in";
    }

    public void deInit() {
        initialised = false;
    }
}
