package com.alipay.mpaas.bundle.patch;

import com.alipay.mobile.quinox.bundle.Bundle;
import com.alipay.mobile.quinox.bundle.bytedata.ByteDataBundleOperator;
import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mpaas.bundle.diff.DiffFileMap;
import com.alipay.mpaas.bundle.record.EntryType;
import com.alipay.mpaas.bundle.record.ZipEntryRecord;
import com.alipay.mpaas.bundle.record.ZipFileRecord;
import com.squareup.wire.Wire;

import app.scanner.StringTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Patches a whole bundle zip. It unpacks the base and patch zips, patches each recorded entry
 * through ZipPatch, then zips the result.
 */
public class BundlePatch {
    private final static String TAG = null;
    public static final String SUFFIX_DOT_ZIP = null;
    public static final String PREFIX_MERGED = null;

    private final ZipPatch mZipPatch;

    static {
        StringTable.init(BundlePatch.class, 3480);
    }

    public BundlePatch(ZipPatch zipPatch) {
        mZipPatch = zipPatch;
    }

    /**
     * Reads the bundle name from the base zip and applies the patch zip to it,
     * writing the result into a bundle zip inside the given directory.
     *
     * @param baseZip                  : An existing base bundle zip.
     * @param patchZip                 : Patch zip of the bundle.
     * @param targetBundleZipParentDir : Directory the target bundle zip is created in.
     * @return File: bundle zip.
     * @throws Exception
     */
    public File patch(File baseZip, File patchZip,
                      File targetBundleZipParentDir, String hostVersionName, String targetBundlePkgName) throws Exception {
        //read bundle name.
        ByteDataBundleOperator bundleOperator = new ByteDataBundleOperator(null);
        // The bundle is only needed for its name, which names the target zip inside
        // targetBundleZipParentDir.
        Bundle bundle = bundleOperator.createBundleFromZipFile(baseZip.getAbsolutePath());
        File targetBundleZip = new File(targetBundleZipParentDir,
                StringTable.get(90703) + bundle.getName() + StringTable.get(90704));
        // patchDir is null here, so the directory search for missing base entries is skipped.
        patch(null, null, baseZip, targetBundleZip,
                patchZip, hostVersionName, targetBundlePkgName);
        return targetBundleZip;
    }

