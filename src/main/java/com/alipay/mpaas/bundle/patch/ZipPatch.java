/*
 * Applies one ZipEntryRecord by combining a base file and a patch file into a target file or
 * directory. Directories are only created. Plain files are copied from the patch, rebuilt with the
 * binary patch, dropped, or copied from the base. For a ZIP or SEVEN_Z entry with a CHANGE op,
 * both archives are unpacked, the patch archive's own record list is read, and patch calls itself
 * for each child. The archive is repacked only when every child succeeds. The zip, 7z and
 * binary-patch handlers are injected once through the constructor and exposed by getters for
 * callers that pack or unpack whole bundles.
 */
package com.alipay.mpaas.bundle.patch;

import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mpaas.bundle.record.EntryType;
import com.alipay.mpaas.bundle.record.ZipEntryRecord;
import com.alipay.mpaas.bundle.record.ZipFileRecord;
import com.alipay.mpaas.bundle.zip.ISevenZHandler;
import com.alipay.mpaas.bundle.zip.IZipHandler;
import com.squareup.wire.Wire;

import app.scanner.StringTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ZipPatch {
    public static final String ENTRY_RECORDS = null;
    public static final String TAG = null;
    private final IZipHandler mZipHandler;
    private final ISevenZHandler mSevenZHandler;
    private final IBSPatch mBSPatch;

    static {
        StringTable.init(ZipPatch.class, 3597);
    }

    public IBSPatch getBSPatch() {
        return mBSPatch;
    }

    public ISevenZHandler getSevenZHandler() {
        return mSevenZHandler;
    }

    public IZipHandler getZipHandler() {
        return mZipHandler;
    }

    /**
     * Nothing is checked for null. mBSPatch is called only for plain-file CHANGE entries, and
     * mSevenZHandler only to unpack a SEVEN_Z base archive.
     */
    public ZipPatch(IZipHandler zipHandler, ISevenZHandler sevenZHandler, IBSPatch bsPatch) {
        mZipHandler = zipHandler;
        mSevenZHandler = sevenZHandler;
        mBSPatch = bsPatch;
    }

    /**
     * Patches a single entry.
     *
     * @param baseFile    current entry base file.
     * @param targetEntry file or directory the patched entry is written to.
     * @param patchEntry  patch file of the entry.
     * @param extra       md5 of the patch file, or null for entries that are no files.
     * @return whether the entry was patched.
     */
    public boolean patch(ZipEntryRecord zipEntry, File baseFile,
                         File targetEntry, File patchEntry, String extra) throws Exception {
        // For CHANGE, the record's md5 and the caller's extra are both passed to the binary patch;
        // neither is compared here.
        final String md5 = zipEntry.md5;
        final String tag = StringTable.get(106024);
        // A directory entry returns true whatever its opType, even REMOVE. A failed mkdirs throws
        // IOException instead of returning false.
        if (zipEntry.entryType == EntryType.DIRECTORY) {
            // only make sure the target directory exists
            if (!targetEntry.exists()) {
                boolean created = targetEntry.mkdirs();
                if (!created) {
                    throw new IOException(StringTable.get(106023) + targetEntry);
                }
                Log.d(tag, StringTable.get(106025) + targetEntry);
            }
            return true;
        }

        Log.d(tag, StringTable.get(106026) + zipEntry.entryType + StringTable.get(106027) + zipEntry.opType
                + StringTable.get(106028) + baseFile + StringTable.get(106029) + baseFile.exists()
                + StringTable.get(106030) + patchEntry + StringTable.get(106029) + patchEntry.exists());

        // Each op needs specific inputs: ADD needs the patch file, CHANGE needs both files, REMOVE
        // needs the patch file to be absent, and NOCHANGE needs the base. A missing input ends in
        // IllegalArgumentException, while a copy or patch that runs but fails only returns false.
        if (zipEntry.entryType == EntryType.FILE) {
            boolean result = false;
            boolean handled = true;
            switch (zipEntry.opType) {
                case ADD:
                    if (patchEntry.exists()) {
                        // For ADD, the patch file holds the whole new content and is copied as is.
                        result = FileUtil.copyFile(patchEntry, targetEntry);
                        Log.i(tag, StringTable.get(106032) + patchEntry + StringTable.get(106034) + targetEntry
                                + StringTable.get(106036));
                    } else {
                        handled = false;
                    }
                    break;
                case CHANGE:
                    if (patchEntry.exists() && baseFile.exists()) {
                        result = mBSPatch.patch(baseFile, targetEntry, patchEntry, md5, extra);
                        Log.i(tag, StringTable.get(106037) + baseFile + StringTable.get(106038) + patchEntry
                                + StringTable.get(106039) + extra + StringTable.get(106040) + StringTable.get(106034)
                                + targetEntry + StringTable.get(106039) + md5 + StringTable.get(106041) + result);
                    } else {
                        handled = false;
                    }
                    break;
                case REMOVE:
                    // REMOVE writes nothing to the target, so the entry is left out of the rebuilt
                    // directory. It succeeds only when no patch file was shipped for it.
                    if (!patchEntry.exists()) {
                        result = true;
                        Log.i(tag, StringTable.get(106031) + baseFile);
                    } else {
                        handled = false;
                    }
                    break;
                case NOCHANGE:
                    if (baseFile.exists()) {
                        result = FileUtil.copyFile(baseFile, targetEntry);
                        Log.i(tag, StringTable.get(106035) + baseFile + StringTable.get(106034) + targetEntry);
                    } else {
                        handled = false;
                    }
                    break;
                // Any other op lands here and throws below. A null opType already throws
                // NullPointerException at the switch itself.
                default:
                    handled = false;
                    break;
            }
            if (!handled) {
                Log.e(tag, StringTable.get(106042) + zipEntry.opType + StringTable.get(106033)
                        + StringTable.get(106043) + patchEntry + StringTable.get(106044) + patchEntry.exists()
                        + StringTable.get(106045) + baseFile + StringTable.get(106046) + baseFile.exists());
                throw new IllegalArgumentException(StringTable.get(106047) + zipEntry.opType);
            }
            return result;
        } else if (zipEntry.entryType == EntryType.ZIP || zipEntry.entryType == EntryType.SEVEN_Z) {
            // Unlike the file branch, result starts true here, so REMOVE returns true without ever
            // setting it.
            boolean result = true;
            boolean handled = true;
            switch (zipEntry.opType) {
                case ADD:
                    if (patchEntry.exists()) {
                        result = FileUtil.copyFile(patchEntry, targetEntry);
                        Log.i(tag, StringTable.get(106032) + baseFile + StringTable.get(106034) + targetEntry
                                + StringTable.get(106048));
                    } else {
                        handled = false;
                    }
                    break;
                case CHANGE:
                    // The do/while(false) lets break leave CHANGE early when an input is missing,
                    // skipping all unpacking. The throw after the switch then reports the missing
                    // input.
                    do {
                        if (!patchEntry.exists() || !baseFile.exists()) {
                            handled = false;
                            break;
                        }
                        String separator = StringTable.get(106050);
                        // uncompress base zip file to baseEntryDir. base -> baseEntryDir
                        String baseEntryDirName = baseFile.getName();
                        // The working directory takes the file name cut before the last occurrence
                        // of the separator, so a name of the form X<separator>Y gives a directory
                        // X beside the file. A name without the separator is used whole.
                        if (baseEntryDirName.contains(separator)) {
                            baseEntryDirName =
                                    baseEntryDirName.substring(0, baseEntryDirName.lastIndexOf(separator));
                        }
                        File baseEntryDir = new File(baseFile.getParent(), baseEntryDirName);
                        if (EntryType.ZIP == zipEntry.entryType) {
                            mZipHandler.unzip(baseFile, baseEntryDir);
                        } else {
                            mSevenZHandler.unzip(baseFile, baseEntryDir);
                        }

                        // uncompress patch zip file to patchEntryDir. patch -> patchEntryDir
                        String patchEntryDirName = patchEntry.getName();
                        if (patchEntryDirName.contains(separator)) {
                            patchEntryDirName =
                                    patchEntryDirName.substring(0, patchEntryDirName.lastIndexOf(separator));
                        }
                        File patchEntryDir = new File(patchEntry.getParent(), patchEntryDirName);
                        if (EntryType.ZIP == zipEntry.entryType) {
                            mZipHandler.unzip(patchEntry, patchEntryDir);
                        } else {
                            mZipHandler.unzip(patchEntry, patchEntryDir);
                        }
                        // The unpacked patch archive must contain this record file; if it is
                        // absent, FileNotFoundException propagates and nothing is patched.
                        File entryRecords = new File(patchEntryDir, StringTable.get(106051));
                        FileInputStream stream = new FileInputStream(entryRecords);
                        ZipFileRecord zipFileRecord;
                        try {
                            // read list of zipEntryRecord
                            byte[] data = StreamUtil.streamToBytes(stream);
                            Wire wire = new Wire();
                            zipFileRecord =
                                    wire.parseFrom(data, ZipFileRecord.class);

                            Log.w(tag, patchEntry + StringTable.get(106052) + zipFileRecord);
                        } finally {
                            // The stream is closed even when parsing throws.
                            StreamUtil.closeSafely(stream);
                        }

                        // create zipDir to store zipEntry which had been patched.
                        String zipDirName = targetEntry.getName();
                        if (zipDirName.contains(separator)) {
                            zipDirName = zipDirName.substring(0, zipDirName.lastIndexOf(separator));
                        }
                        File zipDir = new File(targetEntry.getParentFile(), zipDirName);
                        // The output directory is cleared and recreated so that leftovers from an
                        // earlier run are not repacked into the target.
                        if (zipDir.exists()) {
                            FileUtil.deleteFile(zipDir);
                        }
                        if (!zipDir.mkdirs()) {
                            throw new IOException(StringTable.get(106023) + zipDir);
                        }

                        result = true;
                        // patch zipEntry one by one.
                        for (ZipEntryRecord r : zipFileRecord.records) {
                            // entryFile rejects any child name that resolves outside its
                            // directory, and that IOException aborts the whole entry.
                            File childTargetEntry = entryFile(zipDir, r.name);
                            File childPatchEntry = entryFile(patchEntryDir, r.name);
                            File childBaseEntry = entryFile(baseEntryDir, r.name);
                            String md5sum = null;

                            if (r.entryType == EntryType.FILE) {
                                //only calculate MD5 for file type, not directory
                                md5sum = Md5Verifier.genFileMd5sum(childPatchEntry);
                            }
                            // Because && short-circuits, once one child fails the later children
                            // are not patched at all and result stays false. Nested archives and
                            // directories are handled by the same recursion.
                            result = result && patch(r, childBaseEntry, childTargetEntry, childPatchEntry, md5sum);
                        }
                        // it's forbidden to update zip file if anyone of zipEntry patch failed.
                        if (result) {
                            // Repacking happens only after every child succeeded; on failure an
                            // existing targetEntry is left untouched.
                            if (targetEntry.exists()) {
                                FileUtil.deleteFile(targetEntry);
                            }
                            if (EntryType.ZIP == zipEntry.entryType) {
                                mZipHandler.zip(zipDir, zipFileRecord, targetEntry);
                            } else {
                                zipFileRecord.level = 9;
                                mZipHandler.zip(zipDir, zipFileRecord, targetEntry);
                            }
                        }
                        // delete all temp directories.
                        FileUtil.deleteFile(baseEntryDir);
                        FileUtil.deleteFile(zipDir);
                        FileUtil.deleteFile(patchEntryDir);
                    } while (false);
                    break;
                case REMOVE:
                    if (!patchEntry.exists()) {
                        Log.i(tag, StringTable.get(106031) + baseFile);
                    } else {
                        handled = false;
                    }
                    break;
                case NOCHANGE:
                    // NOCHANGE copies the whole archive without unpacking it.
                    if (baseFile.exists()) {
                        result = FileUtil.copyFile(baseFile, targetEntry);
                        Log.i(tag, StringTable.get(106049) + baseFile + StringTable.get(106034) + targetEntry
                                + StringTable.get(106048));
                    } else {
                        handled = false;
                    }
                    break;
                default:
                    handled = false;
                    break;
            }
            if (!handled) {
                throw new IllegalArgumentException(StringTable.get(106053) + zipEntry.opType + StringTable.get(106033)
                        + StringTable.get(106054) + patchEntry.exists() + StringTable.get(106055) + baseFile.exists());
            }
            return result;
        } else {
            // Any other entryType, including null since it is compared with ==, returns false
            // without throwing.
            return false;
        }
    }

    /**
     * Resolves name under dir and compares canonical paths, which resolve ".." segments. The child
     * may be dir itself or must lie under dir's path plus a separator; otherwise IOException is
     * thrown.
     */
    private static File entryFile(File dir, String name) throws IOException {
        File child = new File(dir, name);
        String dirPath = dir.getCanonicalPath();
        String childPath = child.getCanonicalPath();
        // Appending the separator stops a sibling from passing: for dir /a/b, the child /a/bc
        // starts with /a/b but not with /a/b/, so it is rejected.
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        if (!childPath.equals(dirPath) && !childPath.startsWith(prefix)) {
            throw new IOException("Entry is outside of " + dir + ": " + name);
        }
        return child;
    }
}
