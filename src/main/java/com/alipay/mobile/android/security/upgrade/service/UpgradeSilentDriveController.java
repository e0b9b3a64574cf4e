/*
 * Runs the silent-download policy when a user logs in. It reads a remote on/off switch. If the
 * switch allows it, it schedules a task to run two minutes later. That task reads the cached
 * upgrade response and starts a background APK download only if three things hold: the cached
 * version is newer than the installed one, the current channel is not on a configured blacklist,
 * and the response marks both silent type and wifi as 1. The switch and the blacklist both come
 * from one reflective call into a config service loaded from a bundle's class loader. No state is
 * kept between calls, and every check is recomputed on each login.
 */
package com.alipay.mobile.android.security.upgrade.service;

import android.text.TextUtils;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeCpuSelectorHelper;
import com.alipay.mobile.android.security.upgrade.util.SharePreferenceUtil;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import app.scanner.StringTable;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * 静默下载策略处理类
 */
public class UpgradeSilentDriveController {
	protected static final String TAG = null;
    private static final String SILENT_BLACK_CHANNEL = null;
    private static final String sSplitter = null;
    private static final String SILENT_CAN_DOWNLOAD = null;
    private static final int SILENT_TYPE_CAN_DOWNLOAD = 0; 
    private static final int SILENT_TYPE_CAN_NOT_DOWNLOAD = 0;
    private static final int WIFI_CAN_SILENT_DOWNLOAD = 0;
    private static final int WIFI_CAN_NOT_SILENT_DOWNLOAD = 0;
	private static final long DELAY_MILLS = 0L;

	static {
		StringTable.load(UpgradeSilentDriveController.class, 1534);
	}

	/**
	 * 执行静默下载
	 */
	private static void doSilentDownload() {
		// The switch is read once, at call time. It is not read again when the delayed task runs,
		// so a change within the two minutes does not stop that attempt.
		boolean isCanDownload = isCanSilentDownload();
		String isSilentDownloadTag = StringTable.get(55652);
		if (!isCanDownload) {
            LoggerFactory.getTraceLogger().debug(isSilentDownloadTag,
                StringTable.get(55653));
			return;
		}
        LoggerFactory.getTraceLogger().debug(isSilentDownloadTag,
            StringTable.get(55654));
		// The scheduler service is used without a null check. The task below runs after 120000 ms,
		// which is two minutes.
		TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance()
				.getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
		// 延后进行静默下载
		scheduleService.acquireScheduledExecutor().schedule(new Runnable() {
			@Override
			public void run() {
				// This reads the response cached by updateUpgradeInfoForSilent. Null means nothing
				// is cached, the entry has expired, or the read or parse failed.
				ClientUpgradeRes upgradeInfoForSilent = UpgradeSilentManager.getUpgradeInfoForSilent();
                if (upgradeInfoForSilent == null) {
                    LoggerFactory.getTraceLogger().debug(StringTable.get(68162),
                        StringTable.get(68163));
					return;
				}
				if (!isConformPreSilentDownloadStrategy(upgradeInfoForSilent)) {
					return;
				}
				// The URL and MD5 are chosen per CPU by the helper. startSilentDownload then skips
				// the download if one is already running, if a file with a matching MD5 is already
				// present, or if a foreground update is running.
				UpgradeSilentManager.startSilentDownload(UpgradeCpuSelectorHelper.getDownloadURL(upgradeInfoForSilent),
						upgradeInfoForSilent.upgradeVersion, UpgradeCpuSelectorHelper.getFullMd5(upgradeInfoForSilent));
			}
		}, 120000L, TimeUnit.MILLISECONDS);
	}

    /**
     * 静默下载开关是否开启
     */
    public static boolean isCanSilentDownload() {
        String service = StringTable.get(55655);
        String switchValue = null;
        // Loads the service interface through the named bundle's class loader and fetches its
        // registered instance. It then calls a declared one-String method by reflection to read a
        // config value by key.
        try {
            ClassLoader mClassLoader = LauncherApplicationAgent.getInstance().getBundleContext()
                .findClassLoaderByBundleName(StringTable.get(55656));
            ExternalService externalService = LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(service);
            Class<?> businessCenterService = mClassLoader.loadClass(service);

            Method queryUpdateByManualMethod = businessCenterService.getDeclaredMethod(
                StringTable.get(55657), String.class);
            switchValue = (String) queryUpdateByManualMethod.invoke(externalService,
                StringTable.get(55658));
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(StringTable.get(55660),
                StringTable.get(55659) + null, e);
        }
        // 开关值不等于关闭值时允许下载
        if (StringTable.get(55661).equals(switchValue)) {
            return false;
        } else {
            return true;
        }
    }

