/*
 * Loads a WebView implementation shipped as an apk and starts it. First it extracts selected apk
 * entries into a per-version directory under the app's files dir. It then builds a class loader
 * over that directory through ClassLoaderPatcher and hands paths (plus, in the main process, an
 * asset cookie) to a static method inside that loader by reflection. It can preload classes and
 * finally initializes MYWebViewFactoryHolder.sWebViewFactory. Extraction runs under a file-based
 * ProcessLock and is marked done by a flag file, so processes sharing the directory reuse a
 * finished extraction. The three-argument load reports every failure through
 * LoadCallback.onException, while loadUnsafe and loadInChildProcess let MYWebViewInitException
 * propagate.
 */
package com.alipay.mywebview.sdk.setup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.SystemClock;
import android.webkit.WebView;

import com.alipay.mywebview.sdk.MYWebViewConstants;
import com.alipay.mywebview.sdk.MYWebViewFactoryHolder;
import com.alipay.mywebview.sdk.extension.ConfigService;
import com.alipay.mywebview.sdk.extension.IMYWebSetupTrace;

import app.scanner.M;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MYWebViewSdkLoader {

    /**
     * Progress hooks. onUnzipDone fires after the extraction check and before the class loader is
     * built, onLoadDone fires after the factory is initialized, and onException fires on failure
     * (only from the three-argument load).
     */
    public interface LoadCallback {
        /**
         * unzip dir/file call back
         *
         * @param unzipDir unzip dir
         * @param mLibDir  directory for the current architecture inside unzipDir
         */
        void onUnzipDone(File unzipDir, File mLibDir);

        /**
         * load complete
         */
        void onLoadDone();

        /**
         * on exception
         *
         * @param exception the exception
         */
        void onException(MYWebViewInitException exception);
    }

    private static final String TAG = null;

    /**
     * One 8 KiB copy buffer per loader instance, reused for every entry that unZipToTargetDir
     * writes.
     */
    private final byte[] BUFFER                    = new byte[8192];
    /**
     * Set only by load from MYWEB_SETUP_TRACE; while it is null, traceBeginSection and
     * traceEndSection do nothing, so loadInChildProcess called on a fresh instance emits no trace
     * sections.
     */
    private       IMYWebSetupTrace mSetupTrace;
    /**
     * False from the constructor; ensureUnzipDir sets it to true once this instance starts a real
     * extraction, and isUnzipDir reports it.
     */
    private       boolean          mUnzipDir;

    /* unzip files filter */
    private FilenameFilter mUnZipFileNameFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            return filename.endsWith(M.b(4352)) || filename.endsWith(M.b(4353))
                    || filename.endsWith(M.b(4354)) || filename.endsWith(M.b(4355));
        }
    };

    private Context                       mContext;

    /**
     * Starts empty; appendDefaultSwitch copies its entries into the caller's switches without
     * replacing keys the caller already set.
     */
    private Map<String, String> mDefaultSwitches = new HashMap<>();

    static {
        M.a(MYWebViewSdkLoader.class, 3141);
    }

    /**
     * Invokes a public AssetManager method, found by reflection, with the apk's absolute path on
     * the context's AssetManager and returns the int it gives back. Only positive results are
     * logged. A missing method and any other failure both become code 4, with different messages.
     */
    private int addAssetToPath(File webViewApk) throws MYWebViewInitException {
        try {
            Method reflectedMethod = AssetManager.class.getMethod(M.b(119513), String.class);
            reflectedMethod.setAccessible(true);
            AssetManager assetManager = mContext.getAssets();
            int cookie = (Integer) reflectedMethod.invoke(assetManager, webViewApk.getAbsolutePath());

            if (cookie > 0) {
                MYWebViewLog.d(M.b(119514), M.b(119515) + cookie + M.b(119516) + assetManager);
            }
            return cookie;
        } catch (NoSuchMethodException e) {
            throw new MYWebViewInitException(4, M.b(119518), e);
        } catch (Throwable e) {
            throw new MYWebViewInitException(4, M.b(119517), e);
        }
    }


    /**
     * delete folder and all of files
     *
     * @param folder The target folder
     */
    public static void deleteFolder(File folder) {
        final String stag = M.b(119519);
        // Null is ignored; every exception is logged rather than thrown, and the boolean from
        // delete is not checked, so a failed delete silently leaves files behind.
        if (folder == null) {
            return;
        }

        try {
            // Children are removed first (depth-first) because File.delete fails on a directory
            // that is not empty.
            if (folder.isDirectory()) {
                File[] subFiles = folder.listFiles();
                if (subFiles != null) {
                    for (File sub : subFiles) {
                        deleteFolder(sub);
                    }
                }
            }

            MYWebViewLog.d(stag, M.b(119520) + folder);
            folder.delete();
        } catch (Throwable e) {
            MYWebViewLog.e(stag, M.b(119521) + e);
        }
    }

    /**
     * Every new loader overwrites the global IS_APP_DEBUGGABLE from the context's FLAG_DEBUGGABLE
     * bit.
     */
    public MYWebViewSdkLoader(Context context) {
        mContext = context;
        mUnzipDir = false;
        MYWebViewConstants.IS_APP_DEBUGGABLE = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }


    /**
     * Unzips the WebView apk if needed and builds its classloader.
     *
     * @return load class
     */
    private ClassLoader doLoadAndGetClassLoader(final File apkFile,
            final MYWebViewSetupSettings setupSettings,
            final boolean inChildProcess,
            LoadCallback loadCallbacks)
            throws MYWebViewInitException {
        final String section_loadAssetToPath = M.b(119522);
        final String section_BuildClassloader = M.b(119523);

        // log apk and version info.
        MYWebViewLog.setProxy(setupSettings.LOG_PROXY);
        // Fills setupSettings.CMD_LINE_SWITCH in place before loading, so the map the caller holds
        // gains the default entries.
        appendDefaultSwitch(setupSettings);

        // BUILD_TIME is in seconds and Date expects milliseconds, hence the factor of 1000 (for
        // example 60 becomes 60000).
        String traceString = M.b(119525)
                + apkFile
                + M.b(119526) + SdkVersionConstants.PRODUCT_VERSION
                + M.b(119527) + SdkVersionConstants.BUILD_TIME + M.b(119528)
                + new SimpleDateFormat(M.b(119524), Locale.getDefault())
                .format(new Date(SdkVersionConstants.BUILD_TIME * 1000L))
                + M.b(119529)
                + M.b(119530);
        final String logTag = M.b(119531);
        MYWebViewLog.d(logTag, traceString);

        // unzip assets
        final File mUnzipDir = getUnzipTargetDir(mContext);
        // The lib dir is a sibling of the unzip dir under the same parent, so ensureUnzipDir's
        // deletion of that parent wipes it too and then recreates it.
        final File mLibDir = new File(mUnzipDir.getParentFile(), M.b(119532));

        ClassLoaderPatcher.setLibraryPath(mUnzipDir.getAbsolutePath());

        // A child process never extracts; it assumes the main process has already filled the
        // directory.
        if (inChildProcess) {
            MYWebViewLog.d(logTag, M.b(119533));
        } else {
            ensureUnzipDir(apkFile, setupSettings.FORCE_UNZIP_SO,
                    mUnzipDir, mLibDir);
        }

        // The callback gets the architecture subdirectory inside the unzip dir, chosen by
        // ClassLoaderPatcher.is64Bit(); this is a different directory from mLibDir, which goes to
        // ClassLoaderPatcher.
        if (loadCallbacks != null) {
            final String archName = ClassLoaderPatcher.is64Bit() ? M.b(119534) : M.b(119535);
            final File archDir = new File(mUnzipDir, M.b(119536) + archName);
            loadCallbacks.onUnzipDone(mUnzipDir, archDir);
        }

        // build new classloader
        ClassLoader webViewClassLoader;
        String alipayWebViewLibPath;
        try {
            traceBeginSection(section_BuildClassloader);

            // create webview Classloader.
            ClassLoaderPatcher newClassLoader = new ClassLoaderPatcher(mContext, mLibDir);

            // Value 2 is PROCESS_TYPE_SANDBOX in MYWebViewSetupSettings.
            if (setupSettings.PROCESS_TYPE == 2) {
                newClassLoader.setNeedLoadSandboxFd();
            }

            webViewClassLoader = newClassLoader.loadDexFiles(mUnzipDir, mContext.getPackageName(), inChildProcess);
            alipayWebViewLibPath = newClassLoader.getAlipayWebViewLibPath();
        } catch (Throwable e) {
            // Exactly one retry, and only in the main process with the config switch on: force a
            // fresh extraction, then rebuild the loader. The exception thrown at 201 is itself
            // caught by the inner catch, so the caller always sees code 2 wrapping the failure, in
            // the no-retry case a second code-2 exception.
            try {
                // no retry in child process or when the retry switch is off
                if (inChildProcess || !ConfigService.getInstance().getConfigBoolean(M.b(119537), false)) {
                    throw new MYWebViewInitException(2, e);
                }
                MYWebViewLog.d(logTag, M.b(119538));

                // force a fresh unzip
                setupSettings.FORCE_UNZIP_SO = true;
                ensureUnzipDir(apkFile, true, mUnzipDir, mLibDir);

                // load again
                ClassLoaderPatcher newClassLoader = new ClassLoaderPatcher(mContext, mLibDir);
                if (setupSettings.PROCESS_TYPE == 2) {
                    newClassLoader.setNeedLoadSandboxFd();
                }

                webViewClassLoader = newClassLoader.loadDexFiles(mUnzipDir, mContext.getPackageName(), inChildProcess);
                alipayWebViewLibPath = newClassLoader.getAlipayWebViewLibPath();
            } catch (Throwable retryError) {
                MYWebViewLog.e(logTag, M.b(119547));
                throw new MYWebViewInitException(2, retryError);
            }
        } finally {
            // The class-loader trace section ends whether or not building succeeded.
            traceEndSection(section_BuildClassloader);
        }

        // hand the unzip dir and lib path (plus the apk asset cookie in the main process) to the loaded sdk
        final String injectMethodName = M.b(119539);

        try {

            if (inChildProcess) {
                webViewClassLoader.loadClass(M.b(119540)).getMethod(injectMethodName, String.class, String.class)
                        .invoke(null, mUnzipDir.getAbsolutePath(), alipayWebViewLibPath);
            } else {
                traceBeginSection(section_loadAssetToPath);
                try {
                    // A code-4 failure from addAssetToPath is caught by the outer catch and
                    // rethrown as code 3.
                    int addAssetResult = addAssetToPath(apkFile);

                    webViewClassLoader.loadClass(M.b(119541)).getMethod(injectMethodName, boolean.class, String.class, String.class, int.class, String.class)
                            .invoke(null, false, apkFile.toString(), mUnzipDir.getAbsolutePath(), addAssetResult, alipayWebViewLibPath);
                } finally {
                    traceEndSection(section_loadAssetToPath);
                }
            }

        } catch (Throwable e) {
            throw new MYWebViewInitException(3, e);
        }

        // preload classes
        if (!inChildProcess && !ConfigService.getInstance().getConfigBoolean(M.b(119542), false)) {

            long startTime = System.currentTimeMillis();
            try {

                // In the full list, each missing class is logged and skipped; in the default list,
                // the first failure ends the loop and is only logged at 270.
                if (ConfigService.getInstance().getConfigBoolean(M.b(119543), false)) {
                    for (String fullpreload_class_name : getFullPreloadClasses()) {
                        try {
                            webViewClassLoader.loadClass(fullpreload_class_name);
                        } catch (ClassNotFoundException e) {
                            MYWebViewLog.d(logTag, M.b(119544) + e.toString());
                        }
                    }

                } else {
                    for (String preload_class_name : getPreloadClasses()) {
                        webViewClassLoader.loadClass(preload_class_name);
                    }
                }
            } catch (Exception e) {
                MYWebViewLog.d(logTag, M.b(119545) + e.toString());
            }

            // The elapsed time is logged even when preloading stopped early.
            MYWebViewLog.d(logTag, M.b(119546) + (System.currentTimeMillis() - startTime));
        }

        return webViewClassLoader;
    }

    /**
     * Under a cross-process lock, reuses targetDir when forceUnzip is false and both targetDir and
     * its flag file exist. Otherwise it wipes targetDir's parent, recreates targetDir and
     * libfile28Dir, and extracts. Failures to create the directory or to extract become code 1.
     */
    private void ensureUnzipDir(File apkFile, boolean forceUnzip, File targetDir, File libfile28Dir) throws MYWebViewInitException {
        final String stag = M.b(119548);
        final String section = M.b(119549);
        traceBeginSection(section);

        final File unzipFlagFile = getUnzipFlagFile(targetDir);
        final File rootUnzipDir = targetDir.getParentFile();
        // The lock lives two levels above targetDir, outside the root that gets deleted, so wiping
        // the extraction never removes the lock file.
        final File lockFile = new File(rootUnzipDir.getParentFile(), M.b(119550));
        ProcessLock processLock = getUnzipProcessLock(lockFile);

        // unzip with process lock.
        processLock.lock();

        final boolean exist;
        final long starTime = SystemClock.elapsedRealtime();

        try {
            // The flag file is written only after a successful extraction, so a directory without
            // it counts as unfinished and is redone.
            exist = !forceUnzip && targetDir.exists() && unzipFlagFile.exists();
            // This only times the existence check.
            long consumeTime = SystemClock.elapsedRealtime() - starTime;

            MYWebViewLog.d(stag,
                    M.b(119551) + targetDir + M.b(119552) + exist + M.b(119553) + consumeTime);

            if (!exist) {
                try {
                    // delete the whole unzip root directory
                    deleteFolder(rootUnzipDir);
                    // re-create all directory for `targetDir` and `libPath`.
                    targetDir.mkdirs();
                    libfile28Dir.mkdirs();
                } catch (Throwable e) {
                    MYWebViewLog.d(stag, M.b(119554), e);
                }

                // Errors from mkdirs are only logged; the real check is whether targetDir now
                // exists.
                if (!targetDir.exists()) {
                    throw new MYWebViewInitException(1,
                            new IllegalStateException(targetDir.getAbsolutePath() + M.b(119557)));
                }

                try {
                    mUnzipDir = true;
                    ZipFile zipFile = new ZipFile(apkFile);
                    // When extraction returns false, no flag is written and no exception is
                    // thrown, so the next call extracts again.
                    if (unZipToTargetDir(zipFile, targetDir.getPath())) {
                        unzipFlagFile.createNewFile();
                        MYWebViewLog.d(stag,
                                M.b(119555) + unzipFlagFile + M.b(119556) + unzipFlagFile.exists());
                    }
                } catch (Throwable e) {
                    throw new MYWebViewInitException(1, e);
                }
            } else {
                MYWebViewLog.d(stag,
                        M.b(119558) + targetDir + M.b(119559));
            }
        } finally {
            // Released in finally so that an exception does not leave other processes blocked.
            processLock.unlock();
            traceEndSection(section);
        }
    }

    /**
     * By default the lock name starts with PRODUCT_VERSION, so different SDK versions take
     * different locks; with the switch on, all versions share one lock name. lockFile is used as
     * the parent directory.
     */
    public static ProcessLock getUnzipProcessLock(File lockFile) {
        final String unzipLockFileName;
        // the config switch drops the version from the lock file name
        if (ConfigService.getInstance().getConfigBoolean(M.b(119718), false)) {
            unzipLockFileName = M.b(119719);
        } else {
            unzipLockFileName = SdkVersionConstants.PRODUCT_VERSION + M.b(119719);
        }

        return new ProcessLock(new File(lockFile, unzipLockFileName));
    }

    /**
     * Get the unzip directory
     *
     * @param ctx Context
     * @return unzip dir
     */
    public static File getUnzipTargetDir(Context ctx) {
        // Returns filesDir/<root>/<PRODUCT_VERSION>, so each version gets its own directory under
        // a shared root.
        File rootDir = new File(ctx.getFilesDir(), M.b(119720));
        return new File(rootDir, SdkVersionConstants.PRODUCT_VERSION);
    }

    /**
     * Invokes a static WebView method found by reflection; returns null and logs a warning on any
     * failure.
     */
    @SuppressLint("DiscouragedPrivateApi")
    private Object getWebViewProviderFactory() {
        try {
            Method factoryGetter = WebView.class.getDeclaredMethod(M.b(119721));
            factoryGetter.setAccessible(true);
            return factoryGetter.invoke(null);
        } catch (Throwable e) {
            MYWebViewLog.w(M.b(119722), M.b(119723), e);
            return null;
        }
    }

    /**
     * Invokes a static method of a class found by reflection, then looks for the system WebView's
     * class loader and sets HAS_SYSTEM_WEBVIEW to whether one was found. Both steps are timed, and
     * reflection failures are only logged.
     */
    @SuppressLint("SoonBlockedPrivateApi")
    private void initSystemResources() {
        final String LOG_TAG = M.b(119724);
        long startTime = System.currentTimeMillis();
        try {
            Class<?> undisguisedClass = Class.forName(M.b(119725));
            Method initMethod = undisguisedClass.getDeclaredMethod(M.b(119726));
            if (initMethod != null) {
                initMethod.setAccessible(true);
                initMethod.invoke(null);
            }
        } catch (Throwable t) {
            MYWebViewLog.w(LOG_TAG, M.b(119727), t);
        }

        MYWebViewLog.d(LOG_TAG, M.b(119728) + (System.currentTimeMillis() - startTime));
        startTime = System.currentTimeMillis();
        ClassLoader systemWebViewLoader;

        // P is API 28, from which WebView.getWebViewClassLoader exists; older versions fall back
        // to the class loader of the provider factory object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            systemWebViewLoader = WebView.getWebViewClassLoader();
        } else {

            Object factoryInstance = getWebViewProviderFactory();
            systemWebViewLoader = null;
            if (factoryInstance != null) {
                systemWebViewLoader = factoryInstance.getClass().getClassLoader();
            }
        }

        MYWebViewLog.d(LOG_TAG, M.b(119729) + systemWebViewLoader
                + M.b(119730) + (System.currentTimeMillis() - startTime));
        MYWebViewConstants.HAS_SYSTEM_WEBVIEW = (systemWebViewLoader != null);
    }

    /**
     * A no-op until load has set mSetupTrace.
     */
    private void traceBeginSection(String section){
        if (mSetupTrace != null){
            mSetupTrace.beginSection(M.b(119731), section);
        }
    }

    private void traceEndSection(String section){
        if (mSetupTrace != null){
            mSetupTrace.endSection(M.b(119732), section);
        }
    }

    /**
     * Creates the switch map when it is null and adds the default switches, keeping any value the
     * caller already set. It then adds two directory switches, each a private app directory from
     * Context.getDir (created if absent), unless the caller supplied that key.
     */
    public void appendDefaultSwitch(MYWebViewSetupSettings setupSettings){

        if (setupSettings.CMD_LINE_SWITCH == null) {
            setupSettings.CMD_LINE_SWITCH = new HashMap<String, String>();
        }

        final Map<String, String> mapArgs = setupSettings.CMD_LINE_SWITCH;

        for (Map.Entry<String, String> entry : mDefaultSwitches.entrySet()) {
            if (!mapArgs.containsKey(entry.getKey())) {
                mapArgs.put(entry.getKey(), entry.getValue());
            }
        }

        if (!mapArgs.containsKey(M.b(119733))) {
            mapArgs.put(M.b(119733), mContext.getDir(M.b(119734), Context.MODE_PRIVATE).getAbsolutePath());
        }

        if (!mapArgs.containsKey(M.b(119735))) {
            mapArgs.put(M.b(119735), mContext.getDir(M.b(119736), Context.MODE_PRIVATE).getAbsolutePath());
        }
    }

    /**
     * @param apkFile       WebView apk path
     * @param setupSettings The Setup Settings
     */
    public void load(final File apkFile, final MYWebViewSetupSettings setupSettings) {
        // Passing a null callback means failures are caught in the three-argument load and then
        // silently dropped.
        this.load(apkFile, setupSettings, null);
    }

    /**
     * InChild Load The classloader  。
     *
     * @param apkFile       The WebView apk Path
     * @param setupSettings The Setup Settings
     * @return The classloader for webview.
     */
    public ClassLoader loadInChildProcess(final File apkFile, final MYWebViewSetupSettings setupSettings) throws MYWebViewInitException {
        // No callback and no factory initialization; exceptions reach the caller.
        ClassLoader ret = doLoadAndGetClassLoader(apkFile, setupSettings, true, null);
        return ret;
    }


    /**
     * Unsafe load sdk core provider
     *
     * @param apkFile       The WebView apk Path
     * @param setupSettings The Setup Settings
     * @throws MYWebViewInitException The Init Exception
     */
    public void loadUnsafe(final File apkFile, final MYWebViewSetupSettings setupSettings, LoadCallback callbacks) throws MYWebViewInitException {
        // 1. create provider
        final String section_BuildWebView = M.b(119739);
        // There is no finally here, so if loading throws, this section is never ended.
        traceBeginSection(section_BuildWebView);
        doLoadAndGetClassLoader(apkFile, setupSettings, false, callbacks);
        traceEndSection(section_BuildWebView);

        // 2. real init
        final String logTag = M.b(119741);
        MYWebViewLog.d(logTag, M.b(119740) + MYWebViewFactoryHolder.sWebViewFactory);
        MYWebViewLog.d(logTag, M.b(119742) + MYWebViewFactoryHolder.sWebViewGlobal);

        final String section_ProviderInit = M.b(119743);
        traceBeginSection(section_ProviderInit);
        // This needs MYWebViewFactoryHolder.sWebViewFactory to be non-null by now; a null throws
        // NullPointerException, which load reports as code -1.
        MYWebViewFactoryHolder.sWebViewFactory.initialize(mContext, setupSettings);
        traceEndSection(section_ProviderInit);

        // Called only after initialize returns normally.
        if (callbacks != null){
            callbacks.onLoadDone();
        }
    }


    /**
     * Extract the filtered entries of the zip file into the target directory.
     *
     * @param zipFile   The source zip file, closed when done
     * @param targetDir The target directory path
     * @return true if the extraction finished without exception
     */
    public boolean unZipToTargetDir(ZipFile zipFile, String targetDir) {
        // Entries that fail the suffix filter or match the excluded prefix or substrings are
        // skipped. Directory entries become directories, and each file's parent is created before
        // it is copied. Any exception stops extraction and returns false, leaving the files
        // already written in place; the zip is closed in every case.
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (!mUnZipFileNameFilter.accept(null, entryName) || entryName.startsWith(M.b(119744))
                        || entryName.contains(M.b(119745)) || entryName.contains(M.b(119746))) {
                    continue;
                }

                // The output path is the target dir joined with the raw entry name.
                File outFile = new File(targetDir + File.separator + entryName);
                if (entry.isDirectory()) {
                    outFile.mkdirs();
                    continue;
                }

                File parentDir = outFile.getParentFile();
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }

                FileOutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = new FileOutputStream(outFile);
                    inputStream = zipFile.getInputStream(entry);
                    int read;
                    // read returns -1 at end of stream; the check for > 0 ends the copy.
                    while ((read = inputStream.read(BUFFER)) > 0) {
                        outputStream.write(BUFFER, 0, read);
                    }
                    MYWebViewLog.d(M.b(119747),
                            M.b(119748) + entry.getName() + M.b(119749) + outFile.getAbsolutePath());
                } finally {
                    closeQuietly(outputStream);
                    closeQuietly(inputStream);
                }
            }
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(zipFile);
        }
        return true;
    }


    /**
     * Load the classloader or exception
     *
     * @param apkFile       The WebView apk Path
     * @param setupSettings The Setup Settings
     * @param callback      The Load Complete Callback
     */
    public void load(final File apkFile, final MYWebViewSetupSettings setupSettings, LoadCallback callback) {
        final String section = M.b(119737);
        try {
            // Each call replaces the trace sink, so later child-process loads on this instance
            // also trace.
            mSetupTrace = setupSettings.MYWEB_SETUP_TRACE;
            traceBeginSection(section);
            loadUnsafe(apkFile, setupSettings, callback);
            // Skipped when an exception is thrown, so that section stays open.
            traceEndSection(section);
        } catch (MYWebViewInitException e) {
            if (callback != null) {
                callback.onException(e);
            }
        } catch (Throwable e) {
            if (callback != null) {
                callback.onException(new MYWebViewInitException(-1, M.b(119738), e));
            }
        }
    }

    /**
     * Null is ignored and any close error is swallowed, so cleanup in finally blocks cannot
     * replace the original outcome.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Throwable t) {
            // do nothing
        }
    }

    /**
     * The flag file sits inside the target dir, so deleting that directory also clears the flag.
     */
    public static File getUnzipFlagFile(File dir) {
        return new File(dir, M.b(119717));
    }

    /**
     * True only when this instance began an extraction, not when it reused an existing one.
     */
    public boolean isUnzipDir() {
        return mUnzipDir;
    }


    /**
     * A new array on each call, loaded one name at a time when the full-preload switch is on.
     */
    private String[] getFullPreloadClasses() {
        return new String[]{
                M.b(119560), M.b(119561), M.b(119562), M.b(119563), M.b(119564), M.b(119565), M.b(119566),
                M.b(119567), M.b(119568), M.b(119569), M.b(119570), M.b(119571), M.b(119572), M.b(119573), M.b(119574),
                M.b(119575), M.b(119576), M.b(119577), M.b(119578), M.b(119579), M.b(119580), M.b(119581), M.b(119582),
                M.b(119583), M.b(119584), M.b(119585), M.b(119586), M.b(119587), M.b(119588), M.b(119589), M.b(119590),
                M.b(119591), M.b(119592), M.b(119593), M.b(119594), M.b(119595), M.b(119596), M.b(119597), M.b(119598),
                M.b(119599), M.b(119600), M.b(119601), M.b(119602), M.b(119603), M.b(119604), M.b(119605), M.b(119606),
                M.b(119607), M.b(119608), M.b(119609), M.b(119610), M.b(119611), M.b(119612), M.b(119613), M.b(119614),
                M.b(119615), M.b(119616), M.b(119617), M.b(119618), M.b(119619), M.b(119620), M.b(119621), M.b(119622),
                M.b(119623), M.b(119624), M.b(119625), M.b(119626), M.b(119627), M.b(119628), M.b(119629), M.b(119630),
                M.b(119631), M.b(119632), M.b(119633), M.b(119634), M.b(119635), M.b(119636), M.b(119637), M.b(119638),
                M.b(119639), M.b(119640), M.b(119641), M.b(119642), M.b(119643), M.b(119644), M.b(119645), M.b(119646),
                M.b(119647), M.b(119648), M.b(119649), M.b(119650), M.b(119651), M.b(119652), M.b(119653), M.b(119654),
                M.b(119655), M.b(119656), M.b(119657), M.b(119658), M.b(119659), M.b(119660), M.b(119661)
        };
    }

    /**
     * Default list, used when the full-preload switch is off; any name that fails to load stops
     * the rest.
     */
    private String[] getPreloadClasses() {
        return new String[]{
                M.b(119662), M.b(119663), M.b(119664), M.b(119665), M.b(119666), M.b(119667), M.b(119668),
                M.b(119669), M.b(119670), M.b(119671), M.b(119672), M.b(119673), M.b(119674), M.b(119675), M.b(119676),
                M.b(119677), M.b(119678), M.b(119679), M.b(119680), M.b(119681), M.b(119682), M.b(119683), M.b(119684),
                M.b(119685), M.b(119686), M.b(119687), M.b(119688), M.b(119689), M.b(119690), M.b(119691), M.b(119692),
                M.b(119693), M.b(119694), M.b(119695), M.b(119696), M.b(119697), M.b(119698), M.b(119699), M.b(119700),
                M.b(119701), M.b(119702), M.b(119703), M.b(119704), M.b(119705), M.b(119706), M.b(119707), M.b(119708),
                M.b(119709), M.b(119710), M.b(119711), M.b(119712), M.b(119713), M.b(119714), M.b(119715), M.b(119716)
        };
    }

}
