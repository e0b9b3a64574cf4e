/*
 * Gathers the helpers that the upgrade flow calls around one server check. buildClientUpgradeReq
 * fills a request from device, app, network and CPU data. The check methods validate an RPC
 * response or a sync push, test network, user and the downloaded package, and installApk hands the
 * verified APK to the system installer. Static state is shared by all callers: updateRes through
 * its getter and setter, upgradeDialogTime and upgradeTimeInterval for throttling dialogs, and
 * updateLock, on which waitUpdateDialog blocks until updateNotify runs. The two convert overloads
 * turn other info types into ClientUpgradeRes.
 */
package com.alipay.mobile.android.security.upgrade.util;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.alipay.mobile.android.security.upgrade.config.UpgradeConfig;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeCpuSelectorHelper;
import com.alipay.mobile.android.security.upgrade.info.UpdateInfo;
import com.alipay.mobile.android.security.upgrade.info.UpgradeSyncInfo;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.android.security.upgrade.service.UpgradeSilentDriveController;
import com.alipay.mobile.android.security.upgrade.service.UpgradeSilentManager;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.GenericMemCacheService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeReq;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.mpaas.kernel.common.MPProxy;

import app.scanner.M;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * 升级提醒util类
 * 
 */
public class UpdateUtils {
	
	private static final String TAG = null;
	/**
	 * Last response passed to setUpdateRes and returned by getUpdateRes; null until set, and
	 * neither accessor synchronizes.
	 */
	private static ClientUpgradeRes updateRes;
    /**
     * Zero means unset: isInUpgradeInterval replaces it with 180000 ms (three minutes) the first
     * time it sees 0.
     */
    private static long upgradeTimeInterval = 0L; // 升级的时间间隔毫秒，初始化为0
    /**
     * Epoch millis of the last dialog; while it is 0 the elapsed time equals the current time, so
     * no dialog counts as recent.
     */
    private static long upgradeDialogTime = 0L;//记录最近一次弹窗的时间.

    static {
        // Runs once at class initialization, after the field initializers above, since static
        // initializers run in source order.
        M.a(UpdateUtils.class, 3205);
    }

    /**
     * Builds a fresh request on each call; device and app info come from the launcher's
     * application context. Fields whose source fails or is unknown are left unset rather than
     * failing the whole request.
     */
    public static final ClientUpgradeReq buildClientUpgradeReq() {
        DeviceInfo deviceInfo = DeviceInfo.createInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
        AppInfo appInfo = AppInfo.createInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
        ClientUpgradeReq upReq = new ClientUpgradeReq();
        upReq.clientId = deviceInfo.getClientId();
        upReq.osVersion = deviceInfo.getOsVersion();
        upReq.productId = LoggerFactory.getLogContext().getProductId();
        upReq.productVersion = appInfo.getmProductVersion();
        // A registered proxy takes precedence; if it returns null or empty, the M.b(32334) value
        // is sent instead, and the file-based MD5 is computed only when no proxy exists.
        ApkMd5Proxy apkMd5Proxy = MPProxy.get(ApkMd5Proxy.class, true);
        if (apkMd5Proxy != null) {
            String apkMd5 = apkMd5Proxy.getApkMd5();
            upReq.apkMd5 = TextUtils.isEmpty(apkMd5) ? M.b(32334) : apkMd5;
        } else {
            upReq.apkMd5 = ClientFileUtils.getApkMD5();
        }
        upReq.did = deviceInfo.getmDid();
        upReq.channel = appInfo.getmChannels();
        upReq.userId = LoggerFactory.getLogContext().getUserId();
        // A failure reading the location is logged and leaves clientPostion unset; the rest of the
        // request is still built.
        try {
            upReq.clientPostion = deviceInfo.getLongitude() + M.b(32335) + deviceInfo.getLatitude();
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(M.b(32336), t);
        }
        upReq.mobileBrand = deviceInfo.getmMobileBrand();
        upReq.mobileModel = deviceInfo.getmMobileModel();

        upReq.osType = M.b(32337);

        // Only network types 1 to 4 map to a label; any other value, including no network, leaves
        // netType unset.
        int networkType = NetworkUtils.getNetworkType(LauncherApplicationAgent.getInstance().getApplicationContext());
        switch (networkType) {
        case 1:
            upReq.netType = M.b(32341);
            break;
        case 2:
            upReq.netType = M.b(32340);
            break;
        case 3:
            upReq.netType = M.b(32339);
            break;
        case 4:
            upReq.netType = M.b(32338);
            break;
        default:
            break;
        }
        
        // 保存扩展字段,目前cpu上报就基于这个扩展字段
        upReq.extInfos = getExtInfos();
        
        return upReq;
    }
    
