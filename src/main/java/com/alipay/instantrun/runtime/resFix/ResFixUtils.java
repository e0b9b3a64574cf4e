/*
 * Builds a patched resource APK on disk and then swaps the running app's asset manager over to it
 * through reflection. makeNewApk checks the installed APK and rebuilds large entries with binary
 * patches. It then writes unchanged RES, ASSET and ANDROID_MANIFEST entries, the added and
 * modified entries from the patch zip, and a rebuilt RESOURCES_ARSC into one zip.
 * preparePatchResources caches reflective handles in static fields, and patchExistingResources
 * uses them to point loaded packages and every live Resources at a new AssetManager.
 * initChromeSourceDirs collects the extra asset paths once and caches them for that swap.
 */
package com.alipay.instantrun.runtime.resFix;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import com.alipay.instantrun.Patch;
import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.runtime.InstantRunException;
import com.alipay.instantrun.runtime.sofix.BSPatch;
import com.alipay.instantrun.runtime.sofix.StringUtil;
import com.alipay.instantrun.util.ApiCompat;
import com.alipay.instantrun.util.FileUtil;
import com.alipay.instantrun.util.ReflectUtil;
import com.alipay.instantrun.util.WebViewCompat;
import com.alipay.mpaas.bundle.util.Crc32;

import app.scanner.StringTable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Static-only helper. The reflective handles below are filled by preparePatchResources and read by
 * patchExistingResources, so the preparing call has to come first.
 */
public class ResFixUtils
{
    
    /**
     * Buffer length for every copy loop in this class. It must be positive: with a zero-length
     * array, read returns 0 rather than -1, so the copy loops would never end.
     */
    public static int              BUFFER_SIZE;

    public static String           RES_APK_FILE;                         //资源包apk目录
    public static String           RESOURCES;                           //资源包文件名前缀
    /**
     * Entry name of the resource table. It is used to look the table up in the installed APK and
     * to name the rebuilt entry, and it is skipped when old entries are copied.
     */
    public static String           RESOURCES_ARSC;
    public static String           TAG;                                 //Tag标签
    public static String           ASSET;                               //asset 前缀
    public static String           RES;                                 //res 前缀
    /**
     * Compared with startsWith, like RES and ASSET, when choosing which old entries are copied.
     */
    public static String           ANDROID_MANIFEST;

    /**
     * Directory under patchDir where makeArsc writes the patched table. makeArsc deletes it again
     * after every attempt, whether that attempt succeeds or fails.
     */
    public static String           ARSC_TEMP_FILE;
    /**
     * Middle path segment of the arsc diff entry inside the patch zip, placed between a table
     * prefix and arscDiffName.
     */
    public static String           ARSC_DIFF_PATH;

    /**
     * Result of getActivityThread, stored by preparePatchResources. patchExistingResources reads
     * packagesFiled from this object.
     */
    private static Object          currentActivityThread;
    /**
     * Path field on the class chosen in preparePatchResources. patchExistingResources reads it on
     * each object in the packages map and overwrites it with the new APK path.
     */
    private static Field           resDir;
    /**
     * Field whose value patchExistingResources casts to Map<String, WeakReference<?>> and walks.
     */
    private static Field           packagesFiled;
    private static Field           resourcePackagesFiled;
    /**
     * Adds one path to an AssetManager and returns an int cookie, where 0 means failure. It is
     * looked up on the app's own AssetManager.
     */
    private static Method          addAssetPathMethod;
    /**
     * Set only when shouldAddSharedLibraryAssets holds during preparation. Its use is gated by the
     * same check, so it is non-null whenever it is called.
     */
    private static Method          addAssetPathAsSharedLibraryMethod;
    /**
     * Optional together with ensureStringBlocksMethod. If either lookup fails, both stay unusable
     * and the string-block rebuild is skipped.
     */
    private static Field           stringBlocksField;
    private static Method          ensureStringBlocksMethod;
    /**
     * No-argument constructor of the runtime AssetManager class. It creates the empty manager that
     * receives the patched paths.
     */
    private static Constructor<?>  newAssetManagerCtor;
    /**
     * Manager built by the latest patchExistingResources call. Each call replaces it.
     */
    private static AssetManager    newAssetManager;
    /**
     * Weak references to the Resources instances tracked by the resources-manager singleton. They
     * are taken either from an ArrayMap's values or from a collection field.
     */
    private static Collection<WeakReference<Resources>> references;

    /**
     * Only one of these two is set by preparePatchResources: resourcesImplFiled when that field
     * exists, otherwise assetsFiled. When assetsFiled is null, its set call throws and the
     * ResourcesImpl path in patchExistingResources is used instead.
     */
    private static Field           assetsFiled;
    private static Field           resourcesImplFiled;

    /**
     * Null when ApplicationInfo has no such field; patchExistingResources then skips that update.
     */
    private static Field           publicSourceDirField;

    /**
     * Null until initChromeSourceDirs finishes, then fixed for the life of the process. Insertion
     * order is kept because paths are added to the AssetManager in that order.
     */
    private static Set<String> mChromeSourceDirs;

    /**
     * Loads this class's string constants. Every StringTable.get call below depends on it, and it
     * runs before any static member is used.
     */
    static
    {
        // 初始化本类的静态字符串常量
        StringTable.init(ResFixUtils.class, 1705);
    }
    
