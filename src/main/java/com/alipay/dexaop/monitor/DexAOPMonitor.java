/*
 * Decides, for each process, which interception features run, and keeps them as bits in
 * DexAOPCenter.sFlag: 0x1 for background points, 0x2 for perf points, and 0x4 as a third bit set
 * together with them. setContext parses a JSON config from default shared preferences and matches
 * this process against three process lists. It then enables DexAOPCenter, the perf bit, perf
 * sampling and the dump receiver. init calls interceptor classes by reflection and installs a
 * dead-loop listener. Every flag change goes through the synchronized addFlagLocked or
 * removeFlagLocked, and both stop changing anything once enableAllFlagAndLocked has locked the
 * flags with the accepted key.
 */
package com.alipay.dexaop.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.dexaop.DexAOPCenter;
import com.alipay.dexaop.PerfRecorder;
import com.alipay.dexaop.perf.DumpService;
import com.alipay.dexaop.proxy.DeadLoopListener;
import com.alipay.dexaop.utils.ReflectUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import app.scanner.M;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class DexAOPMonitor {
    /**
     * Classes whose method init invokes by reflection outside the main process; the array holds
     * one entry.
     */
    private static final String[] subProcessInterceptors;
    /**
     * Empty, so in the main process init invokes no interceptor class.
     */
    private static final String[] mainProcessInterceptors;
    private static final String[] maxPriorityInterceptors;
    /**
     * Empty, so isInBlackList always returns false and blackInterceptorPackages returns an empty
     * array.
     */
    private static final String[] blackListPackages;

    public static final String CONFIG_KEY_PERF_TASK_MONITOR_RUNNABLE = null;

    public static final int FLAG_BG = 0;
    public static final int FLAG_PERF = 0;
    public static final int FLAG_LITE_PERF = 0;

    /**
     * Parsed by setContext and null until then; triggerMain checks for null before reading it.
     */
    private static JSONObject dexAopConfig;
    /**
     * Set by setContext; while it is null, isDebuggable returns false and the dead-loop listener
     * reports nothing.
     */
    private static Context appContext;

    /**
     * Written only by loadTaskMonitorSwitch, and only when the stored value parses as an integer.
     */
    private static boolean taskMonitorEnabled = false;
    private static boolean sensitiveScene = false;
    private static boolean antspEnabled = false;
    /**
     * Once enableAllFlagAndLocked sets this to true, nothing in this class clears it, so later add
     * and remove calls only log.
     */
    private static AtomicBoolean flagLocked;
    /**
     * Key that locked the flags; it is only logged when a flag change is refused.
     */
    private static String lockKey;

    static {
        M.a(DexAOPMonitor.class, 2331);
        subProcessInterceptors = new String[] {
                M.b(119762)
        };
        mainProcessInterceptors = new String[0];
        maxPriorityInterceptors = new String[] {
                M.b(119763)
        };
        blackListPackages = new String[0];
    }

    /**
     * Tests ApplicationInfo.FLAG_DEBUGGABLE (0x2); returns false when no context has been set yet.
     */
    private static boolean isDebuggable() {
        if (DexAOPMonitor.appContext != null) {
            final ApplicationInfo applicationInfo = DexAOPMonitor.appContext.getApplicationInfo();
            if (applicationInfo != null && (applicationInfo.flags & 0x2) != 0x0) {
                return true;
            }
        }
        return false;
    }

    public static String[] blackInterceptorPackages() {
        return DexAOPMonitor.blackListPackages;
    }

    /**
     * ORs flag into sFlag unless the flags are locked, so 0x1 then 0x2 gives 0x3. The Throwable
     * passed to the warning records the caller's stack. The class-level lock keeps this
     * read-modify-write from interleaving with the other synchronized flag methods.
     */
    public static synchronized void addFlagLocked(int flag) {
        if (flagLocked.get()) {
            LoggerFactory.getTraceLogger().info(M.b(119764), new StringBuilder(M.b(119765)).append(DexAOPMonitor.lockKey).toString());
        } else {
            LoggerFactory.getTraceLogger().warn(M.b(119766), new StringBuilder(M.b(119767)).append(flag).append(M.b(119768)).toString(), new Throwable());
            DexAOPCenter.sFlag |= flag;
        }
    }

    /**
     * True only for a non-empty saved string; a missing or empty value counts as no saved config.
     */
    private static boolean hasSavedConfig(Context context) {
        boolean hasSavedConfig = false;
        final SharedPreferences sharedPreferences = context.getSharedPreferences(M.b(119769), Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(sharedPreferences.getString(M.b(119770), (String)null))) {
            hasSavedConfig = true;
        }
        return hasSavedConfig;
    }

    public static String[] getMaxPriorityInterceptors() {
        return DexAOPMonitor.maxPriorityInterceptors;
    }

    /**
     * Returns true when the recorded startup reason equals the activity value; if the reason map
     * is null, the default value is compared instead. Otherwise, on Android P or later with a
     * class name recorded, that class is loaded. A non-Activity class returns false, while a class
     * that cannot be loaded is logged and still counted as an activity startup. Any other failure
     * is logged and yields false.
     */
    private static boolean isActivityStartup() {
        final String tag = M.b(119771);
        boolean activityStartup = false;
        try {
            final Map<String, String> startupReason = LoggerFactory.getProcessInfo().getStartupReason();
            final String defaultReason = M.b(119772);
            final String reasonValue = startupReason != null ? startupReason.get(M.b(119773)) : defaultReason;
            activityStartup = M.b(119774).equals(reasonValue);
            if (!activityStartup && startupReason != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                final String className = startupReason.get(M.b(119775));
                if (!TextUtils.isEmpty(className)) {
                    try {
                        if (!Activity.class.isAssignableFrom(Class.forName(className))) {
                            return activityStartup;
                        }
                    }
                    catch (Throwable t) {
                        LoggerFactory.getTraceLogger().warn(tag, t);
                    }
                    activityStartup = true;
                }
            }
        }
        catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(tag, t);
        }
        return activityStartup;
    }

    public static boolean isBgPointsEnable() {
        // Bit 0x1 of sFlag: with sFlag at 0x6 this returns false, while isPerfPointsEnable returns
        // true.
        return (DexAOPCenter.sFlag & 0x1) != 0x0;
    }

    public static boolean isPerfPointsEnable() {
        return (DexAOPCenter.sFlag & 0x2) != 0x0;
    }

    public static boolean isSensitiveScene() {
        return DexAOPMonitor.sensitiveScene;
    }

    /**
     * True while a sensitive scene is set, or when the switch last read by loadTaskMonitorSwitch
     * was 1.
     */
    public static boolean isTaskMonitorOpen() {
        return DexAOPMonitor.sensitiveScene || DexAOPMonitor.taskMonitorEnabled;
    }

    /**
     * Parses the stored preference string as an integer; only the value 1 turns the switch on. A
     * non-numeric value is logged, returns false and leaves taskMonitorEnabled unchanged.
     */
    private static boolean loadTaskMonitorSwitch(Context context) {
        final String value = PreferenceManager.getDefaultSharedPreferences(context).getString(M.b(119776), M.b(119777));
        boolean enabled = false;
        try {
            if (Integer.valueOf(value) == 1) {
                enabled = true;
            }
            DexAOPMonitor.taskMonitorEnabled = enabled;
        }
        catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(M.b(119778), t);
        }
        return enabled;
    }

    /**
     * Only the single accepted key locks the flags. It sets the lock, then ORs in 0x7 (0x1 | 0x2 |
     * 0x4), and those bits stay set because removeFlagLocked refuses changes from then on. Any
     * other key, including null, only logs a warning.
     */
    public static synchronized void enableAllFlagAndLocked(final String key) {
        if (M.b(119779).equals(key)) {
            flagLocked.set(true);
            DexAOPMonitor.lockKey = key;
            DexAOPCenter.sFlag |= (0x1 | 0x2 | 0x4);
            LoggerFactory.getTraceLogger().warn(M.b(119780), M.b(119781) + key, new Throwable());
        }
        else {
            LoggerFactory.getTraceLogger().warn(M.b(119782), M.b(119783));
        }
    }

    public static void disableBgPoints() {
        // Clears only bit 0x1, so 0x7 becomes 0x6.
        removeFlagLocked(0x1);
    }

    public static void disablePerfPoints() {
        // Clears all of 0x7, so background points go off as well.
        removeFlagLocked(0x7);
    }

    public static boolean enableANTSP() {
        // Holds the preference read at the end of setContext; it stays false if setContext
        // returned early or failed before that point.
        return DexAOPMonitor.antspEnabled;
    }

    public static void enableBgPoints() {
        addFlagLocked(0x1);
    }

    public static void enablePerfPoints() {
        // Sets all three bits, background included, so 0x1 becomes 0x7.
        addFlagLocked(0x7);
    }

    /**
     * The interceptor list is chosen by process type. Each failed invocation is swallowed, so one
     * missing class does not stop the rest or the listener setup below.
     */
    public static void init() {
        Log.i(M.b(119784), M.b(119785), new Throwable());
        final String methodName = M.b(119786);
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            final String[] mainProcessInterceptors = DexAOPMonitor.mainProcessInterceptors;
            for (int length = mainProcessInterceptors.length, i = 0; i < length; ++i) {
                final String className = mainProcessInterceptors[i];
                try {
                    ReflectUtil.invokeMethod(className, methodName);
                }
                catch (Throwable t) {}
            }
        }
        else {
            final String[] subProcessInterceptors = DexAOPMonitor.subProcessInterceptors;
            for (int length2 = subProcessInterceptors.length, j = 0; j < length2; ++j) {
                final String className = subProcessInterceptors[j];
                try {
                    ReflectUtil.invokeMethod(className, methodName);
                }
                catch (Throwable t2) {}
            }
        }

        // In a debuggable app a suspected dead loop throws at once. Otherwise each distinct stack
        // trace is reported once per listener, and 1 is returned whenever the call does not throw.
        DexAOPCenter.setDeadLoopListener(new DeadLoopListener() {
            // Grows by one entry per distinct stack trace and is never pruned; it is guarded by
            // its own lock because HashSet is not thread-safe.
            private final Set<String> seenStackTraces = new HashSet<String>();

            @Override
            public final int maybeDeadLoop(final String str) {
                if (isDebuggable()) {
                    throw new IllegalStateException(M.b(33785) + str);
                }
                if (appContext != null) {
                    try {
                        final String stackTraceString = Log.getStackTraceString(new Throwable());
                        synchronized (this.seenStackTraces) {
                            if (this.seenStackTraces.add(stackTraceString)) {
                                final Map<String, String> params = new HashMap<String, String>();
                                params.put(M.b(33782), stackTraceString);
                                LoggerFactory.getMonitorLogger().mtBizReport(M.b(33783), M.b(33784), str, params);
                            }
                        }
                    }
                    catch (Throwable t) {}
                }
                return 1;
            }
        });
    }

    /**
     * Prefix match: a name is blacklisted when it starts with any listed package string.
     */
    public static boolean isInBlackList(final String name) {
        if (DexAOPMonitor.blackListPackages.length != 0) {
            final String[] blackListPackages = DexAOPMonitor.blackListPackages;
            for (int length = blackListPackages.length, i = 0; i < length; ++i) {
                if (name.startsWith(blackListPackages[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * When unlocked, clears the mask bits as sFlag & ~mask, so 0x7 with mask 0x1 leaves 0x6. In
     * the main process, if the task-monitor switch reads as on, the removal is refused so the
     * monitor keeps its points. That read also refreshes taskMonitorEnabled.
     */
    public static synchronized void removeFlagLocked(final int mask) {
        if (!flagLocked.get()) {
            final Context applicationContext = LoggerFactory.getLogContext().getApplicationContext();
            if (applicationContext != null && LoggerFactory.getProcessInfo().isMainProcess() && loadTaskMonitorSwitch(applicationContext)) {
                LoggerFactory.getTraceLogger().warn(M.b(119789), M.b(119790));
                return;
            }
            LoggerFactory.getTraceLogger().warn(M.b(119791), M.b(119792) + mask + M.b(119793), new Throwable());
            DexAOPCenter.sFlag = (~mask & DexAOPCenter.sFlag);
        }
        else {
            LoggerFactory.getTraceLogger().info(M.b(119787), new StringBuilder(M.b(119788)).append(DexAOPMonitor.lockKey).toString());
        }
    }

    public static void setContext(final Application appContext) {
        final String tag = M.b(119794);
        // Stored before any parsing, so isDebuggable and the dead-loop listener have a context
        // even if the config below is missing or invalid.
        DexAOPMonitor.appContext = appContext;
        try {
            final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
            // A value that is not valid JSON throws here and is only logged by the catch, leaving
            // every flag untouched.
            final String configJson = defaultSharedPreferences.getString(M.b(119795), M.b(119796));
            DexAOPMonitor.dexAopConfig = new JSONObject(configJson);
            LoggerFactory.getTraceLogger().info(tag, M.b(119797) + configJson);
            // With the master switch off, nothing below runs: DexAOPCenter stays disabled and
            // antspEnabled is not updated.
            if (!dexAopConfig.optBoolean(M.b(119798), false)) {
                return;
            }
            // Three process lists split on the same separator. The first excludes a process, the
            // second keeps the perf bit off for it, and the third excludes it only while no saved
            // config exists.
            final List<String> list = new ArrayList<String>();
            final List<String> list2 = new ArrayList<String>();
            final List<String> list3 = new ArrayList<String>();
            String optString = dexAopConfig.optString(M.b(119799), (String)null);
            final String separator = M.b(119800);
            if (optString != null) {
                list.addAll(Arrays.asList(optString.split(separator)));
            }
            optString = dexAopConfig.optString(M.b(119801), (String)null);
            if (optString != null) {
                list2.addAll(Arrays.asList(optString.split(separator)));
            }
            optString = dexAopConfig.optString(M.b(119802), (String)null);
            if (optString != null) {
                list3.addAll(Arrays.asList(optString.split(separator)));
            }
            final String processKey;
            if (LoggerFactory.getProcessInfo().isMainProcess()) {
                processKey = M.b(119803);
            }
            else {
                final String processName = LoggerFactory.getProcessInfo().getProcessName();
                // Keeps the part of the process name after the first marker; if the marker is
                // absent, indexOf gives -1 and the whole name is used.
                processKey = processName.substring(processName.indexOf(M.b(119804)) + 1, processName.length());
            }
            // contains means the process is excluded; only a process that is not excluded enables
            // DexAOPCenter.
            boolean contains = list.contains(processKey);
            if (!contains && list3.contains(processKey) && !hasSavedConfig(appContext)) {
                LoggerFactory.getTraceLogger().warn(tag, M.b(119805));
                contains = true;
            }
            if (!contains) {
                DexAOPCenter.setEnable(true);
                if (!list2.contains(processKey)) {
                    addFlagLocked(2);
                }
            }
            // isActivityStartup is evaluated only when the sampling option is on; lite processes
            // qualify without it.
            if (dexAopConfig.optBoolean(M.b(119806), false) && (isActivityStartup() || LoggerFactory.getProcessInfo().isLiteProcess())) {
                DexAOPCenter.setPerfSampleEnable(true);
                if (dexAopConfig.optBoolean(M.b(119807), false)) {
                    PerfRecorder.setStackRecordEnable(true, M.b(119808));
                }
                LoggerFactory.getTraceLogger().info(tag, M.b(119809));
            }
            LoggerFactory.getTraceLogger().info(tag, new StringBuilder(M.b(119810)).append(processKey).append(M.b(119811)).append(contains).toString());
            // The dump receiver is registered only in processes where sampling ended up enabled.
            if (DexAOPCenter.isPerfSampleEnable()) {
                DumpService.initReceiver(appContext);
            }
            // In the main process the task-monitor switch turns on all three bits, whatever the
            // exclusion lists above decided.
            if (LoggerFactory.getProcessInfo().isMainProcess() && loadTaskMonitorSwitch(appContext)) {
                enablePerfPoints();
            }
            // Compared as a string; when the preference is absent, its default value is compared
            // instead.
            DexAOPMonitor.antspEnabled = M.b(119814).equals(defaultSharedPreferences.getString(M.b(119812), M.b(119813)));
        }
        catch (Throwable t) {
            // Any exception stops the remaining steps but keeps those already applied, such as
            // setEnable or addFlagLocked.
            LoggerFactory.getTraceLogger().warn(tag, t);
        }
    }

    public static void setSensitiveScene(final boolean sensitiveScene) {
        // Takes effect the next time isTaskMonitorOpen is read.
        DexAOPMonitor.sensitiveScene = sensitiveScene;
    }

    static {
        // Static blocks run in textual order, so the lock is created after the first block and
        // before any flag method can be called.
        flagLocked = new AtomicBoolean(false);
        lockKey = null;
    }

    /**
     * Must follow setContext, which parses the config; before that dexAopConfig is null and this
     * does nothing. In the main process it enables DexAOPCenter and the perf bit regardless of the
     * exclusion lists in setContext.
     */
    public static void triggerMain() {
        final boolean enabled = dexAopConfig != null && dexAopConfig.optBoolean(M.b(119815), false);
        if (enabled && LoggerFactory.getProcessInfo().isMainProcess()) {
            DexAOPCenter.setEnable(true);
            addFlagLocked(2);
            LoggerFactory.getTraceLogger().warn(M.b(119816), M.b(119817));
        }
    }

    /**
     * The class has only static members and is never instantiated.
     */
    private DexAOPMonitor() {}
}
