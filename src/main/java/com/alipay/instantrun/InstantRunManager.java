/*
 * Manages hot patches for the app: it builds a directory tree under the app's files directory,
 * parses the patch files found there into an ordered concurrent set, and installs their per-bundle
 * code into class loaders through PatchRuntimeManager. One instance is created by
 * getInstance(Context), and init must run before the loading helpers do anything, because they
 * return early while mSupport is false. addNewPatch copies and verifies a new file, can install it
 * at once, and reports per-bundle outcomes in a map. loadPatch and triggerPatch install registered
 * patches when a bundle's class loader arrives or a named trigger fires. Resource patches are
 * chosen by getResApkFile and applied through ResFixUtils, and setResReplace records which apk is
 * in effect.
 */
package com.alipay.instantrun;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.runtime.InstantRunException;
import com.alipay.instantrun.runtime.PatchHelper;
import com.alipay.instantrun.runtime.PatchRuntimeManager;
import com.alipay.instantrun.runtime.SecurityChecker;
import com.alipay.instantrun.runtime.resFix.ResFixUtils;
import com.alipay.instantrun.runtime.resFix.ResPatchInfo;
import com.alipay.instantrun.util.DexOptimizer;
import com.alipay.instantrun.util.FileUtil;
import com.alipay.instantrun.util.SignVerifyUtil;
import com.alipay.instantrun.util.SystemUtil;
import com.alipay.instantrun.util.ThreadUtil;

