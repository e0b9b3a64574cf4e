/*
 * Decides, for each mini-app launch, whether the MYWeb web view and its single-kernel mode are
 * used. It weighs launch-parameter overrides, JSON configs read through ConfigService, the bundle
 * version and whether this is the main process. tryUseMYWebView is the entry point: it gets a
 * status from getUseMYWebStatus and, when that is enabled and a bundle version is known, calls
 * setUpMYWeb, which flags extraData, starts a background warm-up and may enable the worker. Parsed
 * configs are cached in CONFIG_VALUE_MAP and refreshed by onConfigChange. The static flags are
 * shared by all calls, and once sShouldDegrade or sForceDisableSingleKernel is set, later launches
 * stay off single-kernel mode.
 */
package com.alipay.mobile.nebulamyweb.myweb;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.nebula.appcenter.util.H5AppUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulamyweb.engine.webview.mywebview.MYWebViewUtils;
import com.alipay.mobile.nebulamyweb.engine.webview.mywebview.SingleKernelDowngradeReason;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.ProcessUtils;

import app.scanner.M;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public final class MYWebViewSwitch {

    public static final String CFG_MYWEB_FORCE_OPEN_APPIDS = null;
    public static final String CFG_MYWEB_SINGLE_KERNEL = null;
    public static final String CFG_MYWORKER = null;
    public static final String CFG_MYWEB_NEW_DEVELOPER_CONFIG = null;
    public static final String CFG_MYWEBVIEW = null;
    public static final String NEBULAINTEGRATION_BUNDLE_NAME = null;
    private static final String MYWEBVIEW_BUDNLE_NAME = null;
    /**
     * Set at the start of the first warmUpMYWeb call, whatever that call then does, so later calls
     * return at once without retrying.
     */
    public static boolean sAlreadyWarmUped;
    private static final int CONSTANT_LOAD_MYWEB_BUNDLE_TIMEOUT = 0;
    public static String sLastReportTime;
    private static final String TAG = null;
    private static final String DEVMODE_FORCE_DISABLE = null;
    private static final String DEVMODE_FORCE_ENABLE = null;
    private static final String DEVMODE_IGNORE = null;
    private static final String MYWEB_CONFIG_COVERAGE = null;

    static {
        M.a(MYWebViewSwitch.class, 467);
    }

    /**
     * Sentinel cached for configs that are empty or don't parse. ConcurrentHashMap cannot hold
     * null values, so this marks "known missing", and getConfigValue then answers null without
     * reading ConfigService again.
     */
    private static final JSONObject EMPTY_JSON = new JSONObject();
    private static final Map<String, JSONObject> CONFIG_VALUE_MAP = new ConcurrentHashMap<>();
    /**
     * Set by the first markForceDisableSingleKernel call. It turns autoEnabled into
     * ENABLED_WITH_DOWNGRADE and makes useSingleKernel return false; only
     * resetMYWebSingleKernelForTest clears it.
     */
    private static boolean sForceDisableSingleKernel;
    /**
     * Set by markDegrade and never cleared in this class; while true, getUseMYWebStatus returns
     * DISABLED and useSingleKernel returns false before any config is read.
     */
    private static boolean sShouldDegrade;
    private static boolean sAlreadyFetched;
    /**
     * When non-null, getBundleVersion returns this value; otherwise it returns null, which every
     * version check treats as "no bundle".
     */
    private static String sBundleVersionForTest = null;
    /**
     * When non-null, replaces MYWebViewUtils.getInitResult in getMYWebInitResult; a boxed Boolean
     * so that null can mean "no override".
     */
    private static Boolean sMYWebInitResultForTest = null;
    /**
     * "相同进程使用单内核标识": false表示禁用单内核; true表示启用单内核
     */
    private static boolean sMYWebSingleKernelOnceEnabled;

    private MYWebViewSwitch() {
    }

    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    enum MYWebStatus {
        ENABLED,
        ENABLED_WITH_DOWNGRADE,
        DISABLED;

        public static MYWebStatus autoEnabled() {
            return sForceDisableSingleKernel ? ENABLED_WITH_DOWNGRADE : ENABLED;
        }

        public static boolean isEnabled(MYWebStatus status) {
            // Written as DISABLED.equals(status), so both enabled values and also a null status
            // count as enabled.
            return !DISABLED.equals(status);
        }
    }

    /**
     * Cache-first lookup. A hit on EMPTY_JSON maps back to null; a miss reads the raw string once,
     * logs it, parses it and caches either the object or EMPTY_JSON. Callers therefore get null or
     * a parsed object, never the sentinel.
     */
    private static JSONObject getConfigValue(ConfigService configService, String configName) {
        JSONObject jsonObject = CONFIG_VALUE_MAP.get(configName);
        if (jsonObject != null) {
            if (jsonObject == EMPTY_JSON) {
                return null;
            }
            return jsonObject;
        }

        String configValue = configService.getConfig(configName);
        LoggerFactory.getTraceLogger().debug(M.b(114879), M.b(114877) + configName + M.b(114878) + configValue);
        jsonObject = H5Utils.parseObject(configValue);
        if (jsonObject == null) {
            jsonObject = EMPTY_JSON;
        }
        CONFIG_VALUE_MAP.put(configName, jsonObject);
        return jsonObject == EMPTY_JSON ? null : jsonObject;
    }

    public static long getLoadMYWebBundleTimeout() {
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        JSONObject value = getConfigValue(configService, M.b(114880));
        // A missing, unparsable or empty config falls back to 30; H5Utils.getLong also returns 30
        // when the key itself is absent.
        if (value == null || value.isEmpty()) {
            return 30;
        }

        return H5Utils.getLong(value, M.b(114881), 30);
    }

    private static boolean getMYWebInitResult() {
        if (sMYWebInitResultForTest != null) {
            return sMYWebInitResultForTest;
        }
        return MYWebViewUtils.getInitResult();
    }

    /**
     * Checks run in a fixed order, and the first one that decides wins: degrade flag, missing
     * ConfigService, launch-parameter switch, single-kernel config and blacklist, then the per-app
     * config fallback. Some paths also call markForceDisableSingleKernel, which turns off
     * single-kernel mode for the rest of the process.
     */
    protected static MYWebStatus getUseMYWebStatus(String appId, Bundle startParams, Bundle extraData) {
        String tag = M.b(114882);

        if (sShouldDegrade) {
            LoggerFactory.getTraceLogger().debug(tag, M.b(114883));
            return MYWebStatus.DISABLED;
        }

        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (configService == null) {
            markForceDisableSingleKernel(SingleKernelDowngradeReason.CONFIG_SERVICE_IS_NOT_AVAILABLE);
            return MYWebStatus.DISABLED;
        }

        // startParams 可直接开启或禁用 MYWeb
        if (startParams != null) {
            final String switchKey = M.b(114884);
            // The launch switch counts only when its guard config is empty or parses as true,
            // since parseBoolean defaults to true. The value is compared case-insensitively with
            // one fixed string; any other value, including a missing one, disables MYWeb and
            // records the reason.
            if (startParams.containsKey(switchKey) && parseBoolean(configService.getConfig(M.b(114885)), true)) {
                String switchValue = startParams.getString(switchKey);
                boolean enabled = M.b(114886).equalsIgnoreCase(switchValue);
                H5Log.d(tag, M.b(114887) + enabled);
                if (!enabled) {
                    markForceDisableSingleKernel(SingleKernelDowngradeReason.FORCE_DISABLED_BY_START_PARAMS);
                    return MYWebStatus.DISABLED;
                } else {
                    return MYWebStatus.autoEnabled();
                }
            }
        }

        JSONObject configValue = getConfigValue(configService, M.b(114888));
        // useSingleKernelSwitch also writes its mode into extraData and may itself call
        // markForceDisableSingleKernel, so the sForceDisableSingleKernel check below sees the
        // result of this call.
        if (useSingleKernelSwitch(configValue, extraData)) {
            final String startParamKey = M.b(114889);
            String startParamValue = BundleUtils.getString(startParams, startParamKey);
            // A blacklisted app records its appId, plus the launch value when that is non-empty,
            // as custom data for the downgrade reason.
            if (MYWebViewConfigUtils.judgeSingleKernelBlackList(configValue, appId, startParamValue)) {
                H5Log.d(tag, M.b(114890) + appId);
                Map<String, String> customData = new HashMap<>();
                customData.put(M.b(114891), appId);
                if (!TextUtils.isEmpty(startParamValue)) {
                    customData.put(startParamKey, startParamValue);
                }
                markForceDisableSingleKernel(SingleKernelDowngradeReason.BY_CONFIG_WITH_APPID_IN_BLACKLIST, customData);
                return MYWebStatus.DISABLED;
            }

            // Single-kernel mode survived, so the result is ENABLED. markForceUseMYWeb runs only
            // to record its decision in extraData; its return value is ignored here.
            if (sForceDisableSingleKernel == false) {
                H5Log.d(tag, M.b(114894));
                markForceUseMYWeb(configService, appId, startParams, extraData);
                return MYWebStatus.ENABLED;
            } else if (getMYWebInitResult() == false) {
                H5Log.d(tag, M.b(114892));
                markForceUseMYWeb(configService, appId, startParams, extraData);
                return MYWebStatus.DISABLED;
            } else {
                H5Log.d(tag, M.b(114893));
            }
        } else {
            H5Log.d(tag, M.b(114895));
        }

        // Fallback passes null extraParams, so nothing is written to the bundle. For example, a
        // forced-off kernel whose init succeeded reaches here and gets ENABLED_WITH_DOWNGRADE only
        // if the primary or fallback config allows the app.
        boolean myweb = markForceUseMYWeb(configService, appId, startParams, null);
        return myweb ? MYWebStatus.ENABLED_WITH_DOWNGRADE : MYWebStatus.DISABLED;
    }

    // 指定可使用的bundle版本
    private static boolean isBundleVersionEnabled(JSONObject configValue, String bundleVersion) {
        // A null config gives false, an empty minimum version gives true, and a set minimum needs
        // a non-null bundleVersion that compareVersion does not rank below it. A null bundle
        // version with any minimum set gives false.
        if (configValue == null) {
            return false;
        }
        String supportVersion = configValue.getString(M.b(114896));
        if (!TextUtils.isEmpty(supportVersion) && (bundleVersion == null || H5AppUtil.compareVersion(bundleVersion, supportVersion) < 0)) {
            // 不使用MYWebView
            String msg = M.b(114897) + bundleVersion + M.b(114898) + supportVersion;
            H5Log.w(M.b(114899), msg);
            return false;
        }
        return true;
    }

    public static void markDegrade() {
        sShouldDegrade = true;
        // A fresh RuntimeException is logged so that the warning carries the caller's stack trace.
        LoggerFactory.getTraceLogger().warn(M.b(114901), M.b(114902), new RuntimeException(M.b(114900)));
    }

    public static void markForceDisableSingleKernel(SingleKernelDowngradeReason reason) {
       markForceDisableSingleKernel(reason, null);
    }

    /**
     * The primary config is tried first, and the fallback config is read only when the primary one
     * rejects the app. The decision is written into extraParams only in the main process; in other
     * processes it is only returned.
     */
    private static boolean markForceUseMYWeb(ConfigService configService, String appId, Bundle startParams, Bundle extraParams) {
        boolean myweb = false;
        JSONObject primaryConfig = getConfigValue(configService, M.b(114906));
        if (shouldUseMYWeb(primaryConfig, appId, startParams)) {
            myweb = true;
        } else {
            JSONObject fallbackConfig = getConfigValue(configService, M.b(114907));
            if (shouldUseMYWeb(fallbackConfig, appId, startParams)) {
                myweb = true;
            }
        }
        if (extraParams != null) {
            if (ProcessUtils.isMainProcess()) {
                extraParams.putBoolean(M.b(114908), myweb);
            }
        }
        return myweb;
    }

    public static void onConfigChange(String configName, String newValue) {
        // Only these five config names are handled, and configName must be non-null. The cache
        // entry is replaced in place, so the next getConfigValue call sees the new value without
        // asking ConfigService.
        if (configName.equals(M.b(114909))
                || configName.equals(M.b(114910))
                || configName.equals(M.b(114911))
                || configName.equals(M.b(114912))
                || configName.equals(M.b(114913))) {
            // Empty or unparsable values are cached as EMPTY_JSON, so readers get null instead of
            // a stale object.
            if (TextUtils.isEmpty(newValue)) {
                CONFIG_VALUE_MAP.put(configName, EMPTY_JSON);
            } else {
                JSONObject jsonObject = H5Utils.parseObject(newValue);
                if (jsonObject != null) {
                    CONFIG_VALUE_MAP.put(configName, jsonObject);
                } else {
                    CONFIG_VALUE_MAP.put(configName, EMPTY_JSON);
                }
            }
            LoggerFactory.getTraceLogger().debug(M.b(114915), M.b(114914) + newValue);
        }
    }

    public static boolean parseBoolean(String value, boolean defaultValue) {
        // Only an empty value yields defaultValue. Boolean.parseBoolean returns true just for
        // "true" in any case, so a non-empty value such as "yes" gives false, not the default.
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }

        boolean result = defaultValue;
        try {
            result = Boolean.parseBoolean(value);
        } catch (Throwable e) {
            H5Log.e(M.b(114916), M.b(114917), e);
        }
        return result;
    }

    public static void requireBundle(Context context) {
        // Every overload ends in requireBundle(boolean), which writes a debug trace only; the
        // context and warmup arguments are not passed on.
        requireBundle(context, true);
    }

    public static void requireBundle(Context context, boolean warmup) {
        requireBundle(warmup);
    }

    public static void requireBundle(boolean warmup) {
        LoggerFactory.getTraceLogger().debug(M.b(114918), M.b(114919));
    }

    /**
     * 设置单内核
     */
    public static void setUpMYWeb(String appId, Bundle startParams, Bundle extraData, String mywebBundleVersion) {
        String tag = M.b(114923);
        LoggerFactory.getTraceLogger().debug(tag, M.b(114922) + mywebBundleVersion);

        // extraData must be non-null because it is written without a check; tryUseMYWebView
        // returns early on null before getting here.
        extraData.putBoolean(M.b(114924), true);

        // Called on every setup, but the sAlreadyWarmUped guard means only the first call does any
        // work.
        warmUpMYWeb(); // 尝试预加载

        if (useMYWorker(appId, startParams)) {
            extraData.putBoolean(M.b(114925), true);
        } else {
            LoggerFactory.getTraceLogger().debug(tag, M.b(114926));
        }
    }

    private static boolean shouldUseMYWeb(JSONObject configValue, String appId, Bundle h5Params) {
        // Version gate first; the per-app check in judgeSingleStart runs only when the bundle
        // version meets the config's minimum.
        if (!isBundleVersionEnabled(configValue, getBundleVersion())) {
            return false;
        }
        String paramValue = BundleUtils.getString(h5Params, M.b(114927));
        return MYWebViewConfigUtils.judgeSingleStart(configValue, appId, paramValue);
    }

    public static void tryUseMYWebView(String appId, Bundle h5Params, Bundle backupForExtra) {
        // A null extra bundle means no status is computed and no flags are set.
        if (backupForExtra == null) {
            return;
        }
        MYWebStatus status = getUseMYWebStatus(appId, h5Params, backupForExtra);
        if (MYWebStatus.isEnabled(status)) {
            String mayWebViewBundleVersion = getBundleVersion();
            // With no bundle version, the bundle is requested instead of set up, and nothing is
            // written to backupForExtra.
            if (mayWebViewBundleVersion != null) {
                //设置新内核
                setUpMYWeb(appId, h5Params, backupForExtra, mayWebViewBundleVersion);
            } else {
                Context sContext = LauncherApplicationAgent.getInstance().getApplicationContext();
                requireBundle(sContext);
            }
        }
    }

    public static boolean useMYWebForceDownloadBundle(String appId) {
        // An empty appId, a missing or empty config, or an enable flag that is absent or false all
        // give false.
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        final ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());

        JSONObject mywebForceDownloadBundle = getConfigValue(configService, M.b(114928));
        if (mywebForceDownloadBundle == null || mywebForceDownloadBundle.isEmpty()) {
            return false; // 没有配置过
        }

        if (!H5Utils.getBoolean(mywebForceDownloadBundle, M.b(114929), false)) {
            return false; // 没有开启
        }

        JSONArray aplUseMywebForceDownloadBundles = H5Utils.getJSONArray(mywebForceDownloadBundle, M.b(114930), null);
        // 黑名单，在该名单里的小程序不生效
        if (aplUseMywebForceDownloadBundles != null && aplUseMywebForceDownloadBundles.isEmpty() == false) {
            for (Object appIdObj : aplUseMywebForceDownloadBundles) {
                String targetAppId = TypeUtils.castToString(appIdObj);
                if (TextUtils.equals(targetAppId, appId)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean useMYWorker(String appId, Bundle startParams) {
        String mywebBundleVersion = getBundleVersion();
        String tag = M.b(114931);
        // A launch parameter under this key decides alone, before any config is read: its value
        // must equal a fixed string, ignoring case, to enable the worker.
        if (startParams != null) {
            String workerParamKey = M.b(114932);
            if (startParams.containsKey(workerParamKey)) {
                String mywebWorkerStartParam = startParams.getString(workerParamKey);
                boolean mywebWorker = M.b(114933).equalsIgnoreCase(mywebWorkerStartParam);
                H5Log.d(tag, M.b(114934) + mywebWorker);
                return mywebWorker;
            }
        }

        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        JSONObject mywebConfig = getConfigValue(configService, M.b(114935));
        if (mywebConfig == null) {
            return false;
        }
        String supportVersion = mywebConfig.getString(M.b(114936));
        String separator = M.b(114937);
        // An empty minimum skips the check; otherwise a null bundle version, or one that
        // compareVersion ranks below the minimum, disables the worker.
        if (TextUtils.isEmpty(supportVersion) == false) {
            if (mywebBundleVersion == null
                    || H5AppUtil.compareVersion(mywebBundleVersion, supportVersion) < 0) {
                // 不使用MYWeb
                String msg = M.b(114938) + mywebBundleVersion + separator + supportVersion;
                H5Log.w(tag, msg);

                return false;
            }
        }

        try {
            String currentMywebVersion = M.b(114939);
            // An empty current version string disables the worker before the second version
            // requirement is compared.
            if (TextUtils.isEmpty(currentMywebVersion)) {
                H5Log.d(tag, M.b(114940));
                return false;
            }
            H5Log.d(tag, M.b(114941) + currentMywebVersion);
            String mywebviewVersionRequired = mywebConfig.getString(M.b(114942));
            if (TextUtils.isEmpty(mywebviewVersionRequired) == false) {
                if (H5AppUtil.compareVersion(currentMywebVersion, mywebviewVersionRequired) < 0) {
                    // 不使用MYWeb
                    String msg = M.b(114943) + currentMywebVersion + separator + mywebviewVersionRequired;
                    H5Log.w(tag, msg);

                    return false;
                }
            }

            // 判断单小程序
            return MYWebViewConfigUtils.judgeSingleStart(mywebConfig, appId, null);
        } catch (Throwable t) {
            // ignore
        }
        // Reached only when the checks inside the try throw; any such failure leaves the worker
        // off.
        return false;
    }

    public static String getBundleVersion() {
        if (sBundleVersionForTest != null) {
            return sBundleVersionForTest;
        }
        return null;
    }

    /**
     * 是否使用单内核
     */
    public static boolean useSingleKernel() {
        // The two flags cut the check short; otherwise the config is evaluated again with no
        // extraData, which may itself set the force-disable flag.
        if (sShouldDegrade) {
            return false;
        }

        if (sForceDisableSingleKernel) { // 首次强制禁用模式
            return false;
        }

        return useSingleKernelSwitch(null, null);
    }

    /**
     * 检测单内核模式开关
     * @param configValue 空时从 ConfigService 读取配置
     */
    private static boolean useSingleKernelSwitch(JSONObject configValue, Bundle extraData) {
        // 同一个 key 既用于读取配置，也用于写入 extraData
        final String configKey = M.b(114944);
        // With no config passed in, this reads the same config name that is later used as the
        // extraData key.
        if (configValue == null) {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            configValue = getConfigValue(configService, configKey);
        }

        String currentBundleVersion = getBundleVersion();
        boolean mywwbEnable = true;
        int singleKernelEnable = -1;
        SingleKernelDowngradeReason singleKernelDowngradeReason = SingleKernelDowngradeReason.UNEXPECTED;
        HashMap<String, String> customData = new HashMap<>();

        // Config gate first. When the sub-process switch is off, the mode is allowed only in the
        // main process and is marked as mode 2.
        mywwbEnable = MYWebViewConfigUtils.judgeSingleKernelEnabled(configValue);
        if (mywwbEnable) {
            if (MYWebViewConfigUtils.judgeSingleKernelSubProcessEnabled(configValue)) {
                singleKernelEnable = 1;
                mywwbEnable = true;
            } else {
                // 单内核子进程使用开关关闭，则仅允许在主进程使用
                mywwbEnable = ProcessUtils.isMainProcess();
                singleKernelEnable = 2;
                if (!mywwbEnable) {
                    singleKernelDowngradeReason = SingleKernelDowngradeReason.BY_CONFIG_WITH_IN_SUB_PROCESS;
                }
            }
        } else
            singleKernelDowngradeReason = SingleKernelDowngradeReason.BY_CONFIG;

        // 检测到mywebview单内核模式已开启，需要判断bundle是否存在
        if (mywwbEnable) {
            // A missing bundle is requested without warm-up, and single-kernel mode is downgraded
            // for this call.
            if (currentBundleVersion == null) {
                Context sContext = LauncherApplicationAgent.getInstance().getApplicationContext();
                requireBundle(sContext, false);

                singleKernelDowngradeReason = SingleKernelDowngradeReason.MYWEB_BUNDLE_IS_NOT_EXIST;

                mywwbEnable = false;
            }
        }

        // The bundle version is attached as custom data so that the downgrade report shows which
        // version failed the minimum.
        if (mywwbEnable && isBundleVersionEnabled(configValue, currentBundleVersion) == false) {
            singleKernelDowngradeReason = SingleKernelDowngradeReason.BY_CONFIG_WITH_BUNDLE_VERSION_MISMATCH;
            customData.put(M.b(114945), currentBundleVersion);
            mywwbEnable = false;
        }

        if (mywwbEnable == false) {
            markForceDisableSingleKernel(singleKernelDowngradeReason, customData.isEmpty() ? null : customData);
            singleKernelEnable = 0;
        } else {
            // Remembered so that a later markForceDisableSingleKernel knows a UC kernel may
            // already be active and must be reset.
            sMYWebSingleKernelOnceEnabled = true;
        }

        if (extraData != null) {
            // The value written is 1 when allowed in every process, 2 when main-process-only and
            // allowed here, and 0 when disabled.
            extraData.putInt(configKey, singleKernelEnable);
        }

        return mywwbEnable;
    }

    public static void warmUpMYWeb(){
        // The flag is set before the bundle check, so a call that found no bundle still blocks
        // later warm-up attempts.
        if (sAlreadyWarmUped) {
            return;
        }
        sAlreadyWarmUped = true;
        boolean empty = TextUtils.isEmpty(getBundleVersion());
        String tag = M.b(114946);
        if (empty) {
            LoggerFactory.getTraceLogger().debug(tag, M.b(114947));
            requireBundle(LauncherApplicationAgent.getInstance().getApplicationContext(), false);
            return;
        }
        LoggerFactory.getTraceLogger().debug(tag, M.b(114948));
        // Initialization runs on an executor so the caller is not blocked; any Throwable is logged
        // as a warning and not rethrown.
        H5Utils.getExecutor(M.b(114949)).execute(new Runnable() {
            @Override
            public void run() {
                String tag = M.b(69689);
                try {
                    LoggerFactory.getTraceLogger().debug(tag, M.b(69690));
                    MYWebViewUtils.init(LauncherApplicationAgent.getInstance().getApplicationContext());
                    LoggerFactory.getTraceLogger().debug(tag, M.b(69691));
                }catch (Throwable e){
                    LoggerFactory.getTraceLogger().warn(tag, M.b(69692), e);
                }
            }
        });
    }

    private static void resetFireUrgentUcInit(){
        LoggerFactory.getTraceLogger().debug(M.b(114920), M.b(114921));
    }

    public static void markForceDisableSingleKernel(SingleKernelDowngradeReason reason, Map<String, String> customData) {
        // Only the first call acts: its reason and customData are recorded, and later calls are
        // ignored until the flag is reset.
        if (!sForceDisableSingleKernel) {
            // Clears H5Flag.ucReady only if single-kernel mode had been enabled earlier and the UC
            // kernel is marked ready; otherwise the flag is left as is.
            if (sMYWebSingleKernelOnceEnabled && H5Flag.ucReady) {
                // 在重置标识，需要重置已经生效的 UC 内核
                H5Flag.ucReady = false;
                resetFireUrgentUcInit();
            }
            sForceDisableSingleKernel = true;

            LoggerFactory.getTraceLogger().warn(M.b(114904), M.b(114905), new RuntimeException(M.b(114903)));

            MYWebViewUtils.setSingleKernelDowngradeReason(reason, customData);
        }
    }

    public static void resetMYWebSingleKernelForTest() {
        // Clears only the force-disable flag; sShouldDegrade and sMYWebSingleKernelOnceEnabled
        // keep their values.
        sForceDisableSingleKernel = false;
    }

    public static void setBundleVersionForTest(String version) {
        sBundleVersionForTest = version;
    }

    /**
     * 测试用：指定 MYWeb 初始化结果
     */
    public static void setMYWebInitResultForTest(boolean result) {
        // No method in this class sets the override back to null, so it stays in effect for the
        // rest of the process.
        sMYWebInitResultForTest = result;
    }
}
