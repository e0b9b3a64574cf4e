/*
 * Keeps one shared instance that sets up hot-patch handling at startup and can remove applied
 * patches when some text matches a regular expression. In the main process, init first reads the
 * newest matching file in a private directory and runs its text through filter, then registers a
 * native-crash listener that sends each non-null stack trace through filter as well; only after
 * that does it initialize the patch manager and the instant-run manager. filter reads the pattern
 * from shared preferences once, lazily, and on a match logs the event and calls cleanPatches on
 * the patch managers. createInstance must run before getInstance returns anything but null.
 */
package com.alipay.euler.andfix;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch.ApiLevelChanged;
import com.alipay.dexpatch.DexPatchManager;
import com.alipay.euler.andfix.patch.PatchManager;
import com.alipay.instantrun.compat.AInstantRunManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.LogUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mobile.quinox.utils.StringUtil;

import app.scanner.StringTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlipayAndfixManager {
    final static String TAG                  = null;
    public static final String KEY_HOTPATCH_CLEAN_PATTERN   = null;
    /**
     * Built in the constructor; init and getPatchManager hand out this same object.
     */
    private PatchManager patchManager;
    
    private static AlipayAndfixManager instance;
    /**
     * Set to true before the preferences are read, so they are read at most once even when no
     * pattern is stored; after that only setCleanPatchPattern changes the pattern.
     */
    private boolean cleanPatternLoaded = false;
    /**
     * While null, filter only logs and never cleans anything.
     */
    private Pattern cleanPatchPattern;
    private Context context;

    static {
        // fills in the static string constants of this class
        StringTable.load(AlipayAndfixManager.class, 3169);
    }
    
    /**
     * Private; instances come only from createInstance.
     */
    private AlipayAndfixManager(Context context) {
        LoggerFactory.getTraceLogger().debug(StringTable.get(101480), StringTable.get(101481));
        // getApplicationContext can return null, so the given context is kept in that case.
        this.context = context.getApplicationContext();
        if(this.context == null)
            this.context = context;
        this.patchManager = new PatchManager(context, new AlipayLogger());
        // Must happen here because init and filter later call AInstantRunManager.getInstance().
        AInstantRunManager.createInstance(this.context);
    }
    
    /**
     * Picks the file with the greatest lastModified among those whose name has the required prefix
     * and suffix, then passes its whole text to filter. With times 100 and 200 the 200 file wins;
     * on a tie the first one listed stays, because the test is strictly greater, and a file
     * reporting 0 is never chosen.
     */
    private void filterLatestPatchFile(Context context) {
        File patchDir = context.getDir(StringTable.get(101482), Context.MODE_PRIVATE);
        if (patchDir.exists() && patchDir.isDirectory()) {
            File latestFile = null;
            long lastModified = 0;
            File files[] = patchDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file != null && file.getName().startsWith(StringTable.get(101483)) && file.getName().endsWith(StringTable.get(101484))) {
                        long fileModified = file.lastModified();
                        if (fileModified > lastModified) {
                            latestFile = file;
                            lastModified = fileModified;
                        }
                    }
                }
                String tag = StringTable.get(101485);
                if (latestFile != null) {
                    LoggerFactory.getTraceLogger().warn(tag, StringTable.get(101486) + latestFile.getName());
                    try {
                        // The file can vanish between listing and opening; FileNotFoundException
                        // is then logged and nothing is filtered.
                        String patchSPValues = StreamUtil.streamToString(new FileInputStream(latestFile));
                        filter(patchSPValues);
                    } catch (FileNotFoundException e) {
                        LoggerFactory.getTraceLogger().warn(tag, e);
                    }
                } else {
                    LoggerFactory.getTraceLogger().warn(tag, StringTable.get(101487));
                }
            }
        }
    }
    
    /**
     * Only the first call builds the instance; later calls return it and ignore their context.
     */
    public static AlipayAndfixManager createInstance(Context context) {
        if (instance == null) {
            synchronized (AlipayAndfixManager.class) {
                if(instance == null) {
                    instance = new AlipayAndfixManager(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * Holds the same lock as setCleanPatchPattern, so the pattern cannot change while a match is
     * running.
     */
    public synchronized boolean filter(String patchSPValues) {
        // load pattern
        if (!cleanPatternLoaded) {
            cleanPatternLoaded = true;
            SharedPreferences sp = context.getSharedPreferences(StringTable.get(101488),
                    Context.MODE_MULTI_PROCESS);
            String pattern = sp.getString(StringTable.get(101489), null);
            if (pattern != null) {
                setCleanPatchPattern(pattern);
            }
        }
        if (cleanPatchPattern != null) {
            // filter pattern
            Matcher matcher = cleanPatchPattern.matcher(patchSPValues);
            // find succeeds on a match anywhere in the text, not only on the whole string.
            boolean found = matcher.find();
            if (found) {
                LoggerFactory.getTraceLogger().debug(StringTable.get(101490), StringTable.get(101491));
                // The cleanup event is recorded before any patches are cleaned.
                AlipayLogger.writeLog(true);
                this.patchManager.cleanPatches(false);
                AInstantRunManager.getInstance().cleanPatches(false);
                // Dex patches are cleaned only in the main process and only when that manager
                // already exists.
                if (LoggerFactory.getProcessInfo().isMainProcess() && DexPatchManager.getInstance() != null) {
                    DexPatchManager.getInstance().cleanPatches(false, false);
                }
            } else {
                LogUtil.e(StringTable.get(101492), StringTable.get(101493));
            }
        } else {
            LogUtil.w(StringTable.get(101494), StringTable.get(101495));
        }
        return false;
    }
    
    public PatchManager init(String baseVersion, boolean mainProcess) {
        long t0 = System.currentTimeMillis();
        String tag = StringTable.get(101499);
        LoggerFactory.getTraceLogger().debug(tag, StringTable.get(101496) + baseVersion + StringTable.get(101497) + mainProcess + StringTable.get(101498));
        if(LoggerFactory.getProcessInfo().isMainProcess()) {
            // Runs before patchManager.init, so patches are cleaned before the managers are
            // initialized.
            filterLatestPatchFile(this.context);
            initCrashOnStartup();
        }
        this.patchManager.init(baseVersion, mainProcess);
        AInstantRunManager.getInstance().init(baseVersion, mainProcess);
        ApiLevelChanged.processApiLevelChanged(context, this.patchManager);
        LoggerFactory.getTraceLogger().info(tag, StringTable.get(101500) + (System.currentTimeMillis() - t0) + StringTable.get(101501));
        return this.patchManager;
    }
    
    public void initCrashOnStartup() {
        Log.d(StringTable.get(101502), StringTable.get(101503));
        NativeCrashHandlerApi.setOnNativeCrashUploadListener(new NativeCrashHandlerApi.OnNativeCrashUploadListener() {
            
            @Override
            public void onUpload(String stacktrace) {
                // Used only in the log line; filtering does not depend on it.
                boolean isStartupcrash = StartupSafeguard.getInstance().isStartupCrash();
                String msg = StringTable.get(103200) + (stacktrace == null ? StringTable.get(103201) : StringTable.get(103202)) + StringTable.get(103203) + isStartupcrash;
                LoggerFactory.getTraceLogger().warn(StringTable.get(103204), msg);
                if (stacktrace != null) {
                    filter(stacktrace);
                }
            }
        });
    }
    
    /**
     * A null or empty pattern disables filtering. A pattern that fails to compile, such as "abc(",
     * is logged and the earlier pattern is left in place.
     */
    public synchronized void setCleanPatchPattern(String cleanPattern) {
        LoggerFactory.getTraceLogger().debug(StringTable.get(101504), StringTable.get(101505) + cleanPattern + StringTable.get(101506));
        if (!StringUtil.isEmpty(cleanPattern)) {
            try {
                this.cleanPatchPattern = Pattern.compile(cleanPattern);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(StringTable.get(101507), e);
            }
        } else {
            this.cleanPatchPattern = null;
        }
    }
    
    /**
     * Returns null until createInstance has run.
     */
    public static AlipayAndfixManager getInstance() {
        return instance;
    }
    
    public PatchManager getPatchManager() {
        return this.patchManager;
    }
}
