/*
 * Prepares a module's patch dex files in its workspace so they can be loaded, and records the
 * result in the module's property file. prepareDexFiles opens the origin archive and the patch
 * archive, and collectDexInfos lists the entries to take from them. Each entry is then either
 * copied out as its own dex file or packed with the origin's matching entries into one zip. After
 * that, DexOptimizer runs and verifyOptimizedFiles polls until the optimized outputs are legal.
 * File names and MD5 values are written back through ModuleInfo under a lock file, and only then
 * is the module marked prepared.
 */
package com.alipay.dexpatch.patch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.exception.DPException;
import com.alipay.dexpatch.util.DPElfFile;
import com.alipay.dexpatch.util.DPFileUtil;
import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPSystemUtil;
import com.alipay.dexpatch.util.ToolsUtil;

import app.scanner.StringTable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class DexWorker {

    /**
     * Returns true only when every step succeeds and the module has been marked prepared; every
     * failure is logged and returns false. The branch is chosen by DPSystemUtil.isVmArt and
     * isModuleUseMerge. Off ART, or with merging off, the dex files are copied and optimized one
     * by one. On ART with merging on, they are packed into a single zip together with the origin's
     * entries.
     */
    public static boolean prepareDexFiles(Context context, PatchInfo patchInfo, String moduleName) {
        String workspacePath = patchInfo.getModuleWorkspacePath(moduleName);
        if (TextUtils.isEmpty(workspacePath)) {
            DPLogger.e(StringTable.get(18571), StringTable.get(18572));
            return false;
        }

        File workspaceDir = new File(workspacePath);
        if (!workspaceDir.exists()) {
            if (!workspaceDir.mkdirs()) {
                DPLogger.e(StringTable.get(18573), StringTable.get(18574));
                return false;
            }
        }

        String originApkPath = null;
        String originApkMd5 = null;
        ZipFile originApkZipFile = null;

        // A module CL type of 0 takes the installed APK (ApplicationInfo.sourceDir) as the origin;
        // any other value takes the path that DexPatchManager's context gives for this module.
        boolean noPatchDex = (patchInfo.getModuleCLType(moduleName) == 0);

        ZipFile patchFileZipFile = null;

        try {
            if (noPatchDex) {
                try {
                    ApplicationInfo appInfo = context.getApplicationInfo();
                    if (appInfo == null) {
                        DPLogger.w(StringTable.get(18575), StringTable.get(18576));
                        return false;
                    } else {
                        String appSourceDir = appInfo.sourceDir;
                        if (!TextUtils.isEmpty(appSourceDir)) {
                            originApkPath = appSourceDir;
                        } else {
                            DPLogger.w(StringTable.get(18577), StringTable.get(18578));
                            return false;
                        }
                    }
                    File originApkFile = new File(originApkPath);
                    originApkMd5 = DPFileUtil.getMD5(originApkFile);
                    // The origin zip stays open until the finally block, because the DexInfo
                    // entries built later read straight from it.
                    originApkZipFile = new ZipFile(originApkPath);
                } catch (Throwable thr) {
                    DPLogger.printStackTrace(StringTable.get(18579), thr, StringTable.get(18580));
                    return false;
                }
            } else {
                try {
                    String originDexFilePath = DexPatchManager.getInstance().getDPContext().getOriginDexFilePath(moduleName);
                    if (!TextUtils.isEmpty(originDexFilePath)) {
                        originApkPath = originDexFilePath;
                    } else {
                        DPLogger.w(StringTable.get(18581), StringTable.get(18582));
                        return false;
                    }
                    File originApkFile = new File(originApkPath);
                    originApkMd5 = DPFileUtil.getMD5(originApkFile);
                    originApkZipFile = new ZipFile(originApkPath);
                } catch (Throwable thr) {
                    DPLogger.printStackTrace(StringTable.get(18608), thr, StringTable.get(18609));
                    return false;
                }
            }

            // The patch archive is opened after the origin, so a bad patch still closes the origin
            // zip in the finally block.
            try {
                File patchFile = patchInfo.getFile();
                patchFileZipFile = new ZipFile(patchFile.getAbsolutePath());
            } catch (Throwable thr) {
                DPLogger.printStackTrace(StringTable.get(18606), thr, StringTable.get(18607));
                return false;
            }

            File sePatchInfoPropertyFile = DPFileUtil.getPatchInfoFile(workspacePath);
            File sePatchInfoLockFile = DPFileUtil.getPatchInfoLockFile(workspacePath);
            // A missing or failed read gives null, and a fresh ModuleInfo is used then; fields not
            // set below keep whatever was read.
            ModuleInfo seModuleInfo = ModuleInfo.readAndCheckPropertyWithLock(sePatchInfoPropertyFile, sePatchInfoLockFile);
            if (seModuleInfo == null) {
                seModuleInfo = new ModuleInfo();
            }
            // Stores the device fingerprint, runtime and origin path and MD5 on every run, so the
            // record always describes the origin used this time.
            seModuleInfo.fingerPrint = Build.FINGERPRINT;
            seModuleInfo.runtimeEnv = DPSystemUtil.getRuntimeEnv();
            seModuleInfo.originApk = originApkPath;
            seModuleInfo.originApkMd5 = originApkMd5;

            if (!DPSystemUtil.isVmArt() || !patchInfo.isModuleUseMerge(moduleName)) {

                List<DexInfo> toBePackedEntries = new ArrayList<>();
                boolean result = collectDexInfos(originApkZipFile, patchFileZipFile, patchInfo, moduleName, context,
                        toBePackedEntries, false);
                if (!result) {
                    DPLogger.e(StringTable.get(18595), StringTable.get(18596));
                    return false;
                }
                // Sorting fixes the order before names are given out, so the same set of entries
                // always gets the same names.
                Collections.sort(toBePackedEntries);
                for (int i = 0; i < toBePackedEntries.size(); i++) {
                    DexInfo pe = toBePackedEntries.get(i);
                    // Position 0 gets a fixed name part, and later positions use pos + 1; for
                    // example, index 2 gives the number 3 between the table prefix and the type
                    // suffix.
                    pe.newEntryName = buildEntryName(i, StringTable.get(18597));
                }
                File outputDir = new File(DPFileUtil.getDexDirPath(workspacePath));
                if (!outputDir.exists()) {
                    if (!outputDir.mkdirs()) {
                        DPLogger.e(StringTable.get(18598), StringTable.get(18599));
                        return false;
                    }
                }
                boolean copySucceed;
                try {
                    // An IOException here, including one thrown for an entry missing from its
                    // archive, is reported as a copy failure.
                    copySucceed = copyDexEntries(toBePackedEntries, outputDir);
                } catch (IOException e) {
                    DPLogger.printStackTrace(StringTable.get(18604), e, StringTable.get(18605));
                    return false;
                }
                if (!copySucceed) {
                    DPLogger.e(StringTable.get(18600), StringTable.get(18601));
                    return false;
                }
                List<File> entryFiles = new ArrayList<>();
                for (DexInfo pe : toBePackedEntries) {
                    File peFile = new File(outputDir, pe.newEntryName);
                    entryFiles.add(peFile);
                }
                // The mkdirs result is not checked; a directory that cannot be made shows up later
                // as an optimization or verify failure.
                String oatDirPath = DPFileUtil.getODexDirPath(workspacePath);
                File oatFileDir = new File(oatDirPath);
                if (!oatFileDir.exists()) {
                    oatFileDir.mkdirs();
                }
                // These paths are only predicted from the input names; verifyOptimizedFiles below
                // waits until files exist at them.
                ArrayList<File> optimizedDexFiles = new ArrayList<>();
                for (DexInfo pe : toBePackedEntries) {
                    File peFile = new File(outputDir, pe.newEntryName);
                    String optimizedPath = DPFileUtil.getOptimizedPathFor(peFile, oatFileDir);
                    File optimizedFile = new File(optimizedPath);
                    optimizedDexFiles.add(optimizedFile);
                }
                if (!DexOptimizer.optimizeAll(context, entryFiles, oatFileDir, null)) {
                    DPLogger.e(StringTable.get(18602), StringTable.get(18603));
                    return false;
                }
                // With one entry per dex file, the wait budget is 30 rounds per file; for 3 files
                // that is 90, under the cap of 120.
                if (!verifyOptimizedFiles(optimizedDexFiles, 1)) {
                    return false;
                }

                List<String> dexFilesList = new ArrayList<>();
                List<String> md5List = new ArrayList<>();
                List<String> oatFilesList = new ArrayList<>();
                List<String> oatMd5List = new ArrayList<>();
                for (File file : entryFiles) {
                    dexFilesList.add(file.getName());
                    md5List.add(DPFileUtil.getMD5(file) + "");
                }
                for (File file : optimizedDexFiles) {
                    oatFilesList.add(file.getName());
                    oatMd5List.add(DPFileUtil.getMD5(file) + "");
                }
                // The record keeps only the names, not paths, so it holds as long as the workspace
                // layout stays the same.
                seModuleInfo.dexFiles = dexFilesList.toArray(new String[dexFilesList.size()]);
                seModuleInfo.dexFilesMd5 = md5List.toArray(new String[md5List.size()]);
                seModuleInfo.oatFiles = oatFilesList.toArray(new String[oatFilesList.size()]);

                if (!ModuleInfo.rewriteModuleInfoFileWithLock(sePatchInfoPropertyFile, seModuleInfo, sePatchInfoLockFile)) {
                    return false;
                }
            } else {

                List<DexInfo> toBePackedEntries = new ArrayList<>();
                // Passing true also collects the origin archive's entries that start with the
                // table prefix, so the packed zip holds both patch and origin dex entries.
                boolean result = collectDexInfos(originApkZipFile, patchFileZipFile, patchInfo, moduleName, context,
                        toBePackedEntries, true);
                if (!result) {
                    DPLogger.e(StringTable.get(18583), StringTable.get(18584));
                    return false;
                }
                Collections.sort(toBePackedEntries);
                for (int i = 0; i < toBePackedEntries.size(); i++) {
                    DexInfo pe = toBePackedEntries.get(i);
                    pe.newEntryName = buildEntryName(i, StringTable.get(18585));
                }
                String outputPath = DPFileUtil.getDexDirPath(workspacePath);
                File outputDir = new File(outputPath);
                if (!outputDir.exists()) {
                    if (!outputDir.mkdirs()) {
                        DPLogger.e(StringTable.get(18586), StringTable.get(18587));
                        return false;
                    }
                }

                // A single output zip with a fixed name is reused across runs; the check below
                // compares it against the first recorded dex name.
                File outputFile = new File(outputDir, StringTable.get(18588));

                // Reuse the previously packed dex when its recorded MD5 still matches.
                boolean shouldPack = true;
                String sePatchDexName = outputFile.getName();
                String[] dexFiles = seModuleInfo.dexFiles;
                String[] dexFilesMd5 = seModuleInfo.dexFilesMd5;
                if (dexFiles == null || dexFilesMd5 == null || dexFiles.length <= 0 || dexFilesMd5.length <= 0) {
                    shouldPack = true;
                } else {
                    if (outputFile.exists()) {
                        // Reuse needs the stored name to equal the output name, and the stored MD5
                        // to be well formed and equal to the MD5 of the file now on disk. Any
                        // mismatch or missing record repacks the zip.
                        if (sePatchDexName.equals(seModuleInfo.dexFiles[0])) {
                            String fileMd5 = seModuleInfo.dexFilesMd5[0];
                            String realMd5 = DPFileUtil.getMD5(outputFile);
                            boolean seDexFileValid = (DPFileUtil.checkIfMd5Valid(fileMd5) && fileMd5.equals(realMd5));
                            if (seDexFileValid) {
                                shouldPack = false;
                            }
                        }
                    }
                }
                if (shouldPack) {
                    boolean packSucceed;
                    try {
                        packSucceed = packDexZip(toBePackedEntries, outputFile);
                    } catch (Throwable thr) {
                        DPLogger.printStackTrace(StringTable.get(18589), thr, StringTable.get(18590));
                        packSucceed = false;
                    }
                    if (!packSucceed) {
                        DPLogger.e(StringTable.get(18591), StringTable.get(18592));
                        return false;
                    }
                    // The zip is made read-only only after a fresh pack, and the recorded name and
                    // MD5 are replaced to match the new file.
                    DPFileUtil.setDexFileReadOnly(context, outputFile);
                    seModuleInfo.dexFiles = new String[]{outputFile.getName()};
                    seModuleInfo.dexFilesMd5 = new String[]{DPFileUtil.getMD5(outputFile) + ""};
                }
                // The old optimized-file list is cleared and the new dex record is saved before
                // optimization. If optimizing or verifying fails, the record then lists no
                // optimized output.
                seModuleInfo.oatFiles = null;
                ModuleInfo.rewriteModuleInfoFileWithLock(sePatchInfoPropertyFile, seModuleInfo, sePatchInfoLockFile);

                List<File> entryFiles = new ArrayList<>();
                entryFiles.add(outputFile);
                String oatDirPath = DPFileUtil.getODexDirPath(workspacePath);
                File oatFileDir = new File(oatDirPath);
                if (!oatFileDir.exists()) {
                    oatFileDir.mkdirs();
                }

                ArrayList<File> optimizedDexFiles = new ArrayList<>();
                String optimizedPath = DPFileUtil.getOptimizedPathFor(outputFile, oatFileDir);
                File optimizedFile = new File(optimizedPath);
                optimizedDexFiles.add(optimizedFile);

                if (!DexOptimizer.optimizeAll(context, entryFiles, oatFileDir, null)) {
                    DPLogger.e(StringTable.get(18593), StringTable.get(18594));
                    return false;
                }
                // The wait scales with the number of packed entries: 1 file × 30 × 5 entries =
                // 150, which is capped at 120 rounds.
                if (!verifyOptimizedFiles(optimizedDexFiles, toBePackedEntries.size())) {
                    return false;
                }

                // The optimized file name is stored only after verification passes, and this
                // second rewrite must succeed for the method to return true.
                seModuleInfo.oatFiles = new String[]{new File(optimizedPath).getName()};

                if (!ModuleInfo.rewriteModuleInfoFileWithLock(sePatchInfoPropertyFile, seModuleInfo, sePatchInfoLockFile)) {
                    return false;
                }
            }
            // The prepared flag is set under the shared patch-process lock so that other users of
            // PATCH_PROCESS_LOCK see it together with their own patch state changes.
            synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                patchInfo.setModulePrepared(moduleName, true);
            }
        } finally {
            // Both zips are closed here on every exit path, including the early returns; both can
            // still be null if opening failed.
            DPFileUtil.closeZip(originApkZipFile);
            DPFileUtil.closeZip(patchFileZipFile);
        }

        return true;
    }

    /**
     * Streams each DexInfo entry into a new zip at targetFile under its newEntryName, in list
     * order. It makes up to two attempts and stops after the first one whose output
     * DPFileUtil.isLegalFile accepts. A failed attempt deletes the file. An IOException during
     * writing ends the method at once, without a second attempt.
     */
    private static boolean packDexZip(List<DexInfo> toBePackedEntries, File targetFile) throws IOException {
        boolean resultOk = false;

        int tryCount = 0;
        while (tryCount < 2 && !resultOk) {
            tryCount++;

            String tag = StringTable.get(18552);
            DPLogger.i(tag, StringTable.get(18551) + targetFile.getPath());

            ZipOutputStream outZos = null;
            BufferedInputStream bis = null;

            try {
                // Deleting first means each attempt starts from an empty file instead of appending
                // to a partial one.
                targetFile.delete();
                outZos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(targetFile)));

                for (DexInfo entry : toBePackedEntries) {

                    DPLogger.i(tag, StringTable.get(18553) + entry.type + StringTable.get(18554) + entry.entryName);

                    bis = new BufferedInputStream(entry.zipFile.getInputStream(entry.zipEntry));

                    byte[] buf = new byte[16384];
                    // The entry is created with the new name only, so no time or size from the
                    // source entry is carried over.
                    outZos.putNextEntry(new ZipEntry(entry.newEntryName));
                    int len = bis.read(buf);
                    while (len != -1) {
                        outZos.write(buf, 0, len);
                        len = bis.read(buf);
                    }
                    outZos.closeEntry();

                    // Each input stream is closed as soon as its entry is done, so only one source
                    // stream is open at a time; the finally block covers a stream left open by an
                    // exception.
                    DPFileUtil.closeQuietly(bis);
                    bis = null;
                }
            } finally {
                DPFileUtil.closeQuietly(bis);
                bis = null;
                DPFileUtil.closeQuietly(outZos);
                outZos = null;
            }

            // Legality is checked only after the zip stream is closed, since the central directory
            // is written on close.
            resultOk = DPFileUtil.isLegalFile(targetFile);

            DPLogger.i(tag, StringTable.get(18555) + String.valueOf(resultOk));

            if (!resultOk) {
                // A failure to delete is only logged; the next attempt deletes the file again
                // before writing.
                if (!(targetFile.delete() && !targetFile.exists())) {
                    DPLogger.e(tag, StringTable.get(18556) + targetFile.getPath());
                }
            }
        }

        return resultOk;
    }

    /**
     * Writes each entry to its own file under outputDir, named by newEntryName, with up to two
     * attempts. An attempt succeeds when every output file is legal. Otherwise the whole outputDir
     * is deleted. Exceptions are not caught here and go to the caller.
     */
    private static boolean copyDexEntries(List<DexInfo> toBePackedEntries, File outputDir) throws IOException {
        boolean resultOk = false;

        int tryCount = 0;
        while (tryCount < 2 && !resultOk) {
            tryCount++;

            String tag = StringTable.get(18566);
            DPLogger.i(tag, StringTable.get(18565) + outputDir.getPath());

            BufferedInputStream bis = null;
            FileOutputStream fos = null;

            for (DexInfo entry : toBePackedEntries) {

                DPLogger.i(tag, StringTable.get(18567) + entry.type + StringTable.get(18568) + entry.entryName);

                try {
                    // An entry whose name was not found in its archive has a null zipEntry, and
                    // this fails the whole copy with the entry name as the message.
                    if (entry.zipEntry == null) {
                        throw new IOException(entry.entryName);
                    }
                    bis = new BufferedInputStream(entry.zipFile.getInputStream(entry.zipEntry));
                    fos = new FileOutputStream(new File(outputDir, entry.newEntryName));
                    byte[] buf = new byte[16384];

                    int len = bis.read(buf);
                    // Copying stops on the first read that returns 0 or less, not only on -1.
                    while (len > 0) {
                        fos.write(buf, 0, len);
                        len = bis.read(buf);
                    }
                } finally {
                    DPFileUtil.closeQuietly(bis);
                    bis = null;

                    DPFileUtil.closeQuietly(fos);
                    fos = null;
                }
            }

            // The result is the AND of all output files, so a single bad file marks the whole
            // attempt as failed.
            resultOk = true;
            for (DexInfo pe : toBePackedEntries) {
                File outputFile = new File(outputDir, pe.newEntryName);
                resultOk &= DPFileUtil.isLegalFile(outputFile);
            }

            DPLogger.i(tag, StringTable.get(18569) + String.valueOf(resultOk));

            if (!resultOk) {
                if (!DPFileUtil.deleteDir(outputDir)) {
                    DPLogger.e(tag, StringTable.get(18570) + outputDir.getPath());
                }
            }
        }

        return resultOk;
    }

    /**
     * Fills toBePackedEntries and returns true only if no Throwable occurred and both patchInfo
     * and the application info are present. Patch entries are added first with type 1. Origin
     * entries, with type 0, are added only when withOriginApk is true. The caller's sort sets the
     * final order.
     */
    private static boolean collectDexInfos(
            ZipFile originApk,
            ZipFile patchFile,
            PatchInfo patchInfo,
            String moduleName,
            Context context,
            List<DexInfo> toBePackedEntries,
            boolean withOriginApk) {
        boolean resultOk = false;
        try {
            if (!(patchInfo == null || context == null)) {
                ApplicationInfo ai = context.getApplicationInfo();
                if (ai != null) {
                    Set<String> patchEntries = patchInfo.getModulePatchNames(moduleName);
                    for (String patchEntryName : patchEntries) {
                        DexInfo pe = new DexInfo();
                        pe.type = 1;
                        pe.zipFile = patchFile;
                        pe.entryName = patchEntryName + StringTable.get(18559);
                        // getEntry gives null when the patch archive lacks this name; the entry is
                        // still added, and the copy path then rejects it with an IOException.
                        pe.zipEntry = patchFile.getEntry(pe.entryName);
                        toBePackedEntries.add(pe);
                    }
                    if (withOriginApk) {
                        Enumeration<? extends ZipEntry> ezes = originApk.entries();
                        while (ezes.hasMoreElements()) {
                            ZipEntry zipEntry = ezes.nextElement();
                            String zipEntryName = zipEntry.getName();
                            // Origin entries must pass zipPathSecurityCheck and start with the
                            // table prefix; all others in the APK are skipped.
                            if (DPFileUtil.zipPathSecurityCheck(zipEntryName) && zipEntryName.startsWith(StringTable.get(18560))) {
                                DexInfo pe = new DexInfo();
                                pe.type = 0;
                                pe.zipFile = originApk;
                                pe.entryName = zipEntry.getName();
                                pe.zipEntry = zipEntry;
                                toBePackedEntries.add(pe);
                            }
                        }
                    }
                    resultOk = true;
                } else {
                    DPLogger.w(StringTable.get(18557), StringTable.get(18558));
                }
            } else {
                DPLogger.e(StringTable.get(18557), StringTable.get(18562));
            }
        } catch (Throwable thr) {
            DPLogger.printStackTrace(StringTable.get(18557), thr, StringTable.get(18561));
        }
        return resultOk;
    }

    /**
     * Builds a file or entry name from the table prefix, a position part and the type suffix; the
     * first position uses a fixed string in place of a number.
     */
    private static String buildEntryName(int pos, String type) {
        String posStr = (pos == 0) ? StringTable.get(18539) : (pos + 1) + "";
        return StringTable.get(18540) + posStr + type;
    }

    /**
     * Polls until every optimized file is legal or accepted anyway, then checks the accepted files
     * again. Returns true only if no file is rejected. The number of rounds is files × 30 ×
     * originalDexNum, capped at 120. An empty list passes at once.
     */
    private static boolean verifyOptimizedFiles(ArrayList<File> optimizedDexFiles, int originalDexNum) {

        if (optimizedDexFiles.isEmpty()) {
            return true;
        }

        int count = optimizedDexFiles.size() * 30 * originalDexNum;
        if (count > 120) {
            count = 120;
        }

        DPLogger.i(StringTable.get(18542), String.format(Locale.getDefault(),
                StringTable.get(18541),
                optimizedDexFiles.size(),
                optimizedDexFiles.size(),
                count));

        int current = 0;
        // The loop always runs count rounds. A round that finds a file not yet ready sleeps 10
        // seconds, and a round where all files are ready does not sleep.
        while (current < count) {
            current++;

            boolean resultOk = waitForLegalFiles(optimizedDexFiles, current);

            if (!resultOk) {
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop goes on to its next round.
                    DPLogger.e(StringTable.get(18542), StringTable.get(18543) + e);
                }
            }
        }

        List<File> illegalFiles = new ArrayList<>();

        for (File file : optimizedDexFiles) {

            DPLogger.i(StringTable.get(18542), String.format(Locale.getDefault(),
                    StringTable.get(18544),
                    file.getPath(), file.length()));

            // A file passes if it is legal, or if shouldAcceptEvenIfIllegal accepts it even though
            // it is not legal.
            if (!DPFileUtil.isLegalFile(file) && !DPFileUtil.shouldAcceptEvenIfIllegal(file)) {

                DPLogger.e(StringTable.get(18542), String.format(Locale.getDefault(),
                        StringTable.get(18545),
                        file.getName()));
                illegalFiles.add(file);
            }
        }

        if (illegalFiles.isEmpty()) {
            Throwable throwable = null;

            for (File file : optimizedDexFiles) {

                // Files accepted by shouldAcceptEvenIfIllegal skip the parse check.
                if (!DPFileUtil.shouldAcceptEvenIfIllegal(file)) {

                    DPLogger.i(StringTable.get(18542), String.format(Locale.getDefault(),
                            StringTable.get(18547),
                            file.getName(),
                            file.length()));

                    try {
                        // Only files whose magic check returns 1 are parsed; any other type, or an
                        // IOException while reading the magic, lets the file pass.
                        if (DPElfFile.getFileTypeByMagic(file) != 1) {
                            continue;
                        }
                    } catch (IOException e) {
                        continue;
                    }

                    DPElfFile elfFile = null;
                    try {
                        elfFile = new DPElfFile(file);
                    } catch (Throwable tr) {
                        // Only the last parse failure is kept and attached as the cause of the
                        // exception logged below.
                        throwable = tr;
                        DPLogger.e(StringTable.get(18542), String.format(Locale.getDefault(),
                                StringTable.get(18548),
                                file.getName()));
                        illegalFiles.add(file);
                    } finally {
                        DPFileUtil.closeQuietly(elfFile);
                    }
                }
            }

            // Reaching true needs both the legality pass and the parse pass to leave illegalFiles
            // empty.
            if (illegalFiles.isEmpty()) {
                return true;
            } else {
                DPLogger.printStackTrace(
                        StringTable.get(18542),
                        throwable == null ? new DPException(StringTable.get(18549)) : new DPException(StringTable.get(18549), throwable), StringTable.get(18550));
            }
        } else {
            DPLogger.e(StringTable.get(18542), StringTable.get(18546));
        }

        return false;
    }

    /**
     * Returns false at the first file that is neither legal nor accepted, and logs its name with
     * the round number; later files are not checked in that round.
     */
    private static boolean waitForLegalFiles(ArrayList<File> optimizedDexFiles, int current) {
        for (File file : optimizedDexFiles) {
            if (!DPFileUtil.isLegalFile(file) && !DPFileUtil.shouldAcceptEvenIfIllegal(file)) {
                DPLogger.e(StringTable.get(18564), String.format(Locale.getDefault(),
                        StringTable.get(18563),
                        file.getName(),
                        current));
                return false;
            }
        }
        return true;
    }
}
