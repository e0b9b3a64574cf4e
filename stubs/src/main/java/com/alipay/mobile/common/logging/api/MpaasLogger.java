/* Stand-in for the app framework's product-log entry; writes to Android's log. */
package com.alipay.mobile.common.logging.api;

import android.util.Log;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;

public class MpaasLogger {
    private static final String TAG = "MpaasLogger";

    public void behavior(Behavor behavor, BizType bizType, Map<String, String> ext) {
        Log.i(TAG, "behavior " + (bizType == null ? null : bizType.getDesc()) + " " + behavor + " " + ext);
    }

    /** Added by sdks for the upgrade code: a behaviour by id, with the SDK version and parameters. */
    public void behavior(String behaviorId, BizType bizType, String sdkVersion) {
        behavior(behaviorId, bizType, sdkVersion, null);
    }

    public void behavior(String behaviorId, BizType bizType, String sdkVersion, Map<String, String> params) {
        Log.i(TAG, "behavior " + behaviorId + " " + (bizType == null ? null : bizType.getDesc()) + " " + sdkVersion + " " + params);
    }

    public void behavior(String bizType, Behavor behavor, Map<String, String> ext) {
        Log.i(TAG, "behavior " + bizType + " " + behavor + " " + ext);
    }
}
