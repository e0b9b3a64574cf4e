/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebulax.common.utils.ProcessUtils;
import com.mpaas.nebula.adapter.api.MPNebula;

/** Typed reads of JSON and Bundle values with defaults, JSON parsing, and the container's providers. */
public class H5Utils {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(JSONObject json, String key, String def) {
        if (json == null || !json.containsKey(key)) {
            return def;
        }
        Object value = json.get(key);
        return value instanceof String ? (String) value : def;
    }

    public static String getString(Bundle bundle, String key) {
        return getString(bundle, key, "");
    }

    public static String getString(Bundle bundle, String key, String def) {
        if (bundle == null) {
            return def;
        }
        Object value = bundle.get(key);
        return value instanceof String ? (String) value : def;
    }

    public static boolean getBoolean(JSONObject json, String key, boolean def) {
        if (json == null) {
            return def;
        }
        Object value = json.get(key);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean def) {
        return bundle == null ? def : bundle.getBoolean(key, def);
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JSONObject json, String key, int def) {
        if (json == null) {
            return def;
        }
        Object value = json.get(key);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public static long getLong(JSONObject json, String key, long def) {
        if (json == null) {
            return def;
        }
        Object value = json.get(key);
        return value instanceof Number ? ((Number) value).longValue() : def;
    }

    public static float getFloat(JSONObject json, String key, float def) {
        if (json == null) {
            return def;
        }
        Object value = json.get(key);
        return value instanceof Number ? ((Number) value).floatValue() : def;
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray def) {
        if (json == null) {
            return def;
        }
        Object value = json.get(key);
        return value instanceof JSONArray ? (JSONArray) value : def;
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject def) {
        if (json == null) {
            return def;
        }
        Object value = json.get(key);
        return value instanceof JSONObject ? (JSONObject) value : def;
    }

    /** Parses a JSON object; null when the text is empty or not an object. */
    public static JSONObject parseObject(String text) {
        try {
            return text == null || text.isEmpty() ? null : JSON.parseObject(text);
        } catch (Exception e) {
            H5Log.e("H5Utils", e);
            return null;
        }
    }

    /** Parses a JSON array; null when the text is empty or not an array. */
    public static JSONArray parseArray(String text) {
        try {
            return text == null || text.isEmpty() ? null : JSON.parseArray(text);
        } catch (Exception e) {
            H5Log.e("H5Utils", e);
            return null;
        }
    }

    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static <T> T findServiceByInterface(String name) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(name);
    }

    public static <T> T getExtServiceByInterface(String name) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(name);
    }

    public static H5ProviderManager getH5ProviderManager() {
        H5Service service = MPNebula.getH5Service();
        return service.getProviderManager();
    }

    public static <T> T getProvider(String name) {
        return getH5ProviderManager().getProvider(name);
    }

    public static void setProvider(String name, Object provider) {
        getH5ProviderManager().setProvider(name, provider);
    }

    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void runOnMain(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /** A number from text; 0 when it is empty or not a number. */
    public static int parseInt(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A number from text; 0 when it is empty or not a number. */
    public static float parseFloat(String text) {
        try {
            return text == null ? 0 : Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isDebuggable(Context context) {
        return com.alipay.mobile.common.logging.util.LoggingUtil.isDebuggable(context);
    }

    /** JS-API timing is off: no performance panel here. */
    public static boolean enableJsApiPerformance() {
        return false;
    }

    public static boolean isMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Tiny apps run in the main process here (no lite processes are started). */
    public static boolean isInTinyProcess() {
        return false;
    }

    /** A tiny app's key event is written to the log. */
    public static void handleTinyAppKeyEvent(String type, String msg) {
        H5Log.d(type, msg);
    }

    public static boolean isMainProcess() {
        return ProcessUtils.isMainProcess();
    }

    /** The app's mini-program SDK version; no offline packages are installed here, so none. */
    public static String getAppxSDKVersion(String appId) {
        return null;
    }

    /** The background executor for a kind of work; here all kinds share one pool. */
    public static Executor getExecutor(String type) {
        return EXECUTOR;
    }

    /** The URL resolved against the base address (unchanged when it can't be resolved). */
    public static String getAbsoluteUrlV2(String baseUrl, String url, Bundle params) {
        try {
            return java.net.URI.create(baseUrl).resolve(url).toString();
        } catch (RuntimeException e) {
            return url;
        }
    }

    private static final Executor sOrdered = Executors.newSingleThreadExecutor();

    public static boolean isDebug() {
        return isDebuggable(getContext());
    }

    public static int getUid(Context context) {
        return context.getApplicationInfo().uid;
    }

    /** Runs the task off the main thread: on the type's executor when called on the main thread. */
    public static void runNotOnMain(String type, Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            getExecutor(type).execute(runnable);
        } else {
            runnable.run();
        }
    }

    /** Runs the tasks one after another, in the order given, off the caller's thread. */
    public static void executeOrdered(String key, Runnable runnable) {
        sOrdered.execute(runnable);
    }

    /** The cross-origin check is a config switch of the container; no config turns it on here. */
    public static boolean enableCheckCrossOrigin() {
        return false;
    }

    /** A page asks for the cross-origin header with the nebula_addcors parameter. */
    public static boolean containNebulaAddcors(String url) {
        return url != null && url.contains("nebula_addcors");
    }

    /** Images the chooseImage API hands a page are served locally; none are handed out here. */
    public static boolean addChooseImageCrossOrigin(String url) {
        return false;
    }

    /** The script a page runs to load its script tags through the bridge; the bridge loads none here. */
    public static String loadJSScriptTag() {
        return "";
    }
}
