/*
 * Loads and configures the MYWebView engine for the host app. initInternal finds the engine
 * library in one of four places: a debug copy, nativeLibraryDir, a copy extracted from the APK
 * splits, or a lib folder under the app data directory. It builds a MYWebViewSetupSettings from
 * remote config, developer config and adapters, and passes both to MYWebViewSdkLoader.
 * initInternal is synchronized and marks the engine inited before loading; its finally block
 * releases sCountDownLatch, so createWebViewInternal waits up to five seconds for the outcome.
 * Failures mark degrade through MYWebViewSwitch and add to a consecutive-failure count in shared
 * preferences. Two nested handlers turn engine no-response and trace events into logs, sampled
 * reports and delayed render-process kills, and symlink helpers expose the JSI engine library
 * path.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.system.Os;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.fgbg.ProcessFgBgWatcher;
import com.alipay.mobile.common.logging.CrashBridge;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.ExtSchemeJudge;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5WebCoreConfig;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.nebula.appcenter.util.H5AppUtil;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5FallbackStreamProvider;
import com.alipay.mobile.nebula.provider.H5UCProvider;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulamyweb.MYWebConfig;
import com.alipay.mobile.nebulamyweb.engine.api.mywebview.MYWebViewPreSetup;
import com.alipay.mobile.nebulamyweb.engine.webview.mywebview.MYWebViewUtils;
import com.alipay.mobile.nebulamyweb.myweb.MYWebStatesHandler;
import com.alipay.mobile.nebulamyweb.myweb.MYWebViewSwitch;
import com.alipay.mobile.nebulamyweb.provider.H5MyWebNetworkDeciderProvider;
import com.alipay.mobile.nebulamyweb.provider.H5MyWebProviderConfig;
import com.alipay.mobile.nebulamyweb.provider.H5UCProviderImpl;
import com.alipay.mobile.nebulamyweb.provider.UCFallbackStreamProvider;
import com.alipay.mobile.nebulamyweb.sdk_shell.multiprocess.MYWebMultiProcess;
import com.alipay.mobile.nebulamyweb.sdk_shell.multiprocess.RenderExceptionManager;
import com.alipay.mobile.nebulamyweb.sdk_shell.multiprocess.WebViewManager;
import com.alipay.mobile.nebulamyweb.sdk_shell.util.DumpFilesManager;
import com.alipay.mobile.nebulamyweb.sdk_shell.util.LogHelper;
import com.alipay.mobile.nebulamyweb.sdk_shell.util.MYWebBundleUtil;
import com.alipay.mobile.nebulamyweb.sdk_shell.util.MYWebConfigUtil;
import com.alipay.mobile.nebulamyweb.sdk_shell.util.MYWebEvent;
import com.alipay.mobile.nebulamyweb.sdk_shell.util.MYWebPreUnzipUtil;
import com.alipay.mobile.nebulamyweb.sdk_shell.util.MapParser;
import com.alipay.mobile.nebulamyweb.util.H5ConfigUtil;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mywebview.sdk.BuildFlags;
import com.alipay.mywebview.sdk.extension.ConfigService;
import com.alipay.mywebview.sdk.extension.ICrashHandler;
import com.alipay.mywebview.sdk.extension.LifecycleProvider;
import com.alipay.mywebview.sdk.extension.OnNoRespondingListener;
import com.alipay.mywebview.sdk.extension.OnTraceEventListener;
import com.alipay.mywebview.sdk.setup.ClassLoaderPatcher;
import com.alipay.mywebview.sdk.setup.MYWebViewInitException;
import com.alipay.mywebview.sdk.setup.MYWebViewLog;
import com.alipay.mywebview.sdk.setup.MYWebViewSdkLoader;
import com.alipay.mywebview.sdk.setup.MYWebViewSetupSettings;
import com.alipay.mywebview.sdk.setup.SdkVersionConstants;
import com.alipay.mywebview.sdk_shell.util.MYWebSevenZipUtil;
import com.mpaas.myweb.api.MYWebAuthorizeAdapter;
import com.mpaas.myweb.api.MYWebConfigAdapter;
import com.mpaas.myweb.api.MYWebInitConfig;
import com.mpaas.myweb.api.SDKInstalledState;

import app.scanner.M;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * MYWebView相关特性的初始化
 */
@MpaasClassInfo(ExportJarName="unknown", BundleName="com-mpaas-nebula-nebulamyweb", Level="product", Product=":com-mpaas-nebula-nebulamyweb")
@Keep
public final class MYWebViewInit {

    static {
        M.a(MYWebViewInit.class, 925);
    }

    /**
     * Built once, when the class is initialised, by putting the host package name between two
     * fixed parts. getLibFile, copyLibrary and the debug override all look for their marker, check
     * file and library copies under this directory.
     */
    public static final String LOCAL_LIB_PATH = M.b(125999) + LauncherApplicationAgent.getInstance().getPackageName() + M.b(126000);
    public static final String LIB_JSI = null;
    public static final String LIB_ALIPAY_WEBVIEW = null;
    public static final String LIB_WEBVIEWUC = null;
    private static final String LOGTAG = null;
    private static final String MYWEB_SP_NAME = null;
    private static final String FORCE_UNZIP_INIT = null;
    private static final String CONTINUOUS_INIT_FAIL_COUNT = null;
    private static final String SDK_STATE_CHECKER = null;
    /**
     * Guards sJsiEngineSoPath, so only one caller at a time runs the lookup and symlink creation
     * in getJsiEngineSoPath.
     */
    private static final Object JSI_ENGINE_SO_PATH_LOCK = new Object();
    /**
     * Written both by createSetupSettings and by preUnzipMYWebBundle from config. initInternal
     * reads it right after createSetupSettings returns, to decide whether to try a pre-unzipped
     * bundle.
     */
    public static boolean sPreUnzipEnalbed;
    /**
     * 记录是否启用MyWeb新渲染模式
     */
    public static boolean sConfigMYRenderMode = false;
    /**
     * Cached by supportAAB. Null means the manifest has not been read yet; after the first call it
     * is always TRUE or FALSE, including FALSE when the read threw.
     */
    public static Boolean sSupportAAB;
    /**
     * Config flag read on the first createWebView call and cached for the life of the process.
     */
    private static Boolean sDumpCreateWebViewStatus;
    /**
     * Read once, inside onLoadDone. When it is TRUE, the user agent is fetched between the two
     * MYWEBVIEW_WAIT_UI stub events.
     */
    private static Boolean sInitWaitUIStatus;
    /**
     * An instance of the class named in manifest meta-data. While it stays null,
     * checkSDKInstallState repeats the meta-data lookup on every call and treats the SDK as
     * installed.
     */
    private static SDKInstalledState sSdkInstalledState;
    /**
     * Set by getLibFile from FLAG_DEBUGGABLE. findAndCreateJsiSymlink uses the local library
     * override only when this is true, so getLibFile has to run first.
     */
    private static boolean sIsDebugger = false;
    /**
     * Directory that holds the debug library copies. It is set only after copyLibrary and
     * ClassLoaderPatcher.useLocalSo both finish without throwing.
     */
    private static String sLocalSoDir = null;
    /**
     * Count of one, counted down in the finally block of initInternal. It is never replaced, so
     * once the first init attempt ends, every later await returns at once.
     */
    private static CountDownLatch sCountDownLatch = new CountDownLatch(1);
    /**
     * Filled by readKernelAuthKey and handed to settings.ACTIVATION_CODE as the same set object.
     * initInternal calls readKernelAuthKey before createSetupSettings.
     */
    private static HashSet<String> ACTIVATION_CODES = new HashSet<String>();
    /**
     * Cached result of getJsiEngineSoPath. While it is null, each call runs the full lookup again.
     */
    private static String sJsiEngineSoPath;
    /**
     * Milliseconds from the start of initInternal to onUnzipDone. It keeps its previous value, 0
     * at first, when the loader reports no unzip.
     */
    private static long sUnzipCost;
    public static final int MULTI_PROCESS_NORMAL = 0;

    public static final int WEBVIEW_MULTI_PROCESS_NORMAL = 0;
    public static final int WEBVIEW_MULTI_PROCESS_ISOLATE = 0;
    public static final int ISOLATE_DEV_RENDER_CONFIG_2 = 0;
    public static final int WEBVIEW_MULTI_PROCESS_NONE = 0;
    public static final int DEGRADE_FOR_SYSTEM_TOO_LOW = 0;
    public static final int DEGRADE_SCENE_SCHEME_LAUNCH = 0;
    public static final int ANR_DUMP_FROM_SANDBOX_PROCESS = 0;
    public static final int DEGRADE_DEV_RENDER_CONFIG_0 = 0;
    public static final int DEGRADE_BUNDLE_LOCATION_NULL = 0;
    public static final int DEGRADE_UC_MAIN_RENDER = 0;
    /**
     * Set by setupRenderProcess: MULTI_PROCESS_NORMAL for a single process, 1 for the default
     * multi-process mode, 2 when forced by developer config. isMultiProcess, setupMWRenderProcess
     * and setupGpuProcess compare it with MULTI_PROCESS_NORMAL, so they only make sense after
     * setupRenderProcess has run.
     */
    public static int sProcessMode = MULTI_PROCESS_NORMAL;
    /**
     * Stays -1 until setupRenderProcess records a reason: 0 when ExtSchemeJudge reports main
     * render, 2 or 4 for the two developer overrides, 3 for the single-process fallback, 5 for
     * default multi-process. Because 5 replaces only -1, an earlier 0 survives into the
     * multi-process path, for example when isUcMainRender is true but single-process is not
     * required.
     */
    public static int sProcessModeWhy = -1;
    /**
     * Set only when this class installed the fallback stream provider itself. When one was already
     * registered, checkFallbackProvider keeps repeating its check on later calls.
     */
    private static volatile boolean sHasCheckFallbackInputProvider = false;

    /**
     * Device model substrings. On Android 15 and later, with Vulkan support enabled, a Build.MODEL
     * that contains any of them gets two features disabled in createSetupSettings.
     */
    public static String[] models = MYWebInitConfig.sDisableFeatureModels;

    /**
     * Engine callback target for no-response, render ANR alarm and native crash events.
     * createSetupSettings creates one per call, runs updateConfiguration, and registers it as both
     * CRASH_HANDLER and ON_NO_RESPONDING_LISTENER. All its tuning and reset state is static, so
     * reconfiguring changes what every registered instance does.
     */
    @MpaasClassInfo(ExportJarName="unknown", BundleName="com-mpaas-nebula-nebulamyweb", Level="product", Product=":com-mpaas-nebula-nebulamyweb")
    private static class MYCrashHandler implements ICrashHandler, OnNoRespondingListener {
        private static final String TAG = null;
        /**
         * Stays false until updateConfiguration runs; while it is false, onNoResponding never
         * schedules a render process kill.
         */
        private static boolean sEnableForceRenderReset;

        /* 是否正在重置卡死的渲染进程 */
        private static boolean sWaitingForRenderReset;

        /* 重置渲染进程的延迟时长（单位：毫秒） */
        private static long sForceRenderResetTime;

        /* ANR随机记录概率 */
        private static int sRecordAnrRandom;

        private static String sRecordAnrType;

        private static String sMonitorAnrType;

