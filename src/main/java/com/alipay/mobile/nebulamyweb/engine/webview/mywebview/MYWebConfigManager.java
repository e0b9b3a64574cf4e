/*
 * Supplies the MYWeb engine's remote switches by reading each key from the platform ConfigService
 * and caching the parsed value. Four typed ConfigMap caches turn raw text into JSON objects,
 * booleans, integers or strings. The typed getters pick a cache and a default, and onConfigChange
 * sends pushed updates to the cache that owns each key. On top of these caches the class decides
 * single-kernel mode, pre-render status, UC removal and bundle-version gating, and records each
 * single-kernel outcome in MYWebViewUtils. All of this state lives in one lazily created
 * singleton, which also shares a single ConfigService reference.
 */
package com.alipay.mobile.nebulamyweb.engine.webview.mywebview;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.appcenter.util.H5AppUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.utils.ProcessUtils;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class MYWebConfigManager {
    public static final String CFG_BOOLEAN_DEFAULT_FALSE = null;
    public static final String CFG_BOOLEAN_DEFAULT_TRUE = null;
    public static final String CFG_MWSK_DG_BLACKLIST = null;
    public static final String CFG_MWSK_DG_IN_BLACKLIST_ONLY = null;
    public static final String CFG_MWSK_DG_PRECREATE_UC = null;
    private static final String CFG_MWSK_FIELD_REMOVEUC = null;
    public static final String CFG_MWSK_PRELOAD_UC_SERVICE = null;
    public static final String CFG_MYWEB_BUNDLE_BLACKLIST = null;
    public static final String CFG_MYWEB_CHUNKED_CONFIG = null;
    public static final String CFG_MYWEB_ENABLE_EVAL_JS_WITH_CACHE = null;
    public static final String CFG_MYWEB_ENABLE_NEW_CHANNEL = null;
    public static final String CFG_MYWEB_FORCE_OPEN_APPIDS = null;
    public static final String CFG_MYWEB_HTTP_CACHE_PROVIDER_MODE = null;
    public static final String CFG_MYWEB_LITE_BLACK_LIST = null;
    public static final String CFG_MYWEB_SINGLE_KERNEL = null;
    public static final String CFG_MYWEB_TRY_USE_IN_START_APP = null;
    public static final String CFG_MYWORKER = null;
    public static final String DEVMODE_FORCE_DISABLE = null;
    public static final String DEVMODE_FORCE_ENABLE = null;
    public static final String DEVMODE_IGNORE = null;
    public static final int DISABLED = 0;
    public static final int ENABLED_ALL = 0;
    public static final int ENABLED_MIXED = 0;
    public static final String KEY_MYWEB_CORE_VERSION = null;
    public static final String MYWEBVIEW_BUDNLE_NAME = null;
    private static final int NEED_PRE_RENDER_NG_MAX = 0;
    private static final String TAG = null;
    public static final int UNDEFINED = 0;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static MYWebConfigManager sInstance;
    /**
     * Has two jobs: it is the identity sentinel passed as the JSON default, and it is the lock
     * that guards mConfigService.
     */
    private static final JSONObject EMPTY_JSON;
    /**
     * Holds the first result of shouldDisableUC for the rest of the process; resetForTest does not
     * clear it.
     */
    private static Boolean mNeedRemoveUC;
    /**
     * Filled lazily by getConfigService and set back to null by resetForTest.
     */
    private ConfigService mConfigService;
    /**
     * A non-empty value that fails to parse is logged and treated as absent, so getConfig falls
     * back to the caller's default.
     */
    private final ConfigMap<JSONObject> mJSONObjectConfigs = new ConfigMap<JSONObject>() {
        @Override
        JSONObject onParse(String data) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    return JSON.parseObject(data);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().warn(StringTable.get(99720), StringTable.get(99721), e);
                }
            }
            return null;
        }
    };
    /**
     * Matches two accepted spellings for true and two for false, ignoring case; any other text
     * yields null, so the caller's default applies.
     */
    private final ConfigMap<Boolean> mBooleanConfigs = new ConfigMap<Boolean>() {
        @Override
        Boolean onParse(String data) {
            if (!TextUtils.isEmpty(data)) {
                if (StringTable.get(99748).equalsIgnoreCase(data) || StringTable.get(99749).equalsIgnoreCase(data)) {
                    return Boolean.TRUE;
                }
                if (StringTable.get(99750).equalsIgnoreCase(data) || StringTable.get(99751).equalsIgnoreCase(data)) {
                    return Boolean.FALSE;
                }
            }
            return null;
        }
    };
    /**
     * Accepts decimal text only; non-numeric or out-of-range text is logged and yields null.
     */
    private final ConfigMap<Integer> mIntegerConfigs = new ConfigMap<Integer>() {
        @Override
        Integer onParse(String data) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    return Integer.valueOf(Integer.valueOf(data).intValue());
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().warn(StringTable.get(100001), StringTable.get(100002), e);
                }
            }
            return null;
        }
    };
    /**
     * Passes the text through unchanged, so an empty string is cached as is and getConfigString
     * replaces it later.
     */
    private final ConfigMap<String> mStringConfigs = new ConfigMap<String>() {
        @Override
        String onParse(String data) {
            return data;
        }
    };

    static {
        // Loads this class's string table before any StringTable.get call below can run.
        StringTable.load(MYWebConfigManager.class, 1012);
        EMPTY_JSON = new JSONObject();
        mNeedRemoveUC = null;
    }

    /**
     * A per-type cache keyed by config key, backed by a ConcurrentHashMap; because that map
     * rejects null values, only non-null results are ever stored.
     */
    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    private abstract class ConfigMap<T> {
        private Map<String, T> mConfigs = new ConcurrentHashMap<>();

        /**
         * On a cache miss, reads the service, parses the text and falls back to defVal, then
         * caches the result so later calls skip the service. The first caller's default therefore
         * sticks for that key until onConfigChange or clear. On any exception, defVal is returned
         * without being cached.
         */
        T getConfig(String key, @NonNull T defVal) {
            try {
                T ret = this.mConfigs.get(key);
                if (ret != null) {
                    return ret;
                }
                ConfigService configService = MYWebConfigManager.this.getConfigService();
                // The default is not cached here, so a later call retries once the service can be
                // found.
                if (configService == null) {
                    LoggerFactory.getTraceLogger().warn(StringTable.get(116148), StringTable.get(116149));
                    return defVal;
                }
                String sVal = configService.getConfig(key);
                LoggerFactory.getTraceLogger().debug(StringTable.get(116148), StringTable.get(116150) + key + StringTable.get(116151) + sVal);
                ret = onParse(sVal);
                if (ret == null) {
                    ret = defVal;
                }
                this.mConfigs.put(key, ret);
                return ret;
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(StringTable.get(116148), StringTable.get(116152), e);
                return defVal;
            }
        }

        /**
         * An empty value drops the key, so the next getConfig reads it from the service again.
         * Otherwise the parsed value is cached; if parsing fails, defVal is cached in its place.
         * For example, an integer key given "abc" with defVal -1 caches -1, which getConfigInteger
         * treats as "use the caller's default".
         */
        void onConfigChange(String key, String sVal, T defVal) {
            try {
                if (TextUtils.isEmpty(sVal)) {
                    this.mConfigs.remove(key);
                } else {
                    T obj = onParse(sVal);
                    // The parsed value wins when it exists, or when there is no default; the key
                    // is removed only when both are null.
                    if (obj != null || defVal == null) {
                        defVal = obj;
                    }
                    if (defVal != null) {
                        this.mConfigs.put(key, defVal);
                    } else {
                        this.mConfigs.remove(key);
                    }
                }
                LoggerFactory.getTraceLogger().debug(StringTable.get(116153), StringTable.get(116154) + key + StringTable.get(116155) + sVal);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(StringTable.get(116153), StringTable.get(116156), e);
            }
        }

        void clear() {
            this.mConfigs.clear();
        }

        abstract T onParse(String str);
    }

    /**
     * Uses double-checked locking, so concurrent first calls still create only one instance.
     */
    public static MYWebConfigManager getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (MYWebConfigManager.class) {
            if (sInstance == null) {
                sInstance = new MYWebConfigManager();
            }
        }
        return sInstance;
    }

    public boolean cacheMYWebUserAgentAsync() {
        return getConfigBoolean(StringTable.get(95673), true);
    }

    /**
     * True for every try-use mode except one particular value.
     */
    public boolean canTryUseMYWebInStartApp() {
        return !TextUtils.equals(StringTable.get(95674), getInstance().getTryUseMYWebViewMode());
    }

    /**
     * The framework lookup runs outside the lock. The second locked block keeps whichever
     * reference was stored first, so racing threads still share one service.
     */
    private ConfigService getConfigService() {
        ConfigService configService;
        synchronized (EMPTY_JSON) {
            configService = this.mConfigService;
            if (configService != null) {
                return configService;
            }
        }
        configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        synchronized (EMPTY_JSON) {
            if (this.mConfigService == null) {
                this.mConfigService = configService;
            }
            configService = this.mConfigService;
        }
        return configService;
    }

    /**
     * getConfig is handed a non-null default, so bV is normally non-null; the null branch is only
     * a fallback.
     */
    boolean getConfigBoolean(String key, boolean opDefVal) {
        Boolean bV = this.mBooleanConfigs.getConfig(key, Boolean.valueOf(opDefVal));
        if (bV != null) {
            return bV.booleanValue();
        }
        return opDefVal;
    }

    /**
     * -1 counts as unset because onConfigChange caches -1 for unparsable integers. For example, a
     * cached -1 with opDefVal 1 returns 1; a configured value of -1 also yields the default.
     */
    int getConfigInteger(String key, int opDefVal) {
        Integer iV = this.mIntegerConfigs.getConfig(key, Integer.valueOf(opDefVal));
        if (iV != null && iV.intValue() != -1) {
            return iV.intValue();
        }
        return opDefVal;
    }

    /**
     * The string cache keeps "" for an empty service value, so this check swaps it for def.
     */
    String getConfigString(String key, String def) {
        String ret = this.mStringConfigs.getConfig(key, def);
        if (TextUtils.isEmpty(ret)) {
            ret = def;
        }
        return ret;
    }

    /**
     * Returns null only when the cached object is the EMPTY_JSON sentinel; a configured "{}"
     * parses to a separate instance and is returned.
     */
    JSONObject getConfigValue(String key) {
        JSONObject ret = this.mJSONObjectConfigs.getConfig(key, EMPTY_JSON);
        return ret == EMPTY_JSON ? null : ret;
    }

    public boolean getHttpCacheProviderEnabled() {
        // Enabled unless the value is configured as 0; an unset key gives 1, which is true.
        return getConfigInteger(StringTable.get(95675), 1) != 0;
    }

    public JSONObject getMWBundleBlackList() {
        return getConfigValue(StringTable.get(95676));
    }

    public JSONObject getMWSKConfig() {
        return getConfigValue(StringTable.get(95677));
    }

    public JSONObject getMWSKDowngradeBlacklist() {
        return getConfigValue(StringTable.get(95678));
    }

    public int getMWSKDowngradeInBlacklistOnly() {
        // Keeps the value modulo 1000, so a configured 1002 gives 2 and 7 stays 7.
        return getConfigInteger(StringTable.get(95679), 0) % 1000;
    }

    public JSONObject getMYWebForceOpenAppids() {
        return getConfigValue(StringTable.get(95684));
    }

    /**
     * True only when the JSON exists, its enable flag is true and the current bundle version
     * passes isBundleVersionEnabled; a version failure is logged as a warning.
     */
    public boolean getMYWebEnableConfigValue(String key) {
        JSONObject config = getConfigValue(key);
        if (config == null) {
            return false;
        }
        boolean enabled = H5Utils.getBoolean(config, StringTable.get(95680), false);
        if (!enabled) {
            return enabled;
        }
        String bundleVersion = MYWebViewUtils.getBundleVersion();
        if (isBundleVersionEnabled(config, bundleVersion)) {
            return enabled;
        }
        H5Log.w(StringTable.get(95683), StringTable.get(95681) + key + StringTable.get(95682) + bundleVersion);
        return false;
    }

    public JSONObject getMYWebLiteBlackList() {
        return getConfigValue(StringTable.get(95685));
    }

    /**
     * Checks run in this order. A value of 1000 or more turns pre-render off. Next, an active
     * single kernel enables it whenever UC is not disabled. Otherwise it needs UC, the main
     * process and a value: 0 is off, 1 is on, 2 follows MYWebViewUtils.getInitResult, and any
     * other value (for example 5 or -3) is on.
     */
    public boolean getMYWebPreRenderNgStatus() {
        boolean preRenderEnabled;
        int myWebPreRenderNG = getConfigInteger(StringTable.get(95686), 0);
        if (myWebPreRenderNG >= 1000) {
            return false;
        }
        boolean disableUC = getInstance().shouldDisableUC();
        // Because of short-circuiting, getMYWebSingleKernelMode and its side effect of marking
        // MYWebViewUtils run only when MWSK is not already downgraded.
        if (!MYWebViewUtils.isMWSKDowngraded() && getMYWebSingleKernelMode(null, null)) {
            return !disableUC;
        }
        if (disableUC) {
            return false;
        }
        if (!ProcessUtils.isMainProcess()) {
            return false;
        }
        if (myWebPreRenderNG == 0) {
            return false;
        }
        if (1 == myWebPreRenderNG) {
            return true;
        }
        if (2 == myWebPreRenderNG) {
            preRenderEnabled = MYWebViewUtils.getInitResult();
        } else {
            preRenderEnabled = true;
        }
        return preRenderEnabled;
    }

    /**
     * Works out a mode, then applies the bundle checks: mode 1 when enabled for all processes,
     * mode 2 when enabled only here in the main process, 0 otherwise. Every call records the
     * outcome in MYWebViewUtils, with a downgrade reason when the result is 0. When given a
     * Bundle, the mode is also written into it.
     */
    public boolean getMYWebSingleKernelMode(Bundle monitorSessionParams, Runnable monitorReport) {
        SingleKernelDowngradeReason reason = SingleKernelDowngradeReason.UNEXPECTED;
        JSONObject mwskConfig = getMWSKConfig();
        // 0: disabled, 1: enabled in all processes, 2: enabled in the main process only
        int mode;
        if (isEnabled(mwskConfig)) {
            if (isSubProcessEnabled(mwskConfig)) {
                mode = 1;
            } else if (ProcessUtils.isMainProcess()) {
                mode = 2;
            } else {
                reason = SingleKernelDowngradeReason.BY_CONFIG_WITH_IN_SUB_PROCESS;
                mode = 0;
            }
        } else {
            reason = SingleKernelDowngradeReason.BY_CONFIG;
            mode = 0;
        }
        String bundleVersion = MYWebViewUtils.getBundleVersion();
        // An enabled mode still needs the MYWeb bundle to be present; the monitorReport callback
        // runs before the downgrade is recorded.
        if (mode != 0 && TextUtils.isEmpty(bundleVersion)) {
            if (monitorReport != null) {
                monitorReport.run();
            }
            reason = SingleKernelDowngradeReason.MYWEB_BUNDLE_IS_NOT_EXIST;
            mode = 0;
        }
        HashMap<String, String> ext = null;
        if (mode != 0) {
            JSONObject blacklistConfig = getMWSKDowngradeBlacklist();
            // Checks the version against the downgrade-blacklist config when that config has the
            // key checked here, and against the single-kernel config otherwise; a mismatch records
            // the bundle version as extra data.
            if (!isBundleVersionEnabled(blacklistConfig != null && blacklistConfig.containsKey(StringTable.get(95687))
                    ? blacklistConfig : mwskConfig, bundleVersion)) {
                reason = SingleKernelDowngradeReason.BY_CONFIG_WITH_BUNDLE_VERSION_MISMATCH;
                ext = new HashMap<>();
                ext.put(StringTable.get(95688), bundleVersion);
                mode = 0;
            }
        }
        if (mode == 0) {
            MYWebViewUtils.markForceDisableSingleKernel(reason, ext);
        } else {
            MYWebViewUtils.markMWSKEnabled();
        }
        if (monitorSessionParams != null) {
            // Stores 0, 1 or 2, so a reader can tell a main-process-only enable apart from an
            // all-process enable.
            monitorSessionParams.putInt(StringTable.get(95689), mode);
        }
        return mode != 0;
    }

    public JSONObject getMYWorker() {
        return getConfigValue(StringTable.get(95690));
    }

    public boolean needPreCreateUCWhenMYWebSingleKernelDowngrade() {
        // The third argument, true, is the fallback when the config or its key is absent.
        return H5Utils.getBoolean(getConfigValue(StringTable.get(95691)), StringTable.get(95692), true);
    }

    public boolean needReportMYWebDowngrade() {
        return getConfigBoolean(StringTable.get(95693), true);
    }

    /**
     * Matches the key in two steps: the hash code picks a case, then equals rules out hash
     * collisions, and unknown keys are ignored. The resulting index selects the typed cache and
     * the default that is cached when parsing fails.
     */
    public void onConfigChange(String key, String value) {
        // Map the key to its config type, then update the matching cache
        int index = -1;
        switch (key.hashCode()) {
            case -1768895031:
                if (key.equals(StringTable.get(95709))) {
                    index = 0;
                }
                break;
            case -1601541395:
                if (key.equals(StringTable.get(95708))) {
                    index = 1;
                }
                break;
            case -1518619340:
                if (key.equals(StringTable.get(95707))) {
                    index = 2;
                }
                break;
            case -1336686932:
                if (key.equals(StringTable.get(95706))) {
                    index = 3;
                }
                break;
            case -770915625:
                if (key.equals(StringTable.get(95705))) {
                    index = 4;
                }
                break;
            case -675488496:
                if (key.equals(StringTable.get(95704))) {
                    index = 5;
                }
                break;
            case -179001844:
                if (key.equals(StringTable.get(95703))) {
                    index = 6;
                }
                break;
            case 482517505:
                if (key.equals(StringTable.get(95702))) {
                    index = 7;
                }
                break;
            case 515891448:
                if (key.equals(StringTable.get(95701))) {
                    index = 8;
                }
                break;
            case 521249249:
                if (key.equals(StringTable.get(95700))) {
                    index = 9;
                }
                break;
            case 638939750:
                if (key.equals(StringTable.get(95699))) {
                    index = 10;
                }
                break;
            case 796113951:
                if (key.equals(StringTable.get(95698))) {
                    index = 11;
                }
                break;
            case 956975841:
                if (key.equals(StringTable.get(95697))) {
                    index = 12;
                }
                break;
            case 1298149335:
                if (key.equals(StringTable.get(95696))) {
                    index = 13;
                }
                break;
            case 1529003006:
                if (key.equals(StringTable.get(95695))) {
                    index = 14;
                }
                break;
            case 1596582276:
                if (key.equals(StringTable.get(95694))) {
                    index = 15;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
            case 2:
            case 13:
                // -1 is cached for unparsable integers so that getConfigInteger falls back to its
                // caller's default.
                this.mIntegerConfigs.onConfigChange(key, value, Integer.valueOf(-1));
                return;
            case 1:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 11:
            case 12:
            case 14:
            case 15:
                // Caching EMPTY_JSON for unparsable JSON makes getConfigValue report null for that
                // key.
                this.mJSONObjectConfigs.onConfigChange(key, value, EMPTY_JSON);
                return;
            case 5:
                // One boolean key falls back to true and the other (index 9) to false.
                this.mBooleanConfigs.onConfigChange(key, value, Boolean.TRUE);
                return;
            case 9:
                this.mBooleanConfigs.onConfigChange(key, value, Boolean.FALSE);
                return;
            case 10:
                this.mStringConfigs.onConfigChange(key, value, StringTable.get(95710));
                return;
            default:
                return;
        }
    }

    /**
     * Clears all four caches and the service reference so the next reads go back to the service;
     * mNeedRemoveUC keeps its value.
     */
    public synchronized void resetForTest() {
        this.mJSONObjectConfigs.clear();
        this.mIntegerConfigs.clear();
        this.mBooleanConfigs.clear();
        this.mStringConfigs.clear();
        this.mConfigService = null;
    }

    /**
     * Only the first call does any work; its result is kept in a static field, so later config
     * changes do not alter it.
     */
    public boolean shouldDisableUC() {
        if (mNeedRemoveUC != null) {
            return mNeedRemoveUC.booleanValue();
        }
        boolean disable;
        JSONObject mwskConfig = getMWSKConfig();
        // When the config has no explicit flag, UC counts as removed if either the UC bundle
        // version or the UC SDK bundle version is empty.
        if (mwskConfig == null || !mwskConfig.containsKey(StringTable.get(95712))) {
            if (TextUtils.isEmpty(MYWebViewUtils.getUCBundleVersion()) || TextUtils.isEmpty(MYWebViewUtils.getUCSdkBundleVersion())) {
                disable = true;
            } else {
                disable = false;
            }
            LoggerFactory.getTraceLogger().debug(StringTable.get(95711), StringTable.get(95714) + disable);
            mNeedRemoveUC = Boolean.valueOf(disable);
        } else {
            disable = H5Utils.getBoolean(getMWSKConfig(), StringTable.get(95712), false);
            LoggerFactory.getTraceLogger().debug(StringTable.get(95711), StringTable.get(95713) + disable);
            mNeedRemoveUC = Boolean.valueOf(disable);
        }
        return disable;
    }

    public boolean shouldInterceptRetryUseMYWebView() {
        return TextUtils.equals(StringTable.get(95715), getInstance().getTryUseMYWebViewMode());
    }

    public int shouldPreloadUcServiceInstance() {
        // Returns the raw integer, with 1 when the key is unset or unparsable.
        return getConfigInteger(StringTable.get(95716), 1);
    }

    private String getTryUseMYWebViewMode() {
        // Falls back to the second table string when the key is unset or empty.
        return getConfigString(StringTable.get(95661), StringTable.get(95662));
    }

    public boolean useSingleKernel() {
        return useSingleKernel(null);
    }

    /**
     * Returns false early when MYWebViewUtils reports an exception; the single-kernel check, with
     * its recording side effects, runs only when not already downgraded.
     */
    public boolean useSingleKernel(Runnable monitorReport) {
        if (MYWebViewUtils.hasException()) {
            return false;
        }
        if (MYWebViewUtils.isMWSKDowngraded() || !getMYWebSingleKernelMode(null, monitorReport)) {
            return false;
        }
        return true;
    }

    /**
     * Passes when no minimum is set, or when the bundle version compares at or above it. A reused
     * bundle then fails only if its version appears exactly in the bundle blacklist array. For
     * example, minimum "2.0" with bundle "1.9" fails, and an empty bundle version fails whenever a
     * minimum is set. Errors while reading the blacklist are ignored, and the check then passes.
     */
    public static boolean isBundleVersionEnabled(JSONObject config, String bundleVersion) {
        String minVersion = H5Utils.getString(config, StringTable.get(95663));
        if (TextUtils.isEmpty(minVersion) || (!TextUtils.isEmpty(bundleVersion) && H5AppUtil.compareVersion(bundleVersion, minVersion) >= 0)) {
            if (bundleVersion != null && MYWebViewUtils.isReusedBundle()) {
                JSONObject bundleBlackListConfig = getInstance().getMWBundleBlackList();
                if (bundleBlackListConfig != null) {
                    try {
                        JSONArray bundleBlackList = bundleBlackListConfig.getJSONArray(StringTable.get(95667));
                        if (bundleBlackList != null) {
                            int i = 0;
                            while (i < bundleBlackList.size()) {
                                if (!TextUtils.equals(bundleVersion, bundleBlackList.getString(i))) {
                                    i++;
                                } else {
                                    H5Log.w(StringTable.get(95664), StringTable.get(95668));
                                    return false;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
            return true;
        }
        H5Log.w(StringTable.get(95664), StringTable.get(95665) + bundleVersion + StringTable.get(95666) + minVersion);
        return false;
    }

    public static boolean isEnabled(JSONObject config) {
        // The default comes from supportMYWebBySystem, so an absent flag means disabled when
        // runningBit() returns 32.
        return H5Utils.getBoolean(config, StringTable.get(95669), supportMYWebBySystem());
    }

    /**
     * True when appId is listed, or when the URL starts with any non-empty listed prefix. An empty
     * URL skips the prefix check. Any exception, including a null config reached by the prefix
     * lookup, returns false.
     */
    public static boolean isInBlackList(JSONObject config, String appId, String url) {
        try {
            JSONArray appIds = H5Utils.getJSONArray(config, StringTable.get(95670), null);
            if (appIds != null && appIds.contains(appId)) {
                return true;
            }
            if (!TextUtils.isEmpty(url)) {
                JSONArray urlPrefixList = config.getJSONArray(StringTable.get(95671));
                if (urlPrefixList == null) {
                    return false;
                }
                int size = urlPrefixList.size();
                for (int i = 0; i < size; i++) {
                    String prefix = urlPrefixList.getString(i);
                    if (!TextUtils.isEmpty(prefix) && url.startsWith(prefix)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Prefers the dedicated downgrade blacklist and falls back to the single-kernel config when it
     * is absent.
     */
    public static boolean isInBlackList(String appId, String url) {
        JSONObject config = getInstance().getMWSKDowngradeBlacklist();
        if (config == null) {
            config = getInstance().getMWSKConfig();
        }
        return isInBlackList(config, appId, url);
    }

    public static boolean isSubProcessEnabled(JSONObject config) {
        // Sub-processes are enabled by default when the flag is absent.
        return H5Utils.getBoolean(config, StringTable.get(95672), true);
    }

    private static boolean supportMYWebBySystem() {
        // Returns false only when runningBit() returns 32.
        return LoggerFactory.getLogContext().runningBit() != 32;
    }
}
