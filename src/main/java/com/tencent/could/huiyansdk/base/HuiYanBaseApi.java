/*
 * Holds the process-wide liveness API state: the session config, the host callback, a weak
 * reference to the application context and a permission flag. initialize must run first. It stores
 * the context, checks the required permissions, sets up the file logger on the first call only,
 * writes a start log entry and resets the shared runtime session id. Later calls read the config
 * with fallbacks when it is null, forward operation events to the callback, and release drops the
 * callback before shutting down the framework.
 */
package com.tencent.could.huiyansdk.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.could.component.common.ai.log.AiLogConfig;
import com.tencent.could.component.common.ai.log.AiLogger;
import com.tencent.could.huiyansdk.common.SdkRuntimeState;
import com.tencent.could.huiyansdk.entity.HuiYanBaseConfig;
import com.tencent.could.huiyansdk.enums.HuiYanLiveMode;
import com.tencent.could.huiyansdk.helper.LivenessHelper;
import com.tencent.could.huiyansdk.manager.LogManager;
import com.tencent.could.huiyansdk.utils.DebugFlags;
import com.tencent.could.huiyansdk.utils.PermissionUtils;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtSDKKitFramework;

import app.scanner.StringTable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Objects;

public class HuiYanBaseApi {

    /**
     * Null until set from outside this class; getLiveMode and isCheckRiskMode fall back to
     * defaults while it is null.
     */
    public HuiYanBaseConfig config;
    /**
     * Cleared by release; reportOperateInfo skips the report while it is null.
     */
    public HuiYanBaseCallBack callBack;
    /**
     * Holds the application context rather than the caller's, so an activity passed to initialize
     * is not kept alive by this singleton.
     */
    public WeakReference<Context> appContextRef;
    /**
     * volatile so a value written by initialize on one thread is seen by readers on other threads;
     * it stays false when no context is available.
     */
    public volatile boolean hasPermission = false;
    /**
     * The risk check waits longer (5 s rather than 0.3 s) before its first frame check.
     */
    public boolean longDelayMode;

    /**
     * Lazy holder: INSTANCE is built when this nested class is first loaded, so the singleton is
     * created once without explicit locking.
     */
    public static final class InstanceHolder {
        public static final HuiYanBaseApi INSTANCE = new HuiYanBaseApi();
    }

    /**
     * The context must not be null, since getApplicationContext is called on it before anything
     * else.
     */
    public final void initialize(Context context) {
        this.appContextRef = new WeakReference<>(context.getApplicationContext());
        Context appContext = InstanceHolder.INSTANCE.getContext();
        this.hasPermission = (appContext == null) ? false : PermissionUtils.hasPermission(appContext, PermissionUtils.REQUIRED_PERMISSIONS);
        DebugFlags logState = DebugFlags.DebugLoggerHolder.INSTANCE;
        // the file logger is set up only once
        if (!logState.logInitialized) {
            // Set before the setup below, so a later call skips the setup even if this one throws
            // partway through.
            logState.logInitialized = true;
            // getExternalFilesDir(null) returns null when external storage is unavailable, which
            // selects the fallback path below.
            File externalFilesDir = context.getExternalFilesDir(null);
            String subDirName = StringTable.get(54419);
            String parentDirName = StringTable.get(54420);
            String logDir;
            if (externalFilesDir != null) {
                // With an external files dir X, the log dir becomes X, then the parent folder,
                // then the sub folder, joined with the platform separator.
                logDir = String.valueOf(externalFilesDir) + File.separator + parentDirName + File.separator + subDirName;
            } else {
                logDir = StringTable.get(54421);
            }
            // Last resort: if the chosen path is empty, logs go under the app's internal files
            // directory with the same two folder names.
            if (TextUtils.isEmpty(logDir)) {
                logDir = String.valueOf(context.getFilesDir()) + File.separator + parentDirName + File.separator + subDirName;
            }
            // log files expire after three days
            AiLogConfig logConfig = new AiLogConfig.AiLogConfigBuilder().setDirLog(logDir).setLogCat(true)
                    .setLogName(StringTable.get(54422)).setMinLevel(3).setDefaultTag(StringTable.get(54423)).setOpen(true)
                    .setFileOutTime(259200000L).create();
            // From here on, AiLog writes through this logger, with logcat output switched on.
            AiLog.init(new AiLogger(context, logConfig));
        }
        // Written on every call, not only the first.
        LogManager.InstanceHolder.INSTANCE.log(1, StringTable.get(54424), StringTable.get(54425), true);
        // Overwrites the shared runtime session id with a fixed table value on each call.
        SdkRuntimeState.InstanceHolder.INSTANCE.sessionId = StringTable.get(54426);
    }

    public HuiYanLiveMode getLiveMode() {
        // Without a config, the action-reflect mode is used.
        return this.config == null ? HuiYanLiveMode.ACTION_REFLECT_MODE : this.config.getHuiYanLiveMode();
    }

    public boolean isCheckRiskMode() {
        // Without a config, the risk check counts as switched on.
        return this.config == null ? true : this.config.isOpenCheckRiskMode();
    }

    /**
     * Drops the callback before shutting down the framework. requireNonNull throws if no
     * helper instance exists.
     */
    public void release() {
        LivenessHelper helper = LivenessHelper.getInstance();
        Objects.requireNonNull(helper);
        // Logs through the platform Log at error level, not through the configured logger.
        Log.e(StringTable.get(54427), StringTable.get(54428));
        if (this.callBack != null) {
            this.callBack = null;
        }
        // Runs whether or not a callback was set.
        YtSDKKitFramework.getInstance().deInit();
    }

    /**
     * Returns the flag as set from outside this class; it starts false.
     */
    public boolean isLongDelayMode() {
        return longDelayMode;
    }

    public Context getContext() {
        // Returns null before initialize and after the system has collected the context.
        return this.appContextRef == null ? null : this.appContextRef.get();
    }

    /**
     * Events are dropped without notice while no callback is set, for example before one is
     * assigned or after release.
     */
    public void reportOperateInfo(String operate, int code, long timestamp, String reason) {
        if (this.callBack != null) {
            this.callBack.updateOperateInfo(operate, code, timestamp, reason);
        }
    }
}
