// Stands in for YouTu's framework config builder: the module's part of the SDK config and the
// state names of a work mode (none without the framework's state machine).
package com.tencent.youtu.sdkkitframework.liveness.framework;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class YtSDKKitConfigHelper {
    private YtSDKKitConfigHelper() {
    }

    public static JSONObject getSDKConfig(YtSDKKitFramework.YtSDKKitFrameworkWorkMode mode, JSONObject config) {
        return config == null ? new JSONObject() : config;
    }

    public static List<String> getPipleStateNames(YtSDKKitFramework.YtSDKKitFrameworkWorkMode mode) {
        return new ArrayList<>();
    }
}
