/* Stand-in for the framework's analytics/log adapter; no log server here, everything goes to Android's log. */
package com.mpaas.mas.adapter.api;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MPLogger {
    private static final String TAG = "MPLogger";
    private static volatile String sUserId;
    private static volatile String sChannelId;

    public static void verbose(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void warn(String tag, Throwable t) { Log.w(tag, t); }
    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void error(String tag, Throwable t) { Log.e(tag, "", t); }
    public static void print(String tag, Throwable t) { Log.w(tag, t); }

    public static void event(String eventId) { event(eventId, null, null); }

    public static void event(String eventId, String bizType, Map<String, String> params) {
        Log.i(TAG, "event " + eventId + " " + bizType + " " + params + " user=" + sUserId + " channel=" + sChannelId);
    }

    public static void setUserId(String userId) { sUserId = userId; }
    public static void setChannelId(String channelId) { sChannelId = channelId; }
    public static void enableAutoLog() { Log.i(TAG, "auto log on"); }
    public static void reportClientLaunch() { Log.i(TAG, "client launch"); }
    public static void reportLaunchTime(Context context) { Log.i(TAG, "launch time reported"); }
}