        private static String sMonitorAnrState;

        static {
            M.a(MYCrashHandler.class, 1333);
        }

        /**
         * Unpacks extraInfo with MapParser and builds a multi-line log and a report params map. It
         * may schedule a delayed kill of the render process and forwards reset-type events to
         * MYWebMultiProcess.changeRenderState. A null map does nothing. Any Throwable inside is
         * caught and only logged, so a malformed map never reaches the engine's calling thread.
         */
        @Override
        public void onNoResponding(Map<String, Object> extraInfo) {
            final String tagAnr = M.b(72120);
            final String firstResetType = M.b(72121);
            final String separator = M.b(72128);
            final String tag = M.b(72129);
            final String lineSeparator = M.b(72130);

            if (extraInfo != null) {
                try {
                    MapParser mapParser = new MapParser(extraInfo);
                    // The pid defaults to -1 when the key is absent. myPid is never -1, so
                    // isLocalProcess then reports false.
                    int pid = mapParser.getInt(M.b(72127), -1);
                    String type = mapParser.getString(M.b(72131));
                    String props = mapParser.getString(M.b(72126));
                    String url = mapParser.getString(M.b(72125));
                    int state = mapParser.getInt(M.b(72124), -1);
                    String name = mapParser.getString(M.b(72123));
                    String version = mapParser.getString(M.b(72132));
                    String extra = mapParser.getString(M.b(72122));
                    String reason = mapParser.getString(M.b(72133));

                    StringBuilder log = new StringBuilder();
                    log.append(M.b(72134)).append(M.b(72135))
                            .append(M.b(72136)).append(pid).append(lineSeparator)
                            .append(M.b(72137)).append(state).append(lineSeparator)
                            .append(M.b(72138)).append(type).append(lineSeparator)
                            .append(M.b(72139)).append(name).append(lineSeparator)
                            .append(M.b(72140)).append(url).append(lineSeparator)
                            .append(M.b(72141)).append(version).append(lineSeparator)
                            .append(M.b(72142)).append(extra).append(lineSeparator)
                            .append(M.b(72143)).append(props).append(lineSeparator)
                            .append(M.b(72144)).append(reason);

                    Map<String, Object> dimMap = new HashMap<>();
                    dimMap.put(M.b(72145), reason);
                    Map<String, Object> params = new HashMap<>();
                    boolean isLocalProcess = (pid == android.os.Process.myPid());
                    params.put(M.b(72127), isLocalProcess);
                    params.put(M.b(72126), props);
                    // An empty reported url falls back to WebViewManager's last committed url, so
                    // the report still names a page.
                    params.put(M.b(72125), TextUtils.isEmpty(url) ? WebViewManager.getInstance().getLastCommittedUrl() : url);
                    params.put(M.b(72123), name);
                    params.put(M.b(72122), extra);
                    params.put(M.b(72124), state);
                    params.put(M.b(72146), 0);
                    params.put(M.b(72147), sWaitingForRenderReset);
                    params.put(M.b(72148), sEnableForceRenderReset);
                    params.put(M.b(72149), MYWebMultiProcess.sAppForeground);

                    // A uniform value in [0, 100) that is compared with sRecordAnrRandom further
                    // down. A threshold of 30 reports about 30% of events, 100 reports all of
                    // them, and 0 reports none.
                    double s = Math.random() * 100;
                    // For one props value only, the log gains either the time since the last
                    // scheduled reset, when no meta info came with the event, or the meta info
                    // itself. The background stack time is added in both cases, and
                    // MYWebMultiProcess.updateAnrResumed is then called.
                    if (M.b(72150).equalsIgnoreCase(props)) {
                        String metaInfo = mapParser.getString(M.b(72151));
                        if (TextUtils.isEmpty(metaInfo)) {
                            // sRenderAnrStamp is written when a reset is scheduled below, so this
                            // measures milliseconds since the last forced-reset decision.
                            long delayTime = System.currentTimeMillis() - MYWebMultiProcess.sRenderAnrStamp;
                            log.append(lineSeparator).append(M.b(72152)).append(delayTime);
                            params.put(M.b(72153), delayTime);
                        } else {
                            log.append(lineSeparator).append(M.b(72154)).append(metaInfo);
                            params.put(M.b(72155), metaInfo);
                        }
                        long stackTime = MYWebMultiProcess.getAnrBackgroundTime();
                        log.append(lineSeparator).append(M.b(72156)).append(stackTime);
                        params.put(M.b(72157), stackTime);

                        MYWebMultiProcess.updateAnrResumed();
                    }

                    final String secondResetType = M.b(72158);
                    // Matches either reset type case-insensitively. A null type makes
                    // equalsIgnoreCase on the constants return false.
                    boolean fullReset = firstResetType.equalsIgnoreCase(type) || secondResetType.equalsIgnoreCase(type);
                    H5Log.d(tag, tagAnr + sForceRenderResetTime + separator + fullReset + separator + sWaitingForRenderReset + separator + sEnableForceRenderReset + separator + MYWebMultiProcess.sAppForeground);
                    // A reset needs all five conditions: the matching props value, a reset type,
                    // no reset already pending, the feature enabled and the app in the foreground.
                    // With sForceRenderResetTime at 1000, the kill runs about one second later on
                    // the main thread.
                    if (M.b(72159).equalsIgnoreCase(props) && fullReset && !sWaitingForRenderReset && sEnableForceRenderReset && MYWebMultiProcess.sAppForeground) {
                        H5Log.d(tag, tagAnr + sForceRenderResetTime);
                        // Set before the runnable is posted, so another no-response callback
                        // during the delay fails the !sWaitingForRenderReset test and does not
                        // post a second kill.
                        sWaitingForRenderReset = true;
                        MYWebMultiProcess.sRenderAnrStamp = System.currentTimeMillis();
                        ExecutorUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                sWaitingForRenderReset = false;
                                long timeStamp = MYWebMultiProcess.getAnrBackgroundTime();
                                // The flag is cleared first, so a later event can schedule a new
                                // reset. The kill argument is 1 when getAnrBackgroundTime returns
                                // 0 and 0 otherwise.
                                MYWebMultiProcess.killAnrRenderProcess(timeStamp == 0L ? 1 : 0);
                            }
                        }, sForceRenderResetTime);
                    }

