package com.alipay.euler.andfix.patch;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.euler.andfix.PatchManager2;
import com.alipay.euler.andfix.log.Logger;

import dalvik.system.DexFile;

import java.io.File;

/**
 * Keeps the method patches (*.apatch) installed for one app version and applies them at start.
 * A patch whose signature check fails is not applied; a new app version drops every patch.
 */
public class PatchManager {
    private static final String DIR = "apatch";
    private static final String SUFFIX = ".apatch";
    private static final String PREFS = "_andfix_";
    private static final String KEY_VERSION = "version";

    private final Context context;
    private final Logger logger;
    private final File patchDir;

    public PatchManager(Context context, Logger logger) {
        this.context = context;
        this.logger = logger;
        this.patchDir = new File(context.getFilesDir(), DIR);
    }

    public void init(String appVersion, boolean mainProcess) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String version = sp.getString(KEY_VERSION, null);
        if (version == null || !version.equals(appVersion)) {
            if (mainProcess) {
                cleanPatches(false);
                sp.edit().putString(KEY_VERSION, appVersion).apply();
            }
            return;
        }
        File[] files = patchDir.listFiles();
        if (files == null) {
            return;
        }
        // PatchManager2 hands this flag to its SignatureVerifier as skipVerify: false keeps the check on.
        PatchManager2 manager = new PatchManager2(context, false);
        for (File file : files) {
            if (file.getName().endsWith(SUFFIX)) {
                apply(manager, file);
            }
        }
    }

    private void apply(PatchManager2 manager, File file) {
        try {
            DexFile[] dexFiles = manager.loadDexFiles(PatchParser.parse(file), context.getClassLoader());
            if (dexFiles == null) {
                logger.warn(DIR, "not applied: " + file.getName());
                return;
            }
            manager.replaceClasses(false, false, dexFiles[0], context.getClassLoader(), null);
            logger.info(DIR, "applied: " + file.getName());
        } catch (Throwable e) {
            logger.error(DIR, "not applied: " + file.getName() + ": " + e);
        }
    }

    public void cleanPatches(boolean all) {
        File[] files = patchDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (all || file.getName().endsWith(SUFFIX)) {
                    file.delete();
                }
            }
        }
    }
}