    /**
     * 网络环境是否满足
     */
    public static boolean checkNetWorkCondition(String netConditon) {
        // Returns true only for a non-null condition. If it names the availability token, any
        // available network passes; otherwise the current network type must appear as a substring.
        // Example: type 1 maps to M.b(32347), and a condition containing that text in either case
        // passes.
        TraceLogger traceLogger = LoggerFactory.getTraceLogger();
        String tag = M.b(32343);
        traceLogger.debug(tag, M.b(32342)+String.valueOf(netConditon));
        String convertNetCondition = null;
        if (netConditon != null) {
            try {
                // If upper-casing throws, convertNetCondition stays null and only the raw string
                // is matched below.
                convertNetCondition = netConditon.toUpperCase();
                LoggerFactory.getTraceLogger()
                		.debug(tag, M.b(32344)+String.valueOf(convertNetCondition));
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().debug(tag, M.b(32345));
            }
        }

        boolean checkResult = false;
        // 满足此条件时只检查网络是否可用
        String availabilityCondition = M.b(32346);

        // The token is matched three ways: exact ignoring case, as a substring of the raw text, or
        // as a substring of the upper-cased text. A null condition fails all three and goes to the
        // type check, which also fails for null.
        if (availabilityCondition.equalsIgnoreCase(netConditon)
                || netConditon != null && netConditon.contains(availabilityCondition)
                || convertNetCondition != null && convertNetCondition.contains(availabilityCondition)) {
            Application context = LauncherApplicationAgent.getInstance().getApplicationContext();
            checkResult = NetworkUtils.isNetworkAvailable(context);
            LoggerFactory.getTraceLogger().debug(tag, M.b(32352)+String.valueOf(checkResult));
        } else {
            String netType = null;
            Application context = LauncherApplicationAgent.getInstance().getApplicationContext();
            // Types other than 1 to 4 leave netType null, which makes the check below false.
            int type = NetworkUtils.getNetworkType(context);
            if (1 == type) {
                netType = M.b(32347);
            } else if (2 == type) {
                netType = M.b(32348);
            } else if (4 == type) {
                netType = M.b(32349);
            } else if (3 == type) {
                netType = M.b(32350);
            }

            // Substring matching means one condition string can list several network labels.
            if (netType != null && (netConditon != null && netConditon.contains(netType) || convertNetCondition != null
                    && convertNetCondition.contains(netType))) {
                checkResult = true;
            }

            LoggerFactory.getTraceLogger().debug(tag, M.b(32351)+String.valueOf(netType));
        }

        LoggerFactory.getTraceLogger().debug(tag, M.b(32353)+String.valueOf(checkResult));
        return checkResult;
    }
    
