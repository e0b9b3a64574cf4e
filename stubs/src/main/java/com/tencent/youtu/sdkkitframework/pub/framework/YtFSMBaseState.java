// Stands in for a state of YouTu's card-OCR state machine (the engine's states are not here).
package com.tencent.youtu.sdkkitframework.pub.framework;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public abstract class YtFSMBaseState {
    protected String stateName;
    protected final Map<String, Object> stateData = new HashMap<>();

    public void loadStateWith(String name, JSONObject config) {
        stateName = name;
    }

    public String getStateName() {
        return stateName;
    }

    public Object getStateDataBy(String key) {
        return stateData.get(key);
    }

    public void enter() {
    }

    public void update(byte[] frame, int width, int height, int format) {
    }

    public void onPause() {
    }

    public void unload() {
        stateData.clear();
    }
}
