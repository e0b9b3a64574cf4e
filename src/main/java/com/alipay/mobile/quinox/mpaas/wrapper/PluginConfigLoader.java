/*
 * Loads plugin settings once per process from a class whose name is read from the app manifest.
 * Each public getter first calls ensureLoaded, which instantiates that class reflectively and asks
 * it whether plugins are enabled. Only if they are does it fetch the main and extra plugin name
 * lists into static fields. Double-checked locking on the class object plus the volatile loaded
 * flag lets the load run at most once, even with concurrent callers. A failure during the load is
 * logged and still marks the load as done, so it is never retried.
 */
package com.alipay.mobile.quinox.mpaas.wrapper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.MpaasPropertiesUtil;
import com.alipay.mobile.quinox.utils.LogUtil;
import com.alipay.mobile.quinox.utils.ReflectUtil;

import app.scanner.M;

import java.util.List;

/**
 * 从 manifest 中配置的类读取配置，并只加载一次
 */
public class PluginConfigLoader {

    private static volatile boolean  loaded = false;
    /**
     * Stays false when no class is configured or loading fails, and that is what isEnabled then
     * returns.
     */
    private static volatile boolean  enabled;
    /**
     * Both lists stay null unless loading enables plugins and the reflective calls succeed; they
     * are written under the lock before the volatile loaded flag is set, which makes them visible
     * to readers that see loaded as true.
     */
    private static List<String>      pluginNames;
    private static List<String>      extraPluginNames;

    static {
        M.a(PluginConfigLoader.class, 1930);
    }

    /**
     * Unlike the list getters, this does not catch exceptions from ensureLoaded, so one thrown
     * outside its inner try, such as while reading the manifest, reaches the caller.
     */
    public static boolean isEnabled(Context context) {
        ensureLoaded(context);
        return enabled;
    }

    public static List<String> getPluginNames(Context context) {
        try {
            ensureLoaded(context);
            // Null here means plugins are disabled, no class is configured, or loading failed.
            return pluginNames;
        } catch (Exception e) {
            StringBuilder logSb = new StringBuilder(M.b(62419));
            logSb.append(e.toString());
            LogUtil.d(M.b(62420), logSb.toString());
        }

        return null;
    }

    public static List<String> getExtraPluginNames(Context context) {
        try {
            ensureLoaded(context);
            return extraPluginNames;
        } catch (Exception e) {
            StringBuilder logSb = new StringBuilder(M.b(62421));
            logSb.append(e.toString());
            LogUtil.d(M.b(62422), logSb.toString());
        }

        return null;
    }

    private static void ensureLoaded(Context context) {
        // Unlocked fast path after the first load; the volatile read needs no lock.
        if (loaded) {
            return;
        }

        synchronized (PluginConfigLoader.class) {
            // Checked again because another thread may have finished loading while this one waited
            // for the lock.
            if (loaded) {
                return;
            }

            String pluginCheckerKey = MpaasPropertiesUtil.getKeyFromManifest(context,
                M.b(62423));
            LoggerFactory.getTraceLogger().debug(M.b(62424),
                M.b(62425) + pluginCheckerKey);

            // A missing or empty manifest key skips loading entirely but still sets loaded below.
            if (!TextUtils.isEmpty(pluginCheckerKey)) {
                try {
                    Class<?> clazz = Class.forName(pluginCheckerKey);
                    // newInstance needs an accessible no-argument constructor; otherwise the
                    // exception is caught and logged below.
                    Object instance = clazz.newInstance();

                    Boolean pluginEnabled = (Boolean) ReflectUtil.invokeMethod(instance,
                        M.b(62426));
                    // Unboxing a null result throws NullPointerException, which the catch below
                    // handles, leaving enabled false.
                    enabled = pluginEnabled;
                    LoggerFactory.getTraceLogger().debug(M.b(62427),
                        M.b(62428) + enabled);

                    // The list methods are called only when enabled, so a disabled configuration
                    // leaves both lists null.
                    if (enabled) {
                        List<String> pluginNameList = (List<String>) ReflectUtil.invokeMethod(
                            instance, M.b(62429));
                        pluginNames = pluginNameList;
                        LoggerFactory.getTraceLogger().debug(M.b(62430),
                            M.b(62431) + JSON.toJSONString(pluginNames));

                        List<String> extraPluginNameList = (List<String>) ReflectUtil.invokeMethod(
                            instance, M.b(62432));
                        extraPluginNames = extraPluginNameList;
                        LoggerFactory.getTraceLogger().debug(M.b(62433),
                            M.b(62434)
                                    + JSON.toJSONString(extraPluginNames));
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().debug(M.b(62435),
                        M.b(62436) + e.toString());
                }
            }

            // Set after the try, so a failed load also counts as loaded and is not attempted
            // again.
            loaded = true;
        }
    }
}
