/*
 * Unpacks a zip archive into a freshly emptied directory while recording each entry's header data
 * (name, time, CRC, sizes, method, a reflected flag, extra, comment) plus MD5 sums and a file type
 * into a ZipFileRecord. It can later repack a directory by replaying that record. The records keep
 * the order of ZipFile.entries(), and doZip writes them back in that order. unzip and zip first
 * clear their target and then delegate to doUnzip and doZip. An optional ISevenZHandler, set only
 * through the second constructor, lets extracted files be typed as 7z.
 */
package com.alipay.mpaas.bundle.zip;

import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mpaas.bundle.record.EntryType;
import com.alipay.mpaas.bundle.record.ZipEntryRecord;
import com.alipay.mpaas.bundle.record.ZipFileRecord;
import com.alipay.mpaas.bundle.util.Crc32;

import app.scanner.StringTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import okio.ByteString;

public class ZipHandler implements IZipHandler {
    private static final String TAG = null;
    private static final String FIELD_NAME_FLAG = null;

    static {
        // Runs once at class load, before any method here reads its log and message text through
        // StringTable.get.
        StringTable.register(ZipHandler.class, 872);
    }

    /**
     * Stays null with the no-argument constructor; doUnzip checks for null before using it.
     */
    private ISevenZHandler mSevenZHandler;

    public ZipHandler() {
    }

    /**
     * Expects destDir to exist already, because unzip creates it. If reading the archive comment
     * fails, the method only logs a warning and leaves comment null. Entries already extracted
     * stay on disk if a later entry throws.
     */
    protected ZipFileRecord doUnzip(File zipFile, File destDir) throws Exception {
        String logTag = StringTable.get(25162);
        ZipFileRecord fileRecord = new ZipFileRecord();
        ZipFile zip;
        zip = new ZipFile(zipFile);
        try {
        fileRecord.records = new ArrayList<ZipEntryRecord>();

        try {
            fileRecord.comment = zip.getComment();
        } catch (Throwable e) {
            Log.w(logTag, StringTable.get(25163));
        }
        fileRecord.md5 = Md5Verifier.genFileMd5sum(zipFile);

        Enumeration<? extends ZipEntry> entries = zip.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();
            // The check runs before any File is built from the entry name, so a rejected name
            // aborts the whole unzip without writing that entry.
            if (!pathSecurityCheck(name)) {
                throw new IOException(StringTable.get(25167) + name);
            }
            ZipEntryRecord entryRecord = new ZipEntryRecord();
            if (entry.isDirectory()) {
                entryRecord.entryType = EntryType.DIRECTORY;
                File file = new File(destDir, name);
                Log.d(logTag, StringTable.get(25165) + file);
                // Checking exists first means a directory that is already present is not treated
                // as a mkdirs failure.
                if (!file.exists() && !file.mkdirs()) {
                    throw new IOException(StringTable.get(25164) + file);
                }
            } else {
                File file = new File(destDir, name);
                File dir = file.getParentFile();
                // A file entry's parent may not exist yet, for example when the archive lists the
                // file before its directory or has no directory entries.
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        throw new IOException(StringTable.get(25164) + dir);
                    }
                }
                StreamUtil.streamToStream(zip.getInputStream(entry), new FileOutputStream(file));
                Log.d(logTag, StringTable.get(25165) + file);

                // The MD5 is taken from the extracted file after it is written, not from the
                // archive bytes.
                entryRecord.md5 = Md5Verifier.genFileMd5sum(file);

                // Each extracted file is tried as a zip first, then as 7z only when a handler is
                // present; anything else becomes FILE.
                if (isZipFile(file)) {
                    entryRecord.entryType = EntryType.ZIP;
                } else if (mSevenZHandler != null && mSevenZHandler.is7zFile(file)) {
                    entryRecord.entryType = EntryType.SEVEN_Z;
                } else {
                    entryRecord.entryType = EntryType.FILE;
                }

            }

