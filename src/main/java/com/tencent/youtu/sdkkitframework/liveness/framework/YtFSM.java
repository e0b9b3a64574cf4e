// Stands in for YouTu's liveness state machine (its states run on the native engines, which are not
// here). It holds the host context and event listener the framework is started with; no state is
// registered with it, so none runs and no move between states succeeds. Built with the app, as its states name the SDK's own types.
package com.tencent.youtu.sdkkitframework.liveness.framework;

import com.tencent.youtu.sdkkitframework.liveness.common.YtLogger;

import java.util.HashMap;

public final class YtFSM {
    private static final YtFSM INSTANCE = new YtFSM();
    YtSDKKitFramework.YtSDKPlatformContext context;
    YtSDKKitFramework.IYtSDKKitFrameworkEventListener eventListener;

    private YtFSM() {
    }

    public static YtFSM getInstance() {
        return INSTANCE;
    }

    public YtSDKKitFramework.YtSDKPlatformContext getContext() {
        return context;
    }

    /**
     * Moves to the named state within this frame: -1, as no state is registered.
     */
    public int transitNow(String name) {
        return -1;
    }

    /**
     * Moves to the named state from the next frame on: -1, as no state is registered.
     */
    public int transitNextRound(String name) {
        return -1;
    }

    /**
     * A state's failure, for the log (the framework's event keys for it are not known here).
     */
    public void sendErrorEvent(int code, String message, String detail) {
        YtLogger.e("YtFSM", code + " " + message + " " + detail, null);
    }

    public YtFSMBaseState getStateByName(String name) {
        return null;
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
