/*
 * Detects that the device's Android API level differs from the one recorded in private
 * preferences, and on a change wipes hotpatch state. That covers the log-context hotpatch fields,
 * the patches of three patch managers, the preference store, a rollback file in the files
 * directory and HotpatchProcessor's state. Only the main process runs this. A run with no recorded
 * level stores the current one and reports no change.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.euler.andfix.patch.PatchManager;
import com.alipay.instantrun.compat.AInstantRunManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.TraceLogger;

import app.scanner.M;

import java.io.File;

public final class ApiLevelChanged {


    public static final String KEY_API_LEVEL = null;

    // static string fields are filled in at class load
    static {
        M.a(ApiLevelChanged.class, 2314);
    }

    /**
     * Returns true only when a level is already stored and differs. The getInt default is never
     * used, because contains was checked first.
     */
    private static boolean isApiLevelChanged(SharedPreferences prefs) {
        int currApiLevel = Build.VERSION.SDK_INT;
        String apiLevelKey = M.b(45306);
        if (prefs.contains(apiLevelKey)) {
            return currApiLevel != prefs.getInt(apiLevelKey, currApiLevel);
        } else {
            prefs.edit().putInt(apiLevelKey, currApiLevel).apply();
            return false;
        }
    }

    /**
     * Resets hotpatch state when the API level has changed since the last run.
     */
    public static boolean processApiLevelChanged(Context ctx, PatchManager patchManager) {
        // Other processes return false without reading or writing the preferences.
        if (!LoggerFactory.getProcessInfo().isMainProcess()) {
            return false;
        }
        String tag = M.b(45307);
        SharedPreferences prefs = ctx.getSharedPreferences(tag, Context.MODE_PRIVATE);
        boolean isApiLevelChanged = isApiLevelChanged(prefs);
        TraceLogger.d(tag, M.b(45308) + isApiLevelChanged + (isApiLevelChanged ? M.b(45309) : M.b(45310)));
        if (isApiLevelChanged) {
            // Reset hotpatch version and description
            String newDefaultVal = M.b(45311);
            LoggerFactory.getLogContext().setHotpatchVersion(newDefaultVal);
            LoggerFactory.getLogContext().setHotpatchDesc(newDefaultVal);
            LoggerFactory.getLogContext().setHotpatchBundleVersion(M.b(45312));

            patchManager.cleanPatches(false);
            AInstantRunManager.getInstance().cleanPatches(false);
            DexPatchManager.getInstance().cleanPatches(false, false);
            // Clearing also removes the recorded API level, so the next call records the current
            // level and reports no change.
            prefs.edit().clear().apply();

            File rollbackInfo = new File(ctx.getFilesDir(), M.b(45313));
            if (rollbackInfo.exists()) {
                LoggerFactory.getTraceLogger().debug(tag, M.b(45314).concat(String.valueOf(rollbackInfo)));
                // If immediate deletion fails, the file is scheduled for deletion when the VM
                // exits.
                if (!rollbackInfo.delete()) {
                    rollbackInfo.deleteOnExit();
                }
            }
            HotpatchProcessor.clearHotpatchState(ctx);
        }
        return isApiLevelChanged;
    }
}
