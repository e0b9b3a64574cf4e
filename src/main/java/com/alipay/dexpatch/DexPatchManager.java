/*
 * Keeps downloaded patch packages for the running app and decides which one is active. A single
 * shared instance copies each checked patch file into a patch directory and tracks its parsed
 * PatchInfo in a concurrent sorted set. It hands the active patch to PatchWorker for preparation
 * and for loading per module. ensureInit must run before the other operations: it creates the
 * directories, compares a stored version string with the app version, and then either scans
 * existing patches or wipes them. Public methods lock the manager, and reads or writes of the info
 * set also take ToolsUtil.PATCH_PROCESS_LOCK. Deletions that fail, and processes that need
 * killing, are recorded in persistent lists that the next scan works through.
 */
package com.alipay.dexpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.dexpatch.exception.DPException;
import com.alipay.dexpatch.patch.PatchInfo;
import com.alipay.dexpatch.patch.PatchInfoFactory;
import com.alipay.dexpatch.patch.PatchWorker;
import com.alipay.dexpatch.patch.SecurityChecker;
import com.alipay.dexpatch.util.DPCompat;
import com.alipay.dexpatch.util.DPFileUtil;
import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPMonitor;
import com.alipay.dexpatch.util.DPSystemUtil;
import com.alipay.dexpatch.util.ThreadUtil;
import com.alipay.dexpatch.util.ToolsUtil;

import app.scanner.StringTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.Future;

/**
 * Manager of DexPatch
 */

public class DexPatchManager {

    private static final String TAG = "DexP.DexPatchManager";
    /**
     * Created by the first getInstance(Context, boolean) call that passes a non-null context;
     * nothing in this class resets it.
     */
    private static DexPatchManager instance;


    private Context context;
    /**
     * Cache filled only by getCurrentPatch; once it is non-null, later additions to patchInfos do
     * not replace it.
     */
    private PatchInfo currentPatch;
    /**
     * Ordered by PatchInfo's own compareTo, so two infos that compare equal collapse into one
     * entry. Every write in this class happens under ToolsUtil.PATCH_PROCESS_LOCK.
     */
    private SortedSet<PatchInfo> patchInfos;
    /**
     * Compared against each module's allowed processes in loadModulePatch.
     */
    private String processName;

    /**
     * The three directories come from DPFileUtil; if any of them is null, the constructor leaves
     * the manager unsupported.
     */
    private File patchBaseDir;
    private File patchFileDir;
    private File patchWorkDir;

    private boolean debuggable;                     // mark if the running apk is debuggable
    private boolean supported;                      // mark if the dexpatch framework is supported
    private boolean initialized = false;            // mark if the ensureInit() has been invoked
    /**
     * Assigned only in setDPContext, from the context's isPureProcess(), so it stays false until a
     * context is set through that method.
     */
    private boolean pureProcess = false;            // if the DexPatchManager runs in a pure process
    /**
     * Default context used for process kills until setDPContext replaces it.
     */
    private DexPatchContext dpContext;

    /**
     * Private; instances are only built through getInstance(Context, boolean), which also prevents
     * a null context from reaching here.
     */
    private DexPatchManager(Context context, boolean debuggable) {
        this.context = context;
        this.debuggable = debuggable;
        this.processName = DPSystemUtil.getProcessName();
        this.patchInfos = new ConcurrentSkipListSet<PatchInfo>();
        this.patchBaseDir = DPFileUtil.getPatchBaseDir(context);
        this.patchFileDir = DPFileUtil.getPatchFileDir(context);
        this.patchWorkDir = DPFileUtil.getPatchWorkspaceDir(context);
        this.dpContext = new com.alipay.dexpatch.compat.ContextImpl();
        // The starting value of the support flag. Later failures (directory creation, deletions,
        // platform check) can only turn it off through setSupport(false).
        supported = (this.context != null) && (this.patchBaseDir != null) &&
                (this.patchFileDir != null) && (this.patchWorkDir != null);
    }

    /**
     * Scan the Patch files, including those serving the Pure Processes.
     */
    private void scanPatchFiles() {
        // Read-only branch for a pure process: it deletes nothing and only picks the newest usable
        // patch. Files still listed for deletion by the main process are skipped, so a patch that
        // is being removed is never chosen.
        if (isPureProcess()) {
            // listFiles returns null when the directory is missing or cannot be read; the length
            // check below covers both null and empty.
            File[] targetFiles = patchFileDir.listFiles();
            PatchInfo candidate = null;
            // patch files recorded to be deleted later are skipped
            Set<String> filesToDeletePatch = ToolsUtil.getInstance().getPatchFilesToDelete(context);
            // Replacing a null list with an empty set lets the contains() check in the loop run
            // without a null test.
            if (filesToDeletePatch == null) {
                filesToDeletePatch = new HashSet<String>();
            }
            if (targetFiles != null && targetFiles.length > 0) {
                // sort
                List<PatchInfo> tmpInfos = new ArrayList<PatchInfo>();
                SecurityChecker securityChecker = ToolsUtil.getInstance().getSecurityChecker(
                        context, debuggable);
                for (File file : targetFiles) {
                    // A file is usable only if both the APK check and the stored fingerprint check
                    // pass; a copy made by addPatch has its fingerprint saved, so it passes the
                    // second check.
                    boolean validApk = securityChecker.verifyApk(file);
                    boolean validFingerprint = securityChecker.verifyFingerPrint(file);
                    boolean shouldDeletePatch = filesToDeletePatch.contains(file.getAbsolutePath());
                    if (validApk && validFingerprint && !shouldDeletePatch) {
                        try {
                            // parsePatchInfo returns null for names without the expected suffix
                            // and throws DPException when parsing fails. The catch lets one broken
                            // file be skipped without ending the scan.
                            PatchInfo info = parsePatchInfo(file);
                            if (info != null) {
                                tmpInfos.add(info);
                            }
                        } catch (Throwable throwable) {
                            DPLogger.printStackTrace(StringTable.get(4509), throwable, StringTable.get(4510));
                        }
                    }
                }
                if (tmpInfos.size() > 0) {
                    Collections.sort(tmpInfos);
                    // After an ascending sort by compareTo the last element is the greatest. For
                    // example, with valid patches A < B < C, C is taken and A and B are ignored
                    // but not deleted in this branch.
                    candidate = tmpInfos.remove(tmpInfos.size() - 1);  // Use the newest patch
                }

                // check the target client version
                if (candidate != null
                        && !candidate.isTargetClientVersion(DPSystemUtil.getAppVersion(context))) {
                    candidate = null;
                }

            }

            if (candidate != null) {
                // Added under the shared lock because other threads iterate patchInfos while
                // holding it.
                synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                    patchInfos.add(candidate);
                }
            }
            return;
        }