                    // 记录日志
                    H5Log.e(tag, log.toString());
                    // 抽样上报（sRecordAnrRandom为0时不上报）
                    if (s < sRecordAnrRandom) {
                        LogHelper.logANR(params, dimMap);
                    }
                    // For either reset type, the pid, state, props and url are handed to
                    // MYWebMultiProcess so it can update its record of the render process.
                    if (type.equalsIgnoreCase(secondResetType) || type.equalsIgnoreCase(firstResetType)) {
                        MYWebMultiProcess.changeRenderState(pid, state, props, url);
                        H5Log.d(tag, M.b(72160) + pid + M.b(72161) + android.os.Process.myPid());
                    }
                } catch (Throwable e) {
                    H5Log.e(tag, M.b(72162) + e.getMessage());
                }
            }
        }

        /**
         * Logs every entry as key and value pairs in the map's iteration order; it takes no other
         * action.
         */
        @Override
        public void onRenderAnrAlarm(Map<String, Object> extraInfo) {
            StringBuilder log = new StringBuilder();
            if (extraInfo != null) {
                for (String key : extraInfo.keySet()) {
                    log.append(key).append(M.b(72163)).append(extraInfo.get(key)).append(M.b(72164));
                }
            }
            String logTag = M.b(72166);
            H5Log.d(logTag, M.b(72165) + log.toString());
        }

        @Override
        public void onTraceNativeCrash(String crashFile, String soFile) {
            LoggerFactory.getLogContext();
            Thread.currentThread().getName();

            String extraCallstack = M.b(72167) + M.b(72168);
            LoggerFactory.getTraceLogger().error(M.b(72169), extraCallstack);
            LoggingUtil.reflectErrorLog(extraCallstack, false);
        }

        /**
         * Registers the foreground and background listener, then loads reset and sampling tuning
         * from a JSON config. When the object exists, a missing enable key counts as enabled, the
         * reset delay defaults to 1000 ms and sampling to 100, which reports every event. Errors
         * are logged, and the fields keep whatever values they had.
         */
        public void updateConfiguration() {
            final String defaultAnrType = M.b(72170);
            final String enabledValue = M.b(72171);
            final String TAG2 = M.b(72172);
            registerAppFgAndBgListener();
            try {
                JSONObject cs = MYWebConfigUtil.getConfigJSONObject(M.b(72173));
                if (cs != null) {
                    // The default passed to getString equals enabledValue, so only an explicit
                    // different value turns forced reset off.
                    sEnableForceRenderReset = enabledValue.equalsIgnoreCase(H5Utils.getString(cs, M.b(72174), enabledValue));
                    sForceRenderResetTime = H5Utils.getInt(cs, M.b(72175), 1000);

                    // A default of 100 makes s < sRecordAnrRandom true for every s in [0, 100), so
                    // every no-response event is reported.
                    sRecordAnrRandom = H5Utils.getInt(cs, M.b(72176), 100);
                    sRecordAnrType = H5Utils.getString(cs, M.b(72177), defaultAnrType);
                    sMonitorAnrType = H5Utils.getString(cs, M.b(72178), defaultAnrType);
                    sMonitorAnrState = H5Utils.getString(cs, M.b(72179), M.b(72180));

                    H5Log.d(TAG2, M.b(72181) + sEnableForceRenderReset + M.b(72182) + sForceRenderResetTime
                            + M.b(72183) + sRecordAnrRandom + M.b(72184) + sRecordAnrType + M.b(72185) + sMonitorAnrType + M.b(72186) + sMonitorAnrState);
                } else {
                    // 如果未发布配置项，则使用默认策略
                    sEnableForceRenderReset = true;
                    // Only the reset fields are set here. sRecordAnrRandom keeps its earlier
                    // value, which on a first run is 0, so no no-response event is reported while
                    // the config is absent.
                    sForceRenderResetTime = 1000;
                    H5Log.d(TAG2, M.b(72187) + sEnableForceRenderReset + M.b(72188) + sForceRenderResetTime);
                }
            } catch (Throwable e) {
                H5Log.e(TAG2, M.b(72189) + e.getMessage());
            }
        }

        /**
         * Forwards process background and foreground transitions to MYWebMultiProcess's update
         * methods. Each call of updateConfiguration registers another callback.
         */
        private static void registerAppFgAndBgListener() {
            // 注册APP生命周期
            ProcessFgBgWatcher.getInstance().registerCallback(new ProcessFgBgWatcher.FgBgCallback() {
                @Override
                public void onMoveToBackground(String activity) {
                    H5Log.d(M.b(79011), M.b(79012));
                    MYWebMultiProcess.updateMoveToBackground();
                }

                @Override
                public void onMoveToForeground(String activity) {
                    H5Log.d(M.b(79013), M.b(79014));
                    MYWebMultiProcess.updateMoveToForeground();
                }
            });
        }
    }

    public static boolean getInitResult() {
        return MYWebViewUtils.getInitResult();
    }

    /**
     * Public entry point; all the work happens in the synchronized initInternal, which returns the
     * recorded result on repeat calls.
     */
    public static boolean init(final Context context) {
        return initInternal(context);
    }

    public static boolean isInited() {
        return MYWebViewUtils.isInited();
    }

    /**
     * False in every process other than the main one, whatever sProcessMode holds.
     */
    public static boolean isMultiProcess() {
        return H5Utils.isMainProcess() && sProcessMode != MULTI_PROCESS_NORMAL;
    }

    public static void onSavedMemory() {
        MYWebView.onSavedMemory();
    }


    /**
     * Returns the path of a symlink to the WebView engine library, creating it on first need. The
     * versioned directory is named after PRODUCT_VERSION plus a 32- or 64-bit suffix from
     * ClassLoaderPatcher.is64Bit. When both symlinks already exist, the WebView link is reused.
     * Otherwise the whole tree is deleted and rebuilt from nativeLibraryDir, the app lib directory
     * or a 7z-decompressed copy. The result is null when nothing is found, and the next call
     * retries.
     */
    public static String getJsiEngineSoPath() {
        synchronized (JSI_ENGINE_SO_PATH_LOCK) {
            if (sJsiEngineSoPath == null) {
                Context context = ContextHolder.getContext();
                // The ICU asset must exist before links are built. When it is missing, init is
                // tried once; if it is still missing, null is returned and nothing is cached, so a
                // later call tries again.
                if(!isIcuFileExist()) {
                    init(context);
                    if(!isIcuFileExist()) {
                        return sJsiEngineSoPath;
                    }
                }
                File versionedJsiSymlinkDir = new File(context.getFilesDir(), M.b(126138));
                String jsiArchSuffix = M.b(126139);
                if (ClassLoaderPatcher.is64Bit()) {
                    jsiArchSuffix = M.b(126140);
                }
                File dir = new File(versionedJsiSymlinkDir, SdkVersionConstants.PRODUCT_VERSION + M.b(126141) + jsiArchSuffix);
                File jsiSymlink = new File(dir, M.b(126142));
                File webViewSymlink = new File(dir, M.b(126143));
                LoggerFactory.getTraceLogger().warn(M.b(126144), M.b(126145) + jsiSymlink + M.b(126146) + webViewSymlink);
                // Fast path: the links from an earlier run are taken as valid without checking
                // what they point to.
                if (jsiSymlink.exists() && webViewSymlink.exists()) {
                    try {
                        // The canonical path is used only for the log line, so a failure to
                        // resolve it is ignored.
                        final String webViewCanonicalPath = webViewSymlink.getCanonicalPath();
                        LoggerFactory.getTraceLogger().info(M.b(126147), M.b(126148) + webViewCanonicalPath);
                    } catch (Throwable ignore) {}
                    sJsiEngineSoPath = webViewSymlink.getAbsolutePath();
                } else {
                    LoggerFactory.getTraceLogger().warn(M.b(126149), M.b(126150) + versionedJsiSymlinkDir);
                    // Deleting the parent tree removes stale links for other versions and
                    // architectures, not only the current pair.
                    H5FileUtil.delete(versionedJsiSymlinkDir);
                    File libDir = new File(context.getFilesDir().getParent(), M.b(126151));
                    // This overload takes its arguments in the order (provideLibPath, libName,
                    // libPath, link), with libPath null. The returned path only decides whether
                    // the app data lib directory is searched next.
                    String jsiLibRealPath = findAndCreateJsiSymlink(context.getApplicationInfo().nativeLibraryDir,
                            SdkVersionConstants.VERSIONED_JSI_SO_NAME, null, jsiSymlink);
                    // 不在nativeLibraryDir下时，再从应用数据目录下查找
                    if(TextUtils.isEmpty(jsiLibRealPath)) {
                        findAndCreateJsiSymlink(libDir.getAbsolutePath(), SdkVersionConstants.VERSIONED_JSI_SO_NAME, null, jsiSymlink);
                    }
                    // A component build, according to the BuildFlags field, looks for a different
                    // WebView library name. The 7z fallback below always uses
                    // VERSIONED_ALIPAY_WEBVIEW_SO_NAME.
                    String webViewLibName = isMYWebComponentBuild() ? M.b(126152) : SdkVersionConstants.VERSIONED_ALIPAY_WEBVIEW_SO_NAME;
                    String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
                    File file = new File(nativeLibraryDir, System.mapLibraryName(webViewLibName));
                    LoggerFactory.getTraceLogger().debug(M.b(126153), M.b(126154) + file.getAbsolutePath() + M.b(126155) + file.exists());
                    if (file.exists()) {
                        // Stores the symlink path on success, or null when the link could not be
                        // made, which makes the next call try again.
                        sJsiEngineSoPath = findAndCreateJsiSymlink(nativeLibraryDir,
                                webViewLibName, null, webViewSymlink);
                        LoggerFactory.getTraceLogger().debug(M.b(126156), M.b(126157) + sJsiEngineSoPath);
                    } else {
                        // When the library is not in nativeLibraryDir, a packaged 7z copy for this
                        // product version is decompressed and linked, but only when the file it
                        // returns exists.
                        File sevenZExternalSo = MYWebSevenZipUtil.decompressSevenZLibrary(context,
                                System.mapLibraryName(SdkVersionConstants.VERSIONED_ALIPAY_WEBVIEW_SO_NAME),
                                SdkVersionConstants.PRODUCT_VERSION);
                        if (sevenZExternalSo != null && sevenZExternalSo.exists()) {
                            LoggerFactory.getTraceLogger().debug(M.b(126158), M.b(126159) + sevenZExternalSo.getAbsolutePath());
                            // createSymLink takes the link path first and the existing target
                            // second.
                            boolean webViewLinkOk = createSymLink(webViewSymlink.getAbsolutePath(), sevenZExternalSo.getAbsolutePath());
                            if (webViewLinkOk && webViewSymlink.exists()) {
                                sJsiEngineSoPath = webViewSymlink.getAbsolutePath();
                                LoggerFactory.getTraceLogger().debug(M.b(126160), M.b(126161) + sJsiEngineSoPath);
                            } else {
                                LoggerFactory.getTraceLogger().warn(M.b(126162), M.b(126163) + webViewLinkOk);
                            }
                        }
                    }
                }
            }
            LoggerFactory.getTraceLogger().warn(M.b(126164), M.b(126165) + sJsiEngineSoPath);
            return sJsiEngineSoPath;
        }
    }

    /**
     * Finds the engine library file and sets sIsDebugger. In a debuggable app, when a marker file
     * exists under LOCAL_LIB_PATH and the permission is granted, the local libraries are copied
     * into filesDir and the marker file itself is returned. Otherwise the versioned name is looked
     * up in nativeLibraryDir, then extracted from the APKs when AAB support is declared, and
     * finally a path under the app data lib directory is used. That last path may not exist;
     * initInternal checks it.
     */
    public static File getLibFile(Context context) {

        ApplicationInfo info = context.getApplicationInfo();
        sIsDebugger = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // for debug and test
        if (sIsDebugger) {
            File f = new File(LOCAL_LIB_PATH + M.b(126166));
            // With the marker present but the permission denied, only a toast is shown, and
            // control falls through to the normal lookup below.
            if (f.exists() && ContextCompat.checkSelfPermission(context, M.b(126167))
                    != PackageManager.PERMISSION_GRANTED) {
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, M.b(61519), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                if (f.exists()) {
                    ExecutorUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, M.b(61451), Toast.LENGTH_SHORT).show();
                        }
                    });
                    String libName = M.b(126168);
                    File target = new File(LOCAL_LIB_PATH, libName);
                    File extraLib = new File(LOCAL_LIB_PATH, M.b(126169));
                    String tag = M.b(126170);

                    // Copying needs the target library. The extra library is optional and is added
                    // to both lists together, so index i in fromList always matches index i in
                    // toList.
                    if (target.exists()) {
                        List<File> fromList = new ArrayList<>();
                        List<File> toList = new ArrayList<>();
                        fromList.add(target);
                        File localLib = new File(context.getFilesDir(), M.b(126171));
                        if (!localLib.exists()) {
                            H5FileUtil.mkdirs(localLib.getAbsolutePath(), false);
                        }
                        File to = new File(localLib, libName);
                        toList.add(to);
                        if (extraLib.exists()) {
                            fromList.add(extraLib);
                            toList.add(new File(localLib, extraLib.getName()));
                        }
                        try {
                            copyLibrary(fromList, toList);
                            // Runs after copyLibrary returns, even when copyLibrary skipped
                            // copying because its check file was missing. In that case whatever
                            // copies are already in localLib are used.
                            ClassLoaderPatcher.useLocalSo(to.getAbsolutePath());
                            sLocalSoDir = localLib.getAbsolutePath();
                        } catch (Throwable e) {
                            LoggerFactory.getTraceLogger().error(tag, M.b(126172), e);
                        }
                    }
                    H5Log.d(tag, M.b(126173) + LOCAL_LIB_PATH);

                    // Returns the marker file found under LOCAL_LIB_PATH as the library file,
                    // whether or not the copy above happened.
                    return f;
                }
            }
        }

        String soSuffix = M.b(126175);
        // The file name joins a fixed prefix, PRODUCT_VERSION and a fixed suffix, so each product
        // version gets its own file name.
        String soName = M.b(126174) + SdkVersionConstants.PRODUCT_VERSION + soSuffix;
        File result = new File(info.nativeLibraryDir, soName);
        if (!result.exists()) {
            // The WebView and JSI libraries are extracted only after the main library was
            // extracted. Their results are ignored, because later lookups locate them on their
            // own.
            if (supportAAB()) {
                result = copySoToTargetDir(info, soName, context);
                if (result != null && result.exists()) {
                    String soPrefix = M.b(126176);
                    copySoToTargetDir(info, soPrefix + SdkVersionConstants.VERSIONED_ALIPAY_WEBVIEW_SO_NAME + soSuffix, context);
                    copySoToTargetDir(info, soPrefix + SdkVersionConstants.VERSIONED_JSI_SO_NAME + soSuffix, context);
                }
            }
            // Reached when nothing was extracted or the copy is missing. The returned path may not
            // exist, and initInternal then degrades.
            if (result == null || !result.exists()) {
                File libDir = new File(context.getFilesDir().getParent(), M.b(126177));
                result = new File(libDir, soName);
            }
        }
        return result;
    }

    /**
     * Puts the base APK first and the split APKs after it, so copySoToTargetDir takes the base
     * APK's copy when several contain the entry.
     */
    private static String[] getAllApkPaths(ApplicationInfo info) {
        if(null == info.splitSourceDirs) {
            return new String[]{info.sourceDir};
        }
        String[] res = new String[info.splitSourceDirs.length + 1];
        res[0] = info.sourceDir;
        System.arraycopy(info.splitSourceDirs, 0, res, 1, info.splitSourceDirs.length);
        return res;
    }
    /**
     * Copies one zip entry into targetDir under the last segment of soPath, overwriting any file
     * of that name in 1 KB chunks. It returns null when the entry is absent or an IOException
     * occurs. The finally block closes the output stream, the input stream and the zip in that
     * order, and logs close failures without rethrowing.
     */
    private static File extractSoFromApk(String apkPath, String soPath, String targetDir) {
        final String tag = M.b(126117);
        H5Log.w(tag, M.b(126115) + apkPath + M.b(126116) + soPath
                + M.b(126116) + targetDir);
        ZipFile zipFile = null;
        ZipEntry zipEntry;
        InputStream in = null;
        OutputStream out = null;
        try {
            zipFile = new ZipFile(apkPath);
            zipEntry = zipFile.getEntry(soPath);
            // A missing entry returns null without creating any file in targetDir.
            if (zipEntry != null) {
                File target = new File(targetDir, new File(soPath).getName());
                in = zipFile.getInputStream(zipEntry);
                out = new FileOutputStream(target);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                H5Log.w(tag, M.b(126118) + target.getAbsolutePath());
                return target;
            }
        } catch (IOException e) {
            H5Log.w(tag, M.b(126119) + apkPath, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                    H5Log.w(tag, M.b(126113), e1);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    H5Log.w(tag, M.b(126112), e2);
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e3) {
                    H5Log.w(tag, M.b(126114), e3);
                }
            }
        }
        return null;
    }
    /**
     * Builds the in-APK entry path from a fixed prefix, an ABI directory chosen by is64Bit, a
     * separator and soName. It tries each APK in order and returns the first extracted file. It
     * returns null when the target directory cannot be created, no APK has the entry, or anything
     * throws.
     */
    public static File copySoToTargetDir(ApplicationInfo info, String soName, Context context) {
        final String tag = M.b(126011);
        try {
            String[] allApkPaths = getAllApkPaths(info);
            if (allApkPaths == null) {
                return null;
            }
            String abiDir = M.b(126012);
            if (ClassLoaderPatcher.is64Bit()) {
                abiDir = M.b(126013);
            }
            String targetDir = new File(context.getFilesDir().getParent(), M.b(126014)).getAbsolutePath();
            File target = new File(targetDir);
            // mkdirs runs only when the directory is missing; a failure there returns null before
            // any APK is opened.
            if (!target.exists() && !target.mkdirs()) {
                H5Log.d(tag, M.b(126015) + targetDir);
                return null;
            }
            for (String apkPath : allApkPaths) {
                File res = extractSoFromApk(apkPath, M.b(126016) + abiDir + M.b(126017) + soName, targetDir);
                if (res != null) return res;
            }
        } catch (Throwable err) {
            H5Log.w(tag, M.b(126018), err);
        }
        return null;
    }

    /**
     * Always installs a log proxy and verbose logging. When initSetting is true, it also sets the
     * crash handler, trace listener, network decider, activation codes, process mode, data
     * directory prefix, command-line switches and feature lists. As side effects it writes
     * sProcessMode, sProcessModeWhy, sConfigMYRenderMode and sPreUnzipEnalbed, which initInternal
     * and isMultiProcess read later.
     */
    public static MYWebViewSetupSettings createSetupSettings(boolean initSetting, boolean forceUnzip, File libFile) {

        MYWebViewSetupSettings settings = new MYWebViewSetupSettings();
        // Maps the engine log levels onto the trace logger. d, v and i drop the Throwable, and wtf
        // is logged as an error.
        settings.LOG_PROXY = new MYWebViewLog.Proxy() {
            @Override
            public void d(String tag, String msg, Throwable thr) {
                LoggerFactory.getTraceLogger().debug(tag, msg);
            }

            @Override
            public void e(String tag, String msg, Throwable thr) {
                if (thr == null) {
                    LoggerFactory.getTraceLogger().error(tag, msg);
                } else {
                    LoggerFactory.getTraceLogger().error(tag, msg, thr);
                }
            }

            @Override
            public void w(String tag, String msg, Throwable thr) {
                if (thr == null) {
                    LoggerFactory.getTraceLogger().warn(tag, msg);
                } else {
                    LoggerFactory.getTraceLogger().warn(tag, msg, thr);
                }
            }

            @Override
            public void v(String tag, String msg, Throwable thr) {
                LoggerFactory.getTraceLogger().verbose(tag, msg);
            }

            @Override
            public void wtf(String tag, String msg, Throwable thr) {
                if (thr == null) {
                    LoggerFactory.getTraceLogger().error(tag, msg);
                } else {
                    LoggerFactory.getTraceLogger().error(tag, msg, thr);
                }
            }

            @Override
            public void i(String tag, String msg, Throwable thr) {
                LoggerFactory.getTraceLogger().info(tag, msg);
            }

            @Override
            public boolean isLoggable(String tag, int level) {
                return Log.isLoggable(tag, level);
            }
        };
        // using verbose mode
        settings.LOG_VERBOSE = true;
        final String TAG = M.b(126027);

        if (initSetting) {
            final HashSet<String> enabledFeatures = new HashSet<>();
            final HashSet<String> disabledFeatures = new HashSet<>();
            settings.XRIVER_SUPPORT = true;
            // setting a crash handler to get webview process crash callback
            final MYCrashHandler crashHandler = new MYCrashHandler();
            crashHandler.updateConfiguration();
            settings.CRASH_HANDLER = crashHandler;
            settings.ON_NO_RESPONDING_LISTENER = crashHandler;

            // Stored states are cleared before the new trace listener starts feeding
            // MYWebStatesHandler.
            MYWebStatesHandler.clearMYWebStates();
            settings.TRACE_EVENT_LISTENER = new MYTraceEvenHandler();
            // A network decider is set only when a provider was configured; otherwise the settings
            // default stays.
            H5MyWebNetworkDeciderProvider deciderProvider = H5MyWebProviderConfig.sDeciderProvider;
            if (deciderProvider != null) {
                settings.NETWORK_DECIDER = deciderProvider.createNetworkDecider();
            }

            settings.ACTIVATION_CODE = ACTIVATION_CODES;
            settings.APPLICATION = LauncherApplicationAgent.getInstance().getApplicationContext();
            settings.FORCE_UNZIP_SO = forceUnzip;
            // For one specific product version in the main process, force unzip is switched on
            // regardless of the forceUnzip argument.
            if (TextUtils.equals(SdkVersionConstants.PRODUCT_VERSION, M.b(126028)) && H5Utils.isMainProcess()) {
                settings.FORCE_UNZIP_SO = true;
                LoggerFactory.getTraceLogger().debug(TAG, M.b(126029));
            }
            // Must come before setupMWRenderProcess below, which reads the sProcessMode that this
            // call writes.
            setupRenderProcess(settings, libFile);
            // The prefix is suffixed with LiteProcessApi.getLpid(), so the value differs by lite
            // process id.
            settings.DATA_DIRECTORY_PREFIX = M.b(126030) + LiteProcessApi.getLpid();
            HashMap<String, String> CMD_LINE_SWITCHES = new HashMap<>();

            // One shared value for every flag-style switch put into the map.
            String switchValue = M.b(126032);
            CMD_LINE_SWITCHES.put(M.b(126031), switchValue);
            CMD_LINE_SWITCHES.put(M.b(126033), switchValue);
            CMD_LINE_SWITCHES.put(M.b(126034), switchValue);

            String cookieType = getCookieType();
            CMD_LINE_SWITCHES.put(M.b(126035), cookieType);
            String blockList = getHttpOnlyCookieBlockList();
            CMD_LINE_SWITCHES.put(M.b(126036), blockList);

            if (MYWebConfigUtil.getConfigBoolean(M.b(126037), true)) {
                CMD_LINE_SWITCHES.put(M.b(126038), switchValue);
            }
            if (MYWebConfigUtil.getConfigBoolean(M.b(126039), true)) {
                CMD_LINE_SWITCHES.put(M.b(126040), switchValue);
            }
            // Switches that take values are read from config with fixed defaults and put into the
            // map unconditionally.
            String configValue = MYWebConfigUtil.getConfig(M.b(126041), M.b(126042));
            CMD_LINE_SWITCHES.put(M.b(126043), configValue);
            String fallbackValue = MYWebConfigUtil.getConfig(M.b(126044), switchValue);
            // Chained defaults: the second key falls back to the first key's value, which in turn
            // falls back to switchValue.
            String chainedValue = MYWebConfigUtil.getConfig(M.b(126045), fallbackValue);
            CMD_LINE_SWITCHES.put(M.b(126046), chainedValue);
            JSON configJson = MYWebConfigUtil.getConfigJSONObject(M.b(126047));
            if (configJson != null) {
                CMD_LINE_SWITCHES.put(M.b(126048), configJson.toJSONString());
            }
            if (MYWebConfigUtil.getConfigBoolean(M.b(126049), true)) {
                CMD_LINE_SWITCHES.put(M.b(126050), switchValue);
            }
            if (MYWebConfigUtil.getConfigBoolean(M.b(126051), false)) {
                CMD_LINE_SWITCHES.put(M.b(126052), M.b(126053));
            }
            String disableFeatures = MYWebConfigUtil.getConfig(M.b(126054), M.b(126055));
            // The configured value is passed on only when it differs, case-insensitively, from a
            // sentinel value.
            if (!M.b(126056).equalsIgnoreCase(disableFeatures)) {
                CMD_LINE_SWITCHES.put(M.b(126057), disableFeatures);
            }
            if (MYWebConfigUtil.getConfigBoolean(M.b(126058), true)) {
                CMD_LINE_SWITCHES.put(M.b(126059), switchValue);
            }
            if (MYWebConfigUtil.getConfigBoolean(M.b(126060), false)) {
                CMD_LINE_SWITCHES.put(M.b(126061), switchValue);
            }
            // May add multi-process render switches. It runs before the containsKey check below,
            // so switches it adds count there.
            setupMWRenderProcess(CMD_LINE_SWITCHES);

            sPreUnzipEnalbed = MYWebConfigUtil.getConfigBoolean(M.b(126062), false);
            // A feature is disabled only when all three hold: the bundle version compares greater
            // than a fixed version, an earlier step put a particular switch into the map, and a
            // config flag that defaults to true is set.
            if (H5AppUtil.compareVersion(MYWebViewSwitch.getBundleVersion(), M.b(126063)) > 0
                    && CMD_LINE_SWITCHES.containsKey(M.b(126064))
                    && MYWebConfigUtil.getConfigBoolean(M.b(126065), true)) {
                disabledFeatures.add(M.b(126066));
            }

            // When this config object exists, three of its string fields become switch values
            // (getString yields null for missing fields), and a LifecycleProvider is installed
            // that reports process foreground state.
            JSONObject performanceSwitchConfig = MYWebConfigUtil.getConfigJSONObject(M.b(126067));
            if (performanceSwitchConfig != null) {
                CMD_LINE_SWITCHES.put(M.b(126069), performanceSwitchConfig.getString(M.b(126068)));
                CMD_LINE_SWITCHES.put(M.b(126071), performanceSwitchConfig.getString(M.b(126070)));
                CMD_LINE_SWITCHES.put(M.b(126073), performanceSwitchConfig.getString(M.b(126072)));
                LifecycleProvider.setProvider(new LifecycleProvider.Provider() {
                    @Override
                    public boolean isForeground() {
                        return ProcessFgBgWatcher.getInstance().isProcessForeground(ContextHolder.getContext());
                    }
                });
            }
            CMD_LINE_SWITCHES.put(M.b(126074), switchValue);

            // Developer overrides apply only in debug builds. The extra value is read only when
            // the primary value differs from the default.
            if (Nebula.DEBUG) {
                String devDefault = M.b(126076);
                String devConfig = H5DevConfig.getStringConfig(M.b(126075), devDefault);
                if (devConfig != null && !devDefault.equals(devConfig)) {
                    CMD_LINE_SWITCHES.put(M.b(126077), devConfig);
                    String devExtraConfig = H5DevConfig.getStringConfig(M.b(126078), devDefault);
                    if (devExtraConfig != null && !devDefault.equals(devExtraConfig)) {
                        CMD_LINE_SWITCHES.put(M.b(126079), devExtraConfig);
                    }
                }
            }

            // The adapter receives the fully built map before it is assigned to settings, so its
            // changes take effect.
            MYWebConfigAdapter configAdapter = MYWebInitConfig.sConfigAdapter;
            if (configAdapter != null) {
                configAdapter.configCommandLineSwitch(settings, CMD_LINE_SWITCHES);
            }

            settings.CMD_LINE_SWITCH = CMD_LINE_SWITCHES;

            // One config flag switches on a fixed group of twelve features together.
            if (MYWebConfigUtil.getConfigBoolean(M.b(126080), false)) {
                enabledFeatures.add(M.b(126081));
                enabledFeatures.add(M.b(126082));
                enabledFeatures.add(M.b(126083));
                enabledFeatures.add(M.b(126084));
                enabledFeatures.add(M.b(126085));
                enabledFeatures.add(M.b(126086));
                enabledFeatures.add(M.b(126087));
                enabledFeatures.add(M.b(126088));
                enabledFeatures.add(M.b(126089));
                enabledFeatures.add(M.b(126090));
                enabledFeatures.add(M.b(126091));
                enabledFeatures.add(M.b(126092));
            }

            // Empty entries are skipped. A parse failure is logged and leaves the features
            // collected so far in place.
            try {
                JSONArray disableFeaturesArray = MYWebConfigUtil.getConfigJSONArray(M.b(126093));
                if (disableFeaturesArray != null && !disableFeaturesArray.isEmpty()) {
                    for (int i = 0; i < disableFeaturesArray.size(); i++) {
                        String key = disableFeaturesArray.getString(i);
                        if (!TextUtils.isEmpty(key)) {
                            disabledFeatures.add(key);
                        }
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, M.b(126094), e);
            }

            // On Android 15 and later, two features are disabled for every device when Vulkan
            // support is off, and only for listed models when it is on. The loop stops at the
            // first model substring found in Build.MODEL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                if (!MYWebConfig.sSupportVulkanAbove15) {
                    disabledFeatures.add(M.b(126097));
                    disabledFeatures.add(M.b(126096));
                    LoggerFactory.getTraceLogger().debug(TAG, M.b(126095));
                } else {
                    // 对配置中的机型禁用相关特性
                    String model = Build.MODEL;
                    if (!TextUtils.isEmpty(model)) {
                        for (String value : models) {
                            if (model.contains(value)) {
                                disabledFeatures.add(M.b(126097));
                                disabledFeatures.add(M.b(126096));
                                LoggerFactory.getTraceLogger().debug(TAG, M.b(126095));
                                break;
                            }
                        }
                    }
                }
            }

            try {
                JSONArray enabledFeaturesArray = MYWebConfigUtil.getConfigJSONArray(M.b(126098));
                if (enabledFeaturesArray != null && !enabledFeaturesArray.isEmpty()) {
                    for (int i = 0; i < enabledFeaturesArray.size(); i++) {
                        String key = enabledFeaturesArray.getString(i);
                        if (!TextUtils.isEmpty(key)) {
                            enabledFeatures.add(key);
                        }
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, M.b(126099), e);
            }

            // The feature lists are assigned only when non-empty, so an empty set leaves the
            // settings' own defaults in place.
            if (!enabledFeatures.isEmpty()) {
                settings.ENABLED_FEATURE_LIST = enabledFeatures;
            }
            if (!disabledFeatures.isEmpty()) {
                settings.DISABLE_FEATURE_LIST = disabledFeatures;
            }
        }
        LoggerFactory.getTraceLogger().debug(TAG, M.b(126100) + settings);
        return settings;
    }
    /**
     * Os.symlink(target, linkPath) makes linkSrc a link that points to linkDst. Like symlink(2),
     * it fails when linkSrc already exists; here that returns false and logs instead of throwing.
     */
    public static boolean createSymLink(String linkSrc, String linkDst) {
        try {
            Os.symlink(linkDst, linkSrc);
            return true;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn(M.b(126103), M.b(126101) + linkSrc + M.b(126102) + e.getMessage());
            return false;
        }
    }

    public static APWebView createWebView(Context context, H5Page h5Page) {
        return createWebView(context, h5Page, null);
    }

    public static APWebView createWebView(Context context, H5Page h5Page, Bundle bizParams) {
        // The config flag is read only on the first call and cached for later calls.
        if (sDumpCreateWebViewStatus == null) {
            sDumpCreateWebViewStatus = MYWebConfigUtil.getConfigBoolean(M.b(126104), true);
        }
        if (Boolean.FALSE.equals(sDumpCreateWebViewStatus)) {
            return createWebViewInternal(context, h5Page, bizParams);
        }
        return createWebViewInternal(context, h5Page, bizParams);
    }

    /**
     * When init is marked, waits up to five seconds for the latch and then builds a MYWebView only
     * if init succeeded. A throwing constructor marks degrade and returns null. When init is not
     * marked, it runs init and recurses once. If checkSDKInstallState fails, init never marks
     * itself, so the method returns null instead of recursing.
     */
    private static APWebView createWebViewInternal(Context context, H5Page h5Page, Bundle bizParams) {
        if (MYWebViewUtils.isInited()) {
            final String tag = M.b(126105);
            if (sCountDownLatch.getCount() > 0) {
                long start = SystemClock.elapsedRealtime();
                try {
                    // initInternal marks itself inited before loading, so another thread can reach
                    // this point mid-load. A timeout is not an error; the current init result is
                    // read either way.
                    sCountDownLatch.await(5, TimeUnit.SECONDS);
                } catch (Throwable e) {
                    H5Log.w(tag, M.b(126106), e);
                }
                H5Log.d(tag, M.b(126107) + (SystemClock.elapsedRealtime() - start) + M.b(126108));
            }
            if(MYWebViewUtils.getInitResult()) {
                try {
                    return new MYWebView(context, h5Page, bizParams, false);
                } catch (Throwable e) {
                    H5Log.w(M.b(126110), M.b(126111), e);
                    MYWebViewSwitch.markDegrade();
                }
            } else {
                H5Log.d(tag, M.b(126109));
            }
        } else {
            init(context);
            if (!MYWebViewUtils.isInited()) {
                return null;
            }
            return createWebViewInternal(context, h5Page, bizParams);
        }
        return null;
    }

    /**
     * Reorders the arguments for the full overload and leaves forceProvideLibPath false, so the
     * class loader lookup runs first.
     */
    @Nullable
    public static String findAndCreateJsiSymlink(String provideLibPath, String libName, String libPath, File link) {
        return findAndCreateJsiSymlink(provideLibPath, libName, link, libPath, false);
    }

    /**
     * Resolves a library path, then links to it. Unless forced, a private ClassLoader method is
     * called reflectively and replaces libPath. An empty result falls back to the mapped name in
     * provideLibPath. In debuggable builds with sLocalSoDir set, a local copy chosen by the link's
     * name wins. The target must exist. Returns the link path, or null.
     */
    @Nullable
    public static String findAndCreateJsiSymlink(String provideLibPath, String libName, File link, String libPath, boolean forceProvideLibPath) {
        final String tag = M.b(126120);
        if (!forceProvideLibPath) {
            ClassLoader cl = MYWebViewInit.class.getClassLoader();
            try {
                // On success the class loader's answer replaces the caller's libPath, even when
                // that answer is null. On failure the error is logged and the caller's value
                // stays.
                Method m = ClassLoader.class.getDeclaredMethod(M.b(126121), String.class);
                m.setAccessible(true);
                libPath = (String) m.invoke(cl, libName);
                LoggerFactory.getTraceLogger().debug(tag, M.b(126122) + libPath);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(tag, M.b(126123), e);
            }
        }
        if (TextUtils.isEmpty(libPath)) {
            // System.mapLibraryName adds the platform prefix and suffix; on Android, "foo" becomes
            // "libfoo.so".
            String libFileName = System.mapLibraryName(libName);
            File libFile = new File(provideLibPath, libFileName);
            if (libFile.exists()) {
                libPath = libFile.getAbsolutePath();
                LoggerFactory.getTraceLogger().debug(tag, M.b(126124) + libPath);
            }
        }
        // The debug override is chosen by which of two names the link path contains, and it
        // applies only when that local copy exists.
        if (sIsDebugger && sLocalSoDir != null) {
            File check = null;
            String localName = M.b(126125);
            if (link.toString().contains(localName)) {
                check = new File(sLocalSoDir, localName);
            } else if (link.toString().contains(M.b(126126))) {
                check = new File(sLocalSoDir, M.b(126127));
            }
            if (check != null && check.exists()) {
                libPath = check.getAbsolutePath();
            }
            LoggerFactory.getTraceLogger().debug(tag, M.b(126128) + libPath);
        }
        if (libPath == null) {
            return null;
        }
        File target = new File(libPath);
        if (!target.exists()) {
            // 软链定向的so不存在
            LoggerFactory.getTraceLogger().warn(tag, M.b(126129) + libPath + M.b(126130));
            return null;
        }
        // createJsiSymlink returns true for any existing link, so an existing link is kept even if
        // it points at another file.
        boolean hasCreateJsiSymlink = createJsiSymlink(target, link);
        if (hasCreateJsiSymlink) {
            return link.getAbsolutePath();
        }
        return null;
    }

    /**
     * Checks for an ICU data file in the engine asset directory. getJsiEngineSoPath uses it to
     * tell whether init has already prepared the engine assets.
     */
    private static boolean isIcuFileExist() {
        String assetDir = MYWebViewUtils.getAssetDir();
        File icuFile = new File(assetDir, M.b(126303));
        LoggerFactory.getTraceLogger().warn(M.b(126306), M.b(126304) + icuFile + M.b(126305) + icuFile.exists());
        return icuFile.exists();
    }

    /**
     * Registered as TRACE_EVENT_LISTENER in createSetupSettings. It turns engine trace events into
     * degrade marks, state handling, render exception reports and one tech log per event.
     */
    @MpaasClassInfo(ExportJarName="unknown", BundleName="com-mpaas-nebula-nebulamyweb", Level="product", Product=":com-mpaas-nebula-nebulamyweb")
    private static class MYTraceEvenHandler implements OnTraceEventListener{
        /**
         * Splits a message into sections. A line that starts and ends with the marker strings is a
         * header, and its key is the line with one character removed from each end. Following
         * lines, joined by '\n', form the value. Lines before the first header are dropped because
         * the key is still empty. Sections with an empty value are dropped, and a repeated key
         * keeps its last value. Null input yields an empty map.
         */
        private static HashMap<String, Object> getNoResponseInfoFromString(String sINFO) {
            HashMap<String, Object> noResponseInfo = new HashMap<>();

            if (sINFO != null) {
                try {
                    String key = null;
                    StringBuilder value = new StringBuilder();
                    BufferedReader bf = new BufferedReader(new StringReader(sINFO));
                    String line;

                    while ((line = bf.readLine()) != null) {
                        if (line.startsWith(M.b(21180)) && line.endsWith(M.b(21181))) {
                            // The previous section is stored only when both its key and its value
                            // are non-empty, before a new header starts the next section.
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                noResponseInfo.put(key, value.toString());
                            }
                            key = line.substring(1, line.length() - 1);
                            value = new StringBuilder();
                        } else {
                            // A newline is added only after the first non-empty content, so the
                            // stored value has no leading separator.
                            if (!TextUtils.isEmpty(value)) {
                                value.append('\n');
                            }
                            value.append(line);
                        }
                    }

                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        noResponseInfo.put(key, value.toString());
                    }
                    bf.close();
                } catch (IOException e) {
                    LoggerFactory.getTraceLogger().error(M.b(21182), M.b(21183), e.fillInStackTrace());
                }
            }

            return noResponseInfo;
        }

        /**
         * Logs every event. Type 0 records a force-unzip request and marks degrade. Types 1 to 3
         * go to MYWebStatesHandler and are parsed for RenderExceptionManager, and type 330 is only
         * parsed and forwarded. Any other type only produces the logs. Every event ends in one
         * tech log that carries the config bundle version and PRODUCT_VERSION.
         */
        @Override
        public void onTraceEvent(int logType, String logMsg) {
            final String LOG_TAG = M.b(21186);
            H5Log.w(LOG_TAG, M.b(21184) + logType + M.b(21185) + logMsg);
            HashMap<String, Object> noResponseInfo;
            switch (logType) {
                case 0:
                    H5Log.d(LOG_TAG, M.b(21187));
                    // Writes a boolean preference through markForceUnzipInit before degrade is
                    // marked.
                    MYWebViewInit.markForceUnzipInit();
                    MYWebViewSwitch.markDegrade();
                    break;
                case 1:
                    MYWebStatesHandler.onErrorEventHandler(logType, logMsg);
                    MYWebStatesHandler.onErrorEventHandler(logType, logMsg);
                    MYWebStatesHandler.onErrorEventHandler(logType, logMsg);
                    noResponseInfo = getNoResponseInfoFromString(logMsg);
                    RenderExceptionManager.getInstance().onRenderException(noResponseInfo);
                    break;
                case 2:
                    MYWebStatesHandler.onErrorEventHandler(logType, logMsg);
                    MYWebStatesHandler.onErrorEventHandler(logType, logMsg);
                    noResponseInfo = getNoResponseInfoFromString(logMsg);
                    RenderExceptionManager.getInstance().onRenderException(noResponseInfo);
                    break;
                case 3:
                    MYWebStatesHandler.onErrorEventHandler(logType, logMsg);
                    noResponseInfo = getNoResponseInfoFromString(logMsg);
                    RenderExceptionManager.getInstance().onRenderException(noResponseInfo);
                    break;
                case 330:
                    noResponseInfo = getNoResponseInfoFromString(logMsg);
                    RenderExceptionManager.getInstance().onRenderException(noResponseInfo);
                    break;
                default:
            }

            H5LogUtil.logNebulaTech(H5LogData.seedId(M.b(21188)).param3()
                    .add(M.b(21189), Integer.valueOf(logType))
                    .add(M.b(21190), logMsg)
                    .add(M.b(21191), MYWebViewPreSetup.getMYWebConfigBundleVersion())
                    .add(M.b(21192), SdkVersionConstants.PRODUCT_VERSION));

        }

        /**
         * Switch events are only logged; the map is not read.
         */
        @Override
        public void onTraceEvent(int switchKey, Map<String, String> switchMap) {
            H5Log.w(M.b(21194), M.b(21193) + switchKey);
        }

        @Override
        public void OnWebviewMessageChannel(int type, long data, String msg) {
        }
    }

    /**
     * Instantiates the class named in manifest meta-data through its no-arg constructor and asks
     * it whether the SDK is installed. When no class is named, or loading fails, the result is
     * true, and the lookup repeats on the next call because the field stays null.
     */
    private static boolean checkSDKInstallState(Context context) {
        String checkerKey = M.b(126001);
        String tag = M.b(126002);
        if (sSdkInstalledState == null) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null && ai.metaData != null && ai.metaData.containsKey(checkerKey)) {
                    Class clas = Class.forName(ai.metaData.getString(checkerKey));
                    LoggerFactory.getTraceLogger().debug(tag, M.b(126003) + clas);
                    sSdkInstalledState = (SDKInstalledState) clas.newInstance();
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().debug(tag, M.b(126004) + Log.getStackTraceString(t));
            }
        }
        if (sSdkInstalledState != null) {
            return sSdkInstalledState.isInstalled();
        }
        return true;
    }
    /**
     * Copies only when a check file exists under LOCAL_LIB_PATH. Each target is deleted first
     * because Files.copy without options throws when the target exists. The check file is deleted
     * afterwards, so later launches skip copying until it is recreated. Both lists must have the
     * same length, since toFiles is read at each index of fromFiles.
     */
    private static void copyLibrary(List<File> fromFiles, List<File> toFiles) throws IOException {
        final String tag = M.b(126007);
        File checkfile = new File(LOCAL_LIB_PATH, M.b(126005));
        if (H5FileUtil.exists(checkfile)) {
            for (int i = 0; i < fromFiles.size(); i++) {
                File from = fromFiles.get(i);
                File to = toFiles.get(i);
                if (H5FileUtil.exists(to)) {
                    H5FileUtil.delete(to);
                    H5Log.d(tag, M.b(126008) + to.toString());
                }
                Files.copy(from.toPath(), to.toPath());
                H5Log.d(tag, M.b(126009) + from.toString() + M.b(126006) + to.toString());
            }
            H5FileUtil.delete(checkfile);
        } else {
            H5Log.d(tag, M.b(126010) + fromFiles.toString() + M.b(126006) + toFiles.toString());
        }
    }
    private static void setInitScenarioUnzip() {
        return;
    }

    /**
     * Any existing link counts as success, with no check of its target. Otherwise the parent
     * directory is created when needed, and the link is created with createSymLink.
     */
    public static boolean createJsiSymlink(File jsiFile, File jsiLinkFile) {
        final String tag = M.b(126019);
        boolean result = jsiLinkFile.exists();
        if (!result) {
            File parentDir = jsiLinkFile.getParentFile();
            if (parentDir == null) {
                return false;
            }
            if (parentDir.isDirectory() || !parentDir.exists()) {
                boolean success = H5FileUtil.mkdirs(parentDir.getAbsolutePath(), false);
                LoggerFactory.getTraceLogger().debug(tag, M.b(126020) +
                        parentDir.getAbsolutePath() + M.b(126021) + success);
            }

            // File.exists follows links, so a dangling link reports false above. Deleting it here
            // keeps Os.symlink from failing because the path is taken.
            jsiLinkFile.delete();
            result = createSymLink(jsiLinkFile.getAbsolutePath(), jsiFile.getAbsolutePath());
        }
        LoggerFactory.getTraceLogger().debug(tag, M.b(126022) +
                jsiFile + M.b(126023) + jsiLinkFile + M.b(126024) + jsiLinkFile +
                M.b(126025) + result + M.b(126026) + jsiLinkFile.exists());
        return result;
    }

    /**
     * Main process only, and only when config enables it. It stops when no config bundle version
     * is known or when that version's unzip flag file already exists. The unzip runs while holding
     * the MYWebViewInit class monitor, the same lock that the synchronized static initInternal
     * uses, so it never overlaps an init.
     */
    public static void preUnzipMYWebBundle(Context context) {
        sPreUnzipEnalbed = MYWebConfigUtil.getConfigBoolean(M.b(126310), false);
        if (sPreUnzipEnalbed && H5Utils.isMainProcess()) {
            MYWebPreUnzipUtil.ensureInitBundleVersion();
            if (MYWebPreUnzipUtil.sConfigBundleVersion == null) {
                H5Log.d(M.b(126311), M.b(126312));
                return;
            }
            // 当前配置的bundle版本对应的解压包是否已存在（存在的话表明已解压完成）
            File coreUnzipFolder = new File(context.getFilesDir(), M.b(126313));
            File unzipFlageFile = MYWebViewSdkLoader.getUnzipFlagFile(new File(coreUnzipFolder, MYWebPreUnzipUtil.sConfigBundleVersion));
            if (unzipFlageFile.exists()) {
                H5Log.d(M.b(126314), M.b(126315));
                return;
            }
            synchronized (MYWebViewInit.class) {
                MYWebPreUnzipUtil.preUnzipMYWebBundle(context);
                H5Log.d(M.b(126316), M.b(126317) + MYWebPreUnzipUtil.sPreUnzipState + M.b(126318) + MYWebPreUnzipUtil.sPreUnzipCost);
                H5LogUtil.logNebulaTech(H5LogData.seedId(M.b(126319)).param3().add(M.b(126320), MYWebPreUnzipUtil.sPreUnzipState)
                        .add(M.b(126321), MYWebPreUnzipUtil.sPreUnzipCost)
                        .add(M.b(126322), MYWebViewPreSetup.getMYWebConfigBundleVersion()));
            }
        }
    }

    /**
     * Runs until the flag is set, and only when union web core is unsupported or MyWeb is the
     * default. It installs the fallback stream provider and the H5UCProvider, each only when none
     * is registered.
     */
    public static void checkFallbackProvider() {
        if (!sHasCheckFallbackInputProvider && (!H5WebCoreConfig.sSupportUnionWebCore || H5WebCoreConfig.sDefaultMyWeb)) {
            H5FallbackStreamProvider streamInput = (H5FallbackStreamProvider) H5Utils.getProvider(H5FallbackStreamProvider.class.getName());
            if (streamInput == null) {
                H5Utils.setProvider(H5FallbackStreamProvider.class.getName(), new UCFallbackStreamProvider());
                sHasCheckFallbackInputProvider = true;
            }
            H5UCProvider H5UCProvider = (H5UCProvider) H5Utils.getProvider(H5UCProvider.class.getName());
            if (H5UCProvider == null) {
                H5Utils.setProvider(H5UCProvider.class.getName(), new H5UCProviderImpl());
            }
        }
    }
    /**
     * Adds render-process switches, but only in the main process in a multi-process mode. The mode
     * is enabled by either of two config booleans, with a default limit of 5 that config may
     * override. In debug builds developer config can turn it off, enable it with the current
     * limit, or enable it with its own value as the limit; that value must be an integer string
     * for parseInt. When enabled, it sets sConfigMYRenderMode and puts three switches, one of them
     * the limit as text.
     */
    private static void setupMWRenderProcess(Map<String, String> cmd) {
        final String TAG_LEVEL = M.b(126346);
        if (H5Utils.isMainProcess() && sProcessMode != MULTI_PROCESS_NORMAL) {
            boolean perferDisable = false;
            int webRenderLimit = 5;
            JSONObject multiProcessConfig = MYWebConfigUtil.getConfigJSONObject(M.b(126347));
            if (multiProcessConfig != null) {
                if (multiProcessConfig.getBooleanValue(M.b(126348)) || multiProcessConfig.getBooleanValue(M.b(126349))) {
                    perferDisable = true;
                }
                String limitKey = M.b(126350);
                if (multiProcessConfig.containsKey(limitKey)) {
                    webRenderLimit = multiProcessConfig.getIntValue(limitKey);
                }
            }

            if (Nebula.DEBUG) {
                String devDefault = M.b(126352);
                String perferDisableConfig = H5DevConfig.getStringConfig(M.b(126351), devDefault);
                if (!devDefault.equals(perferDisableConfig)) {
                    if (M.b(126353).equals(perferDisableConfig)) {
                        return;
                    }
                    if (!M.b(126354).equals(perferDisableConfig)) {
                        webRenderLimit = Integer.parseInt(perferDisableConfig);
                    }
                    perferDisable = true;
                }
                if(perferDisable) {
                    LoggerFactory.getTraceLogger().debug(TAG_LEVEL, M.b(126355) + webRenderLimit);
                }
            }

            if (!perferDisable) {
                return;
            }
            sConfigMYRenderMode = true;
            String switchValue = M.b(126357);
            cmd.put(M.b(126356), switchValue);
            cmd.put(M.b(126358), String.valueOf(webRenderLimit));
            cmd.put(M.b(126359), switchValue);
        } else {
            H5Log.d(TAG_LEVEL, M.b(126360));
        }


    }

    /**
     * Adds GPU process switches, only in the main process in a multi-process mode. Without a
     * config object the GPU process is enabled; with one, a missing key reads as false through
     * getBooleanValue. In debug builds developer config can skip the step, force the extra switch
     * on, or drop the dynamic preemption switch. That last switch otherwise defaults to true when
     * its key is absent.
     */
    private static void setupGpuProcess(Map<String, String> cmd) {
        final String TAG_GPU_PROCESS = M.b(126330);
        if (H5Utils.isMainProcess() && sProcessMode != MULTI_PROCESS_NORMAL) {
            JSONObject renderSwitchConfig = MYWebConfigUtil.getConfigJSONObject(M.b(126331));
            boolean enableGPUProcess = true;
            if (renderSwitchConfig != null) {
                enableGPUProcess = renderSwitchConfig.getBooleanValue(M.b(126332));
            }

            boolean forceExtraSwitch = false;
            boolean forceDisableDynamicPreemptionMode = false;
            if (Nebula.DEBUG) {
                String devDefault = M.b(126334);
                String devGPUProcessConfig = H5DevConfig.getStringConfig(M.b(126333), devDefault);
                if (M.b(126335).equals(devGPUProcessConfig)) {
                    return;
                } else if (devDefault.equals(devGPUProcessConfig)) {
                    LoggerFactory.getTraceLogger().debug(TAG_GPU_PROCESS, M.b(126336));
                    enableGPUProcess = true;
                    forceExtraSwitch = true;
                } else if (M.b(126337).equals(devGPUProcessConfig)) {
                    enableGPUProcess = true;
                    forceDisableDynamicPreemptionMode = true;
                }
            }

            if (!enableGPUProcess) {
                return;
            }

            String switchValue = M.b(126339);
            cmd.put(M.b(126338), switchValue);
            if (renderSwitchConfig != null && renderSwitchConfig.getBooleanValue(M.b(126340))) {
                cmd.put(M.b(126341), switchValue);
            }
            if (forceDisableDynamicPreemptionMode) {
                LoggerFactory.getTraceLogger().debug(TAG_GPU_PROCESS, M.b(126342));
            } else if (forceExtraSwitch || H5Utils.getBoolean(renderSwitchConfig, M.b(126343), true)) {
                cmd.put(M.b(126344), switchValue);
            }
        } else {
            H5Log.d(TAG_GPU_PROCESS, M.b(126345));
        }
    }

    /**
     * Debug builds may pick an alternative cookie type through developer config; every other case
     * returns the default.
     */
    private static String getCookieType() {
        if(Nebula.DEBUG) {
            String cookieType = H5DevConfig.getStringConfig(M.b(126131), M.b(126132));
            if(M.b(126133).equals(cookieType)) {
                return M.b(126134);
            }
        }
        return M.b(126135);
    }

    /**
     * Passes on the configured JSON array as its JSON text, or a fixed default when no array is
     * configured.
     */
    private static String getHttpOnlyCookieBlockList() {
        String blockList = M.b(126137);
        JSON jsonArray = H5ConfigUtil.getConfigJSONArray(M.b(126136));
        if(jsonArray != null) {
            blockList = jsonArray.toJSONString();
        }
        return blockList;
    }

    /**
     * Decides the process mode and writes it to settings.PROCESS_TYPE, sProcessMode and
     * sProcessModeWhy. When main render is reported and single process is required, it returns
     * single-process at once. In the main process, an enabling config builds a service bundle from
     * the bundle locations and native dir, and sets mode 1 unless developer config forces mode 0
     * or 2. Every other case ends in single-process with reason 3.
     */
    private static void setupRenderProcess(MYWebViewSetupSettings settings, File nativeDir) {
        if (ExtSchemeJudge.getInstance().isUcMainRender()) {
            sProcessModeWhy = 0;
            if (MYWebConfigUtil.shouldRunWithSingleProcess()) {
                settings.PROCESS_TYPE = 0;
                sProcessMode = MULTI_PROCESS_NORMAL;
                LoggerFactory.getTraceLogger().warn(M.b(126361), M.b(126362));
                return;
            }
        }

        if (H5Utils.isMainProcess()) {
            boolean isMYRenderEnable = false;
            boolean multiConfig = MYWebConfig.sMultiProcess;
            if (MYWebConfigUtil.getConfigBoolean(M.b(126363), multiConfig)) {
                isMYRenderEnable = true;
            }
            if (isMYRenderEnable) {
                Bundle bundle = new Bundle();
                String myWebPath = MYWebBundleUtil.getMYWebBundleLocation();
                String coreDlPath = MYWebBundleUtil.getCoreBundleLocation();
                if (!TextUtils.isEmpty(myWebPath)) {
                    bundle.putString(M.b(126364), myWebPath);
                }
                if (!TextUtils.isEmpty(coreDlPath)) {
                    bundle.putString(M.b(126365), coreDlPath);
                }
                // The native library directory is passed only when the library file exists; a
                // missing file just leaves the key out of the bundle.
                if (nativeDir != null && nativeDir.exists()) {
                    String nativePath = nativeDir.getAbsolutePath();
                    bundle.putString(M.b(126366), nativePath);
                }

                settings.SANDBOXED_PRIVILEGED_SERVICES_NAME = M.b(126367);
                settings.SANDBOXED_SERVICES_NAME = M.b(126368);
                settings.BIND_SERVICE_BUNDLE = bundle;

                // 开发者模式
                if (Nebula.DEBUG) {
                    String singleProcessConfig = H5DevConfig.getStringConfig(M.b(126369), M.b(126370));
                    if (M.b(126371).equals(singleProcessConfig)) {
                        settings.PROCESS_TYPE = 0;
                        sProcessMode = MULTI_PROCESS_NORMAL;
                        sProcessModeWhy = 2;
                        return;
                    } else if (M.b(126372).equals(singleProcessConfig)) {
                        settings.PROCESS_TYPE = 2;
                        sProcessMode = 2;
                        sProcessModeWhy = 4;
                        return;
                    }
                }

                sProcessMode = 1;
                if (sProcessModeWhy == -1) {
                    sProcessModeWhy = 5;
                }
                settings.PROCESS_TYPE = 1;
                return;
            }
        }
        settings.PROCESS_TYPE = 0;
        sProcessMode = MULTI_PROCESS_NORMAL;
        sProcessModeWhy = 3;
    }

    /**
     * Stores a boolean preference with apply, so the write finishes asynchronously after the call
     * returns.
     */
    public static void markForceUnzipInit() {
        Context context = H5Utils.getContext();
        SharedPreferences sp = context.getSharedPreferences(M.b(126308), Context.MODE_PRIVATE);
        sp.edit().putBoolean(M.b(126309), true).apply();
    }

    /**
     * Reads a manifest meta-data value and compares it with a fixed string, ignoring case. A
     * missing value uses a default string. A missing metaData bundle throws, which is caught and
     * cached as FALSE.
     */
    private static boolean supportAAB() {
        if (sSupportAAB == null) {
            try {
                Context context = ContextHolder.getContext();
                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Object value = ai.metaData.get(M.b(126373));
                String asb = value != null ? value.toString() : M.b(126374);
                LoggerFactory.getTraceLogger().debug(M.b(126375), M.b(126376) + asb);
                sSupportAAB = M.b(126377).equalsIgnoreCase(asb);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(M.b(126378), M.b(126379), e);
                sSupportAAB = Boolean.FALSE;
            }
        }
        return sSupportAAB;
    }

    /**
     * A non-empty key from the configured authorize adapter is the only code added. Without one, a
     * manifest meta-data value is used, and an empty value only logs a warning. Any failure, such
     * as missing metaData, is logged and leaves the set as it was.
     */
    private static void readKernelAuthKey(Context appContext) {
        final String TAG = M.b(126323);
        try {

            MYWebAuthorizeAdapter authorizeAdapter = MYWebInitConfig.sAuthorizeAdapter;
            if (authorizeAdapter != null) {
                String key = authorizeAdapter.authorizeKey();
                if (!TextUtils.isEmpty(key)) {
                    ACTIVATION_CODES.add(key);
                    return;
                }
            }

            PackageManager pm = appContext.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            Object value = ai.metaData.get(M.b(126324));
            String code = value != null ? value.toString() : M.b(126325);
            // the activation code itself is kept out of the log
            LoggerFactory.getTraceLogger().debug(TAG, M.b(126326) + !TextUtils.isEmpty(code));
            if (!TextUtils.isEmpty(code)) {
                ACTIVATION_CODES.add(code);
            } else {
                LoggerFactory.getTraceLogger().warn(TAG, M.b(126327));
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(M.b(126328), M.b(126329), e);
        }
    }

    /**
     * When the message contains one marker and a stack trace is available, returns the text that
     * starts 10 characters after the last occurrence of a second marker. A match at index 0 is
     * ignored because of the index > 0 test. A null message becomes a fixed default.
     */
    private static String getRealErrorMessage(String message, String stackTraceString) {
        if (message != null && message.contains(M.b(126178)) && !TextUtils.isEmpty(stackTraceString)) {
            int index = stackTraceString.lastIndexOf(M.b(126179));
            if (index > 0) {
                return stackTraceString.substring(index + 10);
            }
        }
        return message == null ? M.b(126180) : message;
    }

    private MYWebViewInit() {
    }

    /**
     * Reads a public static Boolean field from BuildFlags reflectively. A missing field, a wrong
     * type or any other failure gives false.
     */
    private static boolean isMYWebComponentBuild() {
        try {
            Class<?> loweClass = BuildFlags.class;
            Field field = loweClass.getField(M.b(126307));
            return (Boolean) field.get(null);
        } catch (Throwable e) {
            return false;
        }
    }
    /**
     * Set by onException or by the outer catch in initInternal. The finally block reads it for the
     * failure code, message and stack trace.
     */
    private static MYWebViewInitException sInitException = null;

    /**
     * Runs one engine load per process and records the outcome. It checks that the SDK is
     * installed, reads the failure count and force-unzip flag in the main process, finds the
     * library file, builds the settings and calls MYWebViewSdkLoader.load. The finally block
     * always releases the latch, logs timing, updates the failure count, cleans old files and
     * dumps, and may pre-create a web view.
     */
    private synchronized static boolean initInternal(final Context context) {
        // Repeat calls return the recorded result without loading again.
        if (MYWebViewUtils.isInited()) {
            LoggerFactory.getTraceLogger().debug(M.b(126181), M.b(126182) + MYWebViewUtils.getInitResult());
            return MYWebViewUtils.getInitResult();
        }
        // Returns before markInited, so isInited stays false and the install check runs again on
        // the next call.
        if (!checkSDKInstallState(context)) {
            LoggerFactory.getTraceLogger().debug(M.b(126183), M.b(126184));
            return false;
        }

        SharedPreferences sp = context.getSharedPreferences(M.b(126185), Context.MODE_PRIVATE);
        final boolean mainProcess = H5Utils.isMainProcess();
        int continuousFailCount = 0;
        boolean forceUnzip = false;
        // Only the main process reads the consecutive-failure count and the force-unzip request. A
        // pending request is answered by writing false to a preference at once.
        if (mainProcess) {
            continuousFailCount = sp.getInt(M.b(126186), 0);
            forceUnzip = sp.getBoolean(M.b(126187), false);
            if (forceUnzip) {
                sp.edit().putBoolean(M.b(126188), false).apply();
            }
        }

        // Marked before loading, so isInited is true while the load runs. createWebViewInternal
        // then waits on the latch instead of starting another init.
        MYWebViewUtils.markInited();

        // The RuntimeException is created only so the log records the caller's stack; nothing is
        // thrown.
        LoggerFactory.getTraceLogger().warn(M.b(126189), M.b(126190), new RuntimeException(M.b(126191)));
        final long startUnzipTime = SystemClock.elapsedRealtime();

        // stays true unless init stops early because the lib file is missing
        boolean libFileFound = true;
        boolean tryPreUnzipFile = false;
        final MYWebViewSdkLoader sdkLoader = new MYWebViewSdkLoader(context.getApplicationContext());
        try {
            File file = getLibFile(context);
            // A missing library sets the result to false, marks degrade and returns. The finally
            // block still runs, releasing the latch, and because libFileFound is false it picks
            // the alternate message.
            if (!file.exists()) {
                H5Log.d(M.b(126203), M.b(126204) + file);
                MYWebViewUtils.setInitResult(false);
                libFileFound = false;
                MYWebViewSwitch.markDegrade();
                return false;
            }
            H5Log.d(M.b(126192), M.b(126193) + file);
            // Must run before createSetupSettings, whose settings hold the same ACTIVATION_CODES
            // set.
            readKernelAuthKey(context);
            MYWebViewSetupSettings settings = createSetupSettings(true, forceUnzip, file);
            boolean preUnzipState = sPreUnzipEnalbed;
            // A pre-unzipped bundle is tried only when pre-unzip is enabled and no forced unzip
            // was requested.
            if (preUnzipState && !forceUnzip) {
                tryPreUnzipFile = MYWebPreUnzipUtil.tryUsePreUnzipFile(context);
            }
            H5Log.d(M.b(126194), M.b(126195) + forceUnzip + M.b(126196) + sPreUnzipEnalbed + M.b(126197) + tryPreUnzipFile);
            // Routes the engine's log calls to H5Log. Verbose, debug and info all log at debug
            // level, and isLoggable always returns true.
            MYWebViewLog.setProxy(new MYWebViewLog.Proxy() {
                @Override
                public void v(String tag, String msg, Throwable tr) {
                    H5Log.d(tag, msg);
                }

                @Override
                public void d(String tag, String msg, Throwable tr) {
                    H5Log.d(tag, msg);
                }

                @Override
                public void i(String tag, String msg, Throwable tr) {
                    H5Log.d(tag, msg);
                }

                @Override
                public boolean isLoggable(String tag, int level) {
                    return true;
                }

                @Override
                public void w(String tag, String msg, Throwable tr) {
                    H5Log.w(tag, msg, tr);
                }

                @Override
                public void wtf(String tag, String msg, Throwable tr) {
                    H5Log.w(tag, msg, tr);
                }

                @Override
                public void e(String tag, String msg, Throwable tr) {
                    H5Log.e(tag, msg, tr);
                }
            });
            // Lets the engine read config values through MYWebConfigUtil.
            ConfigService.setProxy(new ConfigService.Proxy() {
                @Override
                public String getConfig(String configCode, String defValue) {
                    return MYWebConfigUtil.getConfig(configCode, defValue);
                }

                @Override
                public boolean getConfigBoolean(String configCode, boolean defValue) {
                    return MYWebConfigUtil.getConfigBoolean(configCode, defValue);
                }
            });
            // onUnzipDone records sUnzipCost. onException keeps the exception, sets the result to
            // false and marks degrade. onLoadDone, after the optional user agent warm-up, sets the
            // result to true.
            sdkLoader.load(file, settings, new MYWebViewSdkLoader.LoadCallback() {
                @Override
                public void onUnzipDone(File from, File target) {
                    String log = M.b(61057) + from;
                    H5Log.w(M.b(61058), log);
                    sUnzipCost = SystemClock.elapsedRealtime() - startUnzipTime;
                }

                @Override
                public void onException(MYWebViewInitException e) {
                    H5Log.w(M.b(61051), M.b(61052), e);
                    sInitException = e;
                    MYWebViewUtils.setInitResult(false);
                    MYWebViewSwitch.markDegrade();
                }

                @Override
                public void onLoadDone() {
                    if (sInitWaitUIStatus == null) {
                        sInitWaitUIStatus = MYWebConfigUtil.getConfigBoolean(M.b(61053), false);
                    }
                    String loadTag = M.b(61054);
                    if (Boolean.TRUE.equals(sInitWaitUIStatus)) {
                        MYWebEvent.MYWEBVIEW_WAIT_UI_BEFORE.stub();
                        String userAgent = MYWebConfigUtil.getMYWebUserAgent(context, true);
                        MYWebEvent.MYWEBVIEW_WAIT_UI_AFTER.stub();
                        H5Log.d(loadTag, M.b(61055) + userAgent);
                    }
                    MYWebViewUtils.setInitResult(true);
                    H5Log.w(loadTag, M.b(61056));
                }
            });
            // Records the product version, the process mode and its reason as crash header fields.
            CrashBridge.addCrashHeadInfo(M.b(126198), SdkVersionConstants.PRODUCT_VERSION);
            CrashBridge.addCrashHeadInfo(M.b(126199), M.b(126200));
            CrashBridge.addCrashHeadInfo(M.b(126201), String.valueOf(sProcessMode));
            CrashBridge.addCrashHeadInfo(M.b(126202), String.valueOf(sProcessModeWhy));
        } catch (Throwable e) {
            H5Log.w(M.b(126237), M.b(126238), e);
            sInitException = new MYWebViewInitException(-1, e.getMessage(), e);
            MYWebViewUtils.setInitResult(false);
            MYWebViewSwitch.markDegrade();
        } finally {
            // Counted down on every path, including the early return, so waiters in
            // createWebViewInternal never wait the full five seconds once init has ended.
            sCountDownLatch.countDown();

            long usedTime = SystemClock.elapsedRealtime() - startUnzipTime;
            boolean isUnzip = sdkLoader.isUnzipDir();
            if (isUnzip) {
                setInitScenarioUnzip();
            }
            H5Log.d(M.b(126205), M.b(126206) + usedTime + M.b(126207));
            H5LogData h5LogData = H5LogData.seedId(M.b(126208)).param1().add(M.b(126209), SdkVersionConstants.PRODUCT_VERSION)
                    .add(M.b(126210), usedTime)
                    .add(M.b(126211), isUnzip)
                    .add(M.b(126212), tryPreUnzipFile)
                    .add(M.b(126213), MYWebPreUnzipUtil.sTryUsePreUnzipCost)
                    .add(M.b(126214), mainProcess)
                    .add(M.b(126215), sUnzipCost)
                    .add(M.b(126216), MYWebBundleUtil.checkIfDiffBundle())
                    .add(M.b(126217), mainProcess)
                    .add(M.b(126218), MYWebViewUtils.getBundleVersion())
                    .add(M.b(126219), MYWebViewPreSetup.getMYWebConfigBundleVersion())
                    .add(M.b(126220), MYWebViewUtils.getInitResult() ? M.b(126221) : M.b(126222));
            // On failure the code is 0 and the stack text is a fixed string when no exception was
            // recorded. The message then depends on whether the library file was found.
            if (!MYWebViewUtils.getInitResult()) {
                String stackTraceString;
                if(sInitException!= null) {
                    stackTraceString = Log.getStackTraceString(sInitException);
                } else {
                    stackTraceString = M.b(126223);
                }
                int code = sInitException != null? sInitException.getCode(): 0;
                String message = sInitException != null? getRealErrorMessage(sInitException.getMessage(), stackTraceString) :
                        (libFileFound ? M.b(126224) : M.b(126225));
                // Isolated processes run under a different uid from the app. Only a main process
                // with the app uid stores the incremented count and hands it to
                // handleInitException; for example, a stored count of 2 becomes 3.
                boolean isSameUid = context.getApplicationInfo().uid == android.os.Process.myUid();
                if (mainProcess && isSameUid) {
                    sp.edit().putInt(M.b(126226), ++continuousFailCount).apply();
                    MYWebBundleUtil.handleInitException(message, tryPreUnzipFile, continuousFailCount);
                }
                h5LogData.param3().add(M.b(126227), continuousFailCount).add(M.b(126228), isSameUid).add(M.b(126229), code).add(M.b(126230), message);
                h5LogData.param4().add(M.b(126231), stackTraceString);
            } else if (mainProcess && continuousFailCount != 0) {
                sp.edit().putInt(M.b(126232), 0).apply();
            }

            if (MYWebViewUtils.getInitResult() && mainProcess) {
                // On the main thread the old files are deleted on an executor, to keep file I/O
                // off the UI thread; on any other thread they are deleted inline.
                if(Looper.getMainLooper() == Looper.myLooper()) {
                    H5Utils.getExecutor(M.b(126233)).execute(new Runnable() {
                        @Override
                        public void run() {
                            MYWebSevenZipUtil.deleteOldFiles(context);
                        }
                    });
                } else {
                    MYWebSevenZipUtil.deleteOldFiles(context);
                }
            }

            // Pre-creates a web view with an argument of 5000, only after a successful init in
            // multi-process mode with a single kernel.
            if (MYWebViewUtils.getInitResult() && isMultiProcess() && MYWebViewSwitch.useSingleKernel()) {
                MYWebView.preCreateForMultiProcess(5000);
            }
            H5LogUtil.logNebulaTech(h5LogData);
            LoggerFactory.getTraceLogger().debug(M.b(126234), M.b(126235) + MYWebViewUtils.getInitResult() + M.b(126236) + isUnzip);

            // Dump files are cleaned up after every init attempt, whether it succeeded or failed.
            DumpFilesManager.cleanUpDumpFiles(context);
        }
        return MYWebViewUtils.getInitResult();

    }
}
