/*
 * Detects whether hot patching is available by resolving one class through the application's class
 * loader in init and keeping it in a static field. isHotPatchEnable just reports whether that
 * lookup succeeded, and both setup methods return early unless it did, so init must run first.
 * setupDexPatchLogging hands the monitor logger to DexPatchLogger and then calls three static
 * methods by reflection. setupExceptionHandler creates the DexPatch exception handler, reports a
 * recorded crash and a fuse condition through MonitorLogger, and then takes the handler down.
 */
package com.alipay.dexpatch.m;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.TraceLogger;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "android-phone-mobilesdk-framework", Product = ":android-phone-mobilesdk-framework", Level = "framework")
public class HotPatchManager {
    private static Class<?> andfixManagerClass;

    public static void init(Application application) {
        try {
            // Only a missing class is caught here; the field then stays null and hot patching
            // counts as disabled.
            andfixManagerClass = application.getClassLoader().loadClass(StringTable.get(59788));
        } catch (ClassNotFoundException e) {
            Log.w(StringTable.get(59789), StringTable.get(59790));
        }
    }

    public static void setupDexPatchLogging(Application application, Object monitorLogger) {
        if (!isHotPatchEnable()) {
            return;
        }

        final ClassLoader classLoader = application.getClassLoader();
        try {
            DexPatchLogger.setLogger(monitorLogger);
            DexPatchLogger.noteLoggerInited();
            // Each step resolves a class by name and invokes a declared method with a null
            // receiver, so that method must be static and take no arguments. The first throwable
            // skips the remaining steps and is only logged.
            classLoader.loadClass(StringTable.get(59792)).getDeclaredMethod(StringTable.get(59791)).invoke(null);
            classLoader.loadClass(StringTable.get(59793)).getDeclaredMethod(StringTable.get(59794)).invoke(null);
            classLoader.loadClass(StringTable.get(59795)).getDeclaredMethod(StringTable.get(59791)).invoke(null);
        } catch (Throwable e) {
            TraceLogger.w(StringTable.get(59796), e);
        }
    }

    public static void setupExceptionHandler(Application application) {
        if (!isHotPatchEnable()) {
            return;
        }

        // 启用DexPatch异常处理逻辑
        DexPatchExceptionHandler dpEh = DexPatchExceptionHandler.createInstance(application);
        String exInfo = dpEh.getLastCrashInfo();

        // Null or empty crash info means there is nothing to report.
        if (!TextUtils.isEmpty(exInfo)) {
            // 执行上报
            Map<String, String> params = new HashMap<String, String>();
            params.put(StringTable.get(59801), exInfo);
            MonitorLogger.mtBizReport(StringTable.get(59800),
                    StringTable.get(59799),
                    StringTable.get(59802),
                    params);
            DexPatchLogger.warn(StringTable.get(59798), StringTable.get(59803) + exInfo);
            // Flushing before the upload writes out the report that was just queued.
            MonitorLogger.flush(false);
            MonitorLogger.upload(StringTable.get(59797));
        }
        // This is checked independently of the crash info, so both reports can be sent in one
        // call.
        if (dpEh.shouldReportFuse()) {
            MonitorLogger.mtBizReport(StringTable.get(59800),
                    StringTable.get(59799),
                    StringTable.get(59804));
            DexPatchLogger.warn(StringTable.get(59798), StringTable.get(59805));
            MonitorLogger.flush(false);
            MonitorLogger.upload(StringTable.get(59797));
        }
        // Runs whether or not anything was reported.
        dpEh.takeDown();
    }

    public static Class<?> getAlipayAndfixManager() {
        return andfixManagerClass;
    }

    public static boolean isHotPatchEnable() {
        return andfixManagerClass != null;
    }
}
