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

    public void behavior(String bizType, Behavor behavor, Map<String, String> ext) {
        Log.i(TAG, "behavior " + bizType + " " + behavor + " " + ext);
    }
}
