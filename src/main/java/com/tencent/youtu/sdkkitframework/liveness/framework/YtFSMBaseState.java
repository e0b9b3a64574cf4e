// Stands in for a state of YouTu's liveness state machine (the framework is not available): it
// takes its part of the SDK config when loaded, keeps the state's data by key, and its lifecycle
// steps do nothing. Built with the app (as the framework's other stand-ins), since loading names
// the SDK's own config and data types.
package com.tencent.youtu.sdkkitframework.liveness.framework;

import com.tencent.youtu.sdkkitframework.liveness.common.YTImageData;
import com.tencent.youtu.sdkkitframework.liveness.common.YtLogger;
import com.tencent.youtu.sdkkitframework.liveness.common.YtSdkConfig;
import com.tencent.youtu.sdkkitframework.liveness.module.LivenessDataPrepare;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class YtFSMBaseState {
    public String stateName;
    public final HashMap<String, Object> stateData = new HashMap<>();
    public final AtomicBoolean isPause = new AtomicBoolean(false);
    public YtSdkConfig.CommonConfig commonConfig;
    public YtSdkConfig.FaceDetectConfig faceDetectConfig;
    public YtSdkConfig.FaceQualityConfig faceQualityConfig;

    public void loadStateWith(String name, YtSdkConfig config, LivenessDataPrepare dataPrepare) {
        stateName = name;
        commonConfig = config.commonConfig;
        faceDetectConfig = config.faceDetectConfig;
        faceQualityConfig = config.faceQualityConfig;
    }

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
