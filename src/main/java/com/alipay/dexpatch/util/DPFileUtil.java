/*
 * Provides static helpers that the patching code uses to lay out its directories under the app
 * data dir, build paths for patch and optimized dex files, copy, list and delete files, hash files
 * or strings to hex MD5, and close resources. The path helpers chain: getPatchBaseDir feeds
 * getPatchFileDir and getPatchWorkspaceDir. A workspace dir plus a hash and an app key gives the
 * module workspace, and the patch info and lock files are derived from that. Most failures become
 * null, false or a log line. copyFileUsingStream instead rethrows any failure unchecked, and the
 * getOptimized methods wrap instruction-set lookup failures in DPException.
 */
package com.alipay.dexpatch.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.dexpatch.exception.DPException;

import app.scanner.StringTable;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * Utils for File and IOStream
 */
public class DPFileUtil {

    /**
     * Only the length is checked: any 32-character string passes, matching the 32 hex digits that
     * computeMd5Hex produces, and the characters themselves are not inspected.
     */
    public static boolean checkIfMd5Valid(String md5) {
        if (md5 != null && md5.length() == 32) {
            return true;
        }
        return false;
    }

    @SuppressLint("NewApi")
    public static void closeQuietly(Object streamOrFile) {
        if (streamOrFile == null) {
            return;
        }
        // Any exception from close is swallowed, but an object of none of these types raises
        // IllegalArgumentException rather than being ignored.
        if (streamOrFile instanceof Closeable) {
            try {
                ((Closeable) streamOrFile).close();
            } catch (Throwable throwable) {
            }
        } else if (streamOrFile instanceof AutoCloseable) {
            try {
                ((AutoCloseable) streamOrFile).close();
            } catch (Throwable throwable) {
            }
        } else if (streamOrFile instanceof ZipFile) {
            try {
                ((ZipFile) streamOrFile).close();
            } catch (Throwable throwable) {
            }
        } else {
            throw new IllegalArgumentException("obj: " + streamOrFile
                    + " cannot be closed.");
        }
    }

