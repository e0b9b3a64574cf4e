/*
 * Listens for upgrade push messages on the long-link sync service and turns them into upgrade
 * actions. Each message is first acknowledged and checked against the upgrade interval on the
 * callback thread, then parsed on a NORMAL scheduler thread by a synchronized method, so messages
 * are handled one at a time per manager instance. A channel field picks one of two paths: inline
 * upgrade data that must pass validation and match this device's utdid and product version before
 * going to UpdateServices, or RPC instructions that sleep a server-chosen delay and then fetch
 * upgrade info through CheckVersionService. Accepted data is stored in UpdateServices and may
 * trigger an immediate upgrade when a top activity can show a dialog.
 */
package com.alipay.mobile.android.security.upgrade.sync;

import android.text.TextUtils;

import com.alipay.mobile.android.security.upgrade.config.UpgradeConfig;
import com.alipay.mobile.android.security.upgrade.info.UpgradeSyncInfo;
import com.alipay.mobile.android.security.upgrade.log.LoggerUtils;
import com.alipay.mobile.android.security.upgrade.log.UserBehaviorIdEnum;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.alipay.mobile.android.security.upgrade.service.impl.UpdateServicesImpl;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.IWalletSyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.upgrade.service.normal.CheckVersionService;
import com.alipay.mobile.upgrade.service.normal.impl.CheckVersionServiceImpl;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import app.scanner.M;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 唤醒升级管理器.
 */
public class UpgradeSyncManager {

    private static final String TAG = null;

    private static final String UPGRADE_DATA = null;

    private static final String UPGRADE_RPC = null;

    static {
        M.a(UpgradeSyncManager.class, 1093);
    }

