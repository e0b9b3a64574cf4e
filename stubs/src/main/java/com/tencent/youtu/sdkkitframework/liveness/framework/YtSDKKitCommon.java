// Stands in for YouTu's framework constants: the liveness states by role. The framework's own
// class names for them are not known; a state is named by its role's constant.
package com.tencent.youtu.sdkkitframework.liveness.framework;

public final class YtSDKKitCommon {
    private YtSDKKitCommon() {
    }

    public static final class StateNameHelper {
        private StateNameHelper() {
        }

        public enum StateClassName {
            TRACKER_STATE,
            ACTION_STATE,
            REFLECT_STATE,
            QUALITY_BEST_IMAGE_STATE,
            QUALITY_LIVENESS_FLOW_STATE,
            NET_LIVENESS_REQ_RESULT_STATE,
            WS_NET_FETCH_STATE,
            WS_NET_WAIT_FOR_RESULT_STATE
        }

        public static String classNameOfState(StateClassName state) {
            return state == null ? null : state.name();
        }
    }
}