	/**
	 * 静默下载的时候判断是否是wifi并且是有效的
	 */
	private static boolean isConformPreSilentDownloadStrategy(ClientUpgradeRes upgradeInfoForSilent) {

		// 当前版本不低于升级版本时，清除缓存的升级信息
        if (SharePreferenceUtil.compareVersionIgnoreLength(AppInfo.getInstance().getmProductVersion(),
                upgradeInfoForSilent.upgradeVersion) >= 0) {
			UpgradeSilentManager.removeUpgradeInfoForSilent();
            LoggerFactory.getTraceLogger().debug(StringTable.get(55662),
                StringTable.get(55663));
			return false;
		}
		// 黑名单判断成功，就否定前面的条件
		boolean blackChannelSuccess = isInBlackChannel();
		// 是否是wifi的判断
        int isWifi = upgradeInfoForSilent.isWifi;
        int silentType = upgradeInfoForSilent.silentType;
		
		LoggerFactory.getTraceLogger().debug(StringTable.get(55662),
            new StringBuilder().append(StringTable.get(55664))
                .append(blackChannelSuccess).append(StringTable.get(55665))
                .append(silentType).append(StringTable.get(55666))
                .append(isWifi).toString());
		// The blacklist overrides everything else. For example, silentType 1 with isWifi 0 gives
		// false, and 1/1 gives true only when the channel is not blacklisted.
		return !blackChannelSuccess && (silentType == 1 && isWifi == 1);
	}

	/**
	 * 通过渠道id来判断是否支持热修复或者潜遁
	 */
    private static boolean isHaveCurrentChannelId(String currentChannel,
        String channelIds, String splitter) {
        String checkChannelTag = StringTable.get(55667);
        boolean isCanHotFixOrSilent = false;
		try {
			if (!TextUtils.isEmpty(channelIds)) {
				// String.split treats the splitter as a regular expression. The loop does not stop
				// at the first hit, so the result is true if any entry equals the current channel,
				// ignoring case. For example, entries "a" and "B" match the channel "b".
				String[] channelArr = channelIds.split(splitter);
				if (channelArr != null && channelArr.length > 0) {
					int size = channelArr.length;
					for (int i = 0; i < size; ++i) {
                        if (channelArr[i].equalsIgnoreCase(currentChannel)) {
                            isCanHotFixOrSilent = true;
						}
					}
				}
			}
		} catch (Exception e) {
            // An exception, such as a bad splitter pattern, leaves the result false, so the
            // channel counts as allowed.
            LoggerFactory.getTraceLogger().error(checkChannelTag, e.getMessage());
		}
        LoggerFactory.getTraceLogger().info(checkChannelTag,
            StringTable.get(55668) + String.valueOf(isCanHotFixOrSilent));
		return isCanHotFixOrSilent;
	}

    /**
     * 判断当前渠道是否在黑名单里
     */
    public static boolean isInBlackChannel() {
        String service = StringTable.get(55669);
        String silentStr = StringTable.get(55670);
        String log = StringTable.get(55671);

        // This stays false on every failure path, so a lookup error never blocks the download.
        boolean isInSilentChannel = false;
        String switchValue = null;
        try {
            ClassLoader mClassLoader = LauncherApplicationAgent.getInstance().getBundleContext()
                .findClassLoaderByBundleName(StringTable.get(55672));
            ExternalService externalService = LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(service);
            Class<?> businessCenterService = mClassLoader.loadClass(service);

            Method queryUpdateByManualMethod = businessCenterService.getDeclaredMethod(
                StringTable.get(55673), String.class);
            switchValue = (String) queryUpdateByManualMethod.invoke(externalService,
                StringTable.get(55674));

            // A null config value skips the channel comparison.
            if (switchValue != null) {
                isInSilentChannel = isHaveCurrentChannelId(
                    AppInfo.getInstance().getmChannels(), switchValue,
                    StringTable.get(55675));
                LoggerFactory.getTraceLogger().info(log, silentStr + String.valueOf(isInSilentChannel));
            }

        } catch (Exception e) {
            LoggerFactory
                .getTraceLogger()
                .error(log,
                    new StringBuilder().append(silentStr).append(isInSilentChannel)
                        .append(StringTable.get(55676))
                        .append(switchValue).toString(), e);
        }
        return isInSilentChannel;
    }

	/**
	 * 用户登陆成功后执行
	 */
	public static void onUserLoginEvent() {
		// Each login schedules a fresh delayed attempt. Overlapping attempts are filtered later by
		// the in-progress check in startSilentDownload.
		doSilentDownload();
	}
}