    /**
     * 是否包含resources.arsc并且检验
     */
    public static boolean checkAndExtractLargeFile(String applicationDir, File outputDir, File inputFile,
                                                   List<Pair<String, Pair<String, String>>> largeEntries, String newArscMd5) {

        InputStream oldIs = null;
        InputStream patchIs = null;
        ZipFile oldFile = null;
        ZipFile patchFile = null;
        File testFile = null;
        try {
            // Fails before the patch zip is even opened when the installed APK at applicationDir
            // has no RESOURCES_ARSC entry.
            oldFile = new ZipFile(applicationDir);
            ZipEntry arscEntry = oldFile.getEntry(RESOURCES_ARSC);
            if (arscEntry == null) {
                Log.e(TAG, StringTable.get(35280));
                return false;
            }
            // No large entries counts as success, and nothing is written to outputDir.
            if (largeEntries == null || largeEntries.isEmpty()) {
                Log.w(TAG, StringTable.get(35288));
                return true;
            }
            patchFile = new ZipFile(inputFile);

            // Each pair holds the entry name, then a pair of the expected CRC of the old entry (as
            // a decimal string) and the expected MD5 of the rebuilt file.
            for (int i = 0; i < largeEntries.size(); i++) {
                Pair<String, Pair<String, String>> entity = largeEntries.get(i);
                String resName = entity.first;
                ZipEntry patchEntry = patchFile.getEntry(resName);
                if (patchEntry == null) {
                    Log.e(TAG, StringTable.get(35281) + resName);
                    return false;
                }
                ZipEntry oldEntry = oldFile.getEntry(resName);
                if (oldEntry == null) {
                    Log.e(TAG, StringTable.get(35282) + resName);
                    return false;
                }

                String targetCrc = entity.second.first;
                // getCrc returns a long and is compared as text, so the expected value must be
                // plain decimal. For example, a CRC of 0xABCD must be stored as "43981".
                String oldCrc = String.valueOf(oldEntry.getCrc());
                if (!oldCrc.equals(targetCrc)) {
                    Log.e(TAG, StringTable.get(35283) + oldCrc + StringTable.get(35284) + targetCrc);
                    return false;
                }

                // The rebuilt file keeps the entry's relative path, so res/raw/a.bin lands at
                // outputDir/res/raw/a.bin. makeNewApk reads it back from that same relative path.
                testFile = new File(outputDir, resName);
                ensureFileDirectory(testFile);

                oldIs = oldFile.getInputStream(oldEntry);
                patchIs = patchFile.getInputStream(patchEntry);
                // Combines the old entry's bytes with the patch entry into testFile. The streams
                // are closed right away so the next loop pass can reuse the variables; the finally
                // block covers an exception thrown mid-patch.
                BSPatch.patchFast(oldIs, patchIs, testFile);
                FileUtil.closeQuietly(oldIs);
                FileUtil.closeQuietly(patchIs);
                // On an MD5 mismatch only this file is deleted. Files rebuilt in earlier passes
                // stay in outputDir.
                if (!FileUtil.verifyMD5(testFile, entity.second.second)) {
                    Log.e(TAG, StringTable.get(35285) + entity.second.second);
                    FileUtil.deleteFile(testFile);
                    return false;
                }
                Log.w(TAG, StringTable.get(35286) + resName);
            }
            Log.w(TAG, StringTable.get(35287));
            return true;
        } catch (Throwable e) {
            // Any exception deletes the whole outputDir, including files rebuilt in earlier
            // passes. The plain false returns above leave it in place.
            FileUtil.deleteFile(outputDir);
            return false;
        } finally {
            FileUtil.closeQuietly(oldIs);
            FileUtil.closeQuietly(patchIs);
            FileUtil.closeQuietly(oldFile);
            FileUtil.closeQuietly(patchFile);
        }
    }

    /**
     *  一个个的检查Md5
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public static boolean checkResMd5(List<Pair<String, String>> listToCheck, File resFilesDir) {
        // A null or empty list passes without touching the disk.
        if (listToCheck == null || listToCheck.isEmpty()) {
            return true;
        }

        for (Pair<String, String> pair : listToCheck) {
            String resName = pair.first;
            String md5 = pair.second;
            // Each file is looked up as resFilesDir plus a table prefix plus the name. Checking
            // stops at the first missing or mismatched file, so later names are not checked.
            File resToCheck = new File(resFilesDir, StringTable.get(35289) + resName);
            if (!resToCheck.exists()) {
                Log.e(TAG, StringTable.get(35290) + resName);
                return false;
            }
            if (!FileUtil.verifyMD5(resToCheck, md5)) {
                Log.e(TAG, StringTable.get(35291) + resName);
                return false;
            }
        }
        return true;
    }

    /**
     * Called after every asset swap in patchExistingResources. It empties the Resources
     * typed-array pool so that no instance cached before the swap is returned by a later acquire;
     * any reflection failure is only logged.
     */
    private static void clearPreloadTypedArrayIssue(Resources resources) {

        Log.i(TAG, StringTable.get(35292));

        try {
            Field typedArrayPoolField = ReflectUtil.forceFindField(Resources.class, StringTable.get(35293));
            Object origTypedArrayPool = typedArrayPoolField.get(resources);
            Method acquireMethod = ReflectUtil.findMethod(origTypedArrayPool, StringTable.get(35294));

            // 取空池中缓存的对象
            while (true) {
                // Keeps calling acquire until it returns null, discarding each returned object.
                if (acquireMethod.invoke(origTypedArrayPool) == null) {
                    break;
                }
            }

        } catch (Throwable ignore) {
            Log.e(TAG, StringTable.get(35295) + ignore);
        }

    }

    /**
     * Adds each path in turn with an AssetManager method looked up by name. One failing path is
     * logged and does not stop the rest. The result is true when at least one add succeeded.
     * sourceDirs must be non-null; in patchExistingResources a null set throws here and is caught
     * there.
     */
    public static boolean doAddChromeSourceDirs(String pkgName, AssetManager assetManager, Method addAssetPath,
            Set<String> sourceDirs) {
        boolean first = false;
        if (sourceDirs.isEmpty()) {
            Log.d(TAG, pkgName + StringTable.get(35296));
        } else {
            for (String chromeSourceDir : sourceDirs) {
                try {
                    Method mth = AssetManager.class.getDeclaredMethod(StringTable.get(35297), new Class[] {
                            String.class });
                    mth.setAccessible(true);
                    mth.invoke(assetManager, new Object[] { chromeSourceDir });
                    first = true;
                    Log.d(TAG, pkgName + StringTable.get(35298) + chromeSourceDir);
                    
                } catch (Throwable th) {
                    Log.w(TAG, pkgName + StringTable.get(35299) + chromeSourceDir, th);
                }
            }
        }
        return first;
    }