        // Collects infos of patch files deleted during this scan, so that the processes they ran
        // in can be killed right away.
        List<PatchInfo> pluralityPatchInfo = new ArrayList<PatchInfo>();
        /////////////////////////////////////////////////////////////////////////////////////////////
        // 1. firstly, clean file to delete if any
        Set<String> filesToDeletePatch = ToolsUtil.getInstance().getPatchFilesToDelete(context);
        // Infos of files removed in step 1; their processes are killed immediately below.
        List<PatchInfo> purePatchInfo = new ArrayList<PatchInfo>();

        // Step 1 deletes files that an earlier run failed to delete and recorded through
        // recordPatchFileToDelete.
        if (filesToDeletePatch != null && filesToDeletePatch.size() > 0) {
            for (String filePath : filesToDeletePatch) {
                File file = new File(filePath);
                PatchInfo info = null;
                try {
                    // The info is parsed before the file is deleted, because it cannot be read
                    // afterwards. If parsing fails the file is still deleted, but its processes
                    // are not killed.
                    info = PatchInfoFactory.getPatchInfo(file);
                } catch (Throwable throwable) {
                    DPLogger.printStackTrace(StringTable.get(4511), throwable, StringTable.get(4512));
                }
                // A failed deletion turns off support and throws DPException. ensureInit does not
                // catch this, so it reaches ensureInit's caller with initialized already set to
                // true.
                boolean deleted = DPFileUtil.deleteDir(file);
                if (!deleted) {
                    setSupport(false);
                    DPLogger.e(StringTable.get(4513),
                            StringTable.get(4514) + filePath);
                    throw new DPException(StringTable.get(4515) + filePath);
                } else {
                    // The saved fingerprint is dropped only after the file is gone, so a file that
                    // fails to delete keeps its fingerprint.
                    ToolsUtil.getInstance().getSecurityChecker(context, debuggable)
                            .removeFingerPrint(file);
                    if (info != null) {
                        purePatchInfo.add(info);
                    }
                }
            }
            // The persistent list is cleared only after every entry was deleted; a throw above
            // leaves it intact for the next start.
            ToolsUtil.getInstance().cleanPatchFilesToDelete(context);
        }
        // trig kill
        triggerKillPureProcesses(purePatchInfo, true);
        // Cleared so these infos are not reused by any later step.
        purePatchInfo.clear();

        // 2. Secondly, kill pure processes if any
        List<String> pureProcessesToKill = ToolsUtil.getInstance().getPureProcessesToKill(context);
        // Step 2 kills processes that cleanPatches recorded with isNow false, then clears the
        // record so each kill is requested once.
        if (pureProcessesToKill != null && pureProcessesToKill.size() > 0) {
            // Reaches the same singleton through the static accessor and uses its current
            // DexPatchContext.
            getInstance().getDPContext().triggerKillPureProcesses(pureProcessesToKill);
            ToolsUtil.getInstance().clearPureProcessesToKill(context);
        }

        /////////////////////////////////////////////////////////////////////////////////////////////

        PatchInfo candidate = null;

        //当前patch
        File[] targetFiles = patchFileDir.listFiles();

        //待删除的patch（包括老的、下载校验失败的）
        List<File> filesShouldBeDeleted = new ArrayList<File>();

        // Every listed file starts on the deletion list, including files that fail verification;
        // only the chosen candidate is taken off it.
        if (targetFiles != null && targetFiles.length > 0) {
            // sort
            List<PatchInfo> tmpInfos = new ArrayList<PatchInfo>();
            SecurityChecker securityChecker = ToolsUtil.getInstance().getSecurityChecker(context, debuggable);
            for (File file : targetFiles) {
                // Example: with valid p1 < p2 < p3 and an unsigned p4, the files p1, p2 and p4 are
                // deleted and p3 becomes the candidate.
                filesShouldBeDeleted.add(file);
                boolean validApk = securityChecker.verifyApk(file);
                boolean validFingerprint = securityChecker.verifyFingerPrint(file);
                if (validApk && validFingerprint) {
                    try {
                        PatchInfo info = parsePatchInfo(file);
                        if (info != null) {
                            tmpInfos.add(info);
                        }
                    } catch (Throwable throwable) {
                        DPLogger.printStackTrace(StringTable.get(4516), throwable, StringTable.get(4517));
                    }
                }
            }
            if (tmpInfos.size() > 0) {
                Collections.sort(tmpInfos);
                // The newest valid patch is kept. Removing its File from the deletion list relies
                // on File.equals, which compares path strings.
                candidate = tmpInfos.remove(tmpInfos.size() - 1);  // use the newest patch
                filesShouldBeDeleted.remove(candidate.getFile());
            }

            // check the target client version
            if (candidate != null && !TextUtils.isEmpty(candidate.getTargetCVersion())
                    && !candidate.isTargetClientVersion(DPSystemUtil.getAppVersion(context))) {
                tmpInfos.add(candidate);
                // Putting it back on the deletion list sends the rejected candidate through the
                // same deletion and process-kill path as the older files.
                filesShouldBeDeleted.add(candidate.getFile());
                candidate = null;
            }

            // handle files which need to be deleted
            if (filesShouldBeDeleted.size() > 0) {
                for (File file : filesShouldBeDeleted) {
                    PatchInfo info = null;
                    try {
                        // Parsed before deletion so its running processes can still be read and
                        // killed after the file is removed.
                        info = PatchInfoFactory.getPatchInfo(file);
                    } catch (Throwable throwable) {
                        DPLogger.printStackTrace(StringTable.get(4518), throwable, StringTable.get(4519));
                    }
                    // On the first failed deletion the whole list is recorded, including files
                    // already removed in this loop. Support is turned off and DPException ends
                    // initialization; step 1 retries the list on the next start.
                    if (!DPFileUtil.deleteDir(file)) {
                        setSupport(false);
                        DPLogger.i(StringTable.get(4520), StringTable.get(4521));
                        // abort init and record the files to delete later
                        DPLogger.e(StringTable.get(4522), StringTable.get(4523) + file.getAbsolutePath());
                        ToolsUtil.getInstance().recordPatchFileToDelete(context, filesShouldBeDeleted);
                        throw new DPException(StringTable.get(4524) + file.getAbsolutePath());
                    } else {
                        // Removing the fingerprint together with the file prevents a later file
                        // with the same name from passing verifyFingerPrint on a stale record.
                        securityChecker.removeFingerPrint(file);
                        if (info != null) {
                            pluralityPatchInfo.add(info);
                        }
                    }
                }
            }
        }

