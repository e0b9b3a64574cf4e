/*
 * Builds the parameter objects that open H5 or native pages and hands them to the click handlers,
 * aimed at the framework's current top activity. getTopActivity reads that activity through a weak
 * reference, so each start method may pass a null activity on when none is tracked or it has been
 * collected. push normalizes an incoming JSON parameter, while the start methods build such
 * parameters from scratch; none of them keeps state between calls.
 */
package com.mobile.mbank.launcher.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.mobile.mbank.common.api.utils.CommonHandlerClick;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.fixedtemplate.util.Logcat;

import app.scanner.StringTable;

import java.lang.ref.WeakReference;

public class H5Helper {

    /**
     * Returns null in three cases: no micro application context, no top-activity reference, or the
     * referenced activity has already been garbage collected.
     */
    public static Activity getTopActivity() {
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        if (microApplicationContext == null) return null;
        WeakReference<Activity> activityWeakReference = microApplicationContext.getTopActivity();
        if (activityWeakReference == null) return null;
        return activityWeakReference.get();
    }

    public static void push(Context context, JSONObject param) {
        if (param != null) {
            String logMessage = StringTable.get(119828) + param;
            Logcat.superd(StringTable.get(119829), logMessage);
            String microType = param.getString(StringTable.get(119830));
            // A missing or empty type ends the call quietly, so nothing is pushed.
            if (TextUtils.isEmpty(microType)) return;
            String prefix = StringTable.get(119831);
            // The prefix is added only once: a value that already starts with it passes through
            // unchanged.
            if (!microType.startsWith(prefix)) {
                microType = prefix + microType;
            }
            CommonHandlerClick.get().pushCommon(context, microType, param.getString(StringTable.get(119832)), param.getString(StringTable.get(119833)),null);
        }
    }




    public static void startH5Page(String url, boolean needAddUserId) {
        JSONObject object = new JSONObject();
        // The boolean becomes 1 or 0 because the parameter carries an integer; this method differs
        // from startH5Page2 only in its keys and in the type value, 2 here versus 3 there.
        object.put(StringTable.get(119834), needAddUserId ? 1 : 0);
        object.put(StringTable.get(119835), url);
        object.put(StringTable.get(119836), 2);
        HandlerClick.push(getTopActivity(), object);
    }

    public static void startH5Page2(String url, boolean needAddUserId) {
        JSONObject object = new JSONObject();
        object.put(StringTable.get(119837), needAddUserId ? 1 : 0);
        object.put(StringTable.get(119838), url);
        object.put(StringTable.get(119839), 3);
        HandlerClick.push(getTopActivity(), object);
    }

    public static void startPage(String pageName, boolean needUser, String param) {
        JSONObject object = new JSONObject();
        object.put(StringTable.get(119840), needUser?1:0);
        object.put(StringTable.get(119841), pageName);
        object.put(StringTable.get(119842), param);
        HandlerClick.push(getTopActivity(), object);
    }

}
