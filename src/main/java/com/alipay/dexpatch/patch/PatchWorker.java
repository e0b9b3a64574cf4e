/*
 * Checks whether each module of a patch has valid, current dex and optimized files, loads prepared
 * modules, and schedules background preparation of the modules that are not ready. Preparation
 * runs as a PatchPrepareRunnable on the patch executor. A patch is added to activePatches when its
 * task is submitted and removed when the task ends, so releaseWaitingPatchPreparations can reach
 * tasks still waiting out their delay. Most work on a PatchInfo holds
 * ToolsUtil.PATCH_PROCESS_LOCK, and checkModulePrepared stores its verdict on the PatchInfo so a
 * module already found prepared is answered at once. When all modules pass, the DP context is told
 * through onPatchPrepared.
 */
package com.alipay.dexpatch.patch;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.exception.DPException;
import com.alipay.dexpatch.util.DPConfigUtil;
import com.alipay.dexpatch.util.DPFileUtil;
import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPSystemUtil;
import com.alipay.dexpatch.util.ThreadUtil;
import com.alipay.dexpatch.util.ToolsUtil;

import app.scanner.StringTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * patch work to check modules and install patch
 *
 */
public class PatchWorker {

    // patches whose preparation has been started and not yet finished
    private static final Set<PatchInfo> activePatches = Collections.synchronizedSet(new HashSet<PatchInfo>());