        // trig kill
        triggerKillPureProcesses(pluralityPatchInfo, true);
        // Cleared after the kill request because the list is not used again.
        pluralityPatchInfo.clear();
        /////////////////////////////////////////////////////////////////////////////////////////////
        // clean WORKSPACE
        List<String> filesToBeIgnored = new ArrayList<String>();
        // The candidate's per-module workspace paths are excluded, so only workspace data from
        // other patches is collected for removal.
        if (candidate != null) {
            Set<String> moduleNames = candidate.getModuleNames();
            for (String name : moduleNames) {
                filesToBeIgnored.add(candidate.getModuleWorkspacePath(name));
            }
        }
        final List<File> workspaceFilesToDelete = new ArrayList<File>();
        // Gathers files under the workspace directory into workspaceFilesToDelete and skips the
        // paths in filesToBeIgnored.
        DPFileUtil.listAllFiles(patchWorkDir, workspaceFilesToDelete, filesToBeIgnored, false);
        if (workspaceFilesToDelete.size() > 0) {
            // Workspace removal runs on the file executor so initialization does not wait for it.
            // Failures are only logged, and leftovers are collected again on the next scan.
            ThreadUtil.getFileExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (File f : workspaceFilesToDelete) {
                            DPFileUtil.deleteDir(f);
                        }
                    } catch (Throwable throwable) {
                        DPLogger.printStackTrace(StringTable.get(29339), throwable, StringTable.get(29340));
                    }

                }
            });
        }
        // The candidate is tracked only after the cleanup succeeded; any throw above leaves
        // patchInfos without it.
        if (candidate != null) {
            synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                patchInfos.add(candidate);
            }
        }
    }

    /**
     * Returns the cached patch unless it has been eliminated, in which case it returns null
     * without picking another one. With no cache, it picks the info with the latest getTime, for
     * example t2 over t1, and caches it. An empty set yields null, and the lookup is repeated on
     * the next call.
     */
    private PatchInfo getCurrentPatch() {
        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            PatchInfo ret = currentPatch;
            if (ret != null) {
                if (ret.isEliminated()) {
                    return null;
                }
                return currentPatch;
            }
            for (PatchInfo info : patchInfos) {
                // Picks the newest by getTime rather than by the set's sort order; on equal times
                // the first one met is kept.
                if (ret == null || info.getTime().after(ret.getTime())) {
                    ret = info;
                }
            }
            currentPatch = ret;
            return ret;
        }
    }

    /**
     * The first call with a non-null context creates the instance. Later calls ignore both
     * arguments, including a different debuggable flag, and a null context before creation returns
     * null.
     */
    public static synchronized DexPatchManager getInstance(Context context, boolean isDebuggable) {
        if (instance == null && context != null) {
            instance = new DexPatchManager(context, isDebuggable);
        }
        return instance;
    }

    /**
     * Returns null until getInstance(Context, boolean) has created the instance.
     */
    public static synchronized DexPatchManager getInstance() {
        return instance;
    }

    /**
     * 根据path，增加相应的patch
     *
     * @return 返回true，表示增加成功
     */
    public synchronized boolean addPatch(String patchPath, boolean isSync) {
        // Copies a verified patch into the patch directory and starts preparing it. It returns
        // true on success and also when the patch is already tracked or already copied.
        DPLogger.i(StringTable.get(4525), StringTable.get(4526) + patchPath);
        // Requires that ensureInit has run; without it patchInfos has not been scanned and the
        // directories may not exist.
        if (!initialized) {
            DPLogger.w(StringTable.get(4527), StringTable.get(4528));
            return false;
        }

        if (!isSupported()) {
            DPLogger.i(StringTable.get(4529), StringTable.get(4530));
            return false;
        }

        // in pure process, we do not need to provide the add function
        if (isPureProcess()) {
            DPLogger.w(StringTable.get(4531), StringTable.get(4532));
            return false;
        }

        if (TextUtils.isEmpty(patchPath)) {
            return false;
        }

        // check integrity of patch apk
        File patchFile = new File(patchPath);
        // The file is checked as a legal file and as a verified APK before any parsing, so
        // unverified input never reaches PatchInfoFactory.
        if (!DPFileUtil.isLegalFile(patchFile)) {
            DPLogger.e(StringTable.get(4533), StringTable.get(4534));
            return false;
        }
        if (!ToolsUtil.getInstance().getSecurityChecker(context, debuggable).verifyApk(patchFile)) {
            DPLogger.e(StringTable.get(4535), StringTable.get(4536));
            return false;
        }

        // parse the patch info
        PatchInfo newPatchInfo = null;
        try {
            newPatchInfo = PatchInfoFactory.getPatchInfo(patchFile);
        } catch (Throwable throwable) {
            DPLogger.printStackTrace(StringTable.get(4537), throwable, StringTable.get(4538));
        }
        // A parse failure leaves newPatchInfo null, so both a broken file and a patch without dex
        // content return false.
        if (null == newPatchInfo || !newPatchInfo.hasDexPatch()) {
            DPLogger.e(StringTable.get(4553), StringTable.get(4554));
            return false;
        }
        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            for (PatchInfo info : patchInfos) {
                // Duplicates are detected by timestamp. A second file with the same time as a
                // tracked patch is reported as added but is never copied.
                if (newPatchInfo.getTime().equals(info.getTime())) {
                    DPLogger.e(StringTable.get(4539), StringTable.get(4540));
                    return true;
                }
            }
        }

        // The copy keeps the source file name, so an existing file with that name counts as
        // already added, and its content is not compared.
        File localPatchFile = new File(patchFileDir, patchFile.getName());

        // the patch file has already been copied
        if (localPatchFile.exists()) {
            DPLogger.i(StringTable.get(4541), (StringTable.get(4542) +
                    patchPath + StringTable.get(4543)));
            return true;
        }

        boolean success;
        // copy patchApk to patchFileDir
        try {
            DPFileUtil.copyFileUsingStream(patchFile, localPatchFile);
        } catch (Throwable throwable) {
            // A failed copy removes the partial file so that the next scan does not see a
            // truncated patch.
            success = DPFileUtil.deleteDir(localPatchFile);
            DPLogger.printStackTrace(StringTable.get(4551), throwable,
                    StringTable.get(4552) + success);
            return false;
        }

        // verify the copy and save its fingerprint
        String validSrcMD5 = DPFileUtil.getMD5(patchFile);
        String validDestMD5 = DPFileUtil.getMD5(localPatchFile);
        if (TextUtils.isEmpty(validSrcMD5) || TextUtils.isEmpty(validDestMD5) ||
                !TextUtils.equals(validSrcMD5, validDestMD5)) {
            success = DPFileUtil.deleteDir(localPatchFile);
            DPLogger.e(StringTable.get(4549), StringTable.get(4550) + success);
            return false;
        }
        // Saving the fingerprint of the copy lets verifyFingerPrint accept this file in
        // scanPatchFiles on the next start.
        ToolsUtil.getInstance().getSecurityChecker(context, debuggable)
                .saveFingerPrint(localPatchFile, validDestMD5);

        PatchInfo patchInfo = null;
        // update patchInfos
        try {
            // Parsed again from the local copy so the tracked info refers to the file inside
            // patchFileDir rather than to the source path.
            patchInfo = PatchInfoFactory.getPatchInfo(localPatchFile);
        } catch (Throwable throwable) {
            DPLogger.printStackTrace(StringTable.get(4547), throwable, StringTable.get(4548));
            return false;
        }
        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            // Tracked under the shared lock so that canKillProcessNow and cleanPatches see the new
            // patch as preparing or in use.
            patchInfos.add(patchInfo);
        }

        // preparePatch may return null, and in that case the method does not wait even when isSync
        // is true.
        Future future = PatchWorker.preparePatch(patchInfo, StringTable.get(4544));
        if (isSync && future != null) {
            try {
                // A synchronous caller waits for preparation. A failure returns false, but the
                // patch stays tracked and copied.
                future.get();
            } catch (Throwable throwable) {
                DPLogger.printStackTrace(StringTable.get(4545), throwable, StringTable.get(4546));
                return false;
            }
        }
        return true;
    }

    /**
     * 根据path获取相应的patch, 检查path对应的patch是否存在。
     *
     * @return 返回true，表示patch存在；否则表示不存在
     */
    public synchronized boolean hasPatchFile(String patchPath) {
        // Runs the same checks as addPatch without copying anything, and unlike addPatch it also
        // answers in a pure process.
        DPLogger.i(StringTable.get(4623), StringTable.get(4624) + patchPath);
        if (!initialized) {
            DPLogger.w(StringTable.get(4625), StringTable.get(4626));
            return false;
        }

        if (!isSupported()) {
            DPLogger.i(StringTable.get(4627), StringTable.get(4628));
            return false;
        }

        if (TextUtils.isEmpty(patchPath)) {
            return false;
        }

        // check integrity of patch apk
        File patchFile = new File(patchPath);
        if (!DPFileUtil.isLegalFile(patchFile)) {
            DPLogger.e(StringTable.get(4629), StringTable.get(4630));
            return false;
        }
        if (!ToolsUtil.getInstance().getSecurityChecker(context, debuggable).verifyApk(patchFile)) {
            DPLogger.e(StringTable.get(4631), StringTable.get(4632));
            return false;
        }

        // parse the patch info
        PatchInfo newPatchInfo = null;
        try {
            newPatchInfo = PatchInfoFactory.getPatchInfo(patchFile);
        } catch (Throwable throwable) {
            DPLogger.printStackTrace(StringTable.get(4633), throwable, StringTable.get(4634));
        }
        if (null == newPatchInfo || !newPatchInfo.hasDexPatch()) {
            DPLogger.e(StringTable.get(4640), StringTable.get(4641));
            return false;
        }
        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            for (PatchInfo info : patchInfos) {
                // A tracked patch with the same timestamp counts as present, whatever its file
                // name.
                if (newPatchInfo.getTime().equals(info.getTime())) {
                    DPLogger.e(StringTable.get(4635), StringTable.get(4636));
                    return true;
                }
            }
        }

        // Otherwise presence is decided only by a file with the same name in patchFileDir.
        File localPatchFile = new File(patchFileDir, patchFile.getName());

        // the patch file has already been copied
        if (localPatchFile.exists()) {
            DPLogger.i(StringTable.get(4637), (StringTable.get(4638) +
                    patchPath + StringTable.get(4639)));
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查是否可以kill Process：只要有一个patch正在prepare就返回false。
     *
     * @return 返回true，表示可以kill process；否则表示不可以kill process
     */
    public synchronized boolean canKillProcessNow() {
        // When the manager is not initialized or not supported, nothing can be preparing, so
        // killing is allowed.
        DPLogger.i(StringTable.get(4555), StringTable.get(4556));
        if (!initialized) {
            DPLogger.w(StringTable.get(4557), StringTable.get(4558));
            return true;
        }

        if (!isSupported()) {
            DPLogger.i(StringTable.get(4559), StringTable.get(4560));
            return true;
        }

        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            // return false if the status is preparing in one PatchInfo
            for (PatchInfo info : patchInfos) {
                if (info == null) {
                    continue;
                }
                // A single preparing patch blocks the kill, because killing the process would
                // interrupt that preparation.
                if (info.isPreparing()) {
                    return false;
                }
            }
            // if no preparing, return true
            return true;
        }
    }

    /**
     * 根据path获取相应的patch, 检查path对应的patch中是否带有dexPatch。
     *
     * @return 返回true，表示带有dexPatch；否则表示不带有dexPatch。
     */
    public synchronized boolean containDexPatch(String patchPath) {
        // Unlike addPatch, this does not require ensureInit. The outer catch turns any exception
        // into false; for example, a null path makes new File(null) throw NullPointerException,
        // and the call then returns false.
        try {
            DPLogger.i(StringTable.get(4561), StringTable.get(4562) + patchPath);
            if (!isSupported()) {
                DPLogger.i(StringTable.get(4563), StringTable.get(4564));
                return false;
            }
            File patchFile = new File(patchPath);
            if (!DPFileUtil.isLegalFile(patchFile)) {
                DPLogger.e(StringTable.get(4565), StringTable.get(4566));
                return false;
            }
            if (!ToolsUtil.getInstance().getSecurityChecker(context, debuggable).verifyApk(patchFile)) {
                DPLogger.e(StringTable.get(4567), StringTable.get(4568));
                return false;
            }
            PatchInfo newPatchInfo = null;
            try {
                newPatchInfo = PatchInfoFactory.getPatchInfo(patchFile);
            } catch (Throwable throwable) {
                DPLogger.printStackTrace(StringTable.get(4569), throwable, StringTable.get(4570));
            }
            if (null == newPatchInfo || !newPatchInfo.hasDexPatch()) {
                DPLogger.e(StringTable.get(4571), StringTable.get(4572));
                return false;
            }
            return true;
        } catch (Throwable throwable) {
            DPLogger.printStackTrace(StringTable.get(4573), throwable, StringTable.get(4574));
            return false;
        }
    }

    public synchronized void ensureInit() {
        // Runs only once. The flag is set before any check, so a failed or unsupported
        // initialization is not retried in this process.
        if (initialized) {
            DPLogger.w(StringTable.get(4575), StringTable.get(4576));
            return;
        }
        // do initialization job
        initialized = true;

        // An unsupported manager may have null directories, so every later step depends on this
        // return.
        if (!isSupported()) {
            DPLogger.w(StringTable.get(4577), StringTable.get(4578));
            return;
        }

        if (!patchFileDir.exists()) {
            if (!patchFileDir.mkdirs()) {
                DPLogger.w(StringTable.get(4579), StringTable.get(4580));
                setSupport(false);
                return;
            }
        } else if (!patchFileDir.isDirectory()) {
            // A non-directory at the patch location makes the manager unsupported; the result of
            // the delete attempt is only logged.
            DPLogger.w(StringTable.get(4581),
                    (StringTable.get(4582) + patchBaseDir.delete()));
            setSupport(false);
            return;
        }

        if (!patchWorkDir.exists()) {
            if (!patchWorkDir.mkdirs()) {
                DPLogger.w(StringTable.get(4583), StringTable.get(4584));
                setSupport(false);
                return;
            }
        } else if (!patchWorkDir.isDirectory()) {
            DPLogger.w(StringTable.get(4585),
                    (StringTable.get(4586) + patchBaseDir.delete()));
            setSupport(false);
            return;
        }

        // Platform compatibility is checked after the directories exist, so an unsupported
        // platform still leaves them created.
        if (!DPCompat.isSupported()) {
            setSupport(false);
            DPLogger.i(StringTable.get(4587), StringTable.get(4588));
            return;
        }

        // compare the stored version with the app version to decide whether we should clean all files and reset sharedPref
        String appVersion = DPSystemUtil.getAppVersion(context);
        String kernelVersion;
        // The stored version is null on a first run, which sends execution to the clean-all branch
        // below.
        SharedPreferences preferences = DPFileUtil.getDPSharedPreferences(context);
        kernelVersion = preferences.getString(StringTable.get(4589), null);
        DPLogger.i(StringTable.get(4590),
                StringTable.get(4591) + kernelVersion + StringTable.get(4592) + appVersion + StringTable.get(4593));
        // A case-insensitive match keeps existing patches. For example, a stored "10.1.0" and an
        // app at "10.1.0" lead to a scan. A null or a different stored value means the app
        // changed, and every patch is wiped.
        if (kernelVersion != null && kernelVersion.equalsIgnoreCase(appVersion)) {
            // clean patches once if the flag is set in the dynamic release preferences
            try {
                // Only the main process acts on the one-off clean flag. It cleans without force if
                // the flag is true, and the key is removed either way so the clean happens at most
                // once.
                if (!isPureProcess()) {
                    SharedPreferences ssharedPreferences = DPFileUtil.getDynamicReleaseSGPreferences(context);
                    if (ssharedPreferences.contains(StringTable.get(4594))) {
                        if (ssharedPreferences.getBoolean(StringTable.get(4595), false)) {
                            cleanPatches(false, false);
                        }
                        ssharedPreferences.edit().remove(StringTable.get(4596)).apply();
                    }
                }
            } catch (Throwable t) {
                // A failure in the optional clean is only logged, so the scan below still runs.
                DPLogger.printStackTrace(StringTable.get(4597), t, StringTable.get(4598));
            }
            // May throw DPException when a deletion fails; that exception is not caught here.
            scanPatchFiles();
        } else if (!isPureProcess()) {
            boolean isSuccess = true;
            try {
                // Forced clean that also clears the preferences; this happens before the new
                // version is written, so the version string survives the clear.
                cleanPatches(true, true);
            } catch (Throwable throwable) {
                DPLogger.printStackTrace(StringTable.get(4599), throwable, StringTable.get(4600));
                isSuccess = false;
            }
            // The new version is stored only after a successful wipe, so a failed wipe is
            // attempted again on the next start.
            if (isSuccess) {
                preferences.edit().putString(StringTable.get(4601), appVersion)
                        .apply();
            } else {
                // After a failed wipe, patching stays off for this process because stale files may
                // remain.
                setSupport(false);
            }
            try {
                // The one-off clean flag is dropped on a version change as well, since the wipe
                // already removed everything.
                SharedPreferences ssharedPreferences = DPFileUtil.getDynamicReleaseSGPreferences(context);
                if (ssharedPreferences.contains(StringTable.get(4602))) {
                    ssharedPreferences.edit().remove(StringTable.get(4603)).apply();
                }
            } catch (Throwable throwable) {
                DPLogger.printStackTrace(StringTable.get(4604), throwable, StringTable.get(4605));
            }
        }
    }

    /**
     * 根据path获取相应的patch里的FromFile
     *
     * @return 返回patch里的FromFile
     */
    public synchronized String getPatchFromFile(String patchPath) {
        // Runs the same checks as containDexPatch without requiring dex content, and returns the
        // info's getFromFile value. Any failure, including a null path, returns null.
        try {
            DPLogger.i(StringTable.get(4606), StringTable.get(4607) + patchPath);
            if (!isSupported()) {
                DPLogger.i(StringTable.get(4608), StringTable.get(4609));
                return null;
            }
            File patchFile = new File(patchPath);
            if (!DPFileUtil.isLegalFile(patchFile)) {
                DPLogger.e(StringTable.get(4610), StringTable.get(4611));
                return null;
            }
            if (!ToolsUtil.getInstance().getSecurityChecker(context, debuggable).verifyApk(patchFile)) {
                DPLogger.e(StringTable.get(4612), StringTable.get(4613));
                return null;
            }
            PatchInfo newPatchInfo = null;
            try {
                newPatchInfo = PatchInfoFactory.getPatchInfo(patchFile);
            } catch (Throwable throwable) {
                DPLogger.printStackTrace(StringTable.get(4614), throwable, StringTable.get(4615));
            }
            if (null == newPatchInfo) {
                DPLogger.e(StringTable.get(4616), StringTable.get(4617));
                return null;
            }
            return newPatchInfo.getFromFile();
        } catch (Throwable throwable) {
            DPLogger.printStackTrace(StringTable.get(4618), throwable, StringTable.get(4619));
            return null;
        }
    }

    /**
     * Clean all Patch files except the one in use currently, and release the related resources.
     */
    public synchronized void cleanPatches(boolean all, boolean needClearCache) {
        // Cleans without an ignore path, so only patches that are in use or preparing are kept in
        // the selective mode.
        cleanPatches(all, needClearCache, null);
    }

    /**
     * With all set, this removes every patch and its workspace. Otherwise it keeps the ignored,
     * in-use and preparing patches and removes the rest. needClearCache additionally wipes the
     * shared preferences.
     */
    public synchronized void cleanPatches(boolean all, boolean needClearCache, String shouldIgnore) {
        DPLogger.i(TAG, "cleanPatches: init=" + all + " all=" + needClearCache);
        if (!isSupported()) {
            DPLogger.w(TAG, "cleanPatches: isSupported() false, just return.");
            return;
        }
        //we never run this in the pure process
        if (isPureProcess()) {
            DPLogger.w(TAG, "cleanPatches: isPureProcess(), just return.");
            return;
        }
        File[] patchFiles = patchFileDir.listFiles();
        if (patchFiles != null && patchFiles.length > 0) {
            // we always want to delete all files in init branch by force, so if there should
            // have exception, we never want to ignore something.
            if (all) {
                SharedPreferences preferences = DPFileUtil.getDPSharedPreferences(context);
                SharedPreferences.Editor editor = preferences.edit();
                for (File file : patchFiles) {
                    if (!DPFileUtil.deleteDir(file)) {
                        DPLogger.e(TAG, "cleanPatches: failed to delete file=" + file.getAbsolutePath());
                        ToolsUtil.getInstance().recordPatchFileToDelete(context, Arrays.asList(patchFiles));
                        setSupport(false);
                        throw new DPException("cleanPatches: failed to delete file=" + file.getAbsolutePath());
                    }
                    // Drops the per-file key built from the file name, for example "a.apk_md5" for
                    // "a.apk".
                    editor.remove(file.getName() + "_md5");
                }
                List<File> workspaceFilesToDelete = new ArrayList<File>();
                // A null ignore list means the whole workspace is collected, matching the removal
                // of every patch file.
                DPFileUtil.listAllFiles(patchWorkDir, workspaceFilesToDelete, null, false);
                if (workspaceFilesToDelete.size() > 0) {
                    ThreadUtil.getFileExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                for (File f : workspaceFilesToDelete) {
                                    DPFileUtil.deleteDir(f);
                                }
                            } catch (Throwable throwable) {
                                DPLogger.printStackTrace(StringTable.get(29380), throwable, StringTable.get(29381));
                            }

                        }
                    });
                }
                // Clearing is committed synchronously so that a caller writing a new value right
                // afterwards, as ensureInit does, is not lost to an asynchronous clear.
                if (needClearCache) {
                    editor.clear();
                    editor.commit();
                } else {
                    editor.apply();
                }
            } else {
                PatchInfo ignorePatch = null;
                // The ignore path is parsed only if it exists; a failure leaves ignorePatch null
                // and nothing is kept for its sake.
                try {
                    if (!TextUtils.isEmpty(shouldIgnore)) {
                        File ignoreFile = new File(shouldIgnore);
                        if (ignoreFile.exists()) {
                            ignorePatch = PatchInfoFactory.getPatchInfo(ignoreFile);
                        }
                    }
                } catch (Throwable throwable) {
                    DPLogger.printStackTrace(TAG, throwable, "cleanPatches: init ignorePatch info failed");
                }

                // The rest of the branch holds the lock, so the preparing and in-use states cannot
                // change between being read and the deletion.
                synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                    List<PatchInfo> infoInUse = new ArrayList<PatchInfo>();
                    List<String> workspacePathToIgnore = new ArrayList<String>();

                    // collect patch info preparing now
                    List<PatchInfo> infoPreparing = new ArrayList<PatchInfo>();
                    // Workspaces of preparing patches are kept, so that preparation still has its
                    // files.
                    for (PatchInfo info : patchInfos) {
                        if (info.isPreparing()) {
                            infoPreparing.add(info);
                            Set<String> moduleNames = info.getModuleNames();
                            for (String name : moduleNames) {
                                workspacePathToIgnore.add(info.getModuleWorkspacePath(name));
                            }
                        }
                    }

                    // we do not want to clean the patches in use, by checking isInUse
                    for (PatchInfo info : patchInfos) {
                        if (info.isInUse()) {
                            infoInUse.add(info);
                            Set<String> moduleNames = info.getModuleNames();
                            for (String name : moduleNames) {
                                workspacePathToIgnore.add(info.getModuleWorkspacePath(name));
                            }
                        }
                    }

                    // keep the workspace of the patch to ignore
                    for (PatchInfo info : patchInfos) {
                        if (ignorePatch != null && ignorePatch.getTime().equals(info.getTime())) {
                            Set<String> moduleNames = info.getModuleNames();
                            for (String name : moduleNames) {
                                workspacePathToIgnore.add(info.getModuleWorkspacePath(name));
                            }
                            break;
                        }
                    }

                    // go the delete core
                    SharedPreferences preferences = DPFileUtil.getDPSharedPreferences(context);
                    SharedPreferences.Editor editor = preferences.edit();

                    List<PatchInfo> infoForKill = new ArrayList<PatchInfo>();
                    List<File> infoCacheDelete = new ArrayList<File>();
                    for (File file : patchFiles) {
                        boolean inTimeStamp = false;
                        if (ignorePatch != null) {
                            try {
                                // Each file is parsed to compare its time with the ignored patch.
                                // A parse failure leaves inTimeStamp false, so that file is
                                // handled like any other.
                                inTimeStamp = PatchInfoFactory.getPatchInfo(file).getTime().equals(ignorePatch.getTime());
                            } catch (Throwable t) {
                                DPLogger.printStackTrace(TAG, t,
                                        "cleanPatches: init PatchInfo failed when check shouldIgnore");
                            }
                        }
                        if (inTimeStamp) {
                            continue;
                        }
                        boolean inUse = false;
                        for (PatchInfo info : infoPreparing) {
                            // also do not delete the patch preparing now
                            if (file.getAbsolutePath().equals(info.getFile().getAbsolutePath())) {
                                // A preparing or in-use file is kept on disk but marked
                                // eliminated, so getCurrentPatch and loadModulePatch stop using
                                // it.
                                info.setEliminated(true);
                                inUse = true;
                            }
                        }
                        for (PatchInfo info : infoInUse) {
                            // we do not want to clean the patches in use, by checking isInUse
                            if (file.getAbsolutePath().equals(info.getFile().getAbsolutePath())) {
                                info.setEliminated(true);
                                inUse = true;
                            }
                        }

                        if (!inUse) {
                            PatchInfo info = null;
                            try {
                                info = PatchInfoFactory.getPatchInfo(file);
                            } catch (Throwable throwable) {
                                DPLogger.printStackTrace(TAG, throwable,
                                        "cleanPatches: init to clean patchInfo got failure");
                            }
                            // Only files that are not kept are deleted. A failed deletion turns
                            // off support but does not stop the loop; the file is queued for the
                            // next start instead.
                            boolean result = DPFileUtil.deleteDir(file);
                            if (result) {
                                editor.remove(file.getName() + "_md5");
                                if (info != null) {
                                    infoForKill.add(info);
                                }
                            } else {
                                setSupport(false);
                                DPLogger.e(TAG, "cleanPatches: failed to delete file=" + file.getAbsolutePath());
                                infoCacheDelete.add(file);
                            }
                        } else {
                            // Kept files are queued as well, so step 1 of the next scan deletes
                            // them once they are no longer in use.
                            infoCacheDelete.add(file);
                        }
                    }

                    List<PatchInfo> pluralityPatchInfo = new ArrayList<PatchInfo>();
                    // This selection is based on info state only. An info that is not ignored, not
                    // in use and not preparing is removed from the set and its processes are
                    // killed now, whether or not its file was deleted above.
                    for (PatchInfo info : patchInfos) {
                        boolean canDelete = true;
                        // drop the infos that are neither ignored, in use nor preparing
                        if (ignorePatch != null && ignorePatch.getTime().equals(info.getTime())) {
                            canDelete = false;
                        } else if (info.isInUse() || info.isPreparing()) {
                            canDelete = false;
                        }

                        if (canDelete) {
                            pluralityPatchInfo.add(info);
                        }
                    }
                    // trig kill
                    triggerKillPureProcesses(pluralityPatchInfo, true);

                    // update infos
                    List<File> workspaceFilesToDelete = new ArrayList<File>();
                    // Workspaces of the preparing, in-use and ignored patches are left in place;
                    // everything else is removed in the background.
                    DPFileUtil.listAllFiles(patchWorkDir, workspaceFilesToDelete, workspacePathToIgnore, false);
                    if (workspaceFilesToDelete.size() > 0) {
                        ThreadUtil.getFileExecutor().submit(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    for (File f : workspaceFilesToDelete) {
                                        DPFileUtil.deleteDir(f);
                                    }
                                } catch (Throwable throwable) {
                                    DPLogger.printStackTrace(StringTable.get(29445), throwable, StringTable.get(29446));
                                }

                            }
                        });
                    }


                    // Removal uses the set's compareTo equality, matching how the infos were
                    // collected from it.
                    patchInfos.removeAll(pluralityPatchInfo);

                    // update preferences
                    if (needClearCache) {
                        editor.clear();
                        editor.commit();
                    } else {
                        editor.apply();
                    }

                    //add patch file to delete list
                    ToolsUtil.getInstance().recordPatchFileToDelete(context, infoCacheDelete);

                    // record the pure processes to kill later
                    triggerKillPureProcesses(infoForKill, false);
                }
            }
        } else {
            // With no patch files present, only a full forced clean without an ignore path still
            // wipes the workspace and preferences.
            if (all && needClearCache && shouldIgnore == null) {
                List<File> workspaceFilesToDelete = new ArrayList<File>();
                DPFileUtil.listAllFiles(patchWorkDir, workspaceFilesToDelete, null, false);
                if (workspaceFilesToDelete.size() > 0) {
                    ThreadUtil.getFileExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                for (File f : workspaceFilesToDelete) {
                                    DPFileUtil.deleteDir(f);
                                }
                            } catch (Throwable throwable) {
                                DPLogger.printStackTrace(StringTable.get(29369), throwable, StringTable.get(29370));
                            }

                        }
                    });
                }

                SharedPreferences preferences = DPFileUtil.getDPSharedPreferences(context);
                preferences.edit().clear().apply();
            }
        }
    }


    /**
     * 检查patch目录下是否有下载后的patch文件
     *
     * @return 是否存在未incorporate的patch
     */
    public synchronized boolean hasPatchFile() {
        // Reports whether any file in the patch directory has the expected patch suffix; it does
        // not verify or parse the files.
        if (!isSupported()) {
            DPLogger.i(StringTable.get(4620), StringTable.get(4621));
            return false;
        }
        if (!patchFileDir.exists()) {
            return false;
        }
        if (!patchFileDir.isDirectory()) {
            return false;
        }
        File[] files = patchFileDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(StringTable.get(4622))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 如果已经增加了patch，调用这个接口，可以load已经下载的patch里对应module的patch
     */
    public synchronized void loadModulePatch(String moduleName, ClassLoader classLoader) {
        // Missing arguments return before logging, because the log line would call toString on the
        // class loader.
        if (TextUtils.isEmpty(moduleName) || classLoader == null) {
            return;
        }
        DPLogger.i(StringTable.get(4642), StringTable.get(4643) + moduleName
                + StringTable.get(4644) + classLoader.toString());

        // Requires ensureInit, since patchInfos is filled only by the scan or by addPatch.
        if (!initialized) {
            DPLogger.w(StringTable.get(4645), StringTable.get(4646));
            return;
        }

        if (!isSupported()) {
            DPLogger.i(StringTable.get(4647), StringTable.get(4648));
            return;
        }

        // Taken before the lock, then checked again for elimination under it, because cleanPatches
        // may mark the patch eliminated in between.
        PatchInfo info = getCurrentPatch();
        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            if (info == null || info.isEliminated()) {
                DPLogger.i(StringTable.get(4656), StringTable.get(4657));
                return;
            }

            // check if patch contains moduleName
            if (!info.hasModulePatch(moduleName)) {
                DPLogger.i(StringTable.get(4649), StringTable.get(4650));
                return;
            }
            // check if it is TargetCVersion
            if (!TextUtils.isEmpty(info.getTargetCVersion())) {
                String appVersion = DPSystemUtil.getAppVersion(context);
                if (!info.isTargetClientVersion(appVersion)) {
                    DPLogger.i(StringTable.get(4651), (StringTable.get(4652) +
                            appVersion + StringTable.get(4653) + info.getTargetCVersion()));
                    return;
                }
            }

            // The module patch loads only in processes the patch allows for that module, as named
            // by processName.
            if (!info.shouldRunOnProcess(moduleName, processName)) {
                DPLogger.i(StringTable.get(4654),
                        (StringTable.get(4655) + processName));
                return;
            }
        }
        // Loading happens outside PATCH_PROCESS_LOCK but still inside the manager's monitor.
        PatchWorker.loadModulePatch(info, moduleName, classLoader);
    }

    /**
     * Not synchronized; cleanPatches calls it while holding PATCH_PROCESS_LOCK. It gathers
     * distinct process names in first-seen order across every patch name of each info. It then
     * kills them now or records them for the next start, and failures are only logged.
     */
    public void triggerKillPureProcesses(List<PatchInfo> patchInfoList, boolean isNow) {
        DPLogger.d(TAG, "triggerKillPureProcesses: now=" + isNow);
        if (patchInfoList == null || patchInfoList.size() <= 0) {
            return;
        }
        try {
            List<String> processes = new ArrayList<String>();
            for (PatchInfo info : patchInfoList) {
                Set<String> patchNames = info.getPatchNames();
                for (String patchName : patchNames) {
                    List<String> runningProcesses = info.getRunningProcesses(patchName);
                    if (runningProcesses != null) {
                        for (String process : runningProcesses) {
                            // A linear contains check removes duplicates. For example, two patches
                            // that both run in process "p" add it once.
                            if (!processes.contains(process)) {
                                processes.add(process);
                            }
                        }
                    }
                }
            }

            if (processes.size() > 0) {
                if (isNow) {
                    getInstance().getDPContext().triggerKillPureProcesses(processes);
                } else {
                    ToolsUtil.getInstance().recordPureProcessesToKill(context, processes);
                }
            }
        } catch (Throwable throwable) {
            DPLogger.printStackTrace(TAG, throwable, "triggerKillPureProcesses: failed to triggerKillPureProcesses");
        }
    }

    /**
     * Parse the PatchInfo
     */
    private static PatchInfo parsePatchInfo(File file) {
        // Only names with the expected suffix are parsed; any other file gives null. A parse error
        // is rethrown as DPException with its cause, and the caller logs and skips that file.
        DPLogger.i(StringTable.get(4506), StringTable.get(4505) + file);
        PatchInfo info = null;
        if (file.getName().endsWith(StringTable.get(4507))) {
            try {
                info = PatchInfoFactory.getPatchInfo(file);
            } catch (Throwable e) {
                throw new DPException(StringTable.get(4508) + file, e);
            }
        }
        return info;
    }

    /**
     * 通知patch当前client的状态
     */
    public synchronized void onClientEvent(int eventType, Bundle extras) {
        // event 0 triggers the patch preparation, event 1 releases the waiting preparations
        if (eventType == 0) {
            // Any event type other than these two is ignored.
            DPLogger.i(StringTable.get(4658), StringTable.get(4659));
            trigPreparePatch();
        } else if (eventType == 1) {
            DPLogger.i(StringTable.get(4660), StringTable.get(4661));
            PatchWorker.releaseWaitingPatchPreparations();
        }
    }

    /**
     * 触发对patch的prepare工作
     */
    public synchronized void trigPreparePatch() {
        // Starts preparation of the current patch, and only in a main process that is initialized,
        // supported and has patch files on disk.
        DPLogger.i(StringTable.get(4662), StringTable.get(4663));
        if (!initialized) {
            DPLogger.w(StringTable.get(4664), StringTable.get(4665));
            return;
        }

        if (!isSupported()) {
            DPLogger.i(StringTable.get(4666), StringTable.get(4667));
            return;
        }

        // Checks the patch directory on disk for files with the patch suffix, independent of
        // patchInfos.
        if (!hasPatchFile()) { //no new patch file in patch_dir
            DPLogger.i(StringTable.get(4668), StringTable.get(4669));
            return;
        }

        // in pure process, we do not need to do anything
        if (isPureProcess()) {
            DPLogger.w(StringTable.get(4670), StringTable.get(4671));
            return;
        }

        // getCurrentPatch may return null, and that null is then passed to PatchWorker.
        PatchWorker.trigPatchPreparation(getCurrentPatch());
        DPLogger.i(StringTable.get(4672), StringTable.get(4673));
    }

    /**
     * Must be called before ensureInit when running in a pure process, because ensureInit and
     * scanPatchFiles branch on the flag set here. A null context leaves the flag unchanged.
     */
    public void setDPContext(DexPatchContext context) {
        this.dpContext = context;
        // update pureProcess.
        if (this.dpContext != null) {
            this.pureProcess = this.dpContext.isPureProcess();
        }
    }

    public DexPatchContext getDPContext() {
        return dpContext;
    }

    public Context getContext() {
        return context;
    }

    public File getPatchWorkDir() {
        return patchWorkDir;
    }

    /**
     * Within this class it is only called with false, once a directory, deletion or platform check
     * fails.
     */
    public void setSupport(boolean isSupported) {
        this.supported = isSupported;
    }

    public boolean isSupported() {
        return supported;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public boolean isPureProcess() {
        return pureProcess;
    }

    /**
     * Sets a static logger implementation, which affects every DPLogger call rather than only this
     * instance.
     */
    public void setDPLogger(DPLogger.DPLoggerImpl DPLoggerImpl) {
        DPLogger.setDPLogImpl(DPLoggerImpl);
    }

    /**
     * Sets a static monitor implementation, shared by every DPMonitor user.
     */
    public void setDPMonitor(DPMonitor.DPMonitorImpl DPMonitorImpl) {
        DPMonitor.setDPMonitorImpl(DPMonitorImpl);
    }

}
