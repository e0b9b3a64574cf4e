/*
 * Extracts a zip file into a destination folder by streaming each entry through ZipInputStream.
 * unzip opens the file and hands the stream to unzipStream. unzipStream skips entries whose names
 * are empty or match StringTable start, end or contains patterns, creates directories as needed,
 * and writes files. Any exception during extraction makes the result false.
 */
package com.alipay.mobile.aompfilemanager.utils.zip;

import android.text.TextUtils;

import com.alipay.mobile.nebula.util.H5IOUtils;
import com.alipay.mobile.nebula.util.H5Log;

import app.scanner.StringTable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zip 文件解压提取工具类
 *
 */
public final class ZipExtractor {

    // ****************** unzip to file system ****************** //

    private static boolean unzipStream(InputStream stream, String dir) {
        boolean result = true;
        // The 2 KB buffer comes from the H5IOUtils pool and is returned in finally, so it goes
        // back even on failure.
        byte[] buf = H5IOUtils.getBuf(2*1024);
        ZipInputStream zipInputStream = null;
        try {
            ZipEntry ze;
            zipInputStream = new ZipInputStream(new BufferedInputStream(stream));

            String filename;
            boolean isSkip;
            while ((ze = zipInputStream.getNextEntry()) != null) {

                filename = ze.getName();
                if (TextUtils.isEmpty(filename)) {
                    H5Log.w(StringTable.get(116964), StringTable.get(116965));
                    continue;
                }

                isSkip = false;
                if (filename.startsWith(StringTable.get(116966))
                        || filename.endsWith(StringTable.get(116967))
                        || filename.contains(StringTable.get(116968))) {
                    H5Log.w(StringTable.get(116964), StringTable.get(116965));
                    isSkip = true;
                }

                if (isSkip) {
                    continue;
                }

                // Folder and entry name are joined with no separator, so dir must end with one:
                // "/data/x/" plus "a/b.js" gives "/data/x/a/b.js".
                File fmd = new File(dir + filename);
                if (ze.isDirectory()) {
                    fmd.mkdirs();
                    continue;
                }

                // File entries may arrive without a directory entry before them, so the parent is
                // created here.
                File dirFile = fmd.getParentFile();
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }

                FileOutputStream fout = null;
                try {
                    fout = new FileOutputStream(fmd);

                    int size = 0;
                    // read returns only the current entry's bytes and stops at that entry's end,
                    // so this loop copies exactly one entry.
                    while ((size = zipInputStream.read(buf)) > 0) {
                        fout.write(buf, 0, size);
                    }
                }
                finally {
                    H5IOUtils.closeQuietly(fout);
                }
            }

        } catch (Exception ex) {
            H5Log.e(StringTable.get(116964), ex);
            // An exception ends the whole loop; files already written stay on disk.
            result = false;
        } finally {
            H5IOUtils.returnBuf(buf);
            // Closing the ZipInputStream also closes the wrapped stream, which closes the
            // FileInputStream opened in unzip.
            H5IOUtils.closeQuietly(zipInputStream);
        }
        return result;
    }

    // ****************** file ****************** //

    /**
     * unzip file
     */
    public static boolean unzip(String zipFilePath, String destinationFolderPath) {

        boolean result;
        try {
            final InputStream fin = new FileInputStream(zipFilePath);
            result = unzipStream(fin, destinationFolderPath);
        } catch (FileNotFoundException exp) {
            // Only failure to open the file is caught here; extraction errors come back from
            // unzipStream as false.
            H5Log.e(StringTable.get(116969), StringTable.get(116970), exp);
            result = false;
        }

        return result;
    }

}
