/*
 * Prepares the WebView SDK native library ahead of use, in two phases. preUnzipMYWebBundle locates
 * a downloaded bundle zip and extracts a library file from it into a temporary directory. It then
 * unzips that file with the SDK loader into a per-version plugin directory and creates a flag file
 * only on success. tryUsePreUnzipFile runs only when the configured and local bundle versions
 * match and no flagged plugin directory is installed yet. It then takes the unzip process lock and
 * moves a flagged directory from a pre-unzip location into the live unzip directory. The static
 * version strings, library name, state and cost fields are shared between these calls.
 * preUnzipMYWebBundle reads sConfigBundleVersion without initialising it, so
 * ensureInitBundleVersion or another assignment must come first.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell.util;

import android.content.Context;
import android.os.SystemClock;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulamyweb.engine.api.mywebview.MYWebViewPreSetup;
import com.alipay.mobile.nebulamyweb.myweb.MYWebViewSwitch;
import com.alipay.mobile.quinox.bundle.ApkZipFile;
import com.alipay.mywebview.sdk.setup.MYWebViewSdkLoader;
import com.alipay.mywebview.sdk.setup.ProcessLock;

import app.scanner.StringTable;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public final class MYWebPreUnzipUtil {
    /**
     * Set by preUnzipMYWebBundle from the original bundle version; extractSoFromBundle needs it
     * set before it runs.
     */
    private static String sLibName;
    private static String sLocalBundleVersion;
    /**
     * Rewritten from sConfigBundleVersion by each of the two public entry points.
     */
    private static String sOrignalBundleVersion;
    private static final String TAG = null;
    static {
        StringTable.init(MYWebPreUnzipUtil.class, 2334);
    }

    /**
     * 预解压耗时
     */
    public static long sPreUnzipCost;

    /**
     * preUnzip 解压实际
     */
    public static PreUnzipState sPreUnzipState;

    /**
     * 尝试使用预解压目录耗时
     */
    public static long sTryUsePreUnzipCost;

    /**
     * 打包产物bundle版本
     */
    public static String sConfigBundleVersion;

    public static final String MYWEBVIEW_SDK_TMP = null;

    /**
     * 预解压状态
     */
    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    public enum PreUnzipState {
        /**
         * 安装包中没有 bundle
         */
        BUNDLE_NOT_FOUND,

        /**
         * 解压 Bundle 失败
         */
        EXTRACT_BUNDLE_FAILED,

        /**
         * 解压 Bundle 发生异常
         */
        EXTRACT_SO_EXCEPTED,

        /**
         * 解压 soBundle 失败
         */
        UNZIP_SO_FAILED,

        /**
         * 解压 soBundle 成功
         */
        UNZIP_SUCCESS
    }

    /**
     * 删除文件夹
     *
     * @param file 文件夹
     */
    public static void deleteFolder(File file) {
        // Null is ignored, so callers can pass directories that may not exist.
        if (file == null) {
            return;
        }
        // Depth-first: children are deleted before their parent, because File.delete cannot remove
        // a non-empty directory.
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error, in which case only the delete of this entry
            // is attempted.
            File[] fileArray = file.listFiles();
            if (fileArray != null) {
                for (File f : fileArray) {
                    deleteFolder(f);
                }
            }
        }
        H5Log.d(StringTable.get(99541), StringTable.get(99540) + file);
        // The result is ignored, so undeletable entries stay in place without an error.
        file.delete();
    }

    public static boolean doMove(File sourceFile, File targetFile) {
        final String TAG = StringTable.get(99542);
        // A missing source returns false before the target is touched.
        if (!sourceFile.exists()) {
            return false;
        }
        // 删除文件
        if (targetFile.exists()) {
            // File.renameTo with an existing target is platform-dependent, so the target is
            // removed first. The delete result is not checked, so a non-empty target directory
            // stays and the rename can then fail.
            targetFile.delete();
        }
        try {
            H5Log.d(TAG, StringTable.get(99543) + sourceFile + StringTable.get(99544) + targetFile);
            // 移动文件
            return sourceFile.renameTo(targetFile);
        } catch (Exception e) {
            H5Log.e(TAG, StringTable.get(99545), e);
        }
        return false;
    }

    /**
     * 确保 bundle 版本初始化
     */
    public static void ensureInitBundleVersion() {
        // Each field is filled only while null, so values are cached for the process. A provider
        // that returns null is asked again on the next call.
        if (sConfigBundleVersion == null) {
            sConfigBundleVersion = MYWebViewPreSetup.getMYWebConfigBundleVersion();
        }

        if (sLocalBundleVersion == null) {
            sLocalBundleVersion = MYWebViewSwitch.getBundleVersion();
        }
    }

    /**
     * Returns true only when a file named sLibName exists in targetDir after extraction. On
     * failure it sets sPreUnzipState to the matching error state; on success it leaves the state
     * unchanged.
     */
    private static boolean extractSoFromBundle(Context context, File targetDir) {
        final String closeErrorPrefix = StringTable.get(99546);
        final String TAG = StringTable.get(99547);

        boolean bRet = false;
        ZipFile zipBundle = null;
        try {
            File bundleFile = getDownloadBundleFile(context);
            if (bundleFile == null || !bundleFile.exists()) {
                H5Log.d(TAG, StringTable.get(99548));
                sPreUnzipState = PreUnzipState.BUNDLE_NOT_FOUND;
                return bRet;
            }
            if (!targetDir.exists()) {
                // The mkdirs result is not checked; a missing directory shows up later as a failed
                // extraction or an exception.
                targetDir.mkdirs();
            }
            zipBundle = new ZipFile(bundleFile);

            ApkZipFile.extractSosFromZipFile(zipBundle, new String[] { sLibName }, targetDir.getAbsolutePath(), false);

            // 判断目标文件是否存在
            File file = new File(targetDir, sLibName);
            // Success is judged by the output file existing, not by anything returned from the
            // extraction call.
            bRet = file.exists();
            if (!bRet) {
                sPreUnzipState = PreUnzipState.EXTRACT_BUNDLE_FAILED;
            }

        } catch (Throwable t) {
            // On any exception the partly filled target directory is removed, so a later run
            // starts clean.
            sPreUnzipState = PreUnzipState.EXTRACT_SO_EXCEPTED;
            H5Log.d(TAG, StringTable.get(99549) + t.getMessage());
            try {
                deleteFolder(targetDir);
            } catch (Throwable ee) {
                H5Log.e(TAG, StringTable.get(99550) + ee.getMessage());
            }
        } finally {
            // Closing is in finally so the zip handle is released on both the success and the
            // failure path.
            if (zipBundle != null) {
                try {
                    zipBundle.close();
                } catch (IOException e) {
                    H5Log.d(TAG, closeErrorPrefix + e.getMessage());
                }
            }
        }
        return bRet;
    }

    /**
     * Tries three candidate paths in order, each built from sConfigBundleVersion. Once the first
     * is missing, bundleName is replaced, so the second and third candidates both use the second
     * name. The last candidate is returned even if it does not exist, which is why the caller
     * checks exists(). Null is returned only on an exception.
     */
    private static File getDownloadBundleFile(Context context) {
        final String bundleSuffix = StringTable.get(99551);
        final String TAG = StringTable.get(99552);
        File bundle = null;
        try {
            File containerDir = new File( context.getFilesDir().getParent(), StringTable.get(99553));

            String bundleName = StringTable.get(99554) + sConfigBundleVersion + bundleSuffix;
            bundle = new File(containerDir, bundleName);
            if (!bundle.exists()) {
                bundleName = StringTable.get(99555) + sConfigBundleVersion + bundleSuffix;
                File bundleDir = new File(context.getFilesDir(), StringTable.get(99556));
                File offlineDir = new File(bundleDir, StringTable.get(99557));
                bundle = new File(offlineDir, bundleName);
            }

            // Reached only when both earlier candidates are missing.
            if (!bundle.exists()) {
                containerDir = new File( context.getFilesDir().getParent(), StringTable.get(99558));
                bundle = new File(containerDir, bundleName);
            }

            H5Log.d(TAG, StringTable.get(99559) + bundle + StringTable.get(99560) + bundle.exists());
        } catch (Exception e) {
            H5Log.e(TAG, StringTable.get(99561) + e.getMessage());
            return null;
        }

        return bundle;
    }

    /**
     * 移动文件
     */
    public static boolean moveFile(File sourceFile, File targetFile) {
        final String logSeparator = StringTable.get(99562);
        final String logPrefix = StringTable.get(99563);
        final String TAG = StringTable.get(99564);
        boolean retval = true;
        // Nothing to move counts as success: a null or missing source, or a null target, returns
        // true.
        if (sourceFile == null || !sourceFile.exists() || targetFile == null) {
            H5Log.d(TAG, logPrefix + sourceFile + logSeparator + targetFile + StringTable.get(99570));
            return retval;
        }
        if (sourceFile.isDirectory()) {
            // targetFile 不存在，或不是一个文件夹，那么要准备创建新的文件夹，原有的文件要删除
            boolean targetreadLy = false;
            // An existing directory target is reused; an existing plain file in the way is deleted
            // so a directory can be created.
            if (targetFile.exists()) {
                if (targetFile.isDirectory()) {
                    targetreadLy = true;
                } else {
                    boolean deleted = targetFile.delete();
                    H5Log.d(TAG, logPrefix + sourceFile + logSeparator + targetFile + StringTable.get(99565) + deleted);
                    targetreadLy = false;
                }
            } else {
                H5Log.d(TAG, logPrefix + sourceFile + logSeparator + targetFile + StringTable.get(99566));
            }
            if (targetreadLy) {
                H5Log.d(TAG, logPrefix + sourceFile + logSeparator + targetFile + StringTable.get(99567));
            } else {
                // If deleting the plain file failed, mkdirs returns false and the whole directory
                // move is reported as failed.
                targetreadLy = targetFile.mkdirs();
            }
            if (targetreadLy) {
                // 文件夹
                retval = true;
                String[] sourceFiles = sourceFile.list();
                if (sourceFiles != null && sourceFiles.length > 0) {
                    for (int i = 0; i < sourceFiles.length; i++) {
                        File subFile = new File(sourceFile, sourceFiles[i]);
                        // moveFile is evaluated before the &&, so every child is still attempted
                        // after a failure, while retval stays false once any child fails. Source
                        // directories are not removed, so an empty tree is left behind.
                        retval = moveFile(subFile, new File(targetFile, sourceFiles[i])) && retval ? true : false;
                    }
                } else {
                    H5Log.d(TAG, logPrefix + sourceFile + logSeparator + targetFile + StringTable.get(99568));
                }
            } else {
                retval = false;
                H5Log.d(TAG, logPrefix + sourceFile + logSeparator + targetFile + StringTable.get(99569));
            }
        } else {
            // Plain files are moved by rename, replacing any existing target.
            retval = doMove(sourceFile, targetFile);
        }
        return retval;
    }

    /**
     * 预解压bundle包中的so
     *
     * @param context
     */
    public static void preUnzipMYWebBundle(Context context) {
        final String stateLogSeparator = StringTable.get(99571);
        final String costLogPrefix = StringTable.get(99572);
        // Start time for sPreUnzipCost, which therefore includes bundle extraction as well as
        // unzip.
        long start = SystemClock.elapsedRealtime();

        sOrignalBundleVersion = MYWebBundleUtil.getOriginalBundleVersion(sConfigBundleVersion);
        sLibName = StringTable.get(99573) + sOrignalBundleVersion + StringTable.get(99574);
        final String TAG = StringTable.get(99576);
        H5Log.d(TAG, StringTable.get(99575) + sLibName);
        // 临时解压地址
        File soTmpDir = new File(context.getFilesDir(), StringTable.get(99577));
        // Clears leftovers from an earlier run before extracting.
        if (soTmpDir.exists()) {
            deleteFolder(soTmpDir);
        }
        if (!extractSoFromBundle(context, soTmpDir)) {
            // Returns before the try, so the finally block does not run and sPreUnzipCost is not
            // updated on this path; sPreUnzipState already records the reason.
            return;
        }
        long extractBundleCost = SystemClock.elapsedRealtime() - start;
        H5Log.d(TAG, StringTable.get(99578) + extractBundleCost);
        File plugDir = new File(soTmpDir, sOrignalBundleVersion);
        // The flag path is computed before unzipping; the flag is created only after
        // unzipToTargetDir reports success.
        File unzipFlag = MYWebViewSdkLoader.getUnzipFlagFile(plugDir);
        try {
            MYWebViewSdkLoader sdkLoader = new MYWebViewSdkLoader(context.getApplicationContext());
            try {
                File soZip = new File(soTmpDir, sLibName);
                ZipFile zip = new ZipFile(soZip);
                // When the unzip returns false, no flag is written and the state is left as it
                // was, but the extracted file is still deleted below.
                if (sdkLoader.unZipToTargetDir(zip, plugDir.getPath())) {
                    unzipFlag.createNewFile();
                    sPreUnzipState = PreUnzipState.UNZIP_SUCCESS;
                }
                H5Log.d(TAG, StringTable.get(99579));
                // Only the extracted library file is removed; the unzipped plugin directory and
                // its flag stay for tryUsePreUnzipFile.
                deleteFolder(soZip);
            } catch (Throwable e) {
                sPreUnzipState = PreUnzipState.UNZIP_SO_FAILED;
                H5Log.e(TAG, StringTable.get(99580) + e.getMessage());
                // The whole temporary directory is removed, so no half-unzipped plugin directory
                // remains with or without a flag.
                deleteFolder(soTmpDir); // 删除预处理unzip so文件
            }
        } catch (Throwable e) {
            H5Log.e(TAG, StringTable.get(99581) + e.getMessage());
        } finally {
            sPreUnzipCost = SystemClock.elapsedRealtime() - start;
            H5Log.d(TAG, costLogPrefix + sPreUnzipCost + stateLogSeparator + sPreUnzipState);
        }
    }

    /**
     * 尝试使用预解压目录
     *
     * @param context
     * @return 是否移动成功
     */
    public static boolean tryUsePreUnzipFile(Context context) {
        final String costLogSeparator = StringTable.get(99582);
        final String resultLogPrefix = StringTable.get(99583);
        ensureInitBundleVersion();
        final String TAG = StringTable.get(99584);
        // 预解压版本和本地版本不一致，则不使用预解压
        if (sConfigBundleVersion == null || !sConfigBundleVersion.equals(sLocalBundleVersion)) {
            H5Log.d(TAG, StringTable.get(99591) + sConfigBundleVersion + StringTable.get(99592) + sLocalBundleVersion);
            return false;
        }
        sOrignalBundleVersion = MYWebBundleUtil.getOriginalBundleVersion(sConfigBundleVersion);
        long start = 0;
        boolean moveSuccess = false;

        File unzipDir = new File(context.getFilesDir(), StringTable.get(99585));
        File plugDir = new File(unzipDir, sOrignalBundleVersion);
        File unzipFlag = MYWebViewSdkLoader.getUnzipFlagFile(plugDir);
        // An already installed plugin directory with its flag wins, and this check runs before the
        // lock is taken.
        if (plugDir.exists() && unzipFlag.exists()) {
            H5Log.d(TAG, StringTable.get(99586));
            return false;// 已经存在插件化资源
        }
        // Serialises this move with other users of the same lock for unzipDir; it is released in
        // the finally block.
        ProcessLock locker = MYWebViewSdkLoader.getUnzipProcessLock(unzipDir);
        locker.lock();
        // 预解压目录
        File tmpDir = new File(context.getFilesDir(), StringTable.get(99587));
        File tempPlugDir = new File(tmpDir, sOrignalBundleVersion);
        File tempUnzipFlag = MYWebViewSdkLoader.getUnzipFlagFile(tempPlugDir);
        try {
            H5Log.d(TAG, StringTable.get(99588));
            start = SystemClock.elapsedRealtime();
            // Only a temporary plugin directory whose flag exists, meaning its unzip completed, is
            // moved in.
            if (tempUnzipFlag.exists()) {
                if (unzipDir.exists()) {
                    // The entire unzip directory is cleared, not just this version's subdirectory,
                    // before the move.
                    deleteFolder(unzipDir);
                }
                unzipDir.mkdir();
                // The mkdir results are ignored; moveFile then either reuses plugDir as an
                // existing directory or tries to create it itself.
                plugDir.mkdir();
                moveSuccess = moveFile(tempPlugDir, plugDir);
            }
            // The temporary directory is deleted whether or not anything was moved, so a pre-unzip
            // result is consumed at most once.
            deleteFolder(tmpDir);
        } catch (Throwable e) {
            try {
                H5Log.e(TAG, StringTable.get(99589) + e.getMessage());
                // After a failure mid-move the live unzip directory is removed, so a partial
                // install is not left with its contents half moved.
                deleteFolder(unzipDir);
            } catch (Throwable t) {
                H5Log.e(TAG, StringTable.get(99590) + t.getMessage());
            }
        } finally {
            sTryUsePreUnzipCost = SystemClock.elapsedRealtime() - start;
            H5Log.d(TAG, resultLogPrefix + moveSuccess + costLogSeparator + sTryUsePreUnzipCost);
            locker.unlock();
        }
        // False also when no flagged temporary directory existed, or when any file in the move
        // failed.
        return moveSuccess;
    }

    /**
     * private construct
     */
    private MYWebPreUnzipUtil() {
    }
}
