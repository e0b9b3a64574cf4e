/*
 * Keeps one PatchRuntime per package name in a shared concurrent map and runs its lifecycle.
 * preparePatch unpacks the patch file, rebuilds changed native libraries from binary diffs and
 * builds a resource apk when needed. installPatch creates or replaces the runtime for a package
 * and returns bit flags describing the outcome. cleanRuntimePatch rolls every runtime back and
 * keeps only those whose rollback sets bit 1. The methods that change state are static
 * synchronized on the class, while the query methods rely on the concurrent map alone;
 * fingerprints saved through the security checker let later calls skip work already done.
 */
package com.alipay.instantrun.runtime;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.instantrun.InstantRunManager;
import com.alipay.instantrun.Patch;
import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.runtime.resFix.ResFixUtils;
import com.alipay.instantrun.runtime.resFix.ResPatchInfo;
import com.alipay.instantrun.runtime.sofix.BSPatch;
import com.alipay.instantrun.runtime.sofix.JarUtil;
import com.alipay.instantrun.runtime.sofix.SoHelper;
import com.alipay.instantrun.util.FileUtil;

import app.scanner.StringTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PatchRuntimeManager {
    private static final String TAG = null;

    /**
     * Keyed by package name and shared by every method here; ConcurrentHashMap rejects null keys
     * and values, so a looked-up entry is either absent or a real runtime.
     */
    private static final Map<String, PatchRuntime> sPatchRuntimeMap;

    static {
        // Runs first in the static initializer, ahead of every StringTable.get call made by the
        // methods below.
        StringTable.init(PatchRuntimeManager.class, 4150);
        sPatchRuntimeMap = new ConcurrentHashMap<String, PatchRuntime>();
    }

    /**
     * Returns true only when a runtime already exists for the package and is either this very
     * runtime for the patch and class loader or holds the same patch; no runtime means false.
     */
    public static synchronized boolean checkFixedResult(Patch currentPatch, String packageName,
            ClassLoader patchClassLoader) {
        boolean isSame = false;
        PatchRuntime patchRuntime = sPatchRuntimeMap.get(packageName);

        if (patchRuntime != null) {
            isSame = patchRuntime.isMyself(currentPatch, packageName, patchClassLoader)
                    || patchRuntime.isSamePatch(currentPatch, packageName);
        }
        if (isSame) {
            Log.i(StringTable.get(12574),
                    StringTable.get(12575));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a bit mask from the loaded names and the map keys: 1 when a loaded name has no
     * runtime, 0x10 when a runtime key is not in the list, 0x100 for any name found in both. For
     * example, list [a, b] and map {b, c} give 1 | 0x100 | 0x10 = 0x111. An empty list with an
     * empty map gives 0.
     */
    public static int checkPatchStatus(List<String> alreadyLoaded) {
        int status = 0;
        try {
            for (String currentPatch : alreadyLoaded) {
                if (!sPatchRuntimeMap.containsKey(currentPatch)) {
                    status |= 1;
                } else {
                    status |= 0x100;
                }
            }
            for (String currentPatch : sPatchRuntimeMap.keySet()) {
                if (!alreadyLoaded.contains(currentPatch)) {
                    status |= 0x10;
                } else {
                    status |= 0x100;
                }
            }

            return status;

        } catch (Throwable e) {
            Log.e(StringTable.get(12576), e);
        }

        return 0;
    }

    /**
     * Keys to drop are collected during the scan and removed afterwards, so the map is not changed
     * while its entry set is being walked.
     */
    public synchronized static void cleanRuntimePatch() {
        List<String> cleanPatch = new ArrayList<String>();
        Set<Map.Entry<String, PatchRuntime>> entrySet = sPatchRuntimeMap.entrySet();
        for (Map.Entry<String, PatchRuntime> entry : entrySet) {
            String key = entry.getKey();
            PatchRuntime value = entry.getValue();

            // Entries with an empty key are neither rolled back nor removed.
            if (!TextUtils.isEmpty(key) && value != null) {
                int record = value.rollback();

                // The runtime is dropped when bit 1 of its rollback result is clear. A result of
                // 0x10 removes the entry, while 0x11 keeps it in the map.
                if ((record & 1) <= 0) {
                    cleanPatch.add(key);
                }
            }
        }
        for (String key : cleanPatch) {
            sPatchRuntimeMap.remove(key);
        }

    }

    /**
     * Looks in the app's nativeLibraryDir first, then in a private app directory obtained by name.
     * It needs an exact file-name match and returns the first hit. It returns null when neither
     * directory holds the name or when any error is thrown.
     */
    public static File findOldSo(String soName, Context context) {
        try {
            File[] installDir = new File(context.getApplicationInfo().nativeLibraryDir)
                    .listFiles();
            if (installDir != null) {
                for (File so : installDir) {
                    String name = so.getName();// xxx.so
                    if (name.equals(soName)) {
                        return so;
                    }
                }
            }
            String dirName = StringTable.get(12577);
            File[] extractDir = context.getDir(dirName, Context.MODE_PRIVATE).listFiles();

            if (extractDir != null) {
                for (File so : extractDir) {
                    String name = so.getName();// xxx.so
                    if (name.equals(soName)) {
                        return so;
                    }
                }
            }
        } catch (Throwable e) {
            Log.w(StringTable.get(12578), e);
        }
        return null;
    }

    public synchronized static int installPatch(Patch currentPatch, String packageName,
            ClassLoader patchClassLoader, File soDir, File soMd5Dir, int fullPatchResult) {
        Log.i(StringTable.get(12579),
                StringTable.get(12580));
        // Missing arguments give result 1 before the map is touched.
        if (currentPatch == null || TextUtils.isEmpty(packageName) || patchClassLoader == null) {

            Log.i(StringTable.get(12591),
                    StringTable.get(12592));
            return 1;
        }
        Map<String, PatchRuntime> patchRuntimeMap = sPatchRuntimeMap;
        PatchRuntime patchRuntime = patchRuntimeMap.get(packageName);

        int result = 0;
        if (patchRuntime != null) {
            // This branch is taken only when the stored runtime is neither this runtime nor the
            // same patch.
            if (!patchRuntime.isMyself(currentPatch, packageName, patchClassLoader)
                    && !patchRuntime.isSamePatch(currentPatch, packageName)) {
                // isSamePatch is already known to be false here, so needRollBack depends only on
                // forceInstantRun for this package.
                boolean needRollBack = !patchRuntime.isSamePatch(currentPatch, packageName)
                        && currentPatch.forceInstantRun(packageName);

                int rollbackResult = 0;
                // Without a forced rollback, rollbackResult stays 0 and the branch below returns
                // 256.
                if (needRollBack) {
                    // 回退当前patch，进行patch更新
                    rollbackResult = patchRuntime.rollback();
                    Log.i(StringTable.get(12581),
                            StringTable.get(12582)
                                    + rollbackResult);

                }
                // The old runtime is replaced only when the rollback result has bit 0x10. For
                // example, 0x11 leads to a fresh install, while 0x01 returns 256 and leaves the
                // old runtime registered.
                if ((rollbackResult & 0x10) > 0) {
                    patchRuntimeMap.remove(packageName);
                    // The new runtime is put in the map before its installPatch runs, so it stays
                    // registered even when the install result reports failure.
                    patchRuntime = new PatchRuntime(currentPatch, packageName, patchClassLoader,
                            soDir, soMd5Dir);
                    patchRuntimeMap.put(packageName, patchRuntime);
                    result = patchRuntime.installPatch(fullPatchResult);

                    Log.i(StringTable.get(12583),
                            StringTable.get(12584)
                                    + result);
                } else {
                    result = 256;
                    Log.i(StringTable.get(12585),
                            StringTable.get(12586));
                }
            } else {
                // For the same runtime or the same patch, nothing is reinstalled. The result is
                // the stored install result with 0x1000 OR'd in.
                Log.i(StringTable.get(12587),
                        StringTable.get(12588));
                // 已是当前patch，直接返回已有的安装结果
                result = patchRuntime.getInstallResult() | 0x1000;
            }
        } else {
            // This is the first install for this package name, and the result is whatever the new
            // runtime's installPatch returns.
            patchRuntime = new PatchRuntime(currentPatch, packageName, patchClassLoader, soDir,
                    soMd5Dir);
            patchRuntimeMap.put(packageName, patchRuntime);
            result = patchRuntime.installPatch(fullPatchResult);
            Log.i(StringTable.get(12589),
                    StringTable.get(12590)
                            + result);
        }

        return result;
    }

    /**
     * Reports only that a runtime is registered for the name, not whether its install succeeded.
     */
    public static boolean isPatchTriggered(String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;

        Map<String, PatchRuntime> patchRuntimeMap = sPatchRuntimeMap;
        boolean triggered = patchRuntimeMap.containsKey(packageName);

        Log.i(StringTable.get(12594),
                packageName + StringTable.get(12593) + triggered);

        return triggered;
    }

    /**
     * Returns false for a null patch, an empty name, or a package with no registered runtime.
     */
    public static boolean isSamePatch(Patch currentPatch, String packageName) {
        boolean result = false;
        if (currentPatch == null || TextUtils.isEmpty(packageName))
            return false;

        Map<String, PatchRuntime> patchRuntimeMap = sPatchRuntimeMap;
        PatchRuntime patchRuntime = patchRuntimeMap.get(packageName);

        if (patchRuntime != null) {
            result = patchRuntime.isSamePatch(currentPatch, packageName);
        }

        Log.i(StringTable.get(12596), packageName + StringTable.get(12595) + result);

        return result;
    }

    /**
     * Compares the fingerprint saved under the resource apk name with the patch id. No saved
     * fingerprint deletes any leftover apk and asks for a rebuild. A different fingerprint asks
     * for a rebuild and leaves the file in place. A matching fingerprint needs nothing.
     */
    public static boolean needMakeResApk(Patch currentPatch) {
        ResPatchInfo resPatchInfo = currentPatch.getResPatchInfo();
        if (resPatchInfo == null) {
            return false;
        }
        boolean needMake = false;

        String md5 = InstantRunManager.getInstance().getSecurityChecker()
                .getFingerprint(resPatchInfo.apkName);
        if (md5 == null) {
            File resApk = resPatchInfo.resApk;
            if (resApk != null && resApk.exists()) {
                FileUtil.deleteFile(resApk);
            }
            Log.w(StringTable.get(12597),
                    StringTable.get(12598));
            needMake = true;
        } else if (!md5.equals(resPatchInfo.patchId)) {
            Log.w(StringTable.get(12597),
                    StringTable.get(12599));
            needMake = true;
        } else {
            Log.w(StringTable.get(12597),
                    StringTable.get(12600));
        }
        return needMake;
    }

    @TargetApi(5)
    public synchronized static void preparePatch(Patch currentPatch, File soDir, File soMd5Dir,
            Context context) {
        // A pure process returns at once and prepares nothing.
        if (InstantRunManager.getInstance().getIRContext().isPureProcess()) {
            return;
        }
        if (currentPatch == null || soDir == null) {
            return;
        }

        Set<String> packageNames = currentPatch.getPatchNames();
        if (packageNames == null || packageNames.isEmpty()) {
            // no need do any prepare
            return;
        }
        try {
            List<SoHelper> needPatchHelper = new ArrayList<SoHelper>();
            for (String packageName : packageNames) {
                // A library is queued for rebuilding when no fingerprint exists for its name, or
                // when the expected output at soDir/abi/newMD5/name fails FileUtil.isLegalFile.
                if (currentPatch.hasSoPatch(packageName)) {
                    List<String> soNames = currentPatch.getSoList(packageName);
                    for (String soName : soNames) {
                        SoHelper helper = new SoHelper(soName);
                        String md5 = InstantRunManager.getInstance().getSecurityChecker()
                                .getFingerprint(soName);
                        if (md5 == null) {
                            Log.i(StringTable.get(12601),
                                    StringTable.get(12602) + soName);
                            needPatchHelper.add(helper);
                        } else {
                            File soMd5File = new File(soDir, currentPatch.getRuntimeAbi()
                                    + File.separator
                                    + helper.getNewMD5() + File.separator + helper.getSoName());
                            if (!FileUtil.isLegalFile(soMd5File)) {
                                Log.i(StringTable.get(12603),
                                        StringTable.get(12604) + soName);
                                needPatchHelper.add(helper);
                            } else {
                                Log.i(StringTable.get(12605),
                                        StringTable.get(12606) + soName);
                            }
                        }
                    }
                }
            }
            ResPatchInfo resPatchInfo = currentPatch.getResPatchInfo();
            // With no library to rebuild and no resource patch, the method returns before anything
            // is unpacked.
            if (needPatchHelper.isEmpty() && resPatchInfo == null) {
                return;
            }
            // need prepare so
            File patchUnpackDir = new File(soDir, String.valueOf(currentPatch.getTime()
                    .getTime()));
            // The finally block deletes the unpack directory whatever happens, so every use of its
            // contents must sit inside this try.
            try {
                JarUtil.unPackageJar(currentPatch.getFile(), patchUnpackDir);
                if (!needPatchHelper.isEmpty()) {
                    for (SoHelper helper : needPatchHelper) {
                        String soName = helper.getSoName();

                        File oldFile = findOldSo(soName, InstantRunManager.getInstance()
                                .getContext());

                        // The installed library must exist and match the old MD5 before a diff can
                        // be applied. Otherwise this library is skipped and no fingerprint is
                        // saved for it.
                        if (oldFile == null
                                || !FileUtil.verifyMD5(oldFile, helper.getOldMD5())) {
                            Log.i(StringTable.get(12614),
                                    StringTable.get(12615)
                                            + helper.getAbiSoNameMd5Md5());
                            continue;
                        }
                        File newUnpackFile = new File(soDir, currentPatch.getRuntimeAbi()
                                + File.separator + helper.getNewMD5() + File.separator
                                + soName);
                        // BSPatch writes into newUnpackFile, so its parent directories and the
                        // file are created first when absent.
                        if (!newUnpackFile.exists()) {
                            newUnpackFile.getParentFile().mkdirs();
                            newUnpackFile.createNewFile();
                        }

                        // The diff is read from the unpacked patch under a fixed folder, then the
                        // runtime ABI, then the helper's diff name.
                        File diffFile = new File(patchUnpackDir, StringTable.get(12607)
                                + File.separator + currentPatch.getRuntimeAbi() + File.separator
                                + helper.getSoDiffName());
                        // Only a return value of 1 counts as success; any other value skips this
                        // library.
                        int patchResult = BSPatch.patchFast(oldFile, newUnpackFile, diffFile, 0);
                        if (patchResult != 1) {
                            Log.i(StringTable.get(12608),
                                    StringTable.get(12609)
                                            + helper.getAbiSoNameMd5Md5());
                            continue;

                        }
                        // On an MD5 mismatch, the whole newMD5 directory is deleted, which removes
                        // the file that the isLegalFile check above would find on a later call.
                        if (!FileUtil.verifyMD5(newUnpackFile, helper.getNewMD5())) {
                            FileUtil
                                    .deleteFile(new File(soDir, currentPatch.getRuntimeAbi()
                                            + File.separator + helper.getNewMD5()));
                            Log.i(StringTable.get(12610),
                                    StringTable.get(12611)
                                            + helper.getAbiSoNameMd5Md5());
                            continue;

                        }

                        // The fingerprint is saved only after the rebuilt file passes the MD5
                        // check.
                        InstantRunManager.getInstance().getSecurityChecker()
                                .saveFingerprint(helper.getAbiSoNameMd5Md5(), helper.getNewMD5());

                        Log.i(StringTable.get(12612),
                                StringTable.get(12613)
                                        + helper.getAbiSoNameMd5Md5());

                    }

                }
                // needMakeResApk returns false when there is no resource patch, so the null check
                // below only guards the field access.
                boolean needMakeResApk = needMakeResApk(currentPatch);
                if (resPatchInfo != null && needMakeResApk) {
                    File resApk = resPatchInfo.resApk;
                    // This receives the unpack directory, so it has to run before the finally
                    // block deletes it.
                    boolean makeOk = ResFixUtils.makeNewApk(currentPatch, currentPatch.getFile(),
                            context, resPatchInfo, soMd5Dir, patchUnpackDir);
                    if (makeOk) {
                        InstantRunManager.getInstance().getSecurityChecker()
                                .saveFingerprint(resPatchInfo.apkName, resPatchInfo.patchId);
                        Log.w(StringTable.get(12616),
                                StringTable.get(12617));
                    } else {
                        // A failed build is deleted and no fingerprint is saved, so needMakeResApk
                        // asks for a rebuild on the next call.
                        FileUtil.deleteFile(resApk);
                        Log.e(StringTable.get(12618),
                                StringTable.get(12619));
                    }

                }
            } finally {
                FileUtil.deleteFile(patchUnpackDir);
            }
        } catch (Throwable e) {
            Log.w(StringTable.get(12620), e);
        }

    }

    /**
     * Returns the live shared map itself, so any change a caller makes bypasses the class-level
     * synchronization used by the methods above.
     */
    public static Map<String, PatchRuntime> getPatchRuntimeMap() {
        return sPatchRuntimeMap;
    }

}