    /**
     * 检查升级数据是否有效
     */
    public static boolean checkRPCDataIsValid(ClientUpgradeRes clientUpgradeRes) {
        // Valid only when resultStatus is above 0 and six string fields are all non-empty. The
        // 64-bit URL and MD5 are logged on failure but not required.
        String tag = M.b(32354);
        boolean checkResult = false;
        // A null response is logged and treated as invalid rather than throwing.
        if (clientUpgradeRes == null) {
            LoggerFactory.getTraceLogger().debug(tag, M.b(32355));
        } else if (clientUpgradeRes.resultStatus.intValue() > 0
                // 状态需大于0，且各字段不能为空
                && !TextUtils.isEmpty(clientUpgradeRes.downloadURL)
                && !TextUtils.isEmpty(clientUpgradeRes.fullMd5) && !TextUtils.isEmpty(clientUpgradeRes.guideMemo)
                && !TextUtils.isEmpty(clientUpgradeRes.netType) && !TextUtils.isEmpty(clientUpgradeRes.newestVersion)
                && !TextUtils.isEmpty(clientUpgradeRes.upgradeVersion)) {
            checkResult = true;
        } else {
            LoggerFactory.getTraceLogger().debug(
                    tag,
                    M.b(32356)
                            + clientUpgradeRes.resultStatus + M.b(32357)
                            + clientUpgradeRes.downloadURL
                            + M.b(32358) + clientUpgradeRes.fullMd5
                            + M.b(32359) + clientUpgradeRes.guideMemo
                            + M.b(32360) + clientUpgradeRes.netType
                            + M.b(32361) + clientUpgradeRes.newestVersion
                            + M.b(32362) + clientUpgradeRes.upgradeVersion
                            +  M.b(32363) + clientUpgradeRes.android64DownloadUrl 
                            + M.b(32364) + clientUpgradeRes.android64FileMd5 );
        }
        LoggerFactory.getTraceLogger().debug(tag, M.b(32365)+String.valueOf(checkResult));
        return checkResult;
    }

    /**
     * Applies the same rules as checkRPCDataIsValid to a sync push, whose resultStatus is compared
     * directly; the failure log omits the 64-bit fields.
     */
    public static boolean checkSyncDataIsValid(UpgradeSyncInfo clientUpgradeRes) {
        String tag = M.b(32366);
        boolean checkResult = false;
        if (clientUpgradeRes == null) {
            LoggerFactory.getTraceLogger().debug(tag, M.b(32367));
        } else if (clientUpgradeRes.resultStatus > 0
                // 状态需大于0，且各字段不能为空
                && !TextUtils.isEmpty(clientUpgradeRes.downloadURL)
                && !TextUtils.isEmpty(clientUpgradeRes.fullMd5) && !TextUtils.isEmpty(clientUpgradeRes.guideMemo)
                && !TextUtils.isEmpty(clientUpgradeRes.netType) && !TextUtils.isEmpty(clientUpgradeRes.newestVersion)
                && !TextUtils.isEmpty(clientUpgradeRes.upgradeVersion)) {
            checkResult = true;
        } else {
            LoggerFactory.getTraceLogger().debug(
                    tag,
                    M.b(32368)
                            + clientUpgradeRes.resultStatus + M.b(32369)
                            + clientUpgradeRes.downloadURL 
                            + M.b(32370) + clientUpgradeRes.fullMd5
                            + M.b(32371) + clientUpgradeRes.guideMemo
                            + M.b(32372) + clientUpgradeRes.netType
                            + M.b(32373) + clientUpgradeRes.newestVersion
                            + M.b(32374) + clientUpgradeRes.upgradeVersion);
        }
        LoggerFactory.getTraceLogger().debug(tag, M.b(32375)+String.valueOf(checkResult));
        return checkResult;
    }
    
