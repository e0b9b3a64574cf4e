/*
 * Tracks the state of the MYWeb kernel: bundle versions, reflective calls into the init and config
 * classes, init flags, and a one-way single-kernel downgrade switch. Callers ask
 * useMYWebSingleKernel or isMWSKDowngraded before using the kernel. Any path that gives up on it
 * goes through markForceDisableSingleKernel, which sets MARK_DOWNGRADED once, records the reason
 * and params, then fires and drops the registered degrade callbacks. markException is a latched
 * entry into that path. Non-null test fields override the real values, and resetForTesting
 * restores the downgrade state.
 */
package com.alipay.mobile.nebulamyweb.engine.webview.mywebview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.h5container.api.H5WebCoreConfig;
import com.alipay.mobile.nebula.appcenter.util.H5AppUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulamyweb.sdk_shell.MYWebViewInit;
import com.alipay.mobile.nebulamyweb.sdk_shell.util.MYWebConfigUtil;
import com.alipay.mobile.nebulamyweb.util.H5ConfigUtil;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.ProcessUtils;
import com.alipay.mywebview.sdk.setup.MYWebViewSdkLoader;
import com.mpaas.myweb.api.MYWebInitState;

import app.scanner.M;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public final class MYWebViewUtils {
    static {
        M.a(MYWebViewUtils.class, 1385);
    }

    private static final String TAG = null;
    public static final String KEY_MY_RENDER = null;
    public static final String MYWEBVIEW_BUDNLE_NAME = null;
    public static final String NEBULAUCSDK_BUNDLE_NAME = null;
    public static final String NEBULAUC_BUNDLE_NAME = null;
    public static final String PARAM_CONTINUE_START_APP = null;
    public static final String PARAM_MYWEB_DEV_ENABLED = null;
    public static final String PARAM_MYWEB_HAS_BEEN_TRIED = null;
    public static final int MYWEB_SINGLE_KERNEL_UNDEFINED = 0;
    public static final int MYWEB_SINGLE_KERNEL_DISABLED = 0;
    public static final int MYWEB_SINGLE_KERNEL_ALL_ENABLED = 0;
    public static final int MYWEB_SINGLE_KERNEL_MAIN_ENABLED = 0;
    public static final int MYWEB_SINGLE_KERNEL_SUB_DISABLED = 0;
    /**
     * Set at most once, by the compareAndSet in markForceDisableSingleKernel; only resetForTesting
     * clears it, so a downgrade lasts for the rest of the process.
     */
    private static final AtomicBoolean MARK_DOWNGRADED = new AtomicBoolean(false);
    /**
     * Latches the first markException call so its warning and downgrade are not repeated.
     */
    private static final AtomicBoolean MARK_EXCEPTION = new AtomicBoolean(false);
    /**
     * Class references cached on first successful use; they stay null if loading fails.
     */
    private static Class<?> sMYWebViewConfigUtilsClazz;
    private static Class<?> sMYWebViewInitClazz;
    public static String sLocalBundleVersionForTest = null;
    public static String sConfigBundleVersion = null;
    /**
     * Set by markMWSKEnabled; on downgrade it decides whether H5Flag.ucReady is cleared, and it is
     * passed to each callback.
     */
    private static boolean sMYWebSingleKernelOnceEnabled = false;
    private static SingleKernelDowngradeReason sMYWebSingleKernelDowngradeReason = null;
    private static Map<String, String> sMYWebSingleKernelDowngradeParams = null;
    /**
     * Although the list is copy-on-write, add and snapshot-and-clear also hold its monitor, so
     * registering and firing cannot interleave.
     */
    private static List<MYWebSingleKernelDegradeCallback> sDowngradeCallbacks = new CopyOnWriteArrayList<>();
    /**
     * When non-null this test value and sMYWebIsInitedForTest win over the values kept in
     * MYWebInitState.
     */
    private static Boolean sMYWebInitResultForTest = null;
    private static Boolean sMYWebIsInitedForTest = null;
    /**
     * Used as the asset path unless empty, in which case getAssetDir asks the SDK loader.
     */
    private static String sAssetDir = M.b(30330);

    public static void setMYWebInitResultForTest(boolean result) {
        sMYWebInitResultForTest = Boolean.valueOf(result);
    }

    private MYWebViewUtils() {
    }

    /**
     * A non-null test version wins; otherwise the version is looked up by bundle name.
     */
    public static String getBundleVersion() {
        if (sLocalBundleVersionForTest != null) {
            return sLocalBundleVersionForTest;
        }
        return getBundleVersionByName(M.b(30339));
    }

    public static String getBundleVersionForTest() {
        return sLocalBundleVersionForTest;
    }

    public static String getBundleVersionByName(String bundleName) {
        return M.b(30340);
    }

    public static void setBundleVersionForTest(String testVersion) {
        sLocalBundleVersionForTest = testVersion;
    }

    /**
     * Calls initConfigBundleVersion only while the field is null and returns whatever it holds
     * afterwards, which can still be null.
     */
    public static String getConfigBundleVersion() {
        if (sConfigBundleVersion == null) {
            initConfigBundleVersion();
        }
        return sConfigBundleVersion;
    }

    public static void setConfigBundleVersionForTest(String version) {
        sConfigBundleVersion = version;
    }

    private static void initConfigBundleVersion() {
    }

    /**
     * True only when the local version is non-empty and compareVersion(config, local) is positive:
     * config "2.0" with local "1.5" gives true, equal versions give false.
     */
    public static boolean isReusedBundle() {
        boolean reuseBundle = false;
        String localBundleVersion = getBundleVersion();
        if (!(TextUtils.isEmpty(localBundleVersion) || H5AppUtil.compareVersion(getConfigBundleVersion(), localBundleVersion) <= 0)) {
            reuseBundle = true;
        }
        return reuseBundle;
    }

    /**
     * Same rule read straight from the test fields without lazy init; a null local version counts
     * as not reused.
     */
    public static boolean isReusedBundleForTest() {
        if (sLocalBundleVersionForTest == null || H5AppUtil.compareVersion(sConfigBundleVersion, sLocalBundleVersionForTest) <= 0) {
            return false;
        }
        return true;
    }

    public static void waitDelayBundleUpdate() {
    }

    /**
     * Class.forName runs first, then the static field read initializes the class. On failure the
     * error is logged and the cached class stays null, so the callers' getMethod throws inside
     * their own catch blocks.
     */
    private static void ensureMYWebViewInitClazzInited() {
        try {
            if (sMYWebViewInitClazz == null) {
                Class.forName(M.b(30333));
                // reading a static field forces the class to be initialized
                Boolean supportAAB = MYWebViewInit.sSupportAAB;
                sMYWebViewInitClazz = MYWebViewInit.class;
            }
        } catch (Throwable e) {
            H5Log.w(M.b(30334), M.b(30335), e);
        }
    }

    public static void preUnzipMYWebBundle(Context context) {
        // The same string serves as the log message and as the name of the static (Context) method
        // invoked reflectively.
        String methodName = M.b(30363);
        String tag = M.b(30364);
        try {
            H5Log.d(tag, methodName);
            MYWebViewUtils.waitDelayBundleUpdate();
            ensureMYWebViewInitClazzInited();
            Method method = sMYWebViewInitClazz.getMethod(methodName, new Class[]{Context.class});
            method.invoke(null, new Object[]{context});
        } catch (Throwable e) {
            H5Log.w(tag, M.b(30365), e);
        }
    }

    /**
     * Returns false on any failure, including a null result from invoke, since unboxing it throws
     * inside the try.
     */
    public static boolean init(Context context) {
        try {
            MYWebViewUtils.waitDelayBundleUpdate();
            ensureMYWebViewInitClazzInited();
            Method method = sMYWebViewInitClazz.getMethod(M.b(30349), new Class[]{Context.class});
            return ((Boolean) method.invoke(null, new Object[]{context})).booleanValue();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(M.b(30350), M.b(30351), e);
        }
        return false;
    }

    /**
     * Calls a static (Context, boolean) method on the config class; a non-String result or any
     * exception falls through to the fixed fallback string.
     */
    public static String getMYWebUserAgent(Context context, boolean withMYRenderFeature) {
        String tag = M.b(30342);
        try {
            if (sMYWebViewConfigUtilsClazz == null) {
                // reading a static field forces the class to be initialized
                String enableMyRenderKey = MYWebConfigUtil.KEY_ENABLE_MY_RENDER;
                sMYWebViewConfigUtilsClazz = MYWebConfigUtil.class;
            }
            Method method = sMYWebViewConfigUtilsClazz.getMethod(M.b(30343), new Class[]{Context.class, Boolean.TYPE});
            Object userAgent = method.invoke(null, new Object[]{context, Boolean.valueOf(withMYRenderFeature)});
            if (userAgent instanceof String) {
                return (String) userAgent;
            }
            H5Log.w(tag, M.b(30344));
        } catch (Throwable e) {
            H5Log.w(tag, M.b(30345), e);
        }
        return M.b(30346);
    }

    public static boolean useMYWebSingleKernel(Bundle params) {
        // The scene defaults to -1 when absent, and markDisabledIfConfigDisabled is false, so this
        // query never triggers a downgrade itself.
        return shouldMYWebSingleKernelEnabled(BundleUtils.getInt(params, M.b(30366), -1), true, false);
    }

    /**
     * Returns false once downgraded. Otherwise scene 0 gives BY_CONFIG_FROM_SCENE_PARAMS; scene 2
     * outside the main process gives BY_CONFIG_WITH_IN_SUB_PROCESS; any other case gives
     * FORCE_DISABLED_BY_SCENE_PARAMS only when enableByH5pContainerConfig is false. Example: scene
     * -1 with true yields no reason, so true. A reason also causes a global downgrade only when
     * markDisabledIfConfigDisabled is true.
     */
    private static boolean shouldMYWebSingleKernelEnabled(int scene, boolean enableByH5pContainerConfig, boolean markDisabledIfConfigDisabled) {
        boolean isMYWebSingleKernelEnabled = !MARK_DOWNGRADED.get();
        if (isMYWebSingleKernelEnabled) {
            SingleKernelDowngradeReason downgradeReason;
            if (scene == 0) {
                downgradeReason = SingleKernelDowngradeReason.BY_CONFIG_FROM_SCENE_PARAMS;
            } else if (scene != 2 || ProcessUtils.isMainProcess()) {
                downgradeReason = !enableByH5pContainerConfig ? SingleKernelDowngradeReason.FORCE_DISABLED_BY_SCENE_PARAMS : null;
            } else {
                downgradeReason = SingleKernelDowngradeReason.BY_CONFIG_WITH_IN_SUB_PROCESS;
            }
            isMYWebSingleKernelEnabled = downgradeReason == null;
            if (downgradeReason != null && markDisabledIfConfigDisabled) {
                markForceDisableSingleKernel(downgradeReason);
            }
        }
        return isMYWebSingleKernelEnabled;
    }

    public static void markForceDisableSingleKernel(SingleKernelDowngradeReason reason) {
        markForceDisableSingleKernel(reason, null);
    }

    public static boolean isMWSKDowngraded() {
        return MARK_DOWNGRADED.get();
    }

    public static void markMWSKEnabled() {
        sMYWebSingleKernelOnceEnabled = true;
    }

    public static void markForceDisableSingleKernel(SingleKernelDowngradeReason reason, Map<String, String> params) {
        String tag = M.b(30357);
        MYWebConfigManager manager = MYWebConfigManager.getInstance();
        // When the config manager asks to disable UC, the whole method does nothing, not even
        // setting the flag.
        boolean ucDisableTemporary = manager.shouldDisableUC();
        // compareAndSet lets exactly one caller run the downgrade; later callers fall through.
        if (!ucDisableTemporary && MARK_DOWNGRADED.compareAndSet(false, true)) {
            // ucReady is cleared only if the kernel had been enabled at least once.
            if (sMYWebSingleKernelOnceEnabled && H5Flag.ucReady) {
                H5Flag.ucReady = false;
                resetFireUrgentUcInit();
            }
            try {
                // Message holds the reason, or a placeholder for null, then each param as
                // key=value followed by a comma; it is logged with a RuntimeException so a stack
                // trace is kept.
                StringBuilder sb = new StringBuilder(M.b(30358));
                sb.append(reason != null ? (Object) reason : (Object) M.b(30359));
                if (params != null) {
                    sb.append(M.b(30360));
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        sb.append(entry.getKey()).append('=').append(entry.getValue()).append(',');
                    }
                }
                LoggerFactory.getTraceLogger().warn(tag, M.b(30361), new RuntimeException(sb.toString()));
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(tag, M.b(30362), e);
            }
            // Stored before the callbacks run, so a callback can read
            // getSingleKernelDowngradeReason.
            setSingleKernelDowngradeReason(reason, params);
            // Callbacks are one-shot. They are taken out under the list lock, so a registration
            // either lands before this snapshot or sees the downgrade flag.
            List<MYWebSingleKernelDegradeCallback> callbacks;
            synchronized (sDowngradeCallbacks) {
                callbacks = new ArrayList<>(sDowngradeCallbacks);
                sDowngradeCallbacks.clear();
            }
            // Callbacks run outside the lock on the calling thread; one that throws stops the rest
            // and the exception leaves this method.
            for (MYWebSingleKernelDegradeCallback callback : callbacks) {
                callback.onDegrade(sMYWebSingleKernelOnceEnabled, reason);
            }
        }
    }

    private static void resetFireUrgentUcInit() {
    }

    public static String getConfig(String configKey) {
        return H5ConfigUtil.getConfig(configKey, M.b(30341));
    }

    /**
     * Returns the enum constant's name, or null when no downgrade was recorded.
     */
    public static String getSingleKernelDowngradeReason() {
        if (sMYWebSingleKernelDowngradeReason != null) {
            return sMYWebSingleKernelDowngradeReason.name();
        }
        return null;
    }

    public static Map<String, String> getSingleKernelDowngradeParams() {
        return sMYWebSingleKernelDowngradeParams;
    }

    public static boolean isInited() {
        if (sMYWebIsInitedForTest != null) {
            return sMYWebIsInitedForTest.booleanValue();
        }
        return MYWebInitState.sIsInited;
    }

    public static boolean getInitResult() {
        if (sMYWebInitResultForTest != null) {
            return sMYWebInitResultForTest.booleanValue();
        }
        return MYWebInitState.sInitResult;
    }

    /**
     * The provider, when set, is told the result with code 1 before it is stored.
     */
    public static void setInitResult(boolean initResult) {
        if (H5WebCoreConfig.sProvider != null) {
            H5WebCoreConfig.sProvider.initResult(1, initResult);
        }
        MYWebInitState.sInitResult = initResult;
    }

    static void setIsInitedForTesting(boolean value) {
        sMYWebIsInitedForTest = Boolean.valueOf(value);
    }

    public static void markInited() {
        MYWebInitState.sIsInited = true;
    }

    public static void markException() {
        // Once MARK_EXCEPTION is set, further calls do nothing; the first logs and downgrades with
        // BY_DEGRADE.
        if (!MARK_EXCEPTION.get()) {
            MARK_EXCEPTION.set(true);
            LoggerFactory.getTraceLogger().warn(M.b(30355), M.b(30356), new RuntimeException(M.b(30354)));
            markForceDisableSingleKernel(SingleKernelDowngradeReason.BY_DEGRADE);
        }
    }

    /**
     * Overwrites both fields without touching MARK_DOWNGRADED.
     */
    public static void setSingleKernelDowngradeReason(SingleKernelDowngradeReason reason, Map<String, String> params) {
        sMYWebSingleKernelDowngradeReason = reason;
        sMYWebSingleKernelDowngradeParams = params;
    }

    public static boolean hasException() {
        return MARK_EXCEPTION.get();
    }

    /**
     * Does not reset MARK_EXCEPTION, the recorded downgrade reason and params, or the test bundle
     * versions.
     */
    public static void resetForTesting() {
        sMYWebSingleKernelOnceEnabled = false;
        MARK_DOWNGRADED.set(false);
        sDowngradeCallbacks.clear();
        sMYWebInitResultForTest = null;
        sMYWebIsInitedForTest = null;
    }

    public static boolean isXRiver(Bundle params) {
        // The literal is the receiver, so a missing value compares as false instead of throwing.
        return M.b(30353).equalsIgnoreCase(BundleUtils.getString(params, M.b(30352)));
    }

    public static String getUCBundleVersion() {
        return getBundleVersionByName(M.b(30347));
    }

    public static String getUCSdkBundleVersion() {
        return getBundleVersionByName(M.b(30348));
    }

    public static void setAssetDir(String assetDir) {
        // Null or empty input is ignored and the previous directory is kept.
        if (!TextUtils.isEmpty(assetDir)) {
            sAssetDir = assetDir;
        }
    }

    /**
     * An empty directory falls back to the SDK unzip target under the application context; any
     * failure returns a fixed fallback string.
     */
    public static String getAssetDir() {
        String assetPath;
        try {
            if (TextUtils.isEmpty(sAssetDir)) {
                assetPath = MYWebViewSdkLoader.getUnzipTargetDir(LauncherApplicationAgent.getInstance().getApplicationContext()).getAbsolutePath();
            } else {
                assetPath = sAssetDir;
            }
            return assetPath;
        } catch (Throwable e) {
            H5Log.w(M.b(30336), M.b(30337), e);
            return M.b(30338);
        }
    }

    public static void addSingleKernelDowngradeCallback(MYWebSingleKernelDegradeCallback callback) {
        synchronized (sDowngradeCallbacks) {
            // Checked under the same lock as the snapshot; after a downgrade the callback is
            // dropped with a warning and will never be called.
            if (MARK_DOWNGRADED.get()) {
                LoggerFactory.getTraceLogger().warn(M.b(30331), M.b(30332));
                return;
            }
            sDowngradeCallbacks.add(callback);
        }
    }
}