    /**
     * Applies patchZip to baseZip and writes the result to targetZip.
     *
     * @param apk       : Apk to extract missing asset entries from.
     * @param patchDir  : Directories searched for missing resource entries.
     * @param baseZip   : Base zip, or null.
     * @param targetZip : Zip the patched entries are written to.
     * @param patchZip  : Patch zip.
     * @return whether all entries were patched.
     * @throws Exception
     */
    public boolean patch(File apk, File[] patchDir, File baseZip, File targetZip,
            File patchZip, String hostVersionName, String targetBundlePkgName) throws Exception {
        String separator = StringTable.get(90705);
        //decompress base.zip to baseDir.
        File baseDir = null;
        // With no base zip, nothing is unpacked into baseDir. Every base entry then counts as
        // missing unless it is found in patchDir or apk.
        if (baseZip == null) {
            baseDir = new File(targetZip.getParent(), StringTable.get(90706));
        } else {
            String name = baseZip.getName();
            // Unpack directories take the zip name up to its last separator, so each one sits next
            // to its zip.
            if (name.contains(separator)) {
                name = name.substring(0, name.lastIndexOf(separator));
            }
            baseDir = new File(baseZip.getParent(), name);
            mZipPatch.getZipHandler().unzip(baseZip, baseDir);
        }
        // decompress patch.zip to patchDir.
        String patchDirName = patchZip.getName();
        if (patchDirName.contains(separator)) {
            patchDirName = patchDirName.substring(0, patchDirName.lastIndexOf(separator));
        }
        File shareUncompressedPatchDir = new File(patchZip.getParent(), patchDirName);
        mZipPatch.getZipHandler().unzip(patchZip, shareUncompressedPatchDir);
        // The patch's record list drives the loop below. Each record gives an entry's name, type
        // and operation.
        File entryRecords = new File(shareUncompressedPatchDir, StringTable.get(90707));
        FileInputStream stream = new FileInputStream(entryRecords);
        ZipFileRecord zipFileRecord;
        try {
            // read entry record.
            byte[] data = StreamUtil.streamToBytes(stream);
            Wire wire = new Wire();
            zipFileRecord = wire.parseFrom(data, ZipFileRecord.class);
        } finally {
            StreamUtil.closeSafely(stream);
        }
        String logTag = StringTable.get(90709);
        Log.w(logTag, patchZip + StringTable.get(90708) + zipFileRecord);

        // create zipDir to store zipEntry which had been patched.
        String zipDirName = targetZip.getName();
        if (zipDirName.contains(separator)) {
            zipDirName = zipDirName.substring(0, zipDirName.lastIndexOf(separator));
        }
        File targetZipDir = new File(targetZip.getParent(), zipDirName);
        boolean result = true;
        // Start from an empty output directory so files from an earlier run are not zipped in.
        if (targetZipDir.exists()) {
            FileUtil.deleteFile(targetZipDir);
        }
        if (!targetZipDir.mkdirs()) {
            throw new IOException(StringTable.get(90723) + targetZipDir);
        }

        String diffMapName = StringTable.get(90710);
        DiffFileMap diffFileMap = new DiffFileMap(new File(shareUncompressedPatchDir, diffMapName));

        // patch zipEntry one by one.
        ZipFile apkZipFile = null;
        for (ZipEntryRecord zipEntry : zipFileRecord.records) {
            final String entryName = zipEntry.name;
            // The diff map is patch metadata, so it is never treated as an entry.
            if (diffMapName.equals(entryName)) {
                continue;
            }
            // entryFile throws for names that resolve outside their directory, such as ones
            // containing "..".
            File targetEntry = entryFile(targetZipDir, entryName);
            File patchEntry = entryFile(shareUncompressedPatchDir, entryName);
            // A mapped path lets an entry be patched against a base file with a different name.
            // Unmapped entries use their own name.
            String baseEntryPath = diffFileMap.getMappedEntry(entryName);
            if (baseEntryPath != null) {
                Log.i(logTag, StringTable.get(90711) + entryName + StringTable.get(90712) + baseEntryPath);
            }
            if (baseEntryPath == null) {
                baseEntryPath = entryName;
            }
            File baseEntry = entryFile(baseDir, baseEntryPath);
            // try to find a missing base entry in the given directories or in the apk
            if (!baseEntry.exists()) {
                // Under one prefix, a missing base entry is searched by file name alone in each
                // patchDir, and the first hit wins. Under the other prefix it is extracted from
                // the apk at the same path.
                if (baseEntryPath.startsWith(StringTable.get(90713)) && (patchDir != null)) {
                    String nameToFind = baseEntryPath
                            .substring(baseEntryPath.lastIndexOf(File.separator) + 1);
                    boolean result2 = false;
                    for (File apDir : patchDir) {
                        File candidate = new File(apDir, nameToFind);
                        result2 = candidate.exists();
                        Log.i(logTag, candidate + StringTable.get(90714) + result2);
                        if (result2) {
                            FileUtil.copySingleFile(candidate, baseEntry);
                            Log.d(logTag, StringTable.get(90715) + candidate + StringTable.get(90716) + baseEntry);
                            break;
                        }
                    }
                } else if (baseEntryPath.startsWith(StringTable.get(90717)) && (apk != null)) {
                    // The apk is opened once, on the first entry that needs it.
                    if (apkZipFile == null) {
                        apkZipFile = new ZipFile(apk);
                    }
                    //  extract from apk
                    ZipEntry apkEntry = apkZipFile.getEntry(baseEntryPath);
                    if (apkEntry != null) {
                        InputStream apkInputStream = apkZipFile.getInputStream(apkEntry);
                        StreamUtil.streamToFile(apkInputStream, baseEntry);
                        StreamUtil.closeSafely(apkInputStream);
                    } else {
                        // The base entry stays missing, and ZipPatch decides whether its operation
                        // can still proceed.
                        Log.w(logTag, baseEntryPath + StringTable.get(90718) + apk);
                    }
                }
            }
            String newFileMd5 = null;
            // This is the md5 of the patch file. It is passed to ZipPatch as extra.
            if (zipEntry.entryType == EntryType.FILE) {
                //only calculate MD5 for file type, not directory
                newFileMd5 = Md5Verifier.genFileMd5sum(patchEntry);
            }
            boolean entryResult = mZipPatch.patch(zipEntry, baseEntry, targetEntry, patchEntry, newFileMd5);
            // Patching continues after a failed entry, but result stays false once any entry
            // fails. An exception from ZipPatch ends the loop and skips the cleanup below.
            result &= entryResult;
            Log.d(logTag, StringTable.get(90719) + entryName + StringTable.get(90720) + zipEntry.entryType
                    + StringTable.get(90721) + entryResult + StringTable.get(90722) + result);
        }
        if (apkZipFile != null) {
            apkZipFile.close();
        }

        // it's forbidden to update target.zip if anyone of entry patch failed.
        if (result) {
            // targetZip is replaced only when every entry succeeded; otherwise an existing one is
            // left untouched.
            if (targetZip.exists()) {
                FileUtil.deleteFile(targetZip);
            }
            mZipPatch.getZipHandler().zip(targetZipDir, zipFileRecord, targetZip);
        }
        // delete all temp directories.
        FileUtil.deleteFile(baseDir);
        FileUtil.deleteFile(targetZipDir);
        FileUtil.deleteFile(shareUncompressedPatchDir);
        return result;
    }

    /**
     * Resolves name under dir and throws IOException if its canonical path leaves dir; dir itself
     * is allowed. The separator is appended before the prefix test so that, for dir "/a/b", a
     * sibling "/a/bc" does not pass.
     */
    private static File entryFile(File dir, String name) throws IOException {
        File child = new File(dir, name);
        String dirPath = dir.getCanonicalPath();
        String childPath = child.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        if (!childPath.equals(dirPath) && !childPath.startsWith(prefix)) {
            throw new IOException("Entry is outside of " + dir + ": " + name);
        }
        return child;
    }
}
