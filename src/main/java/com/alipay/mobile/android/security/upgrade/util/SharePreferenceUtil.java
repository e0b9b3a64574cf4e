/*
 * Persists upgrade bookkeeping (target and concrete versions, install type, download directory,
 * failure counters) and per-user silent-download and auto-login flags, and compares dotted version
 * strings. Most methods obtain an APSharedPreferences store from SharedPreferencesManager with the
 * launcher's application context, read or write one or two keys, commit, and log. Exceptions are
 * caught and logged, so callers get a default value instead of an error. checkIsUpgradeSuccess
 * joins both halves: it reads the stored target version and compares it with the running product
 * version through compareVersionIgnoreLength, which pads the shorter version before delegating to
 * compareVersion. Per-user entries are keyed by an MD5 hash of the user id plus a suffix, not by
 * the raw id.
 */
package com.alipay.mobile.android.security.upgrade.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.android.security.upgrade.config.UpgradeConfig;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import app.scanner.M;

/**
 * All members are static; the only state outside preferences is the in-memory abort-login flag,
 * which lasts only as long as the loaded class.
 */
public class SharePreferenceUtil {
	private static final String TAG = null;
	private static final String USER_AUTO_LOGIN_KEY = null;
	private static final String USER_SILENT_DOWN_SWITCH_KEY = null;
	/**
	 * Never written to preferences, so it starts as false whenever the class is loaded; inside
	 * this class only the two accessors at the end read or change it.
	 */
	private static boolean isForceAbortLogin = false;

    public static final int SILENT_INSTALL = 0;
    public static final int FORCE_INSTALL = 0;
    public static final int NORMAL_INSTALL = 0;
    public static final String MPAAS_UPGRADE_SP = null;

    private static final int WIFI_SILENT = 0;

    private static final String CUSTOMIZED_DOWNLOAD_DIR = null;
    private static final String UPDATE_DOWNLOAD_FAILED = null;
    private static final String UPDATE_DOWNLOAD_MD5_FAILED = null;
    private static final String UPGRADE_TARGET_VERSION = null;
    private static final String UPGRADE_INSTALL_TYPE = null;
    private static final String UPGRADE_CONCRETE_VERSION = null;
    private static final String UPGRADE_INSTALL_CURRENT_VERSION = null;

    public static final String EMPTY_STRING = null;

    static {
        // 初始化本类使用的加密字符串表
        M.a(SharePreferenceUtil.class, 219);
    }

