// Stands in for YouTu's per-state timeout table.
package com.tencent.youtu.sdkkitframework.liveness.common;

import java.util.EnumMap;
import java.util.Map;

public final class TimeoutStateCounter {
    private TimeoutStateCounter() {
    }

    public enum TimeoutStateType {
        FaceTrackerState,
        FaceQualityForBestImageState,
        ActionLivenessState
    }

    public static Map<TimeoutStateType, Long> createMap() {
        return new EnumMap<>(TimeoutStateType.class);
    }
}