    /**
     * 该方法作为升级初始化参数并且注册回调接口
     */
    public void registUpgradeSync() {
        // Shadows the null static TAG with a local tag used only by this method's logs.
        String TAG = M.b(12297);
        // Any exception during service lookup or registration is caught and logged, so the
        // caller's run continues but the callback may not be registered.
        try {
            // 注册回调，通知升级获取升级信息
        	LoggerFactory.getTraceLogger().debug(TAG,
                    M.b(12298));
            final MicroApplicationContext microContext = LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext();
            // Kept final so the callback can acknowledge each received message through the same
            // service.
            final LongLinkSyncService syncService = (LongLinkSyncService) microContext
                    .getExtServiceByInterface(LongLinkSyncService.class
                            .getName());
            // 注册升级业务
            syncService.registerBiz(UpgradeConfig.getInstance()
                    .getUpgradeSyncBizName());

            IWalletSyncCallback upgradeSycnCallBack = new IWalletSyncCallback() {

                // Acknowledgement and the interval check run on the delivering thread; parsing,
                // the RPC path's sleep and network calls are handed to an executor so this
                // callback does not block on them.
                @Override
                public void onReceiveMessage(final SyncMessage syncMsg) {
                    /**
                     * 接收到消息后预先check升级核心条件 为了防止升级间隔之间的推送问题
                     */
                    if (onPreCheckUpgradeMessage(syncService, syncMsg)) {
                        // 条件符合直接忽略升级消息
                    	LoggerFactory.getTraceLogger().debug(
                                M.b(111001),
                                M.b(111002));
                        return;
                    }

                    // 记录升级消息接收日志我们收到了唤醒消息
                    LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT,
                            M.b(111003),
                            M.b(111004),
                            M.b(111005),
                            M.b(111006),
                            M.b(111007));

                    TaskScheduleService taskService = (TaskScheduleService) microContext
                            .findServiceByInterface(TaskScheduleService.class
                                    .getName());
                    taskService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL)
                            .execute(new Runnable() {

                        @Override
                        public void run() {
                        	LoggerFactory.getTraceLogger().debug(
                                    M.b(100689),
                                    M.b(100690));
                            onProcessUpgradeMessage(syncMsg);
                        }
                    });
                }

                // Commands are ignored; only messages drive upgrades.
                @Override
                public void onReceiveCommand(SyncCommand syncCmd) {
                }
            };
            syncService.registerBizCallback(M.b(12299), upgradeSycnCallBack);
            LoggerFactory.getTraceLogger().debug(TAG,
                    M.b(12300));
        } catch (Exception e) {
        	LoggerFactory.getTraceLogger().error(TAG,
                    M.b(12301), e);
        }
    }

    /**
     * Synchronized on this manager, so messages queued on the executor are processed one after
     * another, including any sleep in the RPC path. Empty msgData or an empty array does nothing,
     * and only the first array element is used.
     */
    private synchronized void onProcessUpgradeMessage(SyncMessage message) {
        try {
            if (!TextUtils.isEmpty(message.msgData)) {
                // 这里先转换为json array
                JSONArray arrays = new JSONArray(message.msgData);
                if (arrays.length() > 0) {
                    // A non-object first element makes this cast throw ClassCastException, which
                    // lands in the last catch and is only traced.
                    JSONObject upgradeJO = (JSONObject) arrays.get(0);
                    // The field holds a JSON string that is parsed again below, not a nested
                    // object; a missing key throws JSONException.
                    String upgradeData = upgradeJO.getString(M.b(12257));

                    JSONObject upgradeJsonObject = new JSONObject(upgradeData);
                    // 升级方式
                    String channel = upgradeJsonObject
                            .getString(M.b(12258));

                    // The channel is compared case-insensitively; a value matching neither branch
                    // is dropped without any log.
                    if (M.b(12259)
                            .equalsIgnoreCase(channel)) {
                        // 第一种方式是直接同步升级信息过来
                        onProcessSyncData(upgradeJsonObject);

                    } else if (M.b(12260).equalsIgnoreCase(channel)) {
                        // 第二种推送过来的是给一个指定的sleep时间 然后直接走rpc调用
                        onProcessSyncRpc(upgradeJsonObject);
                    }
                }
            }
        } catch (RpcException e) {
            LoggerFactory
                    .getTraceLogger()
                    .error(M.b(12265),
                            M.b(12266), e);
        } catch (JSONException e) {
            // Only parse failures also write a monitor log; RPC and other errors are just traced.
            reportParseUpgradeDataException(e);
            LoggerFactory
                    .getTraceLogger()
                    .error(M.b(12263),
                            M.b(12264), e);
        } catch (Exception e) {
            LoggerFactory
                    .getTraceLogger()
                    .error(M.b(12261),
                            M.b(12262), e);
        }
    }

    /**
     * 随机等待一段时间后通过rpc获取升级信息
     */
    private void onProcessSyncRpc(JSONObject upgradeJsonObject) throws JSONException {
        String TAG = M.b(12245);
        // This field is itself a JSON string, parsed a second time.
        String rpcData = upgradeJsonObject
                .getString(M.b(12246));
        JSONObject rpcJsonObject = new JSONObject(rpcData);
        // Min and random are read with optString, so a missing key gives an empty string,
        // Integer.valueOf then throws inside the try below, the sleep is skipped, and the RPC
        // still runs.
        String minData = rpcJsonObject.optString(M.b(12247));
        String randomData = rpcJsonObject
                .optString(M.b(12248));
        // optInt yields 0 when the key is missing; the interval is saved before any validation, so
        // even an unusable response updates it.
        int next_sleep = rpcJsonObject.optInt(M.b(12249));
        // 保存通告告诉客户端下次的间隔
        UpdateUtils.setUpgradeTimeInterval(next_sleep);

        Random nextIntRandom = new Random();
        try {
            int sleep_time = -1;
            // Delay in milliseconds: min 1000 with random 0 sleeps 1000; min 1000 with random 5000
            // sleeps 1000 to 5999, since nextInt excludes its bound. A negative random or a
            // negative total throws, which is caught and only skips the sleep.
            if (Integer.valueOf(randomData).intValue() == 0) {
                sleep_time = Integer.valueOf(minData);
            } else {
                sleep_time = nextIntRandom.nextInt(Integer.valueOf(randomData)
                        .intValue()) + Integer.valueOf(minData);
            }
            LoggerFactory.getTraceLogger().debug(TAG,
                        M.b(12250)
                                + sleep_time);
            // Blocks the executor thread while the caller holds this manager's lock, so later
            // messages wait behind it.
            Thread.sleep(sleep_time);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG,
                        M.b(12251), e);
        }

        // rpc调用 获取升级信息,这种情况下不会跟当前的应用外壳版本号对应,故所有都直接通知升级服务
        CheckVersionService checkVersionService = new CheckVersionServiceImpl();
        // Runs whether or not the sleep succeeded; an RpcException from this call is caught by
        // onProcessUpgradeMessage.
        ClientUpgradeRes upgradeRes = checkVersionService.getClientUpgradeRes();
        // 记录升级消息接收日志我们收到了唤醒消息
        LoggerUtils.writeUpdateBehaviorLog(
                UserBehaviorIdEnum.EVENT,
                M.b(12253),
                M.b(12254),
                M.b(12255),
                M.b(12256),
                upgradeRes != null ? upgradeRes.upgradeVersion
                        : M.b(12252));

        // The behavior log above is written even for a null response, using a fallback text in
        // place of the version.
        dealSyncRpcResult(upgradeRes);
    }

    /**
     * Unlike the sync-data path, RPC results are not matched against utdid or product version
     * before being stored.
     */
    private void dealSyncRpcResult(ClientUpgradeRes upgradeRes) {
        String TAG = M.b(12213);
        if (upgradeRes == null) {
            LoggerFactory.getTraceLogger().debug(TAG,
                    M.b(12214));
            return;
        }
        // Status 201 is dropped without a log; any other status, such as 202 or 204, goes on to
        // validation.
        if (upgradeRes.resultStatus != 201) {
            if (UpdateUtils.checkRPCDataIsValid(upgradeRes)) {
                reportUpgradeType(upgradeRes.resultStatus,
                        upgradeRes.upgradeVersion);
                LoggerFactory.getTraceLogger()
                        .debug(TAG,
                                M.b(12216)
                                        + upgradeRes.toString());
                // The response is stored before the immediate-upgrade task is scheduled, and that
                // task calls updateImmediately on this same service.
                getUpdateServices().updateRpcRes(upgradeRes);
                // 检测是否允许自动更新
                upgradeNowIfComformCondition();
            } else {
                reprortRPCDataIsInValid();
                LoggerFactory.getTraceLogger().debug(TAG,
                        M.b(12215));
            }
        }
    }

    /**
     * Status 204 writes two behavior logs, 202 writes only the parameter-map log, and any other
     * status writes nothing.
     */
    private void reportUpgradeType(int resultStatus, String upgradeVersion) {
        if (204 == resultStatus) {
            LoggerUtils.writeUpdateBehaviorLog(
                    UserBehaviorIdEnum.EVENT,
                    M.b(12273),
                    M.b(12274),
                    M.b(12275),
                    M.b(12276), upgradeVersion);
        }
        if (204 == resultStatus
                || 202 == resultStatus) {
            // The map carries one fixed entry plus the upgrade version.
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put(M.b(12277),
                    M.b(12278));
            paramMap.put(M.b(12279), upgradeVersion);
            LoggerUtils.writeUpdateBehaviorLog(
                    UserBehaviorIdEnum.EVENT,
                    M.b(12280),
                    M.b(12281),
                    M.b(12282), paramMap);
        }
    }

    private void reprortRPCDataIsInValid() {
        LoggerFactory.getTraceLogger().debug(
                M.b(12283),
                M.b(12284));
        LoggerUtils.writeUpdateMonitorLog(
                M.b(12285),
                M.b(12286),
                M.b(12287),
                M.b(12288),
                M.b(12288));
    }

    private void reprortSyncDataIsInValid() {
        LoggerFactory.getTraceLogger().debug(
                M.b(12289),
                M.b(12290));
        LoggerUtils.writeUpdateMonitorLog(
                M.b(12291),
                M.b(12292),
                M.b(12293),
                M.b(12294),
                M.b(12294));
    }

    /**
     * Required fields are read with getString or getInt, so a missing one throws JSONException and
     * the whole message goes to the parse-failure report; the remaining fields use opt reads and
     * fall back to empty strings or 0.
     */
    private void onProcessSyncData(JSONObject data) throws JSONException {
        JSONObject realUpgradeObject = null;
        // The field is a JSON string, parsed a second time into the real upgrade object.
        String realUpgradeStr = data.getString(M.b(12224));
        realUpgradeObject = new JSONObject(realUpgradeStr);
        int status = realUpgradeObject.getInt(M.b(12225));
        String downloadURL = realUpgradeObject
                .getString(M.b(12226));
        String newestVersion = realUpgradeObject
                .getString(M.b(12227));
        String guideMemo = realUpgradeObject
                .getString(M.b(12228));
        String fullMd5 = realUpgradeObject.getString(M.b(12229));
        String upgradeVersion = realUpgradeObject
                .getString(M.b(12230));
        String netType = realUpgradeObject
                .getString(M.b(12231));
        String optUtdid = realUpgradeObject.optString(M.b(12232));
        String userId = realUpgradeObject.optString(M.b(12233));
        String currentVersion = realUpgradeObject
                .optString(M.b(12234));
        int nextSleep = realUpgradeObject
                .optInt(M.b(12235));
        int isWifi = realUpgradeObject.optInt(M.b(12236));
        int silentType = realUpgradeObject.optInt(M.b(12237));

        // Copies every parsed value into the info object handed to UpdateServices.
        UpgradeSyncInfo info = new UpgradeSyncInfo();
        info.resultStatus = status;
        info.downloadURL = downloadURL;
        info.newestVersion = newestVersion;
        info.guideMemo = guideMemo;
        info.fullMd5 = fullMd5;
        info.upgradeVersion = upgradeVersion;
        info.netType = netType;
        info.utdid = optUtdid;
        info.userId = userId;
        info.currentVersion = currentVersion;

        info.syncUpgradeSleepTime = nextSleep;
        info.isWifi = isWifi;
        info.silentType = silentType;

        // 用于后台一起监控各个不同入口接收到服务端告知的升级数据信息
        LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT,
                M.b(12238),
                M.b(12239),
                M.b(12240),
                M.b(12241), info.upgradeVersion);
        // The received-data log above is written before this check, so 201 messages are still
        // counted; they stop here.
        if (info.resultStatus != 201) {
            String TAG = M.b(12242);
            // Unlike the RPC path, the next interval is saved only when the data passes
            // validation.
            if (UpdateUtils.checkSyncDataIsValid(info)) {

                // 保存通告告诉客户端下次的间隔
                UpdateUtils.setUpgradeTimeInterval(info.syncUpgradeSleepTime);

                // 然后再进行升级服务更新
                // 判断是否进行升级
                boolean onProcessUpgradeMessage = checkUpgradeConformCondition(info);
                LoggerFactory.getTraceLogger().debug(
                    TAG,
                    M.b(12243)
                        + String.valueOf(onProcessUpgradeMessage));
                // Valid data is stored only when both the utdid and product version match this
                // device; otherwise it is dropped after the result is logged.
                if (onProcessUpgradeMessage) {
                    updateSyncDataInfo(info);
                }
            } else {
                reprortSyncDataIsInValid();
                LoggerFactory.getTraceLogger().debug(TAG,
                        M.b(12244));
            }
        }
    }


    /**
     * 校验升级消息，返回是否处于升级间隔之内
     */
    private boolean onPreCheckUpgradeMessage(
            final LongLinkSyncService syncService, SyncMessage syncMsg) {
    	// The message is acknowledged before any filtering, so messages later ignored for the
    	// interval are still reported received. A true result means the caller drops the message.
    	LoggerFactory.getTraceLogger().debug(
                M.b(12218), String.format(
                        M.b(12217),
                        syncMsg.toString()));
        // 这个一定要回传给服务端，不能影响到后面的业务触发通知
        syncService.reportMsgReceived(syncMsg.userId, syncMsg.biz, syncMsg.id);
        // 记录升级消息接收日志我们收到了唤醒消息
        LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT,
                M.b(12219),
                M.b(12220),
                M.b(12221),
                M.b(12222),
                M.b(12223));
        // 是否处于升级间隔之内
        return UpdateUtils.isInUpgradeInterval();
    }

    /**
     * Schedules a NORMAL task that calls updateImmediately only if a top activity able to show an
     * alert exists when the task runs; otherwise nothing further happens.
     */
    private void upgradeNowIfComformCondition() {
        MicroApplicationContext microContext = LauncherApplicationAgent
                .getInstance().getMicroApplicationContext();
        // 然后向后台线程中加入一个检测可以进行升级的任务
        TaskScheduleService taskService = (TaskScheduleService) microContext
                .findServiceByInterface(TaskScheduleService.class
                        .getName());
        taskService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL)
                .execute(new Runnable() {

            @Override
            public void run() {
            	LoggerFactory.getTraceLogger().debug(
                        M.b(111287),
                        M.b(111288));
                UpdateServices updateService = getUpdateServices();
                // 存在可弹框的顶层页面时立即升级
                if (null != UpdateServicesImpl.getCanAlertTopActivity()) {
                    updateService.updateImmediately();
                }
            }
        });
    }

    /**
     * Looks the service up from the micro application context on each call; no reference is
     * cached.
     */
    private UpdateServices getUpdateServices() {
        MicroApplicationContext microContext = LauncherApplicationAgent
                .getInstance().getMicroApplicationContext();
        return (UpdateServices) microContext.getExtServiceByInterface(
                UpdateServices.class.getName());
    }

    /**
     * A null info does nothing beyond the service lookup.
     */
    private void updateSyncDataInfo(UpgradeSyncInfo info) {
        UpdateServices updateService = getUpdateServices();
        if (info != null) {
            reportUpgradeType(info.resultStatus, info.upgradeVersion);
            LoggerFactory.getTraceLogger().debug(M.b(12296),
                    M.b(12295)
                            + info.toString());
            // Info is stored before the immediate-upgrade task is scheduled, so that task acts on
            // this data.
            updateService.update(info);
            // 检测是否允许自动更新
            upgradeNowIfComformCondition();
        }
    }


    /**
     * 判断是否符合升级条件
     */
    private boolean checkUpgradeConformCondition(UpgradeSyncInfo info) {
        // Both checks run even when the first fails, so both comparisons are logged.
        boolean utdidRet = checkUtdidCondition(info.utdid);
        boolean versionRet = checkVersionCondition(info.currentVersion);
        return utdidRet && versionRet;
    }

    // 逐个比较检测utdid
    private boolean checkUtdidCondition(String utdid) {
        String storedUtdid = DeviceInfo.getInstance().getmDid();
        // Null fails; otherwise the match is exact and case-sensitive against the device id held
        // by DeviceInfo.
        boolean ret = (utdid != null && utdid.equals(storedUtdid));
        LoggerFactory.getTraceLogger().debug(
                M.b(12208),
                new StringBuilder(M.b(12205))
                        .append(storedUtdid)
                        .append(M.b(12206)).append(utdid)
                        .append(M.b(12207)).append(ret)
                        .toString());
        return ret;
    }

    // 比较当前的版本号是否一致
    private boolean checkVersionCondition(String currentVersion) {
        String storedProductVersion = AppInfo.getInstance().getmProductVersion();
        boolean ret = (currentVersion != null && currentVersion
                .equals(storedProductVersion));
        LoggerFactory.getTraceLogger().debug(
                M.b(12212),
                new StringBuilder(M.b(12209))
                        .append(storedProductVersion)
                        .append(M.b(12210))
                        .append(currentVersion)
                        .append(M.b(12211)).append(ret)
                        .toString());
        return ret;
    }

    /**
     * Called only for JSONException from onProcessUpgradeMessage; it traces the error and writes
     * one monitor log.
     */
    private void reportParseUpgradeDataException(Exception e) {
        LoggerFactory.getTraceLogger().error(
                M.b(12267), M.b(12268), e);
        LoggerUtils.writeUpdateMonitorLog(
                M.b(12269),
                M.b(12270),
                M.b(12271),
                M.b(12272),
                M.b(12272));
    }

}
