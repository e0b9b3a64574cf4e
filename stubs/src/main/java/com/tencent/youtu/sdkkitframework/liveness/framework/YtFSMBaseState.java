// Stands in for a state of YouTu's liveness state machine (the framework is not available): its
// lifecycle steps do nothing, and it keeps the state's data by key.
package com.tencent.youtu.sdkkitframework.liveness.framework;

import com.tencent.youtu.sdkkitframework.liveness.common.YTImageData;
import com.tencent.youtu.sdkkitframework.liveness.common.YtLogger;

import java.util.HashMap;

public class YtFSMBaseState {
    public String stateName;
    public final HashMap<String, Object> stateData = new HashMap<>();

    public void enterFirst() {
    }

    public void enter() {
    }

    public void update(YTImageData imageData, long timeStamp) {
    }

    public void moveToNextState() {
    }

    public void exit() {
    }

    public void reset() {
    }

    public void unload() {
        stateData.clear();
    }

    public Object getStateDataBy(String key) {
        return stateData.get(key);
    }

    /**
     * The machine could not move on to the named state.
     */
    public void sendFSMTransitError(String nextState) {
        YtLogger.e(stateName, "cannot move to " + nextState, null);
    }
}