    //保存升级目标版本及安装方式
    public static void setClickUpgradeTargetVersion(String clickVersion, int installType){
        // The version and the install type are written in one commit, so they are stored together;
        // a null or empty clickVersion skips the write entirely, keeps any earlier values and logs
        // nothing.
        String logTraceID = M.b(61647);
        try {
            // If the manager hands back no store, the method quietly does nothing, the same null
            // guard every storage method here uses.
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), M.b(61648));
            if (null != preferences && !TextUtils.isEmpty(clickVersion)) {
                preferences.putString(M.b(61649), clickVersion);
                preferences.putInt(M.b(61650), installType);
                preferences.commit();
                LoggerFactory.getTraceLogger().debug(logTraceID, M.b(61651) + clickVersion);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTraceID, M.b(61652), e);
        }
    }

    /**
     * 判断当前版本是否已达到升级目标版本
     * */
    public static boolean checkIsUpgradeSuccess() {
        // True only when both versions are non-empty and the current one is equal or newer; with
        // current segments 10, 2, 5 and target segments 10, 1, the second pair decides (2 - 1 =
        // 1), so the result is true whatever padding is added.
        String upgradeVersion = getTargetVersion();
        String currentVersion = AppInfo.getInstance().getmProductVersion();
        if (TextUtils.isEmpty(upgradeVersion)) {
          return false;
        }
        if (TextUtils.isEmpty(currentVersion)) {
            return false;
        }
        // Exceptions from compareVersion, such as a non-numeric segment, are not caught here and
        // reach the caller.
        return (compareVersionIgnoreLength(currentVersion, upgradeVersion) >= 0);
    }

    /**
     * Returns the difference of the first unequal segment pair, so callers should test the sign,
     * not the size: segments 3, 7 against 3, 4 give 3. It returns 0 when each segment of
     * currentVersion equals its counterpart.
     */
    public static int compareVersion(String currentVersion, String upgradeVersion) {
        String[] currentVision = spitString(currentVersion);
        String[] upgradeVision = spitString(upgradeVersion);
        if(currentVision!=null && upgradeVision!=null) {
            // A current version with fewer segments than the upgrade version is rejected;
            // compareVersionIgnoreLength avoids this by padding before calling here.
            if(currentVision.length < upgradeVision.length) {
                throw new IllegalArgumentException(M.b(61564));
            }
            for(int i=0;i<currentVision.length;i++) {
                // Integer.parseInt throws NumberFormatException for any segment that is not a
                // decimal integer, including an empty one from adjacent separators.
                int cv = Integer.parseInt(currentVision[i]);
                int uv = Integer.parseInt(upgradeVision[i]);
                if(cv == uv) {
                    continue;
                } else {
                    return cv - uv;
                }
            }
            return 0;
        } else {
            // Reached when either argument is null, because spitString returns null for null
            // input.
            throw new IllegalArgumentException(M.b(61565));
        }
    }

    /**
     * Brings both versions to the same segment count and then defers to compareVersion; when the
     * counts already match, or either side is null (which compareVersion then rejects), the
     * strings are passed on unchanged.
     */
    public static int compareVersionIgnoreLength(String current, String upgrade) {
        String[] currentVision = spitString(current);
        String[] upgradeVision = spitString(upgrade);
        if(currentVision!=null && upgradeVision!=null && currentVision.length != upgradeVision.length) {
            // 将较短的版本号补齐到相同段数
            String shorter = (currentVision.length > upgradeVision.length) ? upgrade : current;
            StringBuilder versionBuilder = new StringBuilder(shorter);
            // count is the absolute difference in segment counts: 4 segments against 2 gives 2, so
            // the M.b(61566) text is appended twice to the two-segment version.
            int count = (currentVision.length > upgradeVision.length) ? (currentVision.length - upgradeVision.length)  : (upgradeVision.length - currentVision.length);
            for (int i = 0; i < count; i++) {
                    versionBuilder.append(M.b(61566));
            }
            // Only the shorter argument is replaced; the longer one is compared exactly as given.
            if(currentVision.length > upgradeVision.length) {
                upgrade = versionBuilder.toString();
            } else {
                current = versionBuilder.toString();
            }
        }
        return compareVersion(current, upgrade);
    }

    /**
     * String.split takes a regular expression and drops trailing empty strings, so a version
     * ending in the separator yields fewer segments than its separators suggest.
     */
    public static String[] spitString(String version){
        if (version == null) return null;
        return version.split(M.b(61674));
    }

    /**
     * Both keys are removed in a single commit, so the pair is cleared together; removing a key
     * that is absent is not an error.
     */
    public static void removeClickUpgradeTargetVersion(){
        String logTraceID = M.b(61640);
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), M.b(61637));
            if (null != preferences) {
                preferences.remove(M.b(61638));
                preferences.remove(M.b(61639));
                preferences.commit();
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTraceID, M.b(61641), e);
        }
    }

    /**
     * Returns null when no store is obtained or reading fails; otherwise the stored value, or the
     * M.b(61597) default when nothing was saved. checkIsUpgradeSuccess treats null and empty alike
     * as having no target.
     */
    public static String getTargetVersion() {
        String logTraceID = M.b(61594);
        String customDir = null;
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), M.b(61595));
            if (null != preferences) {
                customDir = preferences.getString(M.b(61596), M.b(61597));
                LoggerFactory.getTraceLogger().debug(logTraceID, M.b(61598) + customDir);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTraceID, M.b(61599), e);
        }
        return customDir;
    }

    public static int getUpgradeInstallType() {
        String logTraceID = M.b(61600);
        // 22 is returned when nothing is stored, when the store is null and when reading fails, so
        // callers cannot tell these cases apart.
        int installType = 22;
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), M.b(61601));
            if (null != preferences) {
                installType = preferences.getInt(M.b(61602), 22);
                LoggerFactory.getTraceLogger().debug(logTraceID, M.b(61603) + installType);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTraceID, M.b(61604), e);
        }
        return installType;
    }

    public static void setCustomizedDownloadDir(String dir) {
        String logTraceID = M.b(61658);
        // Null or empty input is logged and rejected before the store is touched, so a previously
        // saved directory is kept.
        if (TextUtils.isEmpty(dir)) {
            LoggerFactory.getTraceLogger().error(logTraceID, M.b(61659));
            return;
        }

        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), M.b(61660));
            if (null != preferences) {
                preferences.putString(M.b(61661), dir);
                preferences.commit();
                LoggerFactory.getTraceLogger().debug(logTraceID, M.b(61662) + dir);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTraceID, M.b(61663), e);
        }
    }

    /**
     * As with getTargetVersion, null means the store was unavailable or the read failed, while an
     * unsaved value yields the M.b(61581) default.
     */
    public static String getCustomizedDownloadDir() {
        String logTraceID = M.b(61578);
        String customDir = null;
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), M.b(61579));
            if (null != preferences) {
                customDir = preferences.getString(M.b(61580), M.b(61581));
                LoggerFactory.getTraceLogger().debug(logTraceID, M.b(61582) + customDir);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTraceID, M.b(61583), e);
        }
        return customDir;
    }

    /**
     * The key is removed rather than set to 0, so a later getInt on that key falls back to its
     * default.
     */
    public static void reInitDownloadFailedCount() {
        String logTraceID = M.b(61617);
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), M.b(61615));
            if (null != preferences) {
                preferences.remove(M.b(61616));
                preferences.commit();
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTraceID, M.b(61618), e);
        }
    }

    /**
     * 0 is returned both when no failure was recorded and when the read fails.
     */
    public static int getDownloadFailedCount() {
        String logTraceID = M.b(61584);
        int failedCount = 0;
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), M.b(61585));
            if (null != preferences) {
                failedCount = preferences.getInt(M.b(61586), 0);
                LoggerFactory.getTraceLogger().debug(logTraceID, M.b(61587) + failedCount);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTraceID, M.b(61588), e);
        }
        return failedCount;
    }

    public static void recordDownloadFailed() {
        // The key is fetched once into a local so the read and the write below use the same key.
        String key = M.b(61623);
        String logTraceID = M.b(61624);
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), M.b(61625));
            if (null != preferences) {
                // Read-increment-write: an absent count starts at 0, so the first call stores 1
                // and a stored 2 becomes 3.
                int failedCount = preferences.getInt(key, 0);
                preferences.putInt(key, ++failedCount);
                preferences.commit();
                LoggerFactory.getTraceLogger().debug(logTraceID, M.b(61626) + failedCount);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTraceID, M.b(61627), e);
        }
    }

    /**
     * Clears the counter key in its own commit; a later read of that key gets its default.
     */
    public static void reInitDownloadMd5Failed() {
        String logTraceID = M.b(61621);
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), M.b(61619));
            if (null != preferences) {
                preferences.remove(M.b(61620));
                preferences.commit();
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTraceID, M.b(61622), e);
        }
    }

    /**
     * 0 covers both an unrecorded count and a failed read.
     */
    public static int getDownloadMd5FailedCount() {
        String logTraceID = M.b(61589);
        int failedCount = 0;
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), M.b(61590));
            if (null != preferences) {
                failedCount = preferences.getInt(M.b(61591), 0);
                LoggerFactory.getTraceLogger().debug(logTraceID, M.b(61592) + failedCount);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTraceID, M.b(61593), e);
        }
        return failedCount;
    }

    public static void recordDownloadMd5Failed() {
        String key = M.b(61628);
        String logTraceID = M.b(61629);
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), M.b(61630));
            if (null != preferences) {
                // Same increment pattern as recordDownloadFailed: an absent count is read as 0 and
                // stored as 1.
                int failedCount = preferences.getInt(key, 0);
                preferences.putInt(key, ++failedCount);
                preferences.commit();
                LoggerFactory.getTraceLogger().debug(logTraceID, M.b(61631) + failedCount);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTraceID, M.b(61632), e);
        }
    }

    //记录具体升级版本
    public static void setUpgradeVersion(String upgradeVersion){
        // A null or empty upgradeVersion skips the write, so a blank value never overwrites one
        // already recorded.
        String logTraceID = M.b(61664);
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), M.b(61665));
            if (null != preferences && !TextUtils.isEmpty(upgradeVersion)) {
                preferences.putString(M.b(61666), upgradeVersion);
                preferences.commit();
                LoggerFactory.getTraceLogger().debug(logTraceID, M.b(61667) + upgradeVersion);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTraceID, M.b(61668), e);
        }
    }

    /**
     * Removes one key and commits; a failure is only logged, leaving the stored value in place.
     */
    public static void removeClickInstallLastVersion(){
        String logTraceID = M.b(61635);
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), M.b(61633));
            if (null != preferences) {
                preferences.remove(M.b(61634));
                preferences.commit();
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTraceID, M.b(61636), e);
        }
    }

    /**
     * Same contract as getTargetVersion: null for an unavailable store or failed read, the
     * M.b(61608) default when unset.
     */
    public static String getUpgradeVersion() {
        String logTraceID = M.b(61605);
        String customDir = null;
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), M.b(61606));
            if (null != preferences) {
                customDir = preferences.getString(M.b(61607), M.b(61608));
                LoggerFactory.getTraceLogger().debug(logTraceID, M.b(61609) + customDir);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTraceID, M.b(61610), e);
        }
        return customDir;
    }

    /**
     * A null or empty version is ignored, so the stored value survives the call.
     */
    public static void setClickInstallCurrentVersion(String currentInstallVersion){
        String logTraceID = M.b(61642);
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), M.b(61643));
            if (null != preferences && !TextUtils.isEmpty(currentInstallVersion)) {
                preferences.putString(M.b(61644), currentInstallVersion);
                preferences.commit();
                LoggerFactory.getTraceLogger().debug(logTraceID, M.b(61645) + currentInstallVersion);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTraceID, M.b(61646), e);
        }
    }

    /**
     * null signals an unavailable store or failed read; an unset key yields the M.b(61570)
     * default.
     */
    public static String getClickInstallLastVersion() {
        String logTraceID = M.b(61567);
        String installedVersion = null;
        try {
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), M.b(61568));
            if (null != preferences) {
                installedVersion = preferences.getString(M.b(61569), M.b(61570));
                LoggerFactory.getTraceLogger().debug(logTraceID, M.b(61571) + installedVersion);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTraceID, M.b(61572), e);
        }
        return installedVersion;
    }

    public static int getUserSilentSwitchState() {
        String logTraceID = M.b(61611);
        // 1 is the fallback for no current user id, no entry for the user, an empty hash, and any
        // exception after this line.
        int state = 1;
        String userId = null;
        try {
            userId = UpgradeConfig.getInstance().getCurrentUserId();
            if (TextUtils.isEmpty(userId)) {
                return 1;
            }
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), M.b(61612));
            if (null != preferences) {
                // The key is the MD5 of the user id plus a fixed suffix, giving each user a
                // separate entry without storing the raw id as the key.
                String md5Id = MD5Util.encrypt(userId + M.b(61613));
                if (!TextUtils.isEmpty(md5Id)) {
                    state = preferences.getInt(md5Id, 1);
                }
            }
            LoggerFactory.getTraceLogger().debug(logTraceID, M.b(61614) + state);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTraceID, e);
        }
        return state;
    }

    public static void setUserSilentSwitchState(int state) {
        String logTraceID = M.b(61669);
        String userId = null;
        try {
            userId = UpgradeConfig.getInstance().getCurrentUserId();
            // Without a current user id nothing is written and nothing is logged.
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            APSharedPreferences preferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), M.b(61670));
            if (null != preferences) {
                // Built the same way as the key in getUserSilentSwitchState, from the user id and
                // a suffix.
                String md5Id = MD5Util.encrypt(userId + M.b(61671));
                if (!TextUtils.isEmpty(md5Id)) {
                    preferences.putInt(md5Id, state);
                    preferences.commit();
                }
            }
            // This debug line also runs when the store was null or the hash was empty, so it does
            // not prove that a write happened.
            LoggerFactory.getTraceLogger().debug(logTraceID, M.b(61672) + state);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTraceID, M.b(61673), e);
        }
    }

    //得到当前用户是否自动登录，未记录时返回-1
    public static int getCurrentAutoLoginState(String userId) {
        // Uses the platform SharedPreferences in private mode instead of SharedPreferencesManager,
        // unlike the methods above.
        String logTraceID = M.b(61573);
        // -1 means not recorded; it is also the result for an empty userId, an empty hash or any
        // failure.
        int state = -1;
        try {
            SharedPreferences preferences = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences(M.b(61574), Context.MODE_PRIVATE);
            if (null != preferences && !TextUtils.isEmpty(userId)) {
                String md5Id = MD5Util.encrypt(userId + M.b(61575));
                if (!TextUtils.isEmpty(md5Id)) {
                    // A missing entry leaves state at -1 through the contains check, and a present
                    // one is read with -1 as the getInt default.
                    if(preferences.contains(md5Id))
                        state = preferences.getInt(md5Id, -1);
                    LoggerFactory.getTraceLogger().debug(logTraceID, String.format(M.b(61576), state));
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTraceID, M.b(61577), e);
        }
        return state;
    }

    //设置当前用户是否自动登录
    public static void setCurrentAutoLoginState(String userId, boolean autoLogin) {
        // Stores 1 for true and 0 for false, so together with -1 from getCurrentAutoLoginState a
        // reader sees three states.
        String logTraceID = M.b(61653);
        try {
            SharedPreferences preferences = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences(M.b(61654), Context.MODE_PRIVATE);
            if (null != preferences && !TextUtils.isEmpty(userId)) {
                String md5Id = MD5Util.encrypt(userId + M.b(61655));
                if (!TextUtils.isEmpty(md5Id)) {
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so a read of the same file in this process sees the value before
                    // it is persisted.
                    preferences.edit().putInt(md5Id, ((autoLogin) ? 1 : 0)).apply();
                    LoggerFactory.getTraceLogger().debug(logTraceID, String.format(M.b(61656), autoLogin));
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(logTraceID, M.b(61657), e);
        }
    }

    public static boolean getForceAbortLoginStatus() {
        // Reflects only calls to setForceAbortLoginStatus since the class was loaded.
        return isForceAbortLogin;
    }

    public static void setForceAbortLoginStatus(boolean needForceAbortLogin) {
        // Overwrites the flag with no persistence; the value is lost when the class is unloaded
        // with its process.
        isForceAbortLogin = needForceAbortLogin;
    }
}
