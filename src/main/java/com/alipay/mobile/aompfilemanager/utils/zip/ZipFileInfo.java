/*
 * Reads a zip file's entry list once, summing uncompressed and compressed sizes and noting whether
 * any entry name matches StringTable start, end or contains patterns. It then closes the file and
 * exposes the results through getters. open is the only way to get an instance, and failures
 * propagate unchecked, so any returned instance has opened set to true.
 */
package com.alipay.mobile.aompfilemanager.utils.zip;

import com.alipay.mobile.nebula.util.H5Log;

import app.scanner.StringTable;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zip 文件信息
 *
 */
public final class ZipFileInfo {
    private boolean opened;
    private String path;
    private long size;
    private long compressedSize;
    /**
     * Once set, the name tests are skipped for the remaining entries.
     */
    private boolean hasSpecialEntries;

    public static ZipFileInfo open(String filePath) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(filePath);
            ZipFileInfo info = new ZipFileInfo();
            info.path = filePath;
            info.opened = true;
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
                ZipEntry ze = entries.nextElement();
                String filename = ze.getName();

                if (!info.hasSpecialEntries) {
                    if (filename.startsWith(StringTable.get(116928))
                            || filename.endsWith(StringTable.get(116929))
                            || filename.contains(StringTable.get(116930))) {
                        info.hasSpecialEntries = true;
                    }
                }

                // ZipEntry sizes are -1 when unknown, and that value is added as is.
                info.size += ze.getSize();
                info.compressedSize += ze.getCompressedSize();
            }
            return info;

        } catch (Exception e) {
            // rethrow checked exceptions without declaring them
            throw sneakyThrow(e);
        } finally {
            // The file is closed on success and failure alike; close errors are only logged.
            closeZipFile(zipFile);
        }
    }

    private static void closeZipFile(ZipFile zipFile) {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (Exception e) {
                H5Log.e(StringTable.get(116931), e);
            }
        }
    }

    private ZipFileInfo() { }

    public final boolean isOpened() {
        return opened;
    }

    public final long getCompressedSize() {
        return compressedSize;
    }

    public final long getSize() {
        return size;
    }

    public final boolean hasSpecialEntries() {
        return hasSpecialEntries;
    }

    /**
     * The cast to T is unchecked and erased, so the original exception is thrown unchanged. The
     * RuntimeException return type only lets callers write "throw sneakyThrow(e)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