import app.scanner.StringTable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class InstantRunManager {
    public static final String BUNDLE_NAME = null;
    public static final String PATCH_ID = null;
    public static final String PATCH_RESULT = null;
    public static final String IR_RESULT = null;
    public static final String RES_PATCH_LOA = null;

    private static final String TAG = null;

    private static InstantRunManager sInstance;

    /**
     * Root of the patch tree, a child of the app's files directory. Patch files sit directly in
     * it, and the download, opt, lib and res directories below are its children.
     */
    private final File mPatchDir;
    private final File mDownloadPatchDir;
    private final File mOptDir;
    private final File mLibDir;
    private final File mResDir;
    private final Context mContext;
    /**
     * Registered patches, kept in Patch's natural order. Other threads may add to it while it is
     * being iterated; the skip-list set's iterators are weakly consistent and never throw
     * ConcurrentModificationException. An element that compares equal to one already present is
     * not added.
     */
    private final SortedSet<Patch> mPatches;
    private final String mProcessName;
    /**
     * Maps each bundle name to the class loader seen for it. loadPatch and loadNewPatch write it,
     * and addNewPatch and triggerPatch read it. ConcurrentHashMap rejects null keys and values, so
     * a put with a null bundle name or loader throws NullPointerException.
     */
    private final Map<String, ClassLoader> mLoaders;
    private String mAppVersion;
    private boolean mSupport;
    /**
     * Passed to SecurityChecker only when getSecurityChecker first creates it, so a later init
     * with another value does not reach an existing checker.
     */
    private boolean mDebuggable;
    private IRContext mIRContext;
    /**
     * Set only by setIRContext. When it is true, addNewPatch and cleanPatches return at once and
     * init skips its version-mismatch cleanup, so setIRContext has to run before init for that
     * check to count.
     */
    private boolean mIsPureProcess = false;

    /**
     * Written together with replacedResApk by setResReplace. getResReplace reports true only while
     * this flag is set and the file it is given equals the recorded apk.
     */
    private boolean isResReplace = false;
    private File replacedResApk = null;

    /**
     * Volatile, so the double-checked lock in getSecurityChecker publishes a fully constructed
     * checker to other threads.
     */
    private volatile SecurityChecker mSecurityChecker;

    // Registers this class with the string table before any string is read.
    static {
        StringTable.register(InstantRunManager.class, 2653);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private InstantRunManager(Context aContext) {
        // Starts false, so nothing is loaded until init has prepared the directories.
        mSupport = false;
        mContext = aContext;
        // Read once here and used for every shouldRunOnProcess check. getResApkFile reads the
        // process name again on its own.
        mProcessName = SystemUtil.getProcessName();
        mPatchDir = new File(mContext.getFilesDir(), StringTable.get(496));
        mDownloadPatchDir = new File(mPatchDir, StringTable.get(497));
        mOptDir = new File(mPatchDir, StringTable.get(498));
        mLibDir = new File(mPatchDir, StringTable.get(499));
        mResDir = new File(mPatchDir, StringTable.get(500));
        mPatches = new ConcurrentSkipListSet<>();
        mLoaders = new ConcurrentHashMap<>();
    }

    /**
     * Parses one top-level file into a Patch and registers it in mPatches. It returns null when
     * unsupported, when the name lacks the expected suffix (this is how subdirectories are
     * ignored), when a required signature check fails, or when PatchFactory yields nothing. An
     * IOException is wrapped in InstantRunException.
     */
    private Patch addPatch(File file) {
        if (!mSupport) {
            return null;
        }
        Log.i(StringTable.get(503), StringTable.get(501) + file + StringTable.get(502));
        Patch patch = null;
        if (file.getName().endsWith(StringTable.get(504))) {
            try {
                // The signature is verified only when SignVerifyUtil requires it for this context.
                // If verification fails, the file is skipped without being registered.
                if (SignVerifyUtil.checkIfSignVerify(mContext) && !SecurityChecker.verifySign(file, null)) {
                    return null;
                }
                patch = PatchFactory.getPatch(file);
                // ConcurrentSkipListSet rejects null elements, so this guard is needed before the
                // add.
                if (patch != null) {
                    mPatches.add(patch);
                }
            } catch (Exception ioe) {
                // Patch.init rethrows its IOException unchecked, so it is caught as Exception here.
                if (!(ioe instanceof IOException)) throw ioe;
                throw new InstantRunException(StringTable.get(505) + file
                        + StringTable.get(502), ioe);
            }
        }
        return patch;
    }

    /**
     * Undoes a failed copy. It removes the preference record keyed by the patch file name plus a
     * suffix, deletes both the copied and the download file, and logs through the IRContext for
     * each deletion that fails. That logging needs setIRContext to have been called.
     */
    private void cleanInvalidPatchAndSP(File patchFile, File sourceInstantRunPatch) {
        final String corePatch_record = patchFile.getName() + StringTable.get(507);
        final SharedPreferences sharedPreferences =
                mContext.getSharedPreferences(StringTable.get(506), Context.MODE_PRIVATE);
        sharedPreferences.edit().remove(corePatch_record).apply();

        final Map<String, String> logMap = new HashMap<>();
        final IRContext irContext = sInstance.getIRContext();
        if (!FileUtil.deleteFile(patchFile)) {

            logMap.put(StringTable.get(510), StringTable.get(511));
            logMap.put(StringTable.get(509), patchFile.getName());
            irContext.writeLog(StringTable.get(508), logMap);

        }
        if (!FileUtil.deleteFile(sourceInstantRunPatch)) {

            // logMap is reused, so the second log entry overwrites the same two keys that the
            // first one wrote.
            logMap.put(StringTable.get(510), StringTable.get(512));
            logMap.put(StringTable.get(509), sourceInstantRunPatch.getName());
            irContext.writeLog(StringTable.get(508), logMap);
        }
    }

    /**
     * Opens the file as a jar and looks for a single named entry. Any failure while opening or
     * reading counts as containing dex and returns true, so dex optimization is still attempted
     * for files that cannot be read as jars.
     */
    private boolean containDexInPatch(File file) {
        JarFile jar = null;
        boolean ret = false;
        try {
            jar = new JarFile(file);
            JarEntry entry = jar.getJarEntry(StringTable.get(514));
            ret = (null != entry);
        } catch (Throwable e) {
            if (jar != null) {
                try {
                    jar.close();
                } catch (Throwable e1) {
                    Log.w(StringTable.get(513), e1);
                }
            }
            return true;
        }

        // On the normal path the jar is closed here. A close failure is only logged and does not
        // change the result.
        if (jar != null) {
            try {
                jar.close();
            } catch (Throwable e1) {
                Log.w(StringTable.get(513), e1);
            }
        }
        return ret;
    }

    /**
     * Returns null until getInstance(Context) has created the instance.
     */
    public static synchronized InstantRunManager getInstance() {
        return sInstance;
    }

    /**
     * The first call with a non-null context creates the singleton, and later contexts are
     * ignored. A null context before creation returns null. Synchronizing on the class stops
     * concurrent first calls from building two instances.
     */
    public static synchronized InstantRunManager getInstance(Context aContext) {
        if (sInstance == null && aContext != null) {
            sInstance = new InstantRunManager(aContext);
        }
        return sInstance;
    }

    /**
     * Only top-level names with the patch suffix count. listFiles returns null when the directory
     * is missing, and that gives false.
     */
    private boolean hasPatchFile() {
        if (!mSupport) {
            return false;
        }
        File[] patches = mPatchDir.listFiles();
        if (patches != null) {
            for (File patch : patches) {
                if (patch.getName().endsWith(StringTable.get(515))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each patch is parsed and registered on the calling thread, but preparePatch runs on the
     * patch executor, so preparation may still be in progress when init returns. An
     * InstantRunException from addPatch propagates and stops the loop.
     */
    private void initPatches() {
        if (!mSupport) {
            return;
        }
        File[] patches = mPatchDir.listFiles();
        if (patches != null) {
            for (File file : patches) {
                final Patch patch = addPatch(file);
                if (patch != null) {
                    ThreadUtil.getPatchExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            PatchRuntimeManager.preparePatch(patch, mLibDir, mResDir, mContext);
                        }
                    });
                }
            }
        }
    }

    /**
     * Installs one bundle of a newly added patch for addNewPatch. The loader is recorded first,
     * even if the patch turns out not to apply. A load-on-trigger bundle returns 16 without
     * installing. A result of 0, whether from installPatch or because nothing applied, becomes 1,
     * so the caller always gets a non-zero mask.
     */
    private int loadNewPatch(Patch patch, String bundleName, ClassLoader loader) {
        mLoaders.put(bundleName, loader);

        int ret = 0;
        if (patch.getPatchNames().contains(bundleName) && patch.isInstantRun(bundleName)) {
            if (patch.shouldRunOnProcess(bundleName, mProcessName)) {

                Log.i(StringTable.get(516), StringTable.get(517) + bundleName + StringTable.get(518)
                        + patch.getFile() + StringTable.get(519)
                        + loader + StringTable.get(520));
                if (patch.hasLoadOnTrigger(bundleName)) {
                    ret = 16;
                    Log.i(StringTable.get(516), StringTable.get(521) + bundleName);
                } else {
                    // The last argument is 1 here, 0 in loadPatch and 16 in triggerPatch.
                    ret = PatchRuntimeManager.installPatch(patch, bundleName, loader, mLibDir, mResDir, 1);
                }
            } else {
                Log.i(StringTable.get(516), StringTable.get(522) + mProcessName);
            }
        }

        if (ret == 0) {
            ret = 1;
        }

        return ret;
    }

    /**
     * Stores the same value under two keys, one built from the bundle name and one from that
     * bundle's patch id, so callers can look up either. android.util.Pair compares both elements,
     * so a second call for the same bundle overwrites the earlier values.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private void mapPutInfo(Map<Pair<String, String>, String> ret, String bundleName, Patch p, String value) {
        ret.put(new Pair<>(StringTable.get(523), bundleName), value);
        ret.put(new Pair<>(StringTable.get(524), p.getPatchID(bundleName)), value);
    }

    /**
     * Verifies the apk first, then skips files without a dex entry and files whose optimized
     * output already exists as a valid file. Otherwise optimization is queued on the patch
     * executor, so this returns before the dex is optimized. Exceptions while computing the output
     * path are only logged.
     */
    private synchronized void trigDexOptForPatchFile(final File patchFile) {
        if (!mSupport) {
            return;
        }

        if (!getSecurityChecker().verifyApk(patchFile)) {
            Log.e(StringTable.get(525), StringTable.get(526));

            return;
        }

        if (containDexInPatch(patchFile)) {

            try {
                File optimizedOutputFile = new File(PatchHelper.getOptimizedPathFor(patchFile, mOptDir));
                if (FileUtil.isLegalFile(optimizedOutputFile)) {
                    Log.e(StringTable.get(527), StringTable.get(528) + optimizedOutputFile.getAbsolutePath());
                    return;
                }
                ThreadUtil.getPatchExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        List<File> list = new ArrayList<>();
                        list.add(patchFile);
                        DexOptimizer.optimizeAll(getContext(), list, mOptDir, null);
                    }
                });
            } catch (Throwable e) {
                Log.e(StringTable.get(529), StringTable.get(530) + patchFile + StringTable.get(531), e);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public Map<Pair<String, String>, String> addNewPatch(String diffFrom, boolean loadNow) {
        Log.i(StringTable.get(535), StringTable.get(532) + diffFrom + StringTable.get(533) + loadNow + StringTable.get(534));
        // Every return carries one overall status entry under the fixed pair built from entries
        // 538 and 537. Once a patch is parsed, per-bundle entries are added through mapPutInfo.
        final Map<Pair<String, String>, String> ret = new HashMap<>();
        if (mIsPureProcess) {
            Log.i(StringTable.get(535), StringTable.get(539));
            ret.put(new Pair<>(StringTable.get(538), StringTable.get(537)), StringTable.get(536));
            return ret;
        }
        final File sourceInstantRunPatch = new File(diffFrom);
        // The verified copy goes straight into mPatchDir and a second copy into the download
        // directory. Each takes the source name with a prefix in front.
        final File patchFile = new File(mPatchDir, SignVerifyUtil.PURE + sourceInstantRunPatch.getName());
        final File downloadPatchFile = new File(mDownloadPatchDir, SignVerifyUtil.DOWNLOAD + sourceInstantRunPatch.getName());

        if (!sourceInstantRunPatch.exists()) {
            Log.w(StringTable.get(535), new FileNotFoundException(diffFrom));
            Log.i(StringTable.get(535), StringTable.get(540) + diffFrom + StringTable.get(541));
            ret.put(new Pair<>(StringTable.get(538), StringTable.get(537)), StringTable.get(536));
            return ret;
        }
        // An existing destination means this patch was already added. It is reported with a status
        // that differs from the other early exits, and the existing copy is left as it is.
        if (patchFile.exists()) {
            Log.i(StringTable.get(535), StringTable.get(540) + diffFrom + StringTable.get(543));
            ret.put(new Pair<>(StringTable.get(538), StringTable.get(537)), StringTable.get(542));
            return ret;
        }
        if (!containInstantRunPatch(diffFrom)) {
            Log.i(StringTable.get(535), StringTable.get(540) + diffFrom + StringTable.get(544));
            ret.put(new Pair<>(StringTable.get(538), StringTable.get(537)), StringTable.get(536));
            return ret;
        }
        // If the copy or signature check fails, both destinations and the preference record are
        // cleared, so a later attempt does not find a stale destination and stop at the existence
        // check above.
        if (!SecurityChecker.copyAndVerifyFileSign(sourceInstantRunPatch, patchFile, downloadPatchFile)) {
            cleanInvalidPatchAndSP(patchFile, downloadPatchFile);

            Log.i(StringTable.get(535), StringTable.get(540) + diffFrom + StringTable.get(545));
            ret.put(new Pair<>(StringTable.get(538), StringTable.get(537)), StringTable.get(536));
            return ret;
        }

        if (loadNow) {
            // Registers the copy in mPatches, so later loadPatch and triggerPatch calls see it. An
            // unreadable file raises InstantRunException.
            final Patch patch = addPatch(patchFile);
            if (patch != null) {
                int loadCount = 0;
                boolean allResult = false;
                Log.i(StringTable.get(535), StringTable.get(550) + patch + StringTable.get(534));
                // Preparation runs on this thread, before any bundle is installed below, unlike
                // the asynchronous preparation in initPatches.
                PatchRuntimeManager.preparePatch(patch, mLibDir, mResDir, mContext);

                final ResPatchInfo resPatchInfo = patch.getResPatchInfo();
                // Resources are replaced only when the fingerprint for the apk name equals the
                // patch id. replaceNewResources applies its own further guards.
                if (resPatchInfo != null) {
                    final String fp = getSecurityChecker().getFingerprint(resPatchInfo.apkName);
                    if (fp != null && fp.equals(resPatchInfo.patchId)) {
                        replaceNewResources(resPatchInfo, mContext, mResDir, patch);
                    }
                }
                // Bundles that are not instant-run get no per-bundle entry.
                for (String name : patch.getPatchNames()) {
                    if (patch.isInstantRun(name)) {
                        if (!patch.getLoadOnAdd(name)) {
                            Log.i(StringTable.get(535), StringTable.get(551));
                            mapPutInfo(ret, name, patch, StringTable.get(549));
                            allResult = true;
                            continue;
                        }
                        if (!patch.canLoadOnAddOn5_0(name)) {
                            Log.i(StringTable.get(535), StringTable.get(552));
                            mapPutInfo(ret, name, patch, StringTable.get(549));
                            allResult = true;
                            continue;
                        }
                        if (!patch.shouldRunOnProcess(name, mProcessName)) {
                            Log.i(StringTable.get(535), StringTable.get(553) + mProcessName);
                            mapPutInfo(ret, name, patch, StringTable.get(549));
                            continue;
                        }

                        ClassLoader cl;
                        // When a loader is registered under the special key from entry 547, the
                        // app's own class loader serves every bundle.
                        if (mLoaders.containsKey(StringTable.get(547))) {
                            cl = mContext.getClassLoader();
                        } else {
                            cl = mLoaders.get(name);
                        }
                        // If no loader has been recorded, the IRContext may load the bundle
                        // through the default loader; the app's class loader is then used.
                        if (cl == null && mIRContext != null) {
                            boolean state = mIRContext.loadByDefaultClassLoader(name);
                            Log.i(StringTable.get(535), StringTable.get(546) + state);
                            if (state) {
                                cl = mContext.getClassLoader();
                            }
                        }
                        if (cl != null) {
                            // loadCount counts only bundles for which a loader was found.
                            int ret_mask = loadNewPatch(patch, name, cl);
                            loadCount++;
                            // Worked masks: a load-on-trigger bundle returns 16, so bits 1, 0x100
                            // and 0x1000 are clear and 0x10 is set. It is recorded with 554 and
                            // allResult stays as it was. A result of 1 sets allResult and records
                            // 549. When bit 0x1000 is set, no per-bundle entry is written.
                            if ((ret_mask & 1) > 0) {
                                allResult = true;
                            }
                            if ((ret_mask & 0x100) > 0) {
                                allResult = true;
                            }
                            if ((ret_mask & 0x1000) == 0) {
                                if ((ret_mask & 0x10) == 0) {
                                    mapPutInfo(ret, name, patch, StringTable.get(549));
                                } else {
                                    mapPutInfo(ret, name, patch, StringTable.get(554));
                                }
                            }


                        } else {
                            mapPutInfo(ret, name, patch, StringTable.get(549));
                            Log.i(StringTable.get(535), StringTable.get(555));
                        }
                    }
                }
                // Dex optimization is queued for the new file after every bundle is handled,
                // whatever the outcomes were.
                trigDexOptForPatchFile(patchFile);
                // Status 542 is reported only when at least one bundle was loaded and allResult
                // stayed false. Every other combination reports 548.
                if (loadCount != 0) {
                    if (allResult) {
                        ret.put(new Pair<>(StringTable.get(538), StringTable.get(537)), StringTable.get(548));
                        return ret;
                    } else {
                        ret.put(new Pair<>(StringTable.get(538), StringTable.get(537)), StringTable.get(542));
                        return ret;
                    }
                } else {
                    if (allResult) {
                        ret.put(new Pair<>(StringTable.get(538), StringTable.get(537)), StringTable.get(548));
                        return ret;
                    } else {
                        ret.put(new Pair<>(StringTable.get(538), StringTable.get(537)), StringTable.get(548));
                        return ret;
                    }
                }
            } else {
                // Reached when addPatch returned null, for example when init has not enabled
                // support or the file fails the suffix or signature check.
                ret.put(new Pair<>(StringTable.get(538), StringTable.get(537)), StringTable.get(548));
                return ret;
            }
        } else {
            // Without loadNow, the copy is parsed but not registered in mPatches. An unparsable
            // file returns a map with no overall status entry.
            Patch patch = PatchFactory.getPatch(patchFile);
            if (patch == null) {
                return ret;
            }
            PatchRuntimeManager.preparePatch(patch, mLibDir, mResDir, mContext);
            Set<String> patchNames = patch.getPatchNames();
            if (!patchNames.isEmpty()) {
                // Unlike the loadNow branch, every bundle name is checked here, including ones
                // that are not instant-run. Each one whose fix cannot be confirmed through
                // checkFixedResult, or that has no loader, is recorded with 549.
                for (String name : patchNames) {
                    ClassLoader cl;
                    if (mLoaders.containsKey(StringTable.get(547))) {
                        cl = mContext.getClassLoader();
                    } else {
                        cl = mLoaders.get(name);
                    }
                    if (cl == null && mIRContext != null) {
                        boolean state = mIRContext.loadByDefaultClassLoader(name);
                        Log.i(StringTable.get(535), StringTable.get(546) + state);
                        if (state) {
                            cl = mContext.getClassLoader();
                        }
                    }
                    if (cl != null) {
                        if (!PatchRuntimeManager.checkFixedResult(patch, name, cl)) {
                            mapPutInfo(ret, name, patch, StringTable.get(549));
                        }
                    } else {
                        mapPutInfo(ret, name, patch, StringTable.get(549));
                    }
                }
            }
            trigDexOptForPatchFile(patchFile);
            ret.put(new Pair<>(StringTable.get(538), StringTable.get(537)), StringTable.get(548));
            return ret;
        }
    }

    /**
     * Reads the file at the given path in place and passes its instant-run bundle names to
     * PatchRuntimeManager. An empty list is still passed on. It returns 0 when the file does not
     * parse or anything throws.
     */
    public int checkPatchStatus(String fullName) {
        Log.i(StringTable.get(558), StringTable.get(556) + fullName + StringTable.get(557));
        try {
            Patch patch = PatchFactory.getPatch(new File(fullName));
            if (patch == null) {
                Log.i(StringTable.get(558), StringTable.get(559));
                return 0;
            }
            List<String> bundleName = new ArrayList<>();
            for (String name : patch.getPatchNames()) {
                if (patch.isInstantRun(name)) {
                    bundleName.add(name);
                }
            }
            return PatchRuntimeManager.checkPatchStatus(bundleName);
        } catch (Throwable e) {
            Log.e(StringTable.get(558), e);
            return 0;
        }
    }

    /**
     * Keeps the lib and res directories, because ignoreLocked is false.
     */
    public void cleanPatches(boolean justReserveOptDir) {
        cleanPatches(justReserveOptDir, false);
    }

    /**
     * Clears preference records and patch files, then recreates the directory tree. When
     * ignoreLocked is false, anything whose path contains the lib or res directory path survives.
     * A file that cannot be deleted throws InstantRunException midway, leaving the remaining
     * files, the directories and the staged preference edits unapplied.
     */
    public void cleanPatches(boolean justReserveOptDir, boolean ignoreLocked) {
        Log.w(StringTable.get(562), StringTable.get(560) + justReserveOptDir + StringTable.get(561));
        if (mIsPureProcess) {
            Log.i(StringTable.get(562), StringTable.get(563));
            return;
        }
        final SharedPreferences preference = mContext.getSharedPreferences(StringTable.get(564), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preference.edit();

        try {
            Map<String, ?> kvs = preference.getAll();
            // Removing keys while iterating getAll's key set is fine, because the removals are
            // only staged in the editor until apply or commit.
            for (String key : kvs.keySet()) {
                if (key.endsWith(StringTable.get(565))) {
                    editor.remove(key);
                }
            }
        } catch (Throwable e) {
            Log.i(StringTable.get(562), StringTable.get(566) + e);
        }

        // The download directory is deleted as a whole up front and recreated at the end.
        FileUtil.deleteFile(mDownloadPatchDir);

        final File[] patches = mPatchDir.listFiles();
        if (patches != null && patches.length > 0) {
            for (File file : patches) {

                if (!ignoreLocked) {
                    if ((file.getAbsolutePath().contains(mLibDir.getAbsolutePath()))
                            || (file.getAbsolutePath().contains(mResDir.getAbsolutePath()))) {
                        continue;
                    }
                }
                // Names with this suffix also have their optimized output removed from mOptDir
                // before the file itself is deleted.
                if (file.getName().endsWith(StringTable.get(567))) {
                    PatchHelper.removeOptFile(mOptDir, file);
                }
                String record = file.getName();
                boolean deleted = FileUtil.deleteFile(file);
                if (deleted) {
                    // The RuntimeException is only logged, to record the deletion with a stack
                    // trace. Nothing is thrown on success.
                    Log.e(StringTable.get(562), new RuntimeException(record + StringTable.get(568)));
                    editor.remove(record + StringTable.get(569));
                } else {
                    throw new InstantRunException(StringTable.get(570));
                }
            }
        }
        mOptDir.mkdirs();
        mLibDir.mkdirs();
        mResDir.mkdirs();
        mDownloadPatchDir.mkdirs();
        // clear wipes the whole preference file, so the individual removals above no longer matter
        // in this case.
        if (ignoreLocked) {
            editor.clear();
        }
        // commit writes synchronously before returning, while apply writes in the background.
        if (justReserveOptDir) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * Returns true only when the file exists, parses, and reports an instant-run patch. Any
     * exception is logged and gives false.
     */
    public synchronized boolean containInstantRunPatch(String fullpath) {
        try {
            Log.i(StringTable.get(571), StringTable.get(572) + fullpath);
            File file = new File(fullpath);
            if (!file.exists()) {
                Log.w(StringTable.get(573), new FileNotFoundException(fullpath));
                Log.i(StringTable.get(574), StringTable.get(575));
                return false;
            }
            Patch patch = PatchFactory.getPatch(file);
            if (patch == null) {
                Log.i(StringTable.get(576), StringTable.get(577));
                return false;
            }
            if (patch.hasInstantRunPatch()) {
                Log.i(StringTable.get(578), StringTable.get(579));
                return true;
            }
        } catch (Throwable t) {
            Log.w(StringTable.get(580), StringTable.get(581), t);
        }
        Log.i(StringTable.get(582), StringTable.get(583));
        return false;
    }

    /**
     * Applies the resource apk chosen by getResApkFile at most once per apk: getResReplace skips
     * an apk that was already applied. On failure the flag is cleared, but the apk is still
     * recorded as replacedResApk.
     */
    public void fixOriginalRes() {
        File resApkCacheFile = getResApkFile();
        if (resApkCacheFile != null) {
            try {
                if (resApkCacheFile.exists() && !getResReplace(resApkCacheFile)) {
                    ResFixUtils.preparePatchResources(mContext);
                    Log.e(StringTable.get(584), StringTable.get(585));
                    ResFixUtils.patchExistingResources(mContext, resApkCacheFile.getCanonicalPath());
                    Log.e(StringTable.get(584), StringTable.get(586));
                    setResReplace(true, resApkCacheFile);
                }
            } catch (Throwable thr) {
                setResReplace(false, resApkCacheFile);
                Log.e(StringTable.get(584), StringTable.get(587), thr);
            }
        }
    }

    /**
     * Union, across registered patches, of bundle names that are both preload and host-flagged. A
     * new set is built on each call.
     */
    public Set<String> getHostFlagPreLoadPatchNames() {
        Set<String> packages = new HashSet<>();
        for (Patch patch : mPatches) {
            if (patch != null) {
                Set<String> patchNames = patch.getPatchNames();
                if (patchNames != null) {
                    for (String patckName : patchNames) {
                        if (patch.getPreLoad(patckName) && patch.isPatchWithHostFlag(patckName)) {
                            packages.add(patckName);
                        }
                    }
                }
            }
        }
        return packages;
    }

    /**
     * Returns the source-file value stored in a parsed patch, or null when the file is missing,
     * unparsable, or throws while being read.
     */
    public synchronized String getPatchFromFile(String fullpath) {
        try {
            Log.i(StringTable.get(588), StringTable.get(589) + fullpath);
            File targetPatchFile = new File(fullpath);
            if (!targetPatchFile.exists()) {
                Log.w(StringTable.get(590), new FileNotFoundException(fullpath));
                Log.i(StringTable.get(591), StringTable.get(592));
                return null;
            }
            Patch patch = PatchFactory.getPatch(targetPatchFile);
            if (patch == null) {
                Log.i(StringTable.get(593), StringTable.get(594));
                return null;
            }
            String fromFile = patch.getFromFile();
            Log.i(StringTable.get(595), StringTable.get(596) + fromFile);
            return fromFile;
        } catch (Throwable t) {
            Log.w(StringTable.get(597), StringTable.get(598), t);
        }
        return null;
    }

    /**
     * Includes every bundle name of every registered patch, whether or not it is instant-run.
     */
    public Set<String> getPatchNames() {
        Set<String> patchNames = new HashSet<>();
        for (Patch patch : mPatches) {
            if (patch != null) {
                Set<String> strings = patch.getPatchNames();
                if (strings != null) {
                    patchNames.addAll(strings);
                }
            }
        }

        return patchNames;
    }

    public Set<String> getPreLoadPatchNames() {
        Set<String> packages = new HashSet<>();
        for (Patch patch : mPatches) {
            if (patch != null) {
                Set<String> patchNames = patch.getPatchNames();
                if (patchNames != null) {
                    for (String patckName : patchNames) {
                        if (patch.getPreLoad(patckName)) {
                            packages.add(patckName);
                        }
                    }
                }
            }
        }
        return packages;
    }

    /**
     * Keys each usable patch by its patch id parsed as a long, and the largest key wins. For
     * example, ids "12" and "30" select 30, while "abc" is logged and skipped. When two patches
     * share an id, the one iterated later replaces the earlier in the map.
     */
    public File getResApkFile() {
        Map<Long, Patch> sortResFixMap = new HashMap<>();
        for (Patch patch : mPatches) {
            if (patch.getResPatchInfo() != null && patch.getResPatchInfo().resApk != null
                    && patch.getResPatchInfo().resApk.exists()
                    && getSecurityChecker().getFingerprint(patch.getResPatchInfo().apkName) != null) {
                try {
                    long id = Long.parseLong(patch.getResPatchInfo().patchId);
                    sortResFixMap.put(id, patch);
                } catch (Throwable thr) {
                    Log.e(StringTable.get(599), StringTable.get(600) + patch.getResPatchInfo().patchId);
                }
            }
        }
        if (sortResFixMap.isEmpty()) {
            Log.e(StringTable.get(599), StringTable.get(601));
            return null;
        }

        long maxProId = 0L;
        for (long id : sortResFixMap.keySet()) {
            if (id > maxProId) {
                maxProId = id;
            }
        }
        Patch maxPatch = sortResFixMap.get(maxProId);
        ResPatchInfo resPatchInfo = maxPatch.getResPatchInfo();

        File resApk = resPatchInfo.resApk;
        String processName = SystemUtil.getProcessName();
        List<String> runningProcesses = maxPatch.getRunningProcesses(resPatchInfo.patchName);

        // With a running-process list, the apk is returned only when the current process name ends
        // with one of its non-empty entries. Without a list, any non-empty process name qualifies.
        // An empty process name yields null.
        if (!TextUtils.isEmpty(processName) && runningProcesses != null) {
            for (String runningProcess : runningProcesses) {
                if (!TextUtils.isEmpty(runningProcess) && processName.endsWith(runningProcess)) {
                    if (resApk != null && resApk.exists()) {
                        Log.e(StringTable.get(599), StringTable.get(602) + resApk.getName());
                        if (!TextUtils.isEmpty(getSecurityChecker().getFingerprint(resPatchInfo.apkName))) {
                            return resApk;
                        }
                    }
                }
            }
        } else if (!TextUtils.isEmpty(processName)) {
            if (resApk != null && resApk.exists()) {
                Log.e(StringTable.get(599), StringTable.get(603) + resApk.getName());
                if (!TextUtils.isEmpty(getSecurityChecker().getFingerprint(resPatchInfo.apkName))) {
                    return resApk;
                }
            }
        }

        return null;
    }

    /**
     * Collects bundle names flagged either as needing resources or as having resources.
     */
    public Set<String> getResFixFlagPatchNames() {
        Set<String> packages = new HashSet<>();
        for (Patch patch : mPatches) {
            if (patch != null) {
                Set<String> patchNames = patch.getPatchNames();
                if (patchNames != null) {
                    for (String patckName : patchNames) {
                        if (patch.getBundleNeedRes(patckName) || patch.getHaveRes(patckName)) {
                            packages.add(patckName);
                        }
                    }
                }
            }
        }
        return packages;
    }

    /**
     * File.equals compares abstract pathnames, not contents, so a different file at the same path
     * still counts as replaced.
     */
    public boolean getResReplace(File cacheRes) {
        return cacheRes != null && cacheRes.exists() && this.isResReplace && this.replacedResApk.equals(cacheRes);
    }

    /**
     * Double-checked locking creates the checker lazily, once, with the debuggable flag current at
     * that moment.
     */
    public SecurityChecker getSecurityChecker() {

        if (mSecurityChecker == null) {
            synchronized (this) {
                if (mSecurityChecker == null) {
                    mSecurityChecker = new SecurityChecker(mContext, mDebuggable);
                }
            }
        }
        return mSecurityChecker;

    }

    /**
     * True when some instant-run, load-on-add bundle has not been triggered yet, or has been
     * triggered with a different patch and is marked force-instant-run. The file is read in place,
     * and any exception gives false.
     */
    public boolean hasInstantPatch(String fullpath) {
        Log.i(StringTable.get(606), StringTable.get(604) + fullpath + StringTable.get(605));
        try {
            File sourceInstantRunPatch = new File(fullpath);
            Patch patch = PatchFactory.getPatch(sourceInstantRunPatch);
            if (patch == null) {
                Log.i(StringTable.get(606), StringTable.get(607));
                return false;
            }
            for (String name : patch.getPatchNames()) {
                if (patch.isInstantRun(name)) {
                    if (patch.getLoadOnAdd(name)) {
                        if (!PatchRuntimeManager.isPatchTriggered(name)) {
                            return true;
                        } else {
                            if (!PatchRuntimeManager.isSamePatch(patch, name)) {
                                if (patch.forceInstantRun(name)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(StringTable.get(606), e);
        }
        return false;
    }

    /**
     * Looks only at registered patches, not at files on disk.
     */
    public boolean hasPatch(String bundleName) {

        for (Patch patch : mPatches) {
            if (patch.getPatchNames().contains(bundleName)) {
                if (patch.isInstantRun(bundleName)) {
                    Log.i(StringTable.get(610), StringTable.get(608) + bundleName + StringTable.get(609) + patch.getFile());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Enables support, then makes sure each of the five directories exists as a directory, parent
     * first. A plain file in one of those paths is deleted and support stays off for this call; a
     * later call can then create the directory.
     */
    public synchronized void init(String appVersion, boolean debuggable) {
        mAppVersion = appVersion;
        mDebuggable = debuggable;
        mSupport = true;

        if (!mPatchDir.exists()) {
            if (!mPatchDir.mkdirs()) {
                Log.e(StringTable.get(611), StringTable.get(612));
                mSupport = false;
                return;
            }
        } else if (!mPatchDir.isDirectory()) {
            mPatchDir.delete();
            Log.e(StringTable.get(613), StringTable.get(614));
            mSupport = false;
            return;
        }

        if (!mDownloadPatchDir.exists()) {
            if (!mDownloadPatchDir.mkdirs()) {
                Log.e(StringTable.get(615), StringTable.get(616));
                mSupport = false;
                return;
            }
        } else if (!mDownloadPatchDir.isDirectory()) {
            mDownloadPatchDir.delete();
            Log.e(StringTable.get(617), StringTable.get(618));
            mSupport = false;
            return;
        }

        if (!mOptDir.exists()) {
            if (!mOptDir.mkdirs()) {
                mSupport = false;
                Log.e(StringTable.get(619), StringTable.get(620));
                return;
            }
        } else if (!mOptDir.isDirectory()) {
            mOptDir.delete();
            mSupport = false;
            Log.e(StringTable.get(621), StringTable.get(622));
            return;
        }

        if (!mLibDir.exists()) {
            if (!mLibDir.mkdirs()) {
                mSupport = false;
                Log.e(StringTable.get(623), StringTable.get(624));
                return;
            }
        } else if (!mLibDir.isDirectory()) {
            mLibDir.delete();
            mSupport = false;
            Log.e(StringTable.get(625), StringTable.get(626));
            return;
        }

        if (!mResDir.exists()) {
            if (!mResDir.mkdirs()) {
                mSupport = false;
                Log.e(StringTable.get(627), StringTable.get(628));
                return;
            }
        } else if (!mResDir.isDirectory()) {
            mResDir.delete();
            mSupport = false;
            Log.e(StringTable.get(629), StringTable.get(630));
            return;
        }

        final SharedPreferences sharedPreferences = mContext.getSharedPreferences(StringTable.get(631), Context.MODE_PRIVATE);
        final String storedVersion = sharedPreferences.getString(StringTable.get(632), null);
        Log.i(StringTable.get(633), StringTable.get(634) + storedVersion + StringTable.get(635));

        // When the stored version matches, ignoring case, the existing patches are loaded.
        // Otherwise, including when no version is stored, a non-pure process deletes every patch,
        // the locked lib and res trees included, and stores the new version. A pure process with a
        // mismatch does neither.
        if (storedVersion != null && storedVersion.equalsIgnoreCase(mAppVersion)) {
            if (hasPatchFile()) {
                initPatches();
            }
        } else if (!mIsPureProcess) {

            if (hasPatchFile()) {
                cleanPatches(false, true);
            }
            sharedPreferences.edit().putString(StringTable.get(636), mAppVersion).apply();
        }
    }

    /**
     * Records the loader, then installs the bundle from every registered patch that applies to it
     * and to this process. The id and name come from the last matching patch, and the result is
     * null when none matched.
     */
    public LoadPatchResult loadPatch(String bundleName, ClassLoader cl) {
        mLoaders.put(bundleName, cl);
        int ret_mask = 0;
        String patchName = null;
        String patchId = null;
        for (Patch patch : mPatches) {
            if (patch.getPatchNames().contains(bundleName) && patch.isInstantRun(bundleName)) {

                if (!patch.shouldRunOnProcess(bundleName, mProcessName)) {
                    Log.i(StringTable.get(637), StringTable.get(638) + mProcessName);
                    continue;
                }
                Log.i(StringTable.get(637), StringTable.get(639) + bundleName + StringTable.get(640)
                        + patch.getFile() + StringTable.get(641)
                        + cl + StringTable.get(642));
                patchId = patch.getPatchID(bundleName);
                patchName = bundleName;
                if (patch.hasLoadOnTrigger(bundleName)) {
                    // A plain assignment, not an OR, so bits gathered from earlier patches are
                    // replaced. For example, a first patch that installs and a second that waits
                    // for a trigger leave exactly 16.
                    ret_mask = 16;
                    Log.i(StringTable.get(637), StringTable.get(643) + bundleName);
                    continue;
                } else if (patch.getHaveRes(bundleName) || patch.getBundleNeedRes(bundleName)) {
                    // Bundles with resources wait until their resource apk has been replaced. This
                    // reads resApk from the patch's resource info, so that info must be present
                    // for such bundles.
                    if (!patch.isResReplace(patch.getResPatchInfo().resApk)) {
                        ret_mask = 16;
                        Log.i(StringTable.get(637), StringTable.get(644) + bundleName);
                        continue;
                    }
                }
                ret_mask |= PatchRuntimeManager.installPatch(patch, bundleName, cl, mLibDir, mResDir, 0);
            }
        }
        // As in loadNewPatch, an empty mask becomes 1.
        if (ret_mask == 0) {
            ret_mask = 1;
        }
        if (TextUtils.isEmpty(patchId) || TextUtils.isEmpty(patchName)) {
            return null;
        }
        return new LoadPatchResult(patchId, patchName, ret_mask);
    }

    /**
     * Replaces the app's resources with the patch's apk only when every argument is usable, the
     * resource patch is marked load-on-add, and its name is not yet in the runtime map. optDir is
     * only checked for existence. An IRContext that takes over custom fixing receives the job
     * instead, and failures are swallowed after clearing the flag.
     */
    public void replaceNewResources(ResPatchInfo resPatchInfo, Context context, File optDir, Patch maxProPatch) {
        if (resPatchInfo == null || context == null || optDir == null || !optDir.exists()) {
            return;
        }
        if (maxProPatch == null || !resPatchInfo.resLOA) {
            return;
        }
        if (PatchRuntimeManager.getPatchRuntimeMap().containsKey(resPatchInfo.patchName)) {
            return;
        }
        if (InstantRunManager.getInstance().getIRContext().isResCustomFix(context)) {
            InstantRunManager.getInstance().getIRContext().customFixRes(context);
            return;
        }
        try {
            ResFixUtils.preparePatchResources(context);
            ResFixUtils.patchExistingResources(context, resPatchInfo.resApk.getAbsolutePath());
            InstantRunManager.getInstance().setResReplace(true, resPatchInfo.resApk);
        } catch (Throwable thr) {
            InstantRunManager.getInstance().setResReplace(false, resPatchInfo.resApk);
        }
    }

    /**
     * The context must be non-null, since isPureProcess is called on it right away.
     */
    public void setIRContext(IRContext IRContext) {
        mIRContext = IRContext;
        mIsPureProcess = mIRContext.isPureProcess();
    }

    public void setResReplace(boolean replace, File instantRunRes) {
        this.isResReplace = replace;
        this.replacedResApk = instantRunRes;
    }

    /**
     * Installs each instant-run bundle for this process whose trigger info matches triggerName,
     * using loaders recorded earlier by loadPatch or loadNewPatch. A bundle with no recorded
     * loader is skipped, and the result mask is only logged.
     */
    public void triggerPatch(String triggerName) {
        if (mPatches.size() <= 0) {
            return;
        }
        for (Patch patch : mPatches) {

            for (String bundleName : patch.getPatchNames()) {
                if (patch.isInstantRun(bundleName)) {
                    if (patch.shouldRunOnProcess(bundleName, mProcessName)) {
                        if (patch.containLoadOnTriggerInfo(bundleName, triggerName)) {
                            ClassLoader cl = mLoaders.get(bundleName);
                            if (cl == null) {
                                Log.i(StringTable.get(645), StringTable.get(646) + bundleName);
                                continue;
                            }
                            Log.i(StringTable.get(645), StringTable.get(647) + bundleName + StringTable.get(648)
                                    + patch.getFile() + StringTable.get(649)
                                    + cl + StringTable.get(650) + triggerName + StringTable.get(651));
                            int ret_mask = PatchRuntimeManager.installPatch(patch, bundleName, cl, mLibDir, mResDir, 16);
                            Log.i(StringTable.get(645), StringTable.get(652) + ret_mask);
                        }
                    }
                }
            }
        }
    }

    public Context getContext() {
        return mContext;
    }

    public File getDownloadPatchDir() {
        return mDownloadPatchDir;
    }

    public IRContext getIRContext() {
        return mIRContext;
    }

    public File getOptDir() {
        return mOptDir;
    }

    public File getResDir() {
        return mResDir;
    }

    public boolean isDebuggable() {
        return mDebuggable;
    }

    /**
     * Clears runtime patch state only. Registered patches, recorded loaders and files on disk stay
     * as they are.
     */
    public void rollback() {
        PatchRuntimeManager.cleanRuntimePatch();
    }
}
