/*
 * Manages the upgrade response kept as JSON in the secure LRU disk cache, and drives the silent
 * download service that fetches the APK in the background. updateUpgradeInfoForSilent writes the
 * cached response, getUpgradeInfoForSilent reads it, and removeUpgradeInfoForSilent deletes it on
 * an urgent executor. startSilentDownload resolves the per-version APK path through
 * UpdatePackageManager. It returns early if the service is missing, a download is already running,
 * a file with the expected MD5 already exists, or a foreground update is running. After a download
 * finishes, it checks the file's MD5 off the callback thread and deletes the file on a mismatch.
 * Services are looked up from the micro application context on every call rather than held.
 */
package com.alipay.mobile.android.security.upgrade.service;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.android.security.upgrade.download.silent.UpgradeSilentDownloadService;
import com.alipay.mobile.android.security.upgrade.util.MD5Util;
import com.alipay.mobile.common.cache.disk.DiskCache;
import com.alipay.mobile.common.cache.disk.lru.SecurityLruDiskCache;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import app.scanner.StringTable;

import java.io.File;
import java.nio.charset.Charset;

/**
 * 封装对UpgradeSilentDownloadService的操作
 */
public class UpgradeSilentManager {
    protected static final String TAG = null;
    
    
    private static final String OWNER = null;
    private static final String GROUP = null; 

    static {
        StringTable.load(UpgradeSilentManager.class, 987);
    }
 