    // check if module is valid and prepared to load
    public static boolean checkModulePrepared(final PatchInfo patchInfo, final String moduleName) {

        // The whole check holds the patch process lock, so the cached flag and the module property
        // file are read in step with preparation and loading; callers that already hold it, such
        // as trigPatchPreparation and the runnable's finally block, can enter because Java
        // monitors are reentrant.
        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            // A null or eliminated patch, or an empty module name, is reported as not prepared,
            // and nothing is cached for it.
            if (patchInfo == null || patchInfo.isEliminated() || TextUtils.isEmpty(moduleName)) {
                DPLogger.e(StringTable.get(128193), StringTable.get(128194) + moduleName);
                return false;
            }
            // A positive verdict from an earlier call is returned without touching the file system
            // again.
            if (patchInfo.isModulePrepared(moduleName)) {
                return true;
            }

            String modPatchDir = patchInfo.getModuleWorkspacePath(moduleName);
            // The module's property file is read under its own lock file; a null result counts as
            // not prepared and, unlike the checks below, is not cached.
            ModuleInfo moduleInfo = ModuleInfo.readAndCheckPropertyWithLock(DPFileUtil.getPatchInfoFile(modPatchDir),
                DPFileUtil.getPatchInfoLockFile(modPatchDir));
            if (moduleInfo == null) {
                DPLogger.e(StringTable.get(128178), StringTable.get(128179) + moduleName);
                return false;
            }
            String dexDirPath = DPFileUtil.getDexDirPath(modPatchDir);
            String oatDirPath = DPFileUtil.getODexDirPath(modPatchDir);
            // Optimized files are looked up in a directory resolved from both the dex and oat
            // directories, not in the oat directory itself.
            String oatDirPathForInstructionSet = DPFileUtil.getOptimizedDirFor(new File(dexDirPath), new File(oatDirPath));
            // res starts true and each later check can only clear it; the fingerprint and runtime
            // checks always run and log, while the file checks are skipped once res is false.
            boolean res = true;
            // Type 1 means the module was prepared against an origin dex file supplied by the DP
            // context, which must still be the same path now.
            int clType = patchInfo.getModuleCLType(moduleName);

            // A system update or runtime environment change reported against the values recorded
            // at preparation time makes the module unprepared.
            if (DPSystemUtil.isSystemOTA(moduleInfo.fingerPrint)) {
                DPLogger.e(StringTable.get(128180), StringTable.get(128181) + moduleName);
                res = false;
            }

            if (DPSystemUtil.isRuntimeEnvChange(moduleInfo.runtimeEnv)) {
                DPLogger.e(StringTable.get(128182), StringTable.get(128183) + moduleName);
                res = false;
            }

            if (res) {
                String curOriginApk = null;
                // Only type 1 modules ask the DP context for the current origin dex path; other
                // types skip the comparison.
                if (clType == 1) {
                    curOriginApk = DexPatchManager.getInstance().getDPContext().getOriginDexFilePath(moduleName);
                }
                if (clType == 1) {
                    // the origin dex file must be the one the patch was prepared against
                    res = moduleInfo.originApk.equals(curOriginApk);
                }
            }
            // At least one dex file must be recorded and every one must pass isLegalFile in the
            // dex directory; a missing or empty list makes the module unprepared. The loop
            // continues after a failure so every bad file is logged.
            if (res && moduleInfo.dexFiles != null && moduleInfo.dexFiles.length > 0) {
				    for (String dexFile : moduleInfo.dexFiles) {
				    	File dp = new File(dexDirPath, dexFile);
				    	DPLogger.i(StringTable.get(128184),
				    	    String.format(Locale.getDefault(), StringTable.get(128185), dp.getPath(), dp.length()));
				    	if (!DPFileUtil.isLegalFile(dp)) {
				    		DPLogger.i(StringTable.get(128186),
				    		    String.format(Locale.getDefault(), StringTable.get(128187), dp.getPath(), dp.length()));
				    		res = false;
				    	}
				    }
            } else {
                // Also reached when an earlier check already failed, where it leaves res false.
                res = false;
            }

            // Optimized files follow the same rule, except a file failing isLegalFile still counts
            // when shouldAcceptEvenIfIllegal allows it. The &= keeps a failure from being undone
            // by a later good file: results true, false, true give false.
            if (res && moduleInfo.oatFiles != null && moduleInfo.oatFiles.length > 0) {
                for (String oatFile : moduleInfo.oatFiles) {
                    File op = new File(oatDirPathForInstructionSet, oatFile);
                    res &= (DPFileUtil.isLegalFile(op) || DPFileUtil.shouldAcceptEvenIfIllegal(op));

                    DPLogger.i(StringTable.get(128188),
                        String.format(Locale.getDefault(), StringTable.get(128189), op.getPath(), op.length()));
                }
            } else {
                res = false;
            }
            DPLogger.e(StringTable.get(128190),
                StringTable.get(128191) + res + StringTable.get(128192) + moduleName);
            // The verdict is stored whether true or false, so isModulePrepared reflects the last
            // full check.
            patchInfo.setModulePrepared(moduleName, res);
            return res;
        }
    }

    /**
     * Loads a module's patch files only after checkModulePrepared passes, returning false on any
     * failure. The patch is marked in use and the DP context notified under the lock; the loading
     * itself runs outside it. Type 0 modules are loaded by DexLoader into the application, and
     * classLoader is used only by the other types, which are handed to the DP context's
     * customPatch.
     */
    public static boolean loadModulePatch(final PatchInfo patchInfo, final String moduleName, final ClassLoader classLoader) {
        if (!checkModulePrepared(patchInfo, moduleName)) {
            DPLogger.i(StringTable.get(128195), StringTable.get(128196));
            return false;
        }

        // The in-use mark is what ASSERT_VALID checks before deleting workspace files of an
        // eliminated patch.
        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            // set patchInfo in use
            patchInfo.setInUse(true);
            DexPatchManager.getInstance().getDPContext().beforeModulePatchLoad(moduleName);
        }

        String modPatchDir = patchInfo.getModuleWorkspacePath(moduleName);
        if (patchInfo.getModuleCLType(moduleName) == 0) {
            // On ART with merging enabled only the single merged dex file is loaded; otherwise
            // every file in the patch subdirectory whose name has the expected suffix is loaded.
            if (DPSystemUtil.isVmArt() && patchInfo.isModuleUseMerge(moduleName)) {
                File mergedDexFile = new File(modPatchDir + StringTable.get(128197), StringTable.get(128198));

                List<File> files = new ArrayList<File>();
                files.add(mergedDexFile);
                Context ctx = DexPatchManager.getInstance().getContext();
                // DexLoader needs an Application: the application context is used, falling back to
                // ctx when it is itself an Application; with neither, loading fails.
                Application app = (Application) ctx.getApplicationContext();
                if (app == null) {
                    if (!(ctx instanceof Application)) {
                        DPLogger.i(StringTable.get(128199), StringTable.get(128200));
                        return false;
                    }
                    app = (Application) ctx;
                }
                final boolean res = DexLoader.loadDPJars(app, files, modPatchDir,
                    StringTable.get(128201), false);
                if (!res) {
                    DPLogger.i(StringTable.get(128202), StringTable.get(128203));
                    return false;
                }
            } else {
                File patchDir = new File(modPatchDir, StringTable.get(128204));
                List<File> files = new ArrayList<File>();
                // listFiles gives no order guarantee, so several patch files are loaded in file
                // system order.
                for (File file : patchDir.listFiles()) {
                    if (file.getName().endsWith(StringTable.get(128205))) {
                        files.add(file);
                    }
                }
                Context ctx = DexPatchManager.getInstance().getContext();
                Application app = (Application) ctx.getApplicationContext();
                if (app == null) {
                    if (!(ctx instanceof Application)) {
                        DPLogger.i(StringTable.get(128206), StringTable.get(128207));
                        return false;
                    }
                    app = (Application) ctx;
                }
                final boolean res = DexLoader.loadDPJars(app, files, modPatchDir,
                    StringTable.get(128208), false);
                if (!res) {
                    DPLogger.i(StringTable.get(128209), StringTable.get(128210));
                    return false;
                }
            }
            return true;
        } else {
            // Other types choose files the same way, merged file or suffix-filtered listing, but
            // delegate loading to customPatch with the caller's class loader and return its result
            // directly.
            if (DPSystemUtil.isVmArt() && patchInfo.isModuleUseMerge(moduleName)) {
                String dpJarPath = modPatchDir + StringTable.get(128211);

                List<File> files = new ArrayList<File>();
                files.add(new File(dpJarPath));
                return DexPatchManager.getInstance().getDPContext().customPatch(classLoader, files, modPatchDir + StringTable.get(128212));
            } else {
                File patchDir = new File(modPatchDir, StringTable.get(128213));
                List<File> files = new ArrayList<File>();
                for (File file : patchDir.listFiles()) {
                    if (file.getName().endsWith(StringTable.get(128214))) {
                        files.add(file);
                    }
                }
                return DexPatchManager.getInstance().getDPContext().customPatch(classLoader, files, modPatchDir + StringTable.get(128215));
            }
        }
    }

    /**
     * Starts background preparation of every module of a patch, or returns the running task's
     * Future when one is in progress, so concurrent callers share one task. A null or eliminated
     * patch gives null. modName only selects the prepare-delay configuration and appears in logs.
     */
    public static Future preparePatch(final PatchInfo patchInfo, final String modName) {
        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            if (patchInfo == null || patchInfo.isEliminated()) {
                DPLogger.e(StringTable.get(128224), StringTable.get(128225));
                return null;
            }
            Future future = null;
            if (patchInfo.isPreparing()) {
                future = patchInfo.getPrepareFuture();
                DPLogger.e(StringTable.get(128216), StringTable.get(128217) + patchInfo + StringTable.get(128218) + modName);
            } else {
                DPLogger.e(StringTable.get(128219), StringTable.get(128220) + patchInfo + StringTable.get(128221) + modName);
                // Registered before submission so releaseWaitingPatchPreparations can reach the
                // task while it waits out its delay.
                activePatches.add(patchInfo);
                DPLogger.i(StringTable.get(128222), StringTable.get(128223) + patchInfo);
                patchInfo.initPrepareDelayEnv(DPConfigUtil.getPreparePatchConfig(modName));
                // The delay environment is set before the task starts, and the runnable's
                // constructor marks the patch as prepare-called while the lock is still held.
                future = ThreadUtil.getPatchExecutor().submit(new PatchPrepareRunnable(patchInfo));
                patchInfo.setPrepareFuture(future);
            }
            return future;
        }
    }

    public static void releaseWaitingPatchPreparations() {
        try {
            // Iterating a copy avoids holding the set while tasks add or remove themselves; any
            // error is logged and swallowed.
            for (final PatchInfo patchInfo : new ArrayList<PatchInfo>(activePatches)) {
                patchInfo.releasePatchPreparationWaiting();
            }
        } catch (Throwable e) {
            DPLogger.printStackTrace(StringTable.get(128226), e, StringTable.get(128227));
        }
    }

    /**
     * Refreshes each module's verdict, then starts preparation if any module fails or tells the DP
     * context the patch is prepared. A null module set counts as prepared.
     */
    public static void trigPatchPreparation(final PatchInfo patchInfo) {
        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            if (patchInfo == null || patchInfo.isEliminated()) {
                DPLogger.e(StringTable.get(128231), StringTable.get(128232));
                return;
            }
            boolean prepared = true;
            Set<String> modules = patchInfo.getModuleNames();
            if (modules != null) {
                for (String mod : modules) {
                    // The check is evaluated before the &&, so every module is checked even after
                    // one fails: for modules A false and B true, prepared becomes false after A
                    // and B is still checked.
                    prepared = checkModulePrepared(patchInfo, mod) && prepared;
                }
            }
            DPLogger.e(StringTable.get(128228), StringTable.get(128229) + prepared);
            if (!prepared) {
                // The fixed name from the string table selects the delay configuration used by
                // preparePatch.
                preparePatch(patchInfo, StringTable.get(128230));
            } else {
                DexPatchManager.getInstance().getDPContext().onPatchPrepared(patchInfo.getName());
            }
        }
    }

    /**
     * Background task that waits the configured delay, prepares each unprepared module, and in its
     * finally block reports the patch prepared when all modules pass and clears its running state.
     */
    static class PatchPrepareRunnable implements Runnable {

        private PatchInfo patchInfo;

        PatchPrepareRunnable(PatchInfo patchInfo) {
            this.patchInfo = patchInfo;
            patchInfo.setPrepareCalled(true);
        }

        /**
         * Stops the task with a DPException once the patch is eliminated. If it is not preparing,
         * the patch file is deleted (a failed delete throws) and its stored fingerprint removed;
         * then, when not in use, other files under the work directory outside this patch's module
         * workspaces are deleted and pure processes killed with true, else only killed with false.
         * If it is preparing, the file is recorded for later deletion instead.
         */
        void ASSERT_VALID() {
            synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                if (patchInfo.isEliminated()) {
                    if (!patchInfo.isPreparing()) {
                        File file = patchInfo.getFile();
                        if (file != null) {
                            if (!DPFileUtil.deleteDir(file)) {
                                DPLogger.e(StringTable.get(15383), StringTable.get(15384) + file.getAbsolutePath());
                                throw new DPException(StringTable.get(15385) + file.getAbsolutePath());
                            }
                            ToolsUtil.getInstance()
                                .getSecurityChecker(DexPatchManager.getInstance().getContext(),
                                    DexPatchManager.getInstance().isDebuggable())
                                .removeFingerPrint(file);

                            if (!patchInfo.isInUse()) {
                                List<String> surviveDirs = new ArrayList<String>();
                                Set<String> modNames = patchInfo.getModuleNames();
                                for (String modName : modNames) {
                                    surviveDirs.add(patchInfo.getModuleWorkspacePath(modName));
                                }
                                final List<File> workspaceFilesToDelete = new ArrayList<File>();
                                DPFileUtil.listAllFiles(DexPatchManager.getInstance().getPatchWorkDir(), workspaceFilesToDelete, surviveDirs, false);
                                if (workspaceFilesToDelete.size() > 0) {
                                    // delete in another thread
                                    ThreadUtil.getFileExecutor().submit(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (File f : workspaceFilesToDelete) {
                                                DPFileUtil.deleteDir(f);
                                            }
                                        }
                                    });
                                }
                                List<PatchInfo> patchesToKill = new ArrayList<PatchInfo>();
                                patchesToKill.add(patchInfo);
                                DexPatchManager.getInstance().triggerKillPureProcesses(patchesToKill, true);
                            } else {
                                List<PatchInfo> patchesToKill = new ArrayList<PatchInfo>();
                                patchesToKill.add(patchInfo);
                                DexPatchManager.getInstance().triggerKillPureProcesses(patchesToKill, false);
                            }
                        }
                    } else {
                        ToolsUtil.getInstance().recordPatchFileToDelete(DexPatchManager.getInstance().getContext(), patchInfo.getFile());
                    }
                    // Thrown in every eliminated case, so run stops at its next ASSERT_VALID.
                    throw new DPException(StringTable.get(15386));
                }
            }
        }

        @Override
        public void run() {
            // tells the normal completion apart from a failed preparation in the log
            boolean prepareFinished = false;
            try {
                // The delay wait happens outside the lock, so other lock users are not blocked
                // meanwhile.
                patchInfo.waitForPrepareDelayTime();
                // Repeated before each costly step so an eliminated patch stops as early as
                // possible.
                ASSERT_VALID();
                Set<String> modNames = patchInfo.getModuleNames();
                if (modNames != null) {
                    ASSERT_VALID();
                    for (String modName : modNames) {
                        // Only modules not already prepared are rebuilt; a failed DexWorker run
                        // throws and leaves later modules for the next preparation.
                        if (!checkModulePrepared(patchInfo, modName)) {
                            ASSERT_VALID();

                            if (!DexWorker.prepareDexFiles(DexPatchManager.getInstance().getContext(), patchInfo, modName)) {
                                DPLogger.e(StringTable.get(15387), StringTable.get(15388));
                                throw new DPException(StringTable.get(15389) + modName);
                            }
                        }
                    }
                } else {
                    DPLogger.i(StringTable.get(15390), StringTable.get(15391) + patchInfo.getTime());
                }
                prepareFinished = true;
            } finally {
            	// Runs under the lock after success and failure alike: every module is rechecked
            	// with any error logged, the DP context is notified and a process kill triggered
            	// only if all pass, then the prepare mark and activePatches entry are cleared
            	// before a last ASSERT_VALID.
            	synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                    boolean isAll = true;
	                try {
                        Set<String> modNames = patchInfo.getModuleNames();
                        if (modNames != null) {
                            for (String modName : modNames) {
                                // Same ordering as in trigPatchPreparation, so each module's
                                // verdict is refreshed even after one fails.
                                final boolean prepared = checkModulePrepared(patchInfo, modName) && isAll;
                                isAll = prepared;
                            }
                        }
                    } catch (Throwable e) {
                        DPLogger.printStackTrace(StringTable.get(prepareFinished ? 15392 : 15396), e,
                            StringTable.get(prepareFinished ? 15393 : 15397));
                    }
                    if (isAll) {
                        DexPatchManager.getInstance().getDPContext().onPatchPrepared(patchInfo.getName());
                        DexPatchManager.getInstance().getDPContext().triggerKillProcess();
                    }
	                patchInfo.setPrepareCalled(false);
	                // After removal, releaseWaitingPatchPreparations no longer reaches this patch.
	                activePatches.remove(patchInfo);
	                DPLogger.i(StringTable.get(prepareFinished ? 15394 : 15398),
	                    StringTable.get(prepareFinished ? 15395 : 15399) + patchInfo);
	                ASSERT_VALID();
            	}
            }
        }
    }
}
