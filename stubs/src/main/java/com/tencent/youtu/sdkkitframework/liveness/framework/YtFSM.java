// Stands in for YouTu's liveness state machine (its states run on the native engines, which are not
// here). It holds the host context and event listener the framework is started with and the
// states registered with it; no state is registered, so none runs.
package com.tencent.youtu.sdkkitframework.liveness.framework;

import java.util.HashMap;
import java.util.Map;

public final class YtFSM {
    private static final YtFSM INSTANCE = new YtFSM();
    YtSDKKitFramework.YtSDKPlatformContext context;
    YtSDKKitFramework.IYtSDKKitFrameworkEventListener eventListener;
    private final Map<String, YtFSMBaseState> states = new HashMap<>();

    private YtFSM() {
    }

    public static YtFSM getInstance() {
        return INSTANCE;
    }

    public YtSDKKitFramework.YtSDKPlatformContext getContext() {
        return context;
    }

    public YtFSMBaseState getStateByName(String name) {
        return states.get(name);
    }

    /**
     * Hands a state's event to the host's framework listener.
     */
    public void sendFSMEvent(HashMap<String, Object> event) {
        if (eventListener != null) {
            eventListener.onFrameworkEvent(event);
        }
    }
}
