/*
 * Helpers for copying, hashing and deleting files, and for closing resources without raising
 * errors. copyFile and digestFile each open their own streams and release them before returning,
 * digestFile through closeQuietly. digestFile hands the hashing to digestStream, so a failure
 * anywhere in that path yields null rather than an exception.
 */
package com.alipay.euler.andfix.util;

import android.annotation.SuppressLint;

import app.scanner.StringTable;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.zip.ZipFile;

public class FileUtils2 {

    /**
     * Copies all of src over dest in one channel transfer. On any failure dest is deleted; an
     * IOException is rethrown as it is, and anything else is wrapped in an IOException that names
     * both paths.
     */
    public static void copyFile(File src, File dest) throws IOException {
        String cr = StringTable.get(24388);
        String tag = StringTable.get(24389);
        FileChannel srcChannel = null;
        FileChannel destChannel = null;
        try {
            if (!dest.exists()) {
                dest.createNewFile();
            }
            srcChannel = new FileInputStream(src).getChannel();
            destChannel = new FileOutputStream(dest).getChannel();
            srcChannel.transferTo(0, srcChannel.size(), destChannel);
            com.alipay.euler.andfix.log.AndFixLog.error(tag, new StringBuilder(StringTable.get(24390)).append(src)
                    .append(cr).append(dest).append(StringTable.get(24391)).toString());
        } catch (IOException e) {
            dest.delete();
            com.alipay.euler.andfix.log.AndFixLog.warn(tag, e);
            throw e;
        } catch (Throwable e) {
            dest.delete();
            com.alipay.euler.andfix.log.AndFixLog.warn(tag, e);
            throw new IOException(new StringBuilder(StringTable.get(24392)).append(src.getAbsolutePath()).append(cr)
                    .append(dest.getAbsolutePath()).append(StringTable.get(24393)).toString(), e);
        } finally {
            // Closing happens even on failure, and an IOException thrown by close here replaces
            // whatever the try or catch was throwing.
            if (srcChannel != null) {
                srcChannel.close();
            }
            if (destChannel != null) {
                destChannel.close();
            }
        }
    }

    /**
     * Returns null when the file is null, missing or unreadable; errors are swallowed.
     */
    public static String digestFile(File apk) {
        if (apk == null || !apk.exists()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(apk);
            return digestStream(fis);
        } catch (Throwable e) {
            // ignore
        } finally {
            closeQuietly(fis);
        }
        return null;
    }
    
    /**
     * Deletes children first, since a directory must be empty before it can be deleted. The result
     * reflects only path itself, so a child that cannot be deleted shows up as false from its
     * parent.
     */
    public static boolean deleteRecursively(File path) {
        if (!path.exists()) {
            return true;
        }
        if (path.isDirectory()) {
            for (File file : path.listFiles()) {
                deleteRecursively(file);
            }
        }
        return path.delete();
    }

    /**
     * Does not close in; the caller owns the underlying stream.
     */
    private static String digestStream(InputStream in) {
        try {
            in = new BufferedInputStream(in);
            MessageDigest digester = MessageDigest.getInstance(StringTable.get(24387));
            StringBuilder sb = new StringBuilder(32);
            byte[] buf = new byte[100 * 1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                digester.update(buf, 0, len);
            }
            byte[] digest = digester.digest();
            for (int i = 0; i < digest.length; i++) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps two with any leading
                // zero. Byte 0x0a gives 266, "10a", then "0a"; byte -1 masks to 255, gives "1ff",
                // then "ff".
                sb.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Tries Closeable, then AutoCloseable, then ZipFile, and ignores any error from close. Null
     * does nothing, and any other type raises IllegalArgumentException.
     */
    @SuppressLint("NewApi")
    public static void closeQuietly(Object closeable) {
        if (closeable == null) {
            return;
        }
        if (closeable instanceof Closeable) {
            try {
                ((Closeable) closeable).close();
            } catch (Throwable e) {
            }
            return;
        }
        if (closeable instanceof AutoCloseable) {
            try {
                ((AutoCloseable) closeable).close();
            } catch (Throwable e) {
            }
            return;
        }
        if (closeable instanceof ZipFile) {
            try {
                ((ZipFile) closeable).close();
            } catch (Throwable e) {
            }
            return;
        }
        throw new IllegalArgumentException(new StringBuilder(StringTable.get(24394)).append(closeable)
                .append(StringTable.get(24395)).toString());
    }

}