    public static void closeZip(ZipFile zipFile) {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (Throwable e) {
                // Logs and swallows close failures, unlike closeQuietly, which is silent.
                DPLogger.printStackTrace(StringTable.get(107892), e,
                        StringTable.get(107893));
            }
        }
    }

    public static void copyFileUsingStream(File source, File dest) {
        // Does nothing if the source is missing, unreadable, not a regular file or empty, or if
        // dest is null.
        if (!isLegalFile(source) || dest == null) {
            return;
        }
        // Opening the output stream below truncates dest, so copying a file onto itself would
        // destroy the source; identical absolute paths return early.
        if (source.getAbsolutePath().equals(dest.getAbsolutePath())) {
            return;
        }
        File destDir = dest.getParentFile();
        // The result of mkdirs is ignored; if it fails, the FileOutputStream constructor below
        // raises the error instead.
        if (destDir != null && !destDir.exists()) {
            destDir.mkdirs();
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(source);
            // Opening with append=false overwrites any existing dest content.
            os = new FileOutputStream(dest, false);
            byte[] buffer = new byte[16384];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } catch (Throwable e) {
            // Any failure, including a checked IOException, propagates unchanged without being
            // declared; the finally block still closes both streams.
            throw DPFileUtil.<RuntimeException>sneakyThrow(e);
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
    }

    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }

        if (dir.isFile()) {
            return safeDeleteFile(dir);
        }

        // Recurses depth-first, so children are deleted before the directory.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                boolean allDeleted = true;
                for (File file : files) {
                    // Because deleteDir is evaluated before &&, every child is still attempted
                    // after an earlier one fails.
                    allDeleted = deleteDir(file) && allDeleted;
                }
                // The directory removal is attempted even if a child failed, but the result is
                // false if anything remained.
                return safeDeleteFile(dir) && allDeleted;
            }
        }
        // Reached when listFiles returns null or the path is neither a file nor a directory;
        // returns true without deleting.
        return true;
    }

    public static String getDexDirPath(String parentDir) {
        return new File(parentDir,
                StringTable.get(107894)).getAbsolutePath();
    }

    /**
     * Returns null for a missing file or on any read or digest failure, and never throws.
     */
    public static String getMD5(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            return computeMd5Hex(inputStream);
        } catch (Throwable e) {
            return null;
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Null or empty input gives null; getBytes uses the platform default charset, so the hash of
     * non-ASCII text depends on it.
     */
    public static String getMD5(String str) {
        if (str == null || str.length() <= 0) {
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(str.getBytes());
            return computeMd5Hex(inputStream);
        } catch (Throwable e) {
            return null;
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Builds workspace/hash/appKey, or returns null if any part is null or empty; for example,
     * hash abc and key k1 give <workspace>/abc/k1.
     */
    public static String getModuleWorkspacePath(File patchWorkspaceDir,
                                                String hash,
                                                String appKey) {
        if (patchWorkspaceDir == null || TextUtils.isEmpty(hash) || TextUtils.isEmpty(appKey)) {
            return null;
        }
        return new File(patchWorkspaceDir, hash + "/" + appKey)
                .getAbsolutePath();
    }

    public static String getOptimizedDirFor(File apkFile, File workspaceDir) {
        if (apkFile == null || workspaceDir == null) {
            return null;
        }
        // From Android O on, the result is the apk's own path plus a table suffix and the current
        // instruction set; before O it is simply the workspace dir.
        if (DPSystemUtil.isAfterAndroidO()) {
            String abi;
            try {
                abi = DPSystemUtil.getCurrentInstructionSet();
            } catch (Throwable tr) {
                // An instruction-set lookup failure becomes a DPException, so callers never
                // receive a partial path.
                throw new DPException(StringTable.get(107898), tr);
            }
            return apkFile.getAbsolutePath() + StringTable.get(107897) + abi;
        }
        return workspaceDir.getAbsolutePath();
    }

    /**
     * Unlike getOptimizedDirFor, there is no null check here: apkFile must be non-null and have a
     * parent, and workspaceDir must be non-null before O.
     */
    public static String getOptimizedPathFor(File apkFile, File workspaceDir) {
        if (DPSystemUtil.isAfterAndroidO()) {
            String abi;
            try {
                abi = DPSystemUtil.getCurrentInstructionSet();
            } catch (Exception e) {
                throw new DPException(StringTable.get(107902), e);
            }
            File parentFile = apkFile.getParentFile();
            String fileName = apkFile.getName();
            int index = fileName.lastIndexOf('.');
            // Drops the last extension only when the dot is not the first character; base.apk
            // gives base, while .hidden and README stay whole.
            String fileNamePrefix = (index > 0)
                    ? fileName.substring(0, index)
                    : fileName;
            return parentFile.getAbsolutePath()
                    + StringTable.get(107899) + abi
                    + StringTable.get(107900) + fileNamePrefix
                    + StringTable.get(107901);
        } else {
            String fileName = apkFile.getName();
            // Before O, a name that already ends with the table suffix is kept as is. Otherwise
            // the text from the last separator on is replaced by that suffix, or the suffix is
            // appended when no separator is found.
            if (!fileName.endsWith(StringTable.get(107903))) {
                int lastDot = fileName
                        .lastIndexOf(StringTable.get(107904));
                if (lastDot < 0) {
                    fileName += StringTable.get(107903);
                } else {
                    StringBuilder sb = new StringBuilder(lastDot + 4);
                    sb.append(fileName, 0, lastDot);
                    sb.append(StringTable.get(107903));
                    fileName = sb.toString();
                }
            }
            // getPath, not getAbsolutePath, so a relative workspaceDir yields a relative path.
            return new File(workspaceDir, fileName).getPath();
        }
    }

    public static File getPatchBaseDir(Context context) {
        if (context == null) {
            return null;
        }
        ApplicationInfo appInfo = context.getApplicationInfo();
        if (appInfo == null || TextUtils.isEmpty(appInfo.dataDir)) {
            return null;
        }

        // All patch state lives under dataDir/dexpatch; the result is null when context or dataDir
        // is missing.
        return new File(appInfo.dataDir, "dexpatch");
    }

    public static SharedPreferences getDPSharedPreferences(Context context) {
        // The context must be non-null here, unlike in the directory helpers, which return null
        // for it.
        SharedPreferences sp = context.getSharedPreferences("_dexpatch_",
                Context.MODE_PRIVATE);
        return sp;
    }

    public static File getPatchFileDir(Context context) {
        if (context == null) {
            return null;
        }
        File baseDir = getPatchBaseDir(context);
        if (baseDir == null) {
            return null;
        }
        return new File(baseDir, "patch");
    }

    public static SharedPreferences getDynamicReleaseSGPreferences(Context context) {
        SharedPreferences sp = context.getSharedPreferences(StringTable.get(107895),
                Context.MODE_PRIVATE);
        return sp;
    }

    /**
     * moduleWorkspaceDir is not checked; the info file and the lock file both sit directly inside
     * it.
     */
    public static File getPatchInfoFile(String moduleWorkspaceDir) {
        return new File(moduleWorkspaceDir, StringTable.get(107905));
    }

    public static File getPatchInfoLockFile(String moduleWorkspaceDir) {
        return new File(moduleWorkspaceDir, StringTable.get(107906));
    }

    public static File getPatchWorkspaceDir(Context context) {
        if (context == null) {
            return null;
        }
        File baseDir = getPatchBaseDir(context);
        if (baseDir == null) {
            return null;
        }
        return new File(baseDir, "workspace");
    }

    public static String getODexDirPath(String parentDir) {
        return new File(parentDir,
                StringTable.get(107896)).getAbsolutePath();
    }

    /**
     * Requires an existing, readable regular file of nonzero length, so empty files are rejected.
     */
    public static boolean isLegalFile(File file) {
        return file != null && file.exists() &&
                file.canRead() && file.isFile() && file.length() > 0L;
    }

    /**
     * Collects files recursively into fileList. Directories are added after their contents, and
     * only when checkDir is true, which holds for every nested directory but for the root only if
     * the caller passes true.
     */
    public static void listAllFiles(File file, List<File> fileList,
                                    List<String> skipDirList, boolean checkDir) {
        if (file == null || !file.exists() || fileList == null) {
            return;
        }
        if (file.isFile()) {
            boolean needSkip = false;
            if (skipDirList != null) {
                for (String skipDir : skipDirList) {
                    // The match is a plain string prefix on the absolute path; once one entry
                    // matches, the file is excluded.
                    if (file.getAbsolutePath().startsWith(skipDir)) {
                        needSkip = true;
                    }
                }
            }
            if (!needSkip) {
                fileList.add(file);
            }
        } else if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            if (subFiles != null) {
                for (File f : subFiles) {
                    listAllFiles(f, fileList, skipDirList, true);
                }
            }
            boolean needSkip = false;
            if (skipDirList != null) {
                for (String skipDir : skipDirList) {
                    // A directory is also left out when it is an ancestor of a skip entry, so the
                    // parents of skipped paths are never listed, although their other children
                    // still are.
                    if (file.getAbsolutePath().startsWith(skipDir)
                            || skipDir.startsWith(file.getAbsolutePath())) {
                        needSkip = true;
                    }
                }
            }
            if (!needSkip && checkDir) {
                fileList.add(file);
            }
        }
    }

    /**
     * Returns true when file is null or already absent. If the delete fails, deleteOnExit is
     * scheduled, but the method still returns false.
     */
    public static boolean safeDeleteFile(File file) {
        if (file == null) {
            return true;
        }
        if (file.exists()) {
            DPLogger.i("DexP.FileUtil",
                    "safeDeleteFile: try to delete path: " + file.getPath());
            boolean ret = file.delete();
            if (!ret) {
                DPLogger.e("DexP.FileUtil",
                        "safeDeleteFile: Failed to delete file, try to delete when exit. path: "
                                + file.getPath());
                file.deleteOnExit();
            }
            return ret;
        }
        return true;
    }

    /**
     * Returns true only for a missing or zero-length file, and only when the version check for 31
     * passes, or the one for 30 passes together with a case-insensitive manufacturer match. An
     * empty file where neither check passes gives false. file must be non-null.
     */
    public static final boolean shouldAcceptEvenIfIllegal(File file) {
        boolean manufacturerOnApi30 =
                StringTable.get(107911).equalsIgnoreCase(Build.MANUFACTURER)
                        && DPSystemUtil.isNewerOrEqualThanVersion(30,
                        true);
        boolean onApi31 = DPSystemUtil.isNewerOrEqualThanVersion(31, true);
        boolean missingOrEmpty = (!file.exists() || file.length() == 0L);
        return (manufacturerOnApi30 || onApi31) && missingOrEmpty;
    }

    public static void setDexFileReadOnly(Context context, File dexFile) {
        // Acts only when both the device and the app's target SDK are 34 or above, and logs the
        // setReadOnly result whether it succeeded or not.
        if (isTargetSdk34OrAbove(context)) {
            boolean ret = setReadOnly(dexFile);
            StringBuilder sb = new StringBuilder(StringTable.get(107907));
            sb.append(ret);
            sb.append(StringTable.get(107908));
            sb.append(dexFile.getAbsolutePath());
            Log.i(StringTable.get(107909), sb.toString());
        }
    }

    public static boolean setReadOnly(File file) {
        boolean ret = false;
        try {
            // Missing paths and directories are left alone and give false, and an exception is
            // logged and also gives false.
            if (file.exists() && file.isFile()) {
                ret = file.setReadOnly();
            }
        } catch (Throwable e) {
            Log.w(StringTable.get(107910), e);
        }
        return ret;
    }

    /**
     * Returns true only when the name contains none of the four table strings; a null name throws
     * NullPointerException.
     */
    public static boolean zipPathSecurityCheck(String zipEntryName) {
        return !zipEntryName.contains(StringTable.get(107912))
                && !zipEntryName.contains(StringTable.get(107913))
                && !zipEntryName.contains(StringTable.get(107914))
                && !zipEntryName.contains(StringTable.get(107915));
    }

    /**
     * Feeds the stream to MessageDigest in 100 KB chunks, then hex-encodes each byte. Adding 0x100
     * forces three hex digits and substring(1) keeps the last two, so 0x0A becomes 10a and then
     * 0a, preserving the leading zero. The result is 32 lowercase characters, or null on any
     * failure. The stream is not closed here; callers close it.
     */
    private static String computeMd5Hex(InputStream stream) {
        try {
            BufferedInputStream inputStream = new BufferedInputStream(stream);
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            StringBuilder md5Sb = new StringBuilder(32);

            byte[] buffer = new byte[100 * 1024];
            int bytesRead;
            do {
                bytesRead = inputStream.read(buffer);
                if (bytesRead != -1) {
                    messageDigest.update(buffer, 0, bytesRead);
                }
            } while (bytesRead != -1);
            byte[] md5Bytes = messageDigest.digest();
            for (int i = 0; i < md5Bytes.length; i++) {
                md5Sb.append(Integer.toString((md5Bytes[i] & 0xFF) + 0x100, 16).substring(1));
            }
            return md5Sb.toString();
        } catch (Throwable e) {
            return null;
        }
    }

    private static boolean isTargetSdk34OrAbove(Context context) {
        try {
            // Both the running OS and the app's targetSdkVersion must be 34 or above; any
            // exception, such as one from a null context, gives false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                    && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown unchanged; the declared
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