            entryRecord.name = name;
            entryRecord.mtime = entry.getTime();
            entryRecord.crc = entry.getCrc();
            entryRecord.size = entry.getSize();
            entryRecord.csize = entry.getCompressedSize();
            entryRecord.method = entry.getMethod();
            try {
                // Reads a non-public ZipEntry field whose name comes from StringTable. Any failure
                // leaves flag null, and doZip then skips restoring it.
                entryRecord.flag = (Integer) ReflectUtil.getFieldValue(ZipEntry.class,
                    entry, StringTable.get(25166));
            } catch (Throwable e) {
            }
            byte[] extra = entry.getExtra();
            if (extra != null) {
                entryRecord.extra = ByteString.of(extra);
            }
            entryRecord.comment = entry.getComment();
            fileRecord.records.add(entryRecord);
        }

        return fileRecord;
        } finally {
            zip.close();
        }
    }

    /**
     * Uses the record's entries when the record is non-null with a non-empty list. Otherwise it
     * falls back to zipping the files that FileUtil.listFiles returns for dir.
     */
    protected void doZip(File dir, ZipFileRecord fileRecord, File zipFile) throws Exception {
        FileOutputStream fos = new FileOutputStream(zipFile);
        ZipOutputStream zipOutputStream = new ZipOutputStream(fos);
        try {

        String logTag = StringTable.get(25168);
        String logTagZip = StringTable.get(25169);
        if (fileRecord != null
            && fileRecord.records != null
            && !fileRecord.records.isEmpty()) {
            zipOutputStream.setLevel(fileRecord.level);
            if (fileRecord.comment != null) {
                zipOutputStream.setComment(fileRecord.comment);
            }
            for (ZipEntryRecord entryRecord : fileRecord.records) {
                File file = new File(dir, entryRecord.name);
                Log.d(logTagZip, logTag + file);

                ZipEntry entry = new ZipEntry(entryRecord.name);
                entry.setTime(entryRecord.mtime);
                // A missing method defaults to DEFLATED and is written back into the caller's
                // record; crc and size below are filled in the same way.
                if (entryRecord.method == null) {
                    entryRecord.method = Integer.valueOf(ZipEntry.DEFLATED);
                }
                entry.setMethod(entryRecord.method);
                // For 7z entries the recorded CRC and size are ignored and taken from the file now
                // on disk. STORED entries also need a CRC and compressed size before putNextEntry,
                // so those are computed from the file.
                if (EntryType.SEVEN_Z == entryRecord.entryType) {
                    entry.setSize(file.length());
                    if (entryRecord.method == ZipEntry.STORED) {
                        entry.setCrc(Crc32.genCRC32(file));
                        entry.setCompressedSize(file.length());
                    }
                } else {
                    // For other entries the recorded CRC and size are replayed as stored. If the
                    // file changed since unzip, ZipOutputStream can reject the entry when it is
                    // closed.
                    if (entryRecord.crc == null) {
                        entryRecord.crc = Crc32.genCRC32(file);
                    }
                    entry.setCrc(entryRecord.crc);
                    if (entryRecord.size == null) {
                        entryRecord.size = file.length();
                    }
                    entry.setSize(entryRecord.size);
                    if (entryRecord.method == ZipEntry.STORED) {
                        entry.setCompressedSize(entryRecord.csize);
                    }
                }
                // Restores the reflected flag field; any failure is swallowed and the entry keeps
                // its default.
                if (entryRecord.flag != null) {
                    try {
                        ReflectUtil.setFieldValue(ZipEntry.class, entry,
                            StringTable.get(25170),
                            entryRecord.flag);
                    } catch (Throwable e) {
                    }
                }
                if (entryRecord.extra != null) {
                    entry.setExtra(entryRecord.extra.toByteArray());
                }
                if (entryRecord.comment != null) {
                    entry.setComment(entryRecord.comment);
                }

                // putNextEntry writes the local header from the values set above, so every setter
                // must run before this call.
                zipOutputStream.putNextEntry(entry);
                // Directory entries, and names with no regular file behind them, get a header but
                // no data.
                if (file.isFile()) {
                    FileInputStream fis = new FileInputStream(file);
                    try {
                        StreamUtil.copyStreamWithoutClosing(fis, zipOutputStream);
                    } finally {
                        StreamUtil.closeSafely(fis);
                    }
                }
                zipOutputStream.closeEntry();
                zipOutputStream.flush();
            }
        } else {
            // In the fallback, each entry name is the absolute path with dir's path plus a
            // trailing separator replaced by a StringTable string. For dir /d, path is "/d/", and
            // that text is replaced in "/d/a.txt". Every file gets the current time and is
            // compressed at level 9.
            zipOutputStream.setLevel(9);
            File[] files = FileUtil.listFiles(dir);
            String path = dir.getAbsolutePath() + File.separator;

            for (File f : files) {
                Log.d(logTagZip, logTag + f);

                ZipEntry entry = new ZipEntry(f.getAbsolutePath().replace(path,
                    StringTable.get(25171)));
                entry.setSize(f.length());
                entry.setMethod(ZipEntry.DEFLATED);
                entry.setTime(System.currentTimeMillis());
                zipOutputStream.putNextEntry(entry);

                FileInputStream fis = new FileInputStream(f);
                try {
                    StreamUtil.copyStreamWithoutClosing(fis, zipOutputStream);
                } finally {
                    StreamUtil.closeSafely(fis);
                }

                zipOutputStream.closeEntry();
                zipOutputStream.flush();
            }
        }
        // Closing the zip stream writes the central directory; fos is closed again in finally even
        // if an earlier step threw.
        zipOutputStream.close();
        } finally {
            fos.close();
        }
    }

    @Override
    public ZipFileRecord unzip(File zipFile, File destDir) throws Exception {
        Log.d(StringTable.get(25174),
            StringTable.get(25172) + zipFile + StringTable.get(25173) + destDir);
        if (destDir.exists()) {
            if (!FileUtil.deleteFile(destDir)) {
                throw new IOException(StringTable.get(25175) + destDir);
            }
        }
        if (!destDir.mkdirs()) {
            throw new IOException(StringTable.get(25176) + destDir);
        }
        return doUnzip(zipFile, destDir);
    }

    @Override
    public void zip(File dir, ZipFileRecord fileRecord, File zipFile) throws Exception {
        Log.i(StringTable.get(25179),
            StringTable.get(25177) + dir + StringTable.get(25178) + zipFile);
        if (zipFile.exists()) {
            if (!FileUtil.deleteSingleFileImmediately(zipFile)) {
                throw new IOException(StringTable.get(25180) + zipFile);
            }
        }
        doZip(dir, fileRecord, zipFile);
    }

    /**
     * sevenZHandler may be null, which gives the same behaviour as the no-argument constructor.
     */
    public ZipHandler(ISevenZHandler sevenZHandler) {
        mSevenZHandler = sevenZHandler;
    }

    /**
     * Returns true only when the name contains none of the four substrings looked up from
     * StringTable.
     */
    public static boolean pathSecurityCheck(String name) {
        return !name.contains(StringTable.get(25158)) && !name.contains(StringTable.get(25159))
            && !name.contains(StringTable.get(25160))
            && !name.contains(StringTable.get(25161));
    }

    @Override
    public boolean isZipFile(File file) {
        try {
            new ZipFile(file).close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