    /**
     * Creates missing parent directories. The result of mkdirs is not checked, so a failure only
     * shows up when the file is later opened.
     */
    public static void ensureFileDirectory(File file) {
        if (file == null) {
            return;
        }
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Writes the file as the RESOURCES_ARSC entry using the stream's default compression. It
     * either returns true or rethrows, never returns false.
     */
    public static boolean extractArscEntry(File file, ZipOutputStream zos) {

        InputStream is = null;
        try {
            is = new FileInputStream(file);
            ZipEntry entry = new ZipEntry(RESOURCES_ARSC);
            zos.putNextEntry(entry);
            byte[] buf = new byte[BUFFER_SIZE];
            int readByte;
            while ((readByte = is.read(buf)) != -1) {
                zos.write(buf, 0, readByte);
            }
            zos.closeEntry();
            return true;
        } catch (Throwable e) {
            // Rethrows the original exception unwrapped. The throw keyword lets the compiler see
            // that the method ends here.
            throw sneakyThrow(e);
        } finally {
            FileUtil.closeQuietly(is);
        }
    }

    public static boolean extractEntry(ZipFile zipFile, ZipEntry entry, ZipOutputStream zipOutputStream) {
        // A null entry returns false. This is how extractFileFromPatch learns that an entry is
        // missing, and it stops that caller.
        if (entry == null) {
            Log.e(TAG, StringTable.get(35300));
            return false;
        }
        InputStream is = null;
        try {
            is = zipFile.getInputStream(entry);
            
            // Names containing the table marker are refused with false, which aborts
            // extractFileFromPatch.
            if (entry.getName().contains(StringTable.get(35301))) {
                Log.e(TAG, StringTable.get(35302) + entry.getName());
                return false;
            }
            String resName = entry.getName();
            if (entry.getName().startsWith(StringTable.get(35303))) {
                // Cuts the first 8 characters when the name starts with the table prefix. For
                // example, with an 8-character prefix P, a name like Pres/a.png is written as
                // res/a.png.
                resName = entry.getName().substring(8);
            }

            // The new entry carries only the name, so the output uses the stream's default method.
            // ZipOutputStream throws on a duplicate name, which is why extractFileFromOldApk skips
            // names that the patch supplies.
            zipOutputStream.putNextEntry(new ZipEntry(resName));
            byte[] buf = new byte[BUFFER_SIZE];
            int read = -1;
            while ((read = is.read(buf)) != -1) {
                zipOutputStream.write(buf, 0, read);
            }
            zipOutputStream.closeEntry();
            Log.d(TAG, StringTable.get(35304) + resName);
            return true;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        } finally {
            FileUtil.closeQuietly(is);
        }
    }

    /**
     *  从老文件中将任务需要的资源提出来存起来
     */
    public static boolean extractFileFromOldApk(ZipOutputStream zos, ZipFile oldResFile, List<String> extraFiles,
            List<String> hugeFiles, List<String> largeFiles) {
        // Null streams give false. The three name lists are assumed non-null.
        if (zos == null || oldResFile == null) {
            Log.e(TAG, StringTable.get(35307) + zos + StringTable.get(35308) + oldResFile);
            return false;
        }

        /*
         * 将老包中未被修改的res、assets和AndroidManifest写入新包
         */
        Enumeration<? extends ZipEntry> oldEntries = oldResFile.entries();
        while (oldEntries.hasMoreElements()) {
            ZipEntry entry = oldEntries.nextElement();
            if (entry == null) {
                Log.e(TAG, StringTable.get(35305));
                return false;
            }
            String resName = entry.getName();

            if (resName.contains(StringTable.get(35306))) {
                continue;
            }

            // Only entries whose names start with RES, ASSET or ANDROID_MANIFEST are carried over;
            // everything else in the installed APK is left out.
            boolean isNeedFix = (resName.startsWith(RES) || resName.startsWith(ASSET))
                    || resName.startsWith(ANDROID_MANIFEST);
            if (!isNeedFix) {
                continue;
            }

            // makeNewApk passes the add, mod and large name lists here in that order. Skipping
            // them means each name is written exactly once, by the later step that supplies the
            // new bytes.
            if (extraFiles.contains(resName)) {
                continue;
            }
            
            if (hugeFiles.contains(resName)) {
                continue;
            }

            if (largeFiles.contains(resName)) {
                continue;
            }

            // The table is skipped here because makeArsc writes the rebuilt one last.
            if (resName.equals(RESOURCES_ARSC)) {
                continue;
            }
            // The boolean result is ignored; I/O errors still propagate through extractEntry's
            // rethrow.
            extractEntry(oldResFile, entry, zos);
        }
        return true;
    }

    public static boolean extractFileFromPatch(ZipOutputStream zipOutputStream, ZipFile patch, List<String> resToFix) {
        // Null arguments throw here, whereas extractFileFromOldApk returns false in the same case.
        if (zipOutputStream == null || patch == null) {
            throw new InstantRunException(StringTable.get(35311) + zipOutputStream + StringTable.get(35312) + patch);
        }
        ZipEntry zipEntry = null;
        for (String res : resToFix) {
            // A patch entry is named as a table prefix plus the resource name.
            zipEntry = patch.getEntry(StringTable.get(35309) + res);
            if (zipEntry == null) {
                // After logging, the null entry makes extractEntry return false and the loop
                // stops. Entries already written stay in the stream.
                Log.e(TAG, StringTable.get(35310) + res);
            }
            boolean success = extractEntry(patch, zipEntry, zipOutputStream);
            if (!success) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes a rebuilt file as a STORED entry. ZipOutputStream needs the size, compressed size and
     * CRC set before such an entry starts, and checks the CRC on closeEntry. So crc must be the
     * CRC-32 of patchFile's bytes, or closeEntry throws.
     */
    public static void extractLargeModifyFile(ZipEntry ze, File patchFile, long crc, ZipOutputStream out) {
        try {
            // Copying the old entry keeps its name, time, extra data and comment; only the method,
            // sizes and CRC are replaced.
            ZipEntry newZe = new ZipEntry(ze);
            newZe.setMethod(ZipEntry.STORED);
            newZe.setSize(patchFile.length());
            newZe.setCompressedSize(patchFile.length());
            newZe.setCrc(crc);

            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(patchFile));
                out.putNextEntry(new ZipEntry(newZe));
                byte[] buffer = new byte[BUFFER_SIZE];
                int len;
                while ((len = bis.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.closeEntry();
            } finally {
                if (bis != null)
                    bis.close();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Calls a static no-argument method on the given class, or on a class loaded by name when it
     * is null. If that yields null and a context is given, it reads a public field of the context
     * (getField sees only public fields) and then a declared field of that value. Any failure
     * returns null.
     */
    public static Object getActivityThread(Context context, Class<?> activityThread) {
        try {
            if (activityThread == null) {
                activityThread = Class.forName(StringTable.get(35313));
            }
            Method m = activityThread.getMethod(StringTable.get(35314));
            m.setAccessible(true);
            Object currentActivityThread = m.invoke(null);
            if (currentActivityThread == null && context != null) {
                Field mLoadedApk = context.getClass().getField(StringTable.get(35315));
                mLoadedApk.setAccessible(true);
                Object apk = mLoadedApk.get(context);
                Field mActivityThreadField = apk.getClass().getDeclaredField(StringTable.get(35316));
                mActivityThreadField.setAccessible(true);
                currentActivityThread = mActivityThreadField.get(apk);
            }
            return currentActivityThread;
        } catch (Throwable ignore) {
            return null;
        }
    }

    /**
     * Returns the sourceDir of the named package. GET_UNINSTALLED_PACKAGES also matches packages
     * that were uninstalled but kept their data. Any failure returns null.
     */
    public static String getChromeSourceDir(PackageManager pm, String chromePkgName) {
        try {
            PackageInfo chromePkgInfo = pm.getPackageInfo(chromePkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return chromePkgInfo.applicationInfo.sourceDir;
        } catch (Throwable th1) {
            Log.w(TAG, th1);
            return null;
        }
    }

    /**
     * True only on API 24 and above with a non-null sharedLibraryFiles array.
     * preparePatchResources and patchExistingResources use this same test.
     */
    private static boolean shouldAddSharedLibraryAssets(ApplicationInfo applicationInfo) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && applicationInfo != null
                && applicationInfo.sharedLibraryFiles != null;
    }

    public static String[] getChromeSourceDirs(ApplicationInfo info) {
        String[] sourceDirs;
        // Above API 28, or on an API 28 preview build where the preview SDK int is above 0, all
        // APK paths come from ApiCompat. Otherwise, or when that returns null, the result is
        // {info.sourceDir}; on API 26, for example, it is a single path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P
                || (Build.VERSION.SDK_INT == Build.VERSION_CODES.P && ApiCompat.getPreviewSdkInt() > 0)) {
            sourceDirs = ApiCompat.getAllApkPaths(info);
            Log.i(TAG, StringTable.get(35317));
        } else {
            sourceDirs = null;
        }
        if (sourceDirs == null) {
            sourceDirs = new String[] { info.sourceDir };
        }
        return sourceDirs;
    }

    /**
     * Unlike the ApplicationInfo overload, returns null when the package lookup fails.
     */
    public static String[] getChromeSourceDirs(PackageManager pm, String chromePkgName) {
        try {
            PackageInfo chromePkgInfo = pm.getPackageInfo(chromePkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
            ApplicationInfo info = chromePkgInfo.applicationInfo;
            return getChromeSourceDirs(info);

        } catch (Throwable th1) {
            Log.w(TAG, th1);
            return null;
        }
    }

    /**
     * Computes the path set once, under a lock on ReflectUtil.class with a second null check
     * inside. Step one reads a Context from a static method and takes its APK paths. Step two,
     * used only if step one found nothing, takes a PackageInfo's package paths. The fallback, used
     * only if both found nothing, tries fixed package names and one package name from the app's
     * resources. The result is then trimmed.
     */
    public static void initChromeSourceDirs(Context context) {
        if (mChromeSourceDirs == null) {
            synchronized (ReflectUtil.class) {
                if (mChromeSourceDirs == null) {
                    // try to load chrome context and get sourceDir
                    LinkedHashSet<String> sourceDirs = new LinkedHashSet<String>();
                    PackageManager pm = context.getPackageManager();
                    String ctrWebviewPkg = null;

                    try {
                        ClassLoader ctrLoader = context.getClassLoader();
                        Class<?> ctrClass = ctrLoader.loadClass(StringTable.get(35318));
                        Method getMethod = ctrClass.getDeclaredMethod(StringTable.get(35319));
                        getMethod.setAccessible(true);
                        Object applicationContext = getMethod.invoke(null);
                        // instanceof also rejects a null return.
                        if (applicationContext instanceof Context) {
                            ApplicationInfo ctrInfo = ((Context) applicationContext).getApplicationInfo();
                            if (ctrInfo != null) {
                                String[] chromeSourceDirs = getChromeSourceDirs(ctrInfo);
                                if (chromeSourceDirs != null) {
                                    for (String sourceDir : chromeSourceDirs) {
                                        // Empty paths are dropped. The set removes duplicates
                                        // while keeping first-insertion order.
                                        if (!TextUtils.isEmpty(sourceDir)) {
                                            sourceDirs.add(sourceDir);
                                            Log.i(TAG, StringTable.get(35320) + sourceDir);
                                        }
                                    }
                                }
                            }
                        }

                        // 通过返回的PackageInfo获取路径
                        if (sourceDirs.size() <= 0) {
                            Method mth_ReportFactory_getWebViewPackageName = ctrClass
                                    .getDeclaredMethod(StringTable.get(35321));
                            mth_ReportFactory_getWebViewPackageName.setAccessible(true);
                            PackageInfo pi = (PackageInfo) mth_ReportFactory_getWebViewPackageName.invoke(null);
                            ctrWebviewPkg = pi == null ? null : pi.packageName;
                            Log.i(TAG, StringTable.get(35322) + ctrWebviewPkg);
                            String[] chromeSourceDirs = getChromeSourceDirs(pm, pi.packageName);
                            if (chromeSourceDirs != null) {
                                for (String sourceDir : chromeSourceDirs) {
                                    if (!TextUtils.isEmpty(sourceDir)) {
                                        sourceDirs.add(sourceDir);
                                        Log.i(TAG, StringTable.get(35323) + sourceDir);
                                    }
                                }
                            }
                        }
                    } catch (Throwable th) {
                        Log.w(TAG, StringTable.get(35324), th);
                    }

                    // Runs only when the first two steps collected nothing.
                    if (sourceDirs.size() <= 0) {
                        // 接下来尝试读取webview的路径
                        String chromeSourceDir = getChromeSourceDir(pm, StringTable.get(35325));
                        if (!StringUtil.isEmpty(chromeSourceDir)) {
                            sourceDirs.add(chromeSourceDir);
                            Log.d(TAG, StringTable.get(35326) + chromeSourceDir);
                        }

                        String webviewSourceDir = getChromeSourceDir(pm, StringTable.get(35327));
                        // 必须两个都不为空才行
                        if (!StringUtil.isEmpty(chromeSourceDir) && !StringUtil.isEmpty(webviewSourceDir)) {
                            String parent1 = new File(chromeSourceDir).getParent();
                            String parent2 = new File(webviewSourceDir).getParent();
                            // Adds the second path only when neither parent directory is a prefix
                            // of the other. For example, /data/app/a and /system/app/b differ, so
                            // it is added; /system/app and /system/app/x nest, so it is only
                            // logged.
                            if (!parent1.startsWith(parent2) && !parent2.startsWith(parent1)) {
                                // On devices matching this WebViewCompat flag and both markers,
                                // the second path is moved to the front. The set is rebuilt with
                                // it first and the earlier entries after it.
                                if (WebViewCompat.sIsOPPO_5_1_1 && chromeSourceDir.contains(StringTable.get(35328))
                                        && webviewSourceDir.contains(StringTable.get(35329))) {
                                    // 把该路径放到最前面
                                    LinkedHashSet<String> newSourceDirs = new LinkedHashSet<String>();
                                    newSourceDirs.add(webviewSourceDir);
                                    newSourceDirs.addAll(sourceDirs);
                                    sourceDirs.clear();
                                    sourceDirs.addAll(newSourceDirs);
                                } else if (WebViewCompat.isC106_9_6_0_1) {
                                    if (chromeSourceDir.contains(StringTable.get(35330))
                                            && webviewSourceDir.contains(StringTable.get(35331))) {
                                        Log.d(TAG, StringTable.get(35332) + webviewSourceDir
                                                + StringTable.get(35333));
                                    }
                                    if (chromeSourceDir.contains(StringTable.get(35334))
                                            && webviewSourceDir.contains(StringTable.get(35335))) {
                                        Log.d(TAG, StringTable.get(35336) + webviewSourceDir
                                                + StringTable.get(35337));
                                    }
                                } else if (WebViewCompat.sIsOPPO_5_1_1_type_2
                                        && chromeSourceDir.contains(StringTable.get(35338))
                                        && webviewSourceDir.contains(StringTable.get(35339))) {
                                    // 把该路径放到最前面
                                    LinkedHashSet<String> newSourceDirs = new LinkedHashSet<String>();
                                    newSourceDirs.add(webviewSourceDir);
                                    newSourceDirs.addAll(sourceDirs);
                                    sourceDirs.clear();
                                    sourceDirs.addAll(newSourceDirs);
                                } else {
                                    // Default case: the second path is appended after the first.
                                    sourceDirs.add(webviewSourceDir);
                                }

                                Log.d(TAG, StringTable.get(35340) + webviewSourceDir);
                            } else {
                                Log.d(TAG, StringTable.get(35341) + webviewSourceDir + StringTable.get(35342));
                            }
                        }

                        // 通过资源中配置的包名获取Webview路径
                        Resources resources = context.getResources();
                        try {
                            // The name, type and package of the resource come from the table. An
                            // id of 0 means the resource is not defined, and this step is skipped.
                            int id = resources.getIdentifier(StringTable.get(35343), StringTable.get(35344), StringTable.get(35345));
                            if (id != 0) {
                                String syntheticWebviewPkgName = resources.getString(id);
                                String pkgSourceDir = getChromeSourceDir(pm, syntheticWebviewPkgName);
                                if (!StringUtil.isEmpty(pkgSourceDir)) {
                                    sourceDirs.add(pkgSourceDir);
                                    Log.d(TAG, StringTable.get(35346) + pkgSourceDir);
                                } else {
                                    // Falls back to a package context when the package-manager
                                    // lookup gives no path. NameNotFoundException and other errors
                                    // are logged below.
                                    Context packageContext = context.createPackageContext(syntheticWebviewPkgName, 0);
                                    String sourceDir = packageContext.getApplicationInfo().sourceDir;
                                    if (!StringUtil.isEmpty(sourceDir)) {
                                        sourceDirs.add(sourceDir);
                                        Log.d(TAG, StringTable.get(35347) + sourceDir);
                                    }
                                }
                            }
                        } catch (Throwable ignore) {
                            Log.w(TAG, StringTable.get(35348), ignore);
                        }
                        
                        // Always attempted within the fallback. A path that is already present is
                        // not added twice.
                        chromeSourceDir = getChromeSourceDir(pm, StringTable.get(35349));
                        if (!StringUtil.isEmpty(chromeSourceDir)) {
                            sourceDirs.add(chromeSourceDir);
                            Log.d(TAG, StringTable.get(35350) + chromeSourceDir);
                        }
                    }
                    
                    // 路径过多时裁剪多余的split资源路径
                    try {
                        // At most 23 paths are kept; only larger sets are trimmed.
                        int split_webview_assets_max = 23;
                        if (sourceDirs.size() > split_webview_assets_max) {
                            shrinkSplitConfigWebviewRes(sourceDirs, split_webview_assets_max);
                        }
                    } catch (Throwable ignore) {
                        Log.w(TAG, ignore);
                    }

                    // Published only after every step and the trim, as a separate copy of the
                    // collected set.
                    mChromeSourceDirs = new LinkedHashSet<>(sourceDirs);

                    Log.d(TAG, StringTable.get(35351) + StringUtil.collection2String(mChromeSourceDirs));
                }// if null

            }
        }
    }

    /**
     * Rebuilds the resource table and writes it into zos. The installed table's MD5 must equal
     * oldResArscMd5 so the diff applies to the expected base. The output's MD5 must equal
     * newResArscMd5. Exceptions are rethrown unchecked.
     */
    public static boolean makeArsc(ZipOutputStream zos, String applicationDir, File patchDir, File patchFilePath,
            ResPatchInfo resPatchInfo) {
        ZipFile oldApkZipFile = null;
        ZipFile patchZipFile = null;
        try {
            oldApkZipFile = new ZipFile(applicationDir);
            ZipEntry arscEntry = oldApkZipFile.getEntry(RESOURCES_ARSC);
            if (arscEntry == null) {
                Log.e(TAG, StringTable.get(35352));
                return false;
            }

            // This stream is closed together with its ZipFile in the outer finally.
            String oldArscMd5 = FileUtil.getMD5(oldApkZipFile.getInputStream(arscEntry));
            String targetOldArscMd5 = resPatchInfo.oldResArscMd5;
            if (targetOldArscMd5 == null || oldArscMd5 == null
                    || !targetOldArscMd5.equals(oldArscMd5)) {
                Log.e(TAG, StringTable.get(35358) + oldArscMd5 + StringTable.get(35359) + targetOldArscMd5);
                return false;
            }

            String targetNewArscMd5 = resPatchInfo.newResArscMd5;
            String diffName = resPatchInfo.arscDiffName;
            if (TextUtils.isEmpty(targetNewArscMd5)) {
                Log.e(TAG, StringTable.get(35353));
                return false;
            }

            patchZipFile = new ZipFile(patchFilePath);
            File arscTempFile = new File(patchDir, ARSC_TEMP_FILE);
            // With a diffName of d.patch, the entry looked up is a table prefix, then
            // ARSC_DIFF_PATH, then d.patch, joined by the platform separator.
            String diffFilePath = StringTable.get(35354) + File.separator + ARSC_DIFF_PATH + File.separator
                    + diffName;
            ZipEntry arscDiffEntry = patchZipFile.getEntry(diffFilePath);
            if (arscDiffEntry == null) {
                Log.e(TAG, StringTable.get(35355) + diffFilePath);
                return false;
            }

            // The output mirrors the entry path under patchDir/ARSC_TEMP_FILE, so any file there
            // is removed by the single delete in finally.
            File diffFile = new File(arscTempFile, diffFilePath);
            ensureFileDirectory(diffFile);

            InputStream oldArscIs = null;
            InputStream patchArscIs = null;
            try {
                oldArscIs = oldApkZipFile.getInputStream(arscEntry);
                patchArscIs = patchZipFile.getInputStream(arscDiffEntry);
                BSPatch.patchFast(oldArscIs, patchArscIs, diffFile);
                String targetMd5 = FileUtil.getMD5(diffFile);
                // The table is written into the APK only after its MD5 matches the expected one.
                if (!targetMd5.equals(targetNewArscMd5)) {
                    Log.e(TAG, StringTable.get(35356) + targetNewArscMd5 + StringTable.get(35357) + targetMd5);
                    return false;
                }

                extractArscEntry(diffFile, zos);
                return true;
            } finally {
                FileUtil.closeQuietly(oldArscIs);
                FileUtil.closeQuietly(patchArscIs);
                // The temporary directory is deleted on every path out of this block, including
                // after a successful copy into zos.
                FileUtil.deleteFile(arscTempFile);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        } finally {
            FileUtil.closeQuietly(oldApkZipFile);
            FileUtil.closeQuietly(patchZipFile);
        }
    }

    /**
     * 生成资源包apk：包含老包中未修改的res、assets和AndroidManifest，
     * patch中新增和修改的资源，以及合成后的resources.arsc
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean makeNewApk(Patch patch, File patchFilePath, Context context, ResPatchInfo resPatchInfo,
            File patchDir, File resFilesDir) {

        //整理patch配置
        List<Pair<String, String>> add = new ArrayList<Pair<String, String>>();
        List<Pair<String, String>> mod = new ArrayList<Pair<String, String>>();
        List<Pair<String, Pair<String, String>>> hugeFiles = new ArrayList<Pair<String, Pair<String, String>>>();
        List<String> addNameList = new ArrayList<String>();
        List<String> modNameList = new ArrayList<String>();
        List<String> hugeNameList = new ArrayList<String>();

        List<Pair<String, String>> addInConfig = resPatchInfo.addRes;
        if (addInConfig != null && !addInConfig.isEmpty()) {
            add.addAll(resPatchInfo.addRes);
            for (Pair<String, String> pair : resPatchInfo.addRes) {
                addNameList.add(pair.first);
                Log.w(TAG, StringTable.get(35360) + pair.toString() + StringTable.get(35361));
            }
        }

        List<Pair<String, String>> modInConfig = resPatchInfo.modRes;
        if (modInConfig != null && !modInConfig.isEmpty()) {
            mod.addAll(resPatchInfo.modRes);
            for (Pair<String, String> pair : resPatchInfo.modRes) {
                modNameList.add(pair.first);
                Log.w(TAG, StringTable.get(35360) + pair.toString() + StringTable.get(35362));
            }
        }

        List<Pair<String, Pair<String, String>>> largeModInConfig = resPatchInfo.largeModRes;
        if (largeModInConfig != null && !largeModInConfig.isEmpty()) {
            hugeFiles.addAll(resPatchInfo.largeModRes);
            for (Pair<String, Pair<String, String>> pair : resPatchInfo.largeModRes) {
                hugeNameList.add(pair.first);
                Log.w(TAG, StringTable.get(35360) + pair.toString() + StringTable.get(35363));
            }
        }

        // getPatchID needs a patch name. The call below returns false before any file is created
        // when it is missing.
        if (TextUtils.isEmpty(resPatchInfo.patchName)) {
            Log.w(TAG, StringTable.get(35364) + resPatchInfo.toString());
            return false;
        }

        String patchID = patch.getPatchID(resPatchInfo.patchName);

        // The package directory is created before patchID is checked, so it can exist even when
        // this call returns false.
        File resPackage = new File(patchDir, RES_APK_FILE);
        if (!resPackage.exists())
            resPackage.mkdirs();

        File hugeResFileDir = new File(patchDir, StringTable.get(35365));
        if (TextUtils.isEmpty(patchID)) {
            Log.e(TAG, StringTable.get(35366));
            return false;
        }

        // The output is named RESOURCES plus the patch id plus a suffix. A file left by an earlier
        // attempt with the same id is deleted so the zip starts empty.
        File newResApk = new File(resPackage, RESOURCES + patchID + StringTable.get(35367));
        if (newResApk.exists()) {
            newResApk.delete();
            Log.w(TAG, StringTable.get(35368));
        }
        String applicationDir = null;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                Log.w(TAG, StringTable.get(35369));
                return false;
            } else {
                //读取原始包的路径
                applicationDir = applicationInfo.sourceDir;
            }

            //校验老的apk并合成大文件
            boolean check = checkAndExtractLargeFile(applicationDir, hugeResFileDir, patchFilePath, hugeFiles,
                    resPatchInfo.oldResArscMd5);

            if (!check) {
                Log.e(TAG, StringTable.get(35370));
                return false;
            }
        } catch (Throwable ignored) {
            return false;
        }

        ZipFile oldResFile = null;
        ZipOutputStream baseFile = null;
        ZipFile patchZipFile = null;
        try {
            // Write order is old entries, rebuilt large entries, added entries, modified entries,
            // then the table. A false return at a later step leaves a partly written newResApk on
            // disk, which the next attempt with the same id deletes.
            baseFile = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(newResApk)));
            //读取原始包的资源
            oldResFile = new ZipFile(applicationDir);
            patchZipFile = new ZipFile(patchFilePath);

            /*
             * 读取res文件夹,和assets文件夹,以及AndroidManifest.xml到新的文件中(老包中的文件)
             */
            boolean isSuc = extractFileFromOldApk(baseFile, oldResFile, addNameList, modNameList, hugeNameList);

            if (!isSuc) {
                Log.e(TAG, StringTable.get(35371));
                return false;
            }
            /*
             * 写入合成后的大文件
             */
            Log.e(TAG, StringTable.get(35372));
            for (String hugeName : hugeNameList) {
                // The old entry supplies name and metadata for the STORED copy. The CRC is
                // computed over the rebuilt file so closeEntry accepts it.
                ZipEntry entry = oldResFile.getEntry(hugeName);
                if (entry == null) {
                    Log.w(TAG, StringTable.get(35373) + hugeName);
                    return false;
                }
                File hugeFile = new File(hugeResFileDir, hugeName);
                extractLargeModifyFile(entry, hugeFile, Crc32.genCRC32(hugeFile), baseFile);
            }

            //校验add资源的Md5
            boolean validAddRes = checkResMd5(add, resFilesDir);
            if (!validAddRes) {
                Log.e(TAG, StringTable.get(35374));
                return false;
            }
            //校验mod资源的Md5
            boolean validModRes = checkResMd5(mod, resFilesDir);
            if (!validModRes) {
                Log.e(TAG, StringTable.get(35375));
                return false;
            }
            // 写入add的APK资源
            isSuc = extractFileFromPatch(baseFile, patchZipFile, addNameList);
            if (!isSuc) {
                Log.e(TAG, StringTable.get(35376));
                return false;
            }
            // 写入mod 的资源
            isSuc = extractFileFromPatch(baseFile, patchZipFile, modNameList);
            if (!isSuc) {
                Log.e(TAG, StringTable.get(35377));
                return false;
            }
            //合成arsc
            isSuc = makeArsc(baseFile, applicationDir, patchDir, patchFilePath, resPatchInfo);
            if (!isSuc) {
                Log.e(TAG, StringTable.get(35378));
                return false;
            }

            // The output zip gets the installed APK's archive comment.
            baseFile.setComment(oldResFile.getComment());
        } catch (Throwable ignored) {
            // Every exception here, including those rethrown by the helpers, turns into false.
            return false;
        } finally {
            FileUtil.closeQuietly(oldResFile);
            // Closing the output stream writes the zip's central directory, so newResApk is
            // complete only after this finally block runs.
            FileUtil.closeQuietly(baseFile);
            FileUtil.closeQuietly(patchZipFile);
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    public static void patchExistingResources(Context context, String externalResourceFile) {
        try {
            if (externalResourceFile == null) {
                return;
            }
            ApplicationInfo appInfo = context.getApplicationInfo();

            Field[] packagesFields = new Field[] { packagesFiled };
            for (Field field : packagesFields) {
                Object value = field.get(currentActivityThread);

                // Each value is a weak reference; cleared ones are skipped.
                for (Map.Entry<String, WeakReference<?>> entry : ((Map<String, WeakReference<?>>) value).entrySet()) {
                    //这里面是一个个的包名
                    Object loadedApk = entry.getValue().get();
                    if (loadedApk == null) {
                        continue;
                    }
                    String resDirPath = (String) resDir.get(loadedApk);
                    // Only entries whose resource path equals the app's own sourceDir are
                    // redirected, so other packages in the map keep their paths.
                    if (appInfo.sourceDir.equals(resDirPath)) {
                        resDir.set(loadedApk, externalResourceFile);
                    }
                }
            }

            newAssetManager = (AssetManager) newAssetManagerCtor.newInstance();
            // Create a new AssetManager instance and point it to the resources
            final int cookie = (Integer) addAssetPathMethod.invoke(newAssetManager, externalResourceFile);
            // A cookie of 0 means the add failed. Resources are not touched yet, but the paths
            // rewritten above are already changed.
            if (cookie == 0) {
                throw new IllegalStateException(StringTable.get(35384));
            }

            int amount_added=0;
            if (shouldAddSharedLibraryAssets(appInfo)) {
                // Only shared libraries whose names end with the table suffix are added. A failed
                // add throws and aborts the whole swap.
                for (String sharedLibrary : appInfo.sharedLibraryFiles) {
                    if (!sharedLibrary.endsWith(StringTable.get(35379))) {
                        continue;
                    }
                    // Merge the asset paths shared Libraries in the application.
                    if ((Integer) addAssetPathAsSharedLibraryMethod.invoke(newAssetManager, sharedLibrary) == 0) {
                        throw new IllegalStateException(StringTable.get(35380));
                    }
                    amount_added += 1;
                }
            }
            
            // Extra paths are added only when no shared library was added. Below API 24
            // shouldAddSharedLibraryAssets is false, so this branch always runs there.
            if (amount_added == 0) {
                //尝试加入webview的路径
                try {
                    initChromeSourceDirs(context);
                    Method addAssetPath = ReflectUtil.getMethod(AssetManager.class, StringTable.get(35381), new Class[] { String.class });
                    doAddChromeSourceDirs(context.getPackageName(), newAssetManager, addAssetPath, mChromeSourceDirs);
                } catch (Throwable ignore) {
                    Log.e(TAG, StringTable.get(35382), ignore);
                }
            }

            // The string blocks are reset and rebuilt after all paths are in the new manager.
            if (stringBlocksField != null && ensureStringBlocksMethod != null) {
                // 重建字符串块
                stringBlocksField.set(newAssetManager, null);
                ensureStringBlocksMethod.invoke(newAssetManager);
            }

            for (WeakReference<Resources> wr : references) {
                Resources resources = wr.get();
                if (resources != null) {
                    try {
                        // Tried first. When assetsFiled is null or unusable, the manager is set on
                        // the field of the ResourcesImpl object instead.
                        assetsFiled.set(resources, newAssetManager);
                    } catch (Throwable ignore) {
                        //assetsFiled不可用时通过ResourcesImpl替换
                        Object resourceImpl = resourcesImplFiled.get(resources);
                        ReflectUtil.forceFindField(resourceImpl, StringTable.get(35383))
                                .set(resourceImpl, newAssetManager);
                    }
                    clearPreloadTypedArrayIssue(resources);
                    // Passing the current configuration back makes each Resources reload against
                    // the new manager.
                    resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
                }
            }

            // Optional: publicSourceDir points at the new APK only when that field was found;
            // errors are ignored.
            try {
                if (publicSourceDirField != null) {
                    publicSourceDirField.set(context.getApplicationInfo(), externalResourceFile);
                }
            } catch (Throwable ignore) {
                // ignored
            }
        } catch (Throwable e) {
            // Any failure is rethrown unchecked to the caller.
            throw sneakyThrow(e);
        }
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    public static void preparePatchResources(Context context) {
        try {
            //获取ActivityThread
            Class<?> activityThread = Class.forName(StringTable.get(35385));
            currentActivityThread = getActivityThread(context, activityThread);
            //获取路径
            Class<?> resourcesKeyClass;
            try {
                // Tries the first class name and falls back to the second on
                // ClassNotFoundException.
                resourcesKeyClass = Class.forName(StringTable.get(35386));
            } catch (ClassNotFoundException e) {
                resourcesKeyClass = Class.forName(StringTable.get(35387));
            }
            resDir = ReflectUtil.forceFindField(resourcesKeyClass, StringTable.get(35388));

            packagesFiled = ReflectUtil.forceFindField(activityThread, StringTable.get(35389));

            AssetManager assetMng = context.getAssets();
            addAssetPathMethod = ReflectUtil.findMethod(assetMng, StringTable.get(35390), String.class);
            if (shouldAddSharedLibraryAssets(context.getApplicationInfo())) {
                addAssetPathAsSharedLibraryMethod = ReflectUtil.findMethod(assetMng, StringTable.get(35391), String.class);
            }
            
            try {
                stringBlocksField = ReflectUtil.forceFindField(assetMng, StringTable.get(35392));
                ensureStringBlocksMethod = ReflectUtil.findMethod(assetMng, StringTable.get(35393));
            } catch (Throwable ignorePlugin) {
                // ignored
            }

            newAssetManagerCtor = ReflectUtil.findConstructor(assetMng.getClass());

            // Find the singleton instance of ResourcesManager
            final Class<?> resourcesMngClz = Class.forName(StringTable.get(35394));
            // Obtains the singleton from a static method, then reads its tracked Resources from an
            // ArrayMap field or, if that field is absent, from a collection field.
            final Object resourcesMng = ReflectUtil.findMethod(resourcesMngClz, StringTable.get(35395)).invoke(null);
            try {
                Field fMActiveResources = ReflectUtil.forceFindField(resourcesMngClz, StringTable.get(35396));
                final ArrayMap<?, WeakReference<Resources>> activeResources19 = (ArrayMap<?, WeakReference<Resources>>) fMActiveResources.get(resourcesMng);
                references = activeResources19.values();
            } catch (NoSuchFieldException ignore) {
                final Field mResourceReferences = ReflectUtil.forceFindField(resourcesMngClz, StringTable.get(35397));
                references = (Collection<WeakReference<Resources>>) mResourceReferences.get(resourcesMng);
            } 

            // A null collection would break the loop in patchExistingResources, so preparation
            // fails here instead.
            if (references == null) {
                throw new IllegalStateException(StringTable.get(35401));
            }

            final Resources resources = context.getResources();

            // try use mResourcesImpl first
            try {
                // Only one of resourcesImplFiled and assetsFiled is set, and
                // patchExistingResources relies on that split.
                resourcesImplFiled = ReflectUtil.forceFindField(resources, StringTable.get(35398));
            } catch (Throwable ignore) {
                assetsFiled = ReflectUtil.forceFindField(resources, StringTable.get(35399));
            }

            try {
                publicSourceDirField = ReflectUtil.forceFindField(ApplicationInfo.class, StringTable.get(35400));
            } catch (NoSuchFieldException ignore) {
                // Ignored.
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }

    }

    /**
     * Deletes every file starting with RESOURCES whose full name differs from currentVersion.
     * currentVersion must therefore be a whole file name as built in makeNewApk; passing just an
     * id deletes all of them.
     */
    public static void removeOldResApk(File resPackage, String currentVersion) {
        File[] fileList = resPackage.listFiles();
        for (File file : fileList) {
            String name = file.getName();
            if (name.startsWith(RESOURCES) && !name.equals(currentVersion)) {
                FileUtil.deleteFile(file);
            }
        }
    }
    
    /**
     * 删除多余的split config资源路径，直到数量不超过clipNum
     */
    private static void shrinkSplitConfigWebviewRes(HashSet<String> assets, int clipNum) {
        Log.d(TAG, StringTable.get(35402) + clipNum + StringTable.get(35403)
                + StringUtil.collection2String(assets));
        Set<String> splitNames = new HashSet<>();
        splitNames.add(StringTable.get(35404));
        splitNames.add(StringTable.get(35405));
        String preName = StringTable.get(35406);
        String sufName = StringTable.get(35407);
        splitNames.add(preName + Locale.getDefault().getLanguage() + sufName);
        
        // With 26 paths and a clipNum of 23, up to 3 matching paths go. If only 2 match, 24 remain
        // and 1 is logged as still to delete.
        int toDelAmount = assets.size() - clipNum;
        Iterator<String> it = assets.iterator();
        while (toDelAmount > 0 && it.hasNext()) {
            String path = it.next();
            String name = new File(path).getName();
            if (name.startsWith(preName) && name.endsWith(sufName) && !splitNames.contains(name)) {
                it.remove();
                toDelAmount--;
                Log.i(TAG, StringTable.get(35408) + name);
            }
        }
        
        Log.d(TAG, StringTable.get(35409) + toDelAmount + StringTable.get(35410)
                + StringUtil.collection2String(assets));
    }

    public static boolean writeToText(String log, File desFile) {
        OutputStreamWriter output = null;
        try {
            // Creates parent directories when the file is missing. FileOutputStream then truncates
            // any existing content, using the table charset.
            if (!desFile.exists()) {
                desFile.getParentFile().mkdirs();
            }
            desFile.createNewFile();
            output = new OutputStreamWriter(new FileOutputStream(desFile), StringTable.get(35411));
            BufferedWriter bufferedWriter = new BufferedWriter(output);
            bufferedWriter.write(log);
            bufferedWriter.flush();
            bufferedWriter.close();
            output.close();
            return true;
        } catch (Throwable e) {
            // On any error the writer is closed quietly and false is returned.
            FileUtil.closeQuietly(output);
            Log.e(TAG, StringTable.get(35412));
            return false;
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