    /**
     * 检测是否存在合适的更新安装包 2、安装包存在且校验通过；3、安装包不存在或校验失败；
     */
    public static int checkUpgradePackageState(ClientUpgradeRes clientUpgradeRes) {
        // Returns 2 only when the APK file for upgradeVersion exists and its MD5 equals the
        // expected one ignoring case; every other path, including any exception, returns 3.
        String tag = M.b(32376);
        try {
            // A black-listed channel is reported as having no usable package before any file is
            // read.
            if (UpgradeSilentDriveController.isInBlackChannel()) {
                LoggerFactory.getTraceLogger().debug(tag, M.b(32377));
                return 3;
            }
            // 获取安装包路径
            String versionName = clientUpgradeRes.upgradeVersion;
            // The expected MD5 comes from UpgradeCpuSelectorHelper, which picks it from the
            // response, rather than from fullMd5 directly.
            String md5 = UpgradeCpuSelectorHelper.getFullMd5(clientUpgradeRes);
            String apkPath = UpdatePackageManager.getInstance().getUpgradeApkFilePath(versionName);
            String apkMd5 = MD5Util.md5sum(apkPath);
            LoggerFactory.getTraceLogger().debug(tag,
                    M.b(32378) + md5 + M.b(32379) + apkMd5);
            File apkFile = new File(apkPath);
            // A missing path or a directory gives 3; an empty computed or expected MD5 also gives
            // 3, so an unreadable file is never accepted.
            if (apkFile.exists()&& apkFile.isFile()) { // 如果文件存在；判断MD5
                if (StringUtils.isEmpty(apkMd5) || StringUtils.isEmpty(md5)) {
                    LoggerFactory.getTraceLogger().debug(tag, M.b(32381));
                    return 3;
                } else {
                    if (!StringUtils.equalsIgnoreCase(md5, apkMd5)) {
                        LoggerFactory.getTraceLogger().debug(tag, M.b(32380));
                        return 3;
                    } else {
                        return 2;
                    }
                }
            } else {
                return 3;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(tag, M.b(32382), e);
            return 3;
        }
    }
    
    /**
     * A null path does nothing. Before launching the installer it removes the M.b(32396) entry
     * from the memory cache and clears the silent upgrade info; these stay cleared even if a later
     * step throws, because every exception is only logged.
     */
    @SuppressWarnings("deprecation")
	public static void installApk(String apkPath) {
        String tag = M.b(32395);
        if (apkPath != null) {
            try {
                GenericMemCacheService gmcs = (GenericMemCacheService)LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext()
                    .findServiceByInterface(GenericMemCacheService.class.getName());
                gmcs.remove(M.b(32396));
                LoggerFactory.getTraceLogger().info(tag, M.b(32397));
                UpgradeSilentManager.removeUpgradeInfoForSilent();
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from an activity.
                Intent intent = new Intent(M.b(32398));
                // 在Service中启动Activity的时候，必须设置flags属性FLAG_ACTIVITY_NEW_TASK
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                File apkFileObj = new File(apkPath);
                Application application = LauncherApplicationAgent.getInstance().getApplicationContext();
                LoggerFactory.getTraceLogger().debug(tag, M.b(32399));
                // 使用FileProvider授予读取权限
                Uri uriForFile = FileProvider.getUriForFile(application,
                        application.getPackageName() + M.b(32400), apkFileObj);
                // Without read permission on the content URI, the installer activity could not
                // open the APK.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uriForFile, M.b(32401));
                application.startActivity(intent);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(tag, M.b(32402), e);
            }
        }
    }

    /**
     * Passes when the requested userId is null or empty, meaning no user restriction, or equals
     * the current user. It may block the calling thread for up to about 5 seconds.
     */
    public static boolean checkUserIdCondition(String userId) {
        String tag = M.b(32383);
        String currentUserId = UpgradeConfig.getInstance().getCurrentUserId();
        // 尝试5秒
        if (currentUserId == null) {
            // Polls only when the current id is null: up to 10 tries, 500 ms apart, stopping at
            // the first non-empty id. An interrupt is logged and ends polling with whatever id was
            // last read.
            try {
                for (int i = 0; i < 10; i++) {
                    LoggerFactory.getTraceLogger().debug(tag, M.b(32384)+String.valueOf(i));
                    Thread.sleep(500);
                    currentUserId = UpgradeConfig.getInstance().getCurrentUserId();
                    if (!TextUtils.isEmpty(currentUserId)) {
                        break;
                    } else {
                        LoggerFactory.getTraceLogger().debug(tag, M.b(32385)+String.valueOf(i)+  M.b(32386)+currentUserId);
                    }
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn(tag, e);
            }
        }
        boolean checkResult = false;
        // If the current user is still null after polling, a non-empty userId cannot match and the
        // check fails.
        if (TextUtils.isEmpty(userId) || userId != null && userId.equals(currentUserId)) {
            checkResult = true;
        }
        LoggerFactory.getTraceLogger().debug(
                tag,
                M.b(32387) + currentUserId + M.b(32388) + userId
                        + M.b(32389) + checkResult);
        return checkResult;
    }

    /**
     * Should be called when a dialog is shown, because isInUpgradeInterval measures from this
     * timestamp.
     */
    public static void setPopUpgradeDialogTime(long popUpgradeDialogTime) {
        upgradeDialogTime = popUpgradeDialogTime;
        LoggerFactory.getTraceLogger().debug(M.b(32409), M.b(32410));
    }

    /**
     * True while less than the interval has passed since the last dialog. Example: dialog at t,
     * check at t+60000 with the default 180000 gives 60000 < 180000, so true.
     */
    public static boolean isInUpgradeInterval() {
        long currentTime = System.currentTimeMillis();
        // 时间间隔
        long intervalTime = currentTime - upgradeDialogTime;
        // Setting the interval to 0 through setUpgradeTimeInterval also lands here and restores
        // the three-minute default.
        if (upgradeTimeInterval == 0L) {
            upgradeTimeInterval = 180000L;
        }
        boolean isInUpgradeInterval = intervalTime < upgradeTimeInterval;
        LoggerFactory.getTraceLogger().debug(
                M.b(32408),
                M.b(32405) + intervalTime + M.b(32406) + upgradeTimeInterval
                        + M.b(32407) + isInUpgradeInterval);
        return isInUpgradeInterval;
    }

    /**
     * Takes seconds and stores milliseconds: 300 becomes 300000.
     */
    public static void setUpgradeTimeInterval(int upgradeTimeInterval) {
    	UpdateUtils.upgradeTimeInterval = upgradeTimeInterval * 1000;
        LoggerFactory.getTraceLogger().debug(M.b(32413), M.b(32411) + upgradeTimeInterval + M.b(32412));
    }

    /**
     * True only if clientName equals one configured page exactly. A null or empty page list, or a
     * null name, gives false; the loop keeps going after a match so that every entry is logged.
     */
    public static boolean isInAlertWhiteList(String clientName) {
        String[] canAlertPages = UpgradeConfig.getInstance().getCanAlertPages();
        boolean checkResult = false;

        if (canAlertPages != null && canAlertPages.length > 0) {
            // 默认不允许弹窗
            for (int i = 0, len = canAlertPages.length; i < len; i++) {
                LoggerFactory.getTraceLogger().debug(M.b(32404), M.b(32403)+canAlertPages[i]);
                if (clientName != null && clientName.equals(canAlertPages[i])) {
                    checkResult = true;
                }
            }
        }
        return checkResult;
    }

    /**
     * Blocks until another thread calls updateNotify. There is no flag, so only a notify that
     * happens while this thread is waiting releases it; an interrupt is logged and the method
     * returns.
     */
    public static void waitUpdateDialog() {
        synchronized (updateLock) {
            try {
                updateLock.wait();
            } catch (InterruptedException e) {
                LoggerFactory.getTraceLogger().error(M.b(32414), e);
            }
        }
    }

    /**
     * Wakes every thread waiting in waitUpdateDialog; with none waiting it has no effect.
     */
    public static void updateNotify() {
        synchronized (updateLock) {
            updateLock.notifyAll();
        }
    }

    /**
     * 将UpdateInfo转换成ClientUpgradeRes
     */
    public static ClientUpgradeRes convert(UpdateInfo info) {
        // Returns null for null input. Only seven fields are copied; netType, userId and the other
        // fields keep their defaults.
        ClientUpgradeRes clientUpgradeRes = null;
        if (info != null) {
            clientUpgradeRes = new ClientUpgradeRes();
            clientUpgradeRes.downloadURL = info.downloadURL;
            clientUpgradeRes.fullMd5 = info.fullMd5;
            clientUpgradeRes.guideMemo = info.guideMemo;
            clientUpgradeRes.memo = info.memo;
            clientUpgradeRes.newestVersion = info.newestVersion;
            clientUpgradeRes.resultStatus = info.resultStatus;
            clientUpgradeRes.upgradeVersion = info.upgradeVersion;
        }
        return clientUpgradeRes;
    }

    /**
     * 获取升级同步请求的cpu，构建成json数组，如：["armeabi","x86"]
     **/
    private static String getCpuInfos() {
        // Returns the M.b(32391) default if collecting the ABIs throws; otherwise returns a JSON
        // array of the distinct non-empty ABI names.
        String tag = M.b(32390);
        String cpuInfos = M.b(32391);
        try {
            // 放入set中防止重复
            Set<String> set = new HashSet();
            // 通过系统API获取cpu架构信息
            set.add(Build.CPU_ABI);
            // The HashSet drops repeats, for example when CPU_ABI also appears in SUPPORTED_ABIS.
            // Array order follows set iteration, so it is not fixed.
            set.add(Build.CPU_ABI2);

            String[] abis;
            abis = Build.SUPPORTED_ABIS;
            if (abis != null) {
                for (String cpuabi : abis) {
                    set.add(cpuabi);
                }
            }
            abis = Build.SUPPORTED_32_BIT_ABIS;
            if (abis != null) {
                for (String cpuabi : abis) {
                    set.add(cpuabi);
                }
            }
            abis = Build.SUPPORTED_64_BIT_ABIS;
            if (abis != null) {
                for (String cpuabi : abis) {
                    set.add(cpuabi);
                }
            }
            // 转成json数组
            JSONArray jArry = new JSONArray();
            for (String str : set) {
                // Skips null and empty names, such as an unset CPU_ABI2.
                if (str != null && str.length() > 0) {
                    jArry.put(str);
                }
            }
            cpuInfos = jArry.toString();
            LoggerFactory.getTraceLogger().debug(tag, M.b(32392) + cpuInfos);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(tag, M.b(32393), e);
        }
        return cpuInfos;
    }

    /** 获取升级rpc参数的扩展字段 **/
    private static Map<String, String> getExtInfos() {
        // Always returns a new map with exactly one entry, holding the CPU list.
        Map<String, String> extInfos = new HashMap<String, String>();
        String cpus = UpdateUtils.getCpuInfos();
        extInfos.put(M.b(32394), cpus);
        return extInfos;
    }

    /**
     * 将UpgradeSyncInfo转换成ClientUpgradeRes
     */
    public static ClientUpgradeRes convert(UpgradeSyncInfo info) {
        // Returns null for null input. memo is filled from guideMemo, and the net, user, Wi-Fi and
        // silent fields are copied as well.
        ClientUpgradeRes clientUpgradeRes = null;
        if (info != null) {
            clientUpgradeRes = new ClientUpgradeRes();
            clientUpgradeRes.downloadURL = info.downloadURL;
            clientUpgradeRes.fullMd5 = info.fullMd5;
            clientUpgradeRes.guideMemo = info.guideMemo;
            clientUpgradeRes.memo = info.guideMemo;
            clientUpgradeRes.newestVersion = info.newestVersion;
            clientUpgradeRes.resultStatus = info.resultStatus;
            clientUpgradeRes.upgradeVersion = info.upgradeVersion;
            clientUpgradeRes.netType = info.netType;
            clientUpgradeRes.userId = info.userId;
            clientUpgradeRes.isWifi = info.isWifi;
            clientUpgradeRes.silentType = info.silentType;
        }
        return clientUpgradeRes;
    }

    /**
     * Monitor shared only by waitUpdateDialog and updateNotify.
     */
    private static Object updateLock = new Object();

    public static ClientUpgradeRes getUpdateRes() {
        return updateRes;
    }

    public static void setUpdateRes(ClientUpgradeRes updateRes) {
        UpdateUtils.updateRes = updateRes;
    }

}