    /**
     * This can return null, and every caller checks for that before use.
     */
    private static UpgradeSilentDownloadService getSilentDownloadService() {
        return (UpgradeSilentDownloadService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .findServiceByInterface(UpgradeSilentDownloadService.class.getName());
    }

    /**
     * The result is used without a null check in startSilentDownload.
     */
    private static UpdateServices getUpdateServices() {
        return (UpdateServices) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .getExtServiceByInterface(UpdateServices.class.getName());
    }

    /**
     * Opens the cache, reads one entry by group and key, decodes it, and parses it as JSON into
     * the response type. It returns null when the entry is absent, when parsing yields null, or
     * when any step throws.
     */
    @SuppressLint("NewApi")
    public static ClientUpgradeRes getUpgradeInfoForSilent() {
        LoggerFactory.getTraceLogger().debug(StringTable.get(12366),
            StringTable.get(12367));
        ClientUpgradeRes result = null;
        DiskCache diskCache = null;
        try {
            diskCache = UpgradeSilentManager.getSecurityDiskCache();
            diskCache.open();
            byte[] bs = diskCache.get(StringTable.get(12368), StringTable.get(12369));
            if (bs != null) {
                // Decoding uses the platform default charset, the same one
                // updateUpgradeInfoForSilent uses for encoding. Both sides must change together,
                // or non-ASCII fields will not round-trip.
                String jsonRet = new String(bs, Charset.defaultCharset());
                LoggerFactory.getTraceLogger().debug(StringTable.get(12366),
                    StringTable.get(12370) + jsonRet);
                result = JSON.parseObject(jsonRet, new TypeReference<ClientUpgradeRes>() {
                });

                LoggerFactory.getTraceLogger().debug(StringTable.get(12366),
                    StringTable.get(12371) + (result == null ? StringTable.get(12372)
                        : new StringBuilder().append(StringTable.get(12373)).append(result.downloadURL)
                            .append(StringTable.get(12374)).append(result.fullMd5)
                            .append(StringTable.get(12375)).append(result.upgradeVersion)
                            .append(StringTable.get(12376)).append(result.isWifi)
                            .append(StringTable.get(12377)).append(result.silentType)
                            .append(StringTable.get(12378)).append(result.android64DownloadUrl)
                            .append(StringTable.get(12379)).append(result.android64FileMd5)
                            .toString()));
                // Returning here still runs the finally block, so the cache is closed on every
                // path.
                return result;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(StringTable.get(12366),
                StringTable.get(12380), e);
        } finally {
            diskCache.close();
        }
        return result;
    }

    /**
     * Passes both the URL and the version-specific APK path to the service, so the same URL aimed
     * at another version is checked separately. A missing service or any exception yields false,
     * meaning "not downloading".
     */
    public static boolean isSilentDownloading(String url, String version) {
        try {
            UpgradeSilentDownloadService silentDownloadService = getSilentDownloadService();
            if (silentDownloadService == null) {
                LoggerFactory.getTraceLogger().debug(StringTable.get(12381),
                    StringTable.get(12382));
                return false;
            }
            String apkFilePath = UpdatePackageManager.getInstance().getUpgradeApkFilePath(version);
            return silentDownloadService.isDownloading(url, apkFilePath);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(StringTable.get(12381), StringTable.get(12383), e);
        }
        return false;
    }

    /**
     * The delete is queued on the urgent executor and the method returns at once. If no scheduler
     * is found, nothing is removed and the stale entry stays until it expires.
     */
    public static void removeUpgradeInfoForSilent() {
        LoggerFactory.getTraceLogger().debug(StringTable.get(12384),
            StringTable.get(12385));
        final TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent
            .getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        if (scheduleService == null) {
            LoggerFactory.getTraceLogger().debug(StringTable.get(12384),
                StringTable.get(12386));
            return;
        }
        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {
            @Override
            public void run() {
                String removeTag = StringTable.get(36243);
                DiskCache diskCache = null;
                try {
                    diskCache = UpgradeSilentManager.getSecurityDiskCache();
                    diskCache.open();
                    diskCache.remove(StringTable.get(36244));
                    LoggerFactory.getTraceLogger().debug(removeTag, StringTable.get(36245));
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(removeTag, StringTable.get(36246), e);
                } finally {
                    // The cache is closed even when the removal throws.
                    diskCache.close();
                }
            }
        });
    }

    /**
     * The gates run in order: service present, not already downloading, no matching finished file,
     * no foreground update. The first one that fails ends the call with only a log line.
     */
    public static void startSilentDownload(final String downloadUrl, final String upgradeVersion, final String fullMd5) {
        String startTag = StringTable.get(12387);
        try {
            LoggerFactory.getTraceLogger().debug(startTag, StringTable.get(12388));
            UpgradeSilentDownloadService silentDownloadService = getSilentDownloadService();
            if (silentDownloadService == null) {
                LoggerFactory.getTraceLogger().debug(startTag, StringTable.get(12389));
                return;
            }
            if (isSilentDownloading(downloadUrl, upgradeVersion)) {
                LoggerFactory.getTraceLogger().debug(startTag, StringTable.get(12390));
                return;
            }
            String apkFilePath = UpdatePackageManager.getInstance().getUpgradeApkFilePath(upgradeVersion);
            // If fullMd5 is empty, an existing file is never treated as complete, and the method
            // goes on to the foreground-update check.
            String installAppMd5 = MD5Util.md5sum(apkFilePath);
            // 已经下载好了，不用再进行静默下载了.
            if (!TextUtils.isEmpty(fullMd5) && fullMd5.equalsIgnoreCase(installAppMd5)) {
                LoggerFactory.getTraceLogger().debug(startTag, StringTable.get(12391));
                return;
            } else {
                // The foreground update check is reached only when no matching finished file
                // exists. Its service lookup is not null-checked, so a missing service ends up in
                // the outer catch.
                if (getUpdateServices().isUpdating()) {
                    LoggerFactory.getTraceLogger().debug(startTag, StringTable.get(12392));
                    return;
                }
            }
            LoggerFactory.getTraceLogger().debug(startTag, StringTable.get(12393));
            // The download target is the same per-version path used by the in-progress and MD5
            // checks, so a later call finds a completed file there.
            silentDownloadService.startSilentDownload(downloadUrl, apkFilePath, new UpgradeSilentDownloadService.UpgradeSilentDownloadCallback() {
                @Override
                public void onStart(Request request, String circularProgressViewMessageExPos) {
                    LoggerFactory.getTraceLogger().debug(StringTable.get(47258),
                        StringTable.get(47259));
                    // The monitor trace records the version and URL so that starts can be matched
                    // with the completion and mismatch traces below.
                    LoggerFactory.getMonitorLogger().keyBizTrace(StringTable.get(47261),
                        StringTable.get(47262), upgradeVersion + StringTable.get(47260) + downloadUrl, null);
                }

                @Override
                public void onProgress(Request request, double v) {
                    LoggerFactory.getTraceLogger().debug(StringTable.get(47257), StringTable.get(47256) + v);
                }

                @Override
                public void onComplete(Request request, Response response,
                                       final String path) {
                    LoggerFactory.getTraceLogger().debug(StringTable.get(47249),
                        StringTable.get(47250));
                    LoggerFactory.getMonitorLogger().keyBizTrace(StringTable.get(47252),
                        StringTable.get(47253), upgradeVersion + StringTable.get(47251) + downloadUrl, null);
                    
                    // Hashing a whole APK is slow, so verification is handed to the urgent
                    // executor instead of running on the callback thread.
                    TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent
                            .getInstance().getMicroApplicationContext()
                            .findServiceByInterface(TaskScheduleService.class.getName());
                    Runnable checkTask = new Runnable() {
                        @Override
                        public void run() {
                            String checkTag = StringTable.get(125549);
                            String md5 = MD5Util.md5sum(path);
                            File file = new File(path);
                            // A missing file or a directory at the path skips verification
                            // entirely.
                            if( file != null && file.exists() && file.isFile() )
                            {
                                // An empty hash on either side is only logged. The comparison
                                // below still decides whether the file is deleted.
                                if (StringUtils.isEmpty(md5) || StringUtils.isEmpty(fullMd5)) {
                                    LoggerFactory.getTraceLogger().info(checkTag, StringTable.get(125550));
                                }
                                if (!StringUtils.equalsIgnoreCase(fullMd5, md5)) {
                                    LoggerFactory.getTraceLogger().debug(checkTag, StringTable.get(125551));
                                    LoggerFactory.getMonitorLogger().keyBizTrace(StringTable.get(125553),
                                        StringTable.get(125554), upgradeVersion + StringTable.get(125552) + downloadUrl, null);
                                    // Deleting the mismatched file makes the next login's attempt
                                    // download again instead of skipping it as complete. The
                                    // result of delete is not checked.
                                    file.delete();
                                }
                            }
                        }
                    };
                    if (taskScheduleService != null) {
                        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(checkTask);
                    } else {
                        // Without a scheduler, verification runs synchronously on whatever thread
                        // delivered onComplete.
                        checkTask.run();
                    }
                }

                @Override
                public void onFailed(Request request, int code, String exInfo,
                                     String circularProgressViewMessageExPos) {
                    LoggerFactory.getTraceLogger().debug(StringTable.get(47255),
                        StringTable.get(47254) + String.valueOf(code));
                }

                @Override
                public void onCancel(Request request, String circularProgressViewMessageExPos) {
                    LoggerFactory.getTraceLogger().debug(StringTable.get(47247),
                        StringTable.get(47248));
                }
            });
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(StringTable.get(12387), StringTable.get(12394), e);
        }
    }

    /**
     * The APK path is derived from the version exactly as in startSilentDownload, so the same
     * version must be passed to stop the download that was started. Errors are logged and not
     * rethrown.
     */
    public static void stopSilentDownload(String url, String version) {
        try {
            UpgradeSilentDownloadService silentDownloadService = getSilentDownloadService();
            if (silentDownloadService != null) {
                String apkFilePath = UpdatePackageManager.getInstance().getUpgradeApkFilePath(version);
                silentDownloadService.stopSilentDownload(url, apkFilePath);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(StringTable.get(12395), StringTable.get(12396), e);
        }
    }

    /**
     * 将升级信息转换成JSON字符串，存入安全磁盘缓存，供Silent(潜遁)状况下读取
     * @param upgradeInfo 升级信息
     */
    @SuppressLint("NewApi")
    public static void updateUpgradeInfoForSilent(ClientUpgradeRes upgradeInfo) {

        // The value is stored with the current time and an expiry of 7*24*60*60 = 604800. That is
        // one week if the cache counts it in seconds. After it expires, getUpgradeInfoForSilent
        // returns null.
        LoggerFactory.getTraceLogger().debug(StringTable.get(12397),
            StringTable.get(12398));

        DiskCache diskCache = null;
        try {
            diskCache = UpgradeSilentManager.getSecurityDiskCache();
            String jsonRes = JSON.toJSONString(upgradeInfo);
            diskCache.open();
            diskCache.put(StringTable.get(12399), StringTable.get(12400), StringTable.get(12401), jsonRes.getBytes(Charset
                .defaultCharset()), System.currentTimeMillis(), 7 * 24 * 60 * 60L, StringTable.get(12402));
            LoggerFactory.getTraceLogger().debug(StringTable.get(12397),
               StringTable.get(12403));
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(StringTable.get(12397),
                StringTable.get(12404), e);
        } finally {
            diskCache.close();
        }
    }

    /**
     * All reads, writes and removals go through this one shared instance, opened and closed around
     * each operation.
     */
    private static SecurityLruDiskCache getSecurityDiskCache() {
        return SecurityLruDiskCache.getInstance();
    }
}
