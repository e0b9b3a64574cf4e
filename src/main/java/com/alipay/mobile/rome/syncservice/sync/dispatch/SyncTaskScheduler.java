/*
 * Schedules delivery of stored sync records per biz, one pending task per biz, and advances that
 * queue as acknowledgements and failures come in. dispatchBiz checks that the biz is not paused,
 * has a registered callback and has no active task. It then loads the stored record for the
 * account the biz is keyed by and schedules either a command task or a message task on a dispatch
 * executor, recording it in the shared task map. Incoming messages update the stored status, may
 * cancel the pending task and then dispatch the biz again, so each handled message can start the
 * next delivery. All state is static and shared across threads, and the final check-and-schedule
 * step runs under the class lock.
 */
package com.alipay.mobile.rome.syncservice.sync.dispatch;

import android.text.TextUtils;

import com.alipay.mobile.rome.longlinkservice.syncmodel.BaseSyncMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncadapter.api.IPCAdapterService;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.constant.LinkConstants;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutors;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.sync.config.SyncConfig;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgHelper;
import com.alipay.mobile.rome.syncservice.sync.register.Biz;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobile.rome.syncservice.sync.register.SyncRegisterManager;
import com.alipay.mobile.rome.syncservice.sync.register.SyncRegisterManagerFactory;
import com.alipay.mobile.rome.syncservice.sync.storage.SyncDatabase;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

public class SyncTaskScheduler {
    /**
     * One entry per biz, replaced whenever a new task is scheduled for it. cancelTask leaves the
     * entry in place and only cancelAll removes entries, so a present entry may already be
     * cancelled.
     */
    private static final ConcurrentHashMap<String, PendingTask> tasks = new ConcurrentHashMap<>();
    /**
     * A biz counts as paused only while it maps to true. resume, resumeAll and any incoming
     * message for the biz through handleBaseMessage clear it.
     */
    private static final ConcurrentHashMap<String, Boolean> paused = new ConcurrentHashMap<>();

    /**
     * Null or empty biz is ignored. While paused, canDispatch refuses the biz, so dispatchBiz and
     * dispatchPendingBizs do nothing for it.
     */
    public static void pause(String biz) {
        if (TextUtils.isEmpty(biz)) {
            return;
        }
        LogUtils.d(StringTable.get(113210), StringTable.get(113209) + String.valueOf(biz));
        paused.put(biz, true);
    }

    public static void resume(String biz) {
        if (TextUtils.isEmpty(biz)) {
            return;
        }
        paused.remove(biz);
    }

    /**
     * Picks the account id by the biz dimension: DEVICE uses the device id, USER uses the user id,
     * and any other value returns null. It then requires a non-empty id and a valid app name
     * before looking up the stored record for (id, biz, appName). A null result means there is
     * nothing to dispatch.
     */
    private static SyncMsgDbModel queryModel(String biz, String appName) {
        Biz.BizDimeEnum bizDime = BizRegisterFactory.forAppName(appName).getBizDime(biz);
        String deviceId;
        if (bizDime == Biz.BizDimeEnum.DEVICE) {
            deviceId = LongLinkAppInfo.getInstance().getDeviceId();
        } else if (bizDime == Biz.BizDimeEnum.USER) {
            deviceId = LongLinkAppInfo.getInstance().getUserId();
        } else {
            LogUtils.w(StringTable.get(113281), StringTable.get(113293));
            SyncFastDiagnose.addParam3ByThreadId(StringTable.get(113294));
            return null;
        }
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.w(StringTable.get(113281), StringTable.get(113282));
            SyncFastDiagnose.addParam3ByThreadId(StringTable.get(113283));
            return null;
        } else if (!AccountIdProvider.isValidAppName(appName)) {
            LogUtils.w(StringTable.get(113281), StringTable.get(113284) + String.valueOf(appName));
            SyncFastDiagnose.addParam3ByThreadId(StringTable.get(113285));
            return null;
        } else {
            // Lookup failures are logged and recorded in the thread's diagnostics, and null is
            // returned instead of throwing to dispatchBiz.
            try {
                SyncMsgDbModel findMessage = SyncDatabase.getInstance(AppContextHelper.getApplicationContext()).findMessage(deviceId, biz, appName);
                if (findMessage != null) {
                    return findMessage;
                }
                LogUtils.w(StringTable.get(113281), StringTable.get(113286) + deviceId + StringTable.get(113287) + biz + StringTable.get(113288));
                SyncFastDiagnose.addParamByThreadId(StringTable.get(113280), StringTable.get(113289), StringTable.get(113290));
                return null;
            } catch (Throwable th) {
                LogUtils.e(StringTable.get(113281), StringTable.get(113291) + th + StringTable.get(113292));
                SyncFastDiagnose.addParamByThreadId(StringTable.get(113280), String.valueOf(th), th.getMessage());
                return null;
            }
        }
    }

    /**
     * Without an entry this only logs. Otherwise it marks and cancels the task but keeps the map
     * entry.
     */
    public static void cancelTask(String biz) {
        LogUtils.d(StringTable.get(113299), StringTable.get(113298) + String.valueOf(biz));
        PendingTask pendingTask = tasks.get(biz);
        if (pendingTask == null) {
            LogUtils.d(StringTable.get(113299), StringTable.get(113300));
            return;
        }
        cancelPendingTask(pendingTask, biz);
    }

    private static boolean isPaused(String biz) {
        Boolean bool = paused.get(biz);
        return bool != null && bool.booleanValue();
    }

    /**
     * A task is busy if its future exists and is neither done nor cancelled, or if its command is
     * non-null and isIdle() returns true. A missing entry is never busy.
     */
    private static boolean hasRunningTask(String biz) {
        boolean commandActive = true;
        PendingTask pendingTask = tasks.get(biz);
        if (pendingTask == null) {
            return false;
        }
        // A null future, which schedule may return, never counts as active here.
        boolean futureActive = (pendingTask.future == null || pendingTask.future.isDone() || pendingTask.future.isCancelled()) ? false : true;
        // commandActive starts true and is cleared when the command is null or isIdle() is false.
        if (pendingTask.command == null || !pendingTask.command.isIdle()) {
            commandActive = false;
        }
        if (commandActive || futureActive) {
            LogUtils.i(StringTable.get(113305), new StringBuilder(StringTable.get(113301)).append(biz).append(StringTable.get(113302)).append(futureActive).append(StringTable.get(113303)).append(commandActive).append(StringTable.get(113304)).toString());
            return true;
        }
        return false;
    }

    /**
     * Checks run in this order and stop at the first failure: paused, no callback registered for
     * the biz under this app's register manager, then an active task. Only the failing reason is
     * logged.
     */
    private static boolean canDispatch(String biz, String appName) {
        if (isPaused(biz)) {
            LogUtils.w(StringTable.get(113270), StringTable.get(113271) + biz + StringTable.get(113272));
            return false;
        } else if (SyncRegisterManagerFactory.getSyncRegisterManager(appName).getBizCallback(biz) == null) {
            LogUtils.w(StringTable.get(113270), StringTable.get(113273) + biz + StringTable.get(113274) + appName + StringTable.get(113275));
            SyncFastDiagnose.addParam3ByThreadId(StringTable.get(113276));
            return false;
        } else if (!hasRunningTask(biz)) {
            return true;
        } else {
            LogUtils.w(StringTable.get(113270), StringTable.get(113277) + biz + StringTable.get(113278));
            SyncFastDiagnose.addParam3ByThreadId(StringTable.get(113279));
            return false;
        }
    }

    /**
     * Throwables from clearing the map are swallowed.
     */
    public static void resumeAll() {
        try {
            paused.clear();
        } catch (Throwable th) {
        }
    }

    /**
     * The record's pf field decides the path: command types go to scheduleCommand and all others
     * go to scheduleMessage. canDispatch runs without the lock, so both schedule methods repeat
     * the active-task check under it.
     */
    public static void dispatchBiz(String biz, String appName) {
        if (canDispatch(biz, appName)) {
            SyncMsgDbModel queryModel = queryModel(biz, appName);
            if (queryModel != null) {
                if (AccountIdProvider.isCommandType(queryModel.pf)) {
                    scheduleCommand(biz, queryModel);
                } else {
                    scheduleMessage(biz, queryModel);
                }
            }
        }
    }

    /**
     * The command state is set to SyncDispatcher.doneState before the future is cancelled, and it
     * is set even when there is no future. cancel(true) runs only for a future that is not done
     * yet. Errors are logged, not thrown.
     */
    private static void cancelPendingTask(PendingTask pendingTask, String biz) {
        if (pendingTask == null) {
            LogUtils.d(StringTable.get(113188), StringTable.get(113189));
            return;
        }
        if (pendingTask.command != null) {
            pendingTask.command.setState(SyncDispatcher.doneState);
        } else {
            LogUtils.w(StringTable.get(113188), StringTable.get(113190));
        }
        if (pendingTask.future == null) {
            LogUtils.d(StringTable.get(113188), StringTable.get(113191) + pendingTask.hashCode() + StringTable.get(113192));
            return;
        }
        ScheduledFuture future = pendingTask.future;
        try {
            if (!future.isDone()) {
                future.cancel(true);
                LogUtils.i(StringTable.get(113188), StringTable.get(113193) + biz + StringTable.get(113194) + future.hashCode() + StringTable.get(113195) + pendingTask.sKey + StringTable.get(113196) + pendingTask.hashCode() + StringTable.get(113197) + future.isDone());
            }
        } catch (Throwable th) {
            LogUtils.e(StringTable.get(113188), StringTable.get(113198) + th.toString(), th);
        }
    }

    /**
     * Walks every biz registered for the current app name. Bizs without a callback or with an
     * active task are skipped early, and dispatchBiz repeats those checks and also skips paused
     * bizs.
     */
    public static void dispatchPendingBizs() {
        LogUtils.i(StringTable.get(113227), StringTable.get(113228));
        String appName = LongLinkAppInfo.getInstance().getAppName();
        List<String> bizList = BizRegisterFactory.forAppName(appName).getBizList();
        SyncRegisterManager syncRegisterManager = SyncRegisterManagerFactory.getSyncRegisterManager(appName);
        for (String biz : bizList) {
            if (syncRegisterManager.getBizCallback(biz) != null && !hasRunningTask(biz)) {
                dispatchBiz(biz, appName);
            }
        }
    }

    /**
     * A record that cannot be converted to a command is dropped with diagnostics before the lock
     * is taken, and no task is recorded.
     */
    private static void scheduleCommand(String biz, SyncMsgDbModel syncMsgDbModel) {
        if (syncMsgDbModel == null) {
            return;
        }
        SyncCommand modelToSyncCmd = SyncMsgHelper.modelToSyncCmd(syncMsgDbModel);
        if (modelToSyncCmd == null) {
            LogUtils.w(StringTable.get(113254), StringTable.get(113255));
            SyncFastDiagnose.addParamByThreadId(StringTable.get(113256), StringTable.get(113257), StringTable.get(113258));
            return;
        }
        // The class lock makes the re-check and the map update atomic with respect to
        // scheduleMessage. Two callers that both passed canDispatch cannot both schedule the same
        // biz.
        synchronized (SyncTaskScheduler.class) {
            if (hasRunningTask(biz)) {
                LogUtils.w(StringTable.get(113259), StringTable.get(113260) + biz + StringTable.get(113261));
                SyncFastDiagnose.addParam3ByThreadId(StringTable.get(113262));
                return;
            }
            // The task carries the record's sKey, its sendNum and the trace id of the calling
            // thread.
            SyncDispatcher.CommandDeliveryTask commandDeliveryTask = new SyncDispatcher.CommandDeliveryTask(modelToSyncCmd, syncMsgDbModel.sKey, syncMsgDbModel.sendNum, SyncFastDiagnose.getTraceIdByTreadId());
            ScheduledFuture schedule = schedule(biz, commandDeliveryTask);
            // The future is handed to the task only after scheduling returns, and it may be null.
            commandDeliveryTask.scheduledFuture = schedule;
            // A null future is still stored. From then on hasRunningTask judges this entry by its
            // command alone.
            if (schedule == null) {
                LogUtils.e(StringTable.get(113263), StringTable.get(113264));
            }
            PendingTask pendingTask = new PendingTask((byte) 0);
            pendingTask.future = schedule;
            pendingTask.sKey = syncMsgDbModel.sKey;
            pendingTask.command = commandDeliveryTask;
            // The previous entry is replaced without being cancelled. It has already failed
            // hasRunningTask, so its future is finished or absent.
            tasks.remove(biz);
            tasks.put(biz, pendingTask);
            LogUtils.i(StringTable.get(113265), StringTable.get(113266) + (schedule != null ? Integer.valueOf(schedule.hashCode()) : StringTable.get(113267)) + StringTable.get(113268) + syncMsgDbModel.sKey + StringTable.get(113269) + pendingTask.hashCode());
        }
    }

    /**
     * Same flow as scheduleCommand, but for records converted to a SyncMessage and wrapped in a
     * MessageDispatchTask.
     */
    private static void scheduleMessage(String biz, SyncMsgDbModel syncMsgDbModel) {
        if (syncMsgDbModel == null) {
            return;
        }
        SyncMessage modelToSyncMsg = SyncMsgHelper.modelToSyncMsg(syncMsgDbModel);
        if (modelToSyncMsg == null) {
            LogUtils.w(StringTable.get(113211), StringTable.get(113212));
            SyncFastDiagnose.addParamByThreadId(StringTable.get(113213), StringTable.get(113214), StringTable.get(113215));
            return;
        }
        synchronized (SyncTaskScheduler.class) {
            if (hasRunningTask(biz)) {
                LogUtils.w(StringTable.get(113216), StringTable.get(113217) + biz + StringTable.get(113218));
                SyncFastDiagnose.addParam3ByThreadId(StringTable.get(113219));
                return;
            }
            // The trailing (byte) 0 only selects this constructor.
            SyncDispatcher.MessageDispatchTask messageDispatchTask = new SyncDispatcher.MessageDispatchTask(modelToSyncMsg, syncMsgDbModel.sKey, syncMsgDbModel.sendNum, SyncFastDiagnose.getTraceIdByTreadId(), (byte) 0);
            ScheduledFuture schedule = schedule(biz, messageDispatchTask);
            messageDispatchTask.scheduledFuture = schedule;
            if (schedule == null) {
                LogUtils.w(StringTable.get(113220), StringTable.get(113221));
            }
            PendingTask pendingTask = new PendingTask((byte) 0);
            pendingTask.future = schedule;
            pendingTask.sKey = syncMsgDbModel.sKey;
            pendingTask.command = messageDispatchTask;
            tasks.remove(biz);
            tasks.put(biz, pendingTask);
            LogUtils.i(StringTable.get(113222), StringTable.get(113223) + (schedule != null ? Integer.valueOf(schedule.hashCode()) : StringTable.get(113224)) + StringTable.get(113225) + syncMsgDbModel.sKey + StringTable.get(113226) + pendingTask.hashCode());
        }
    }

    /**
     * Uses the current app name from LongLinkAppInfo, not any app name carried by a message.
     */
    public static void dispatchBizForApp(String biz) {
        dispatchBiz(biz, LongLinkAppInfo.getInstance().getAppName());
    }

    /**
     * Keys are copied before any cancellation, so entries added during the loop are neither
     * cancelled nor removed. A throwable ends the loop early and is only logged.
     */
    public static void cancelAll() {
        try {
            List<String> arrayList = new ArrayList<>(tasks.size());
            for (String biz : tasks.keySet()) {
                arrayList.add(biz);
            }
            for (String biz : arrayList) {
                cancelPendingTask(tasks.get(biz), biz);
                tasks.remove(biz);
            }
            arrayList.clear();
            LogUtils.i(StringTable.get(113295), StringTable.get(113296));
        } catch (Throwable th) {
            LogUtils.w(StringTable.get(113295), StringTable.get(113297) + th.toString());
        }
    }

    /**
     * The id must split into more than two parts. Part 0 is parsed as the int message id, and a
     * non-numeric value throws. The sKey is part 2 when there are four or more parts, else part 1.
     * Example: parts p0,p1,p2 give sKey p1, and p0,p1,p2,p3 give sKey p2. A zero status with a
     * matching final marker sends a 4001 for that sKey.
     */
    private static void handleBaseMessage(BaseSyncMessage baseSyncMessage) {
        if (baseSyncMessage == null) {
            LogUtils.w(StringTable.get(113229), StringTable.get(113230));
            return;
        }
        // Resuming happens first, so any message for the biz lifts its pause, even when its id is
        // too short to process.
        resume(baseSyncMessage.biz);
        String[] split = baseSyncMessage.id.split(StringTable.get(113231));
        // An id with fewer than three parts gets no status update, no cancel and no redispatch.
        if (split.length > 2) {
            int updateStatus = SyncDatabase.getInstance(AppContextHelper.getApplicationContext()).updateStatus(baseSyncMessage.userId, baseSyncMessage.biz, Integer.parseInt(split[0]), baseSyncMessage.appName);
            LogUtils.i(StringTable.get(113229), StringTable.get(113232) + updateStatus);
            String sKey = split.length > 3 ? split[2] : split[1];
            if (updateStatus == 0 && StringTable.get(113233).equals(split[split.length - 1])) {
                LogUtils.d(StringTable.get(113229), StringTable.get(113234));
                LinkSyncManager2.getInstance().send4001(StringTable.get(113235), baseSyncMessage.biz, baseSyncMessage.userId, StringTable.get(113236), AccountIdProvider.toLong(sKey));
            }
            // Any non-zero status cancels the current task for the biz.
            if (updateStatus > 0 || updateStatus < 0) {
                cancelTask(baseSyncMessage.biz);
                LogUtils.i(StringTable.get(113229), StringTable.get(113237) + updateStatus);
            }
            // The entry may be the task just cancelled above, because cancelTask does not remove
            // it. A pending sKey that differs from this message's sKey stops processing without
            // redispatch.
            PendingTask pendingTask = tasks.get(baseSyncMessage.biz);
            if (pendingTask != null && !AccountIdProvider.isSameKey(pendingTask.sKey, sKey)) {
                LogUtils.d(StringTable.get(113229), StringTable.get(113238) + pendingTask.sKey + StringTable.get(113239) + sKey);
                return;
            }
            // A matching sKey cancels the task only when SyncConfigStrategy enables it. Otherwise
            // the task stays and usually blocks the redispatch below.
            if (pendingTask != null && AccountIdProvider.isSameKey(pendingTask.sKey, sKey)) {
                if (SyncConfigStrategy.isStopTaskWhenAskSameSkey()) {
                    cancelTask(baseSyncMessage.biz);
                } else {
                    LogUtils.d(StringTable.get(113229), StringTable.get(113240));
                }
            }
            // A negative status ends processing. Zero or positive dispatches the biz again, still
            // subject to canDispatch.
            if (updateStatus < 0) {
                LogUtils.i(StringTable.get(113229), StringTable.get(113241));
            } else {
                dispatchBizForApp(baseSyncMessage.biz);
            }
        }
    }

    /**
     * The first id part must parse as an int, or parsing throws. The task is cancelled before the
     * status update, the status result is only logged, and the biz is dispatched again whatever
     * the result.
     */
    public static void handleMessageFailure(SyncMessage syncMessage) {
        String userId = syncMessage.userId;
        String biz = syncMessage.biz;
        String id = syncMessage.id;
        String msgId = id.split(StringTable.get(113182))[0];
        cancelTask(biz);
        int updateStatus = SyncDatabase.getInstance(AppContextHelper.getApplicationContext()).updateStatus(userId, biz, Integer.parseInt(msgId), syncMessage.appName);
        LogUtils.w(StringTable.get(113187), StringTable.get(113183) + userId + StringTable.get(113184) + biz + StringTable.get(113185) + id + StringTable.get(113186) + updateStatus);
        dispatchBizForApp(biz);
    }

    /**
     * Same sequence as handleMessageFailure, applied to a failed command.
     */
    public static void handleCommandFailure(SyncCommand syncCommand) {
        String userId = syncCommand.userId;
        String biz = syncCommand.biz;
        String id = syncCommand.id;
        String msgId = id.split(StringTable.get(113176))[0];
        cancelTask(biz);
        int updateStatus = SyncDatabase.getInstance(AppContextHelper.getApplicationContext()).updateStatus(userId, biz, Integer.parseInt(msgId), syncCommand.appName);
        LogUtils.w(StringTable.get(113181), StringTable.get(113177) + userId + StringTable.get(113178) + biz + StringTable.get(113179) + id + StringTable.get(113180) + updateStatus);
        dispatchBizForApp(biz);
    }

    /**
     * A null message throws on the id access. The trace id uses part 2 when the id has more than
     * two parts, else part 0.
     */
    public static void handleIncoming(BaseSyncMessage baseSyncMessage) {
        if (TextUtils.isEmpty(baseSyncMessage.id)) {
            LogUtils.i(StringTable.get(113171), StringTable.get(113172));
            return;
        }
        String[] split = baseSyncMessage.id.split(StringTable.get(113173));
        SyncFastDiagnose.doMonitor(StringTable.get(113174), SyncFastDiagnose.buildTraceId(split.length > 2 ? split[2] : split[0], baseSyncMessage.biz), StringTable.get(113175));
        handleBaseMessage(baseSyncMessage);
    }

    /**
     * A missing app name is filled with the main app name before handling. Trace id example: an id
     * with two or more parts uses part 1, and a single-part id uses part 0.
     */
    public static void handleMessage(SyncMessage syncMessage) {
        if (syncMessage == null) {
            LogUtils.w(StringTable.get(113242), StringTable.get(113243));
            return;
        }
        if (TextUtils.isEmpty(syncMessage.id)) {
            LogUtils.w(StringTable.get(113242), StringTable.get(113244));
            return;
        }
        if (TextUtils.isEmpty(syncMessage.appName)) {
            syncMessage.appName = LongLinkAppInfo.getInstance().getMainAppName();
        }
        String[] split = syncMessage.id.split(StringTable.get(113245));
        String traceId = SyncFastDiagnose.buildTraceId(split.length > 1 ? split[1] : split[0], syncMessage.biz);
        // Opcode 2007 is only monitored and logged. It gets no resume, status update or
        // redispatch.
        if (syncMessage.sOpcode == 2007) {
            SyncFastDiagnose.doMonitor(StringTable.get(113247), traceId, StringTable.get(113246), StringTable.get(113248), StringTable.get(113249));
            LogUtils.i(StringTable.get(113242), StringTable.get(113250) + syncMessage.userId + StringTable.get(113251) + syncMessage.biz + StringTable.get(113252) + syncMessage.sOpcode + StringTable.get(113253));
            return;
        }
        SyncFastDiagnose.doMonitor(StringTable.get(113247), traceId, StringTable.get(113246));
        handleBaseMessage(syncMessage);
    }

    /**
     * Does nothing beyond logging when the biz has no callback, and nothing at all when
     * needDispatch is false. A non-empty reserv1 is forwarded through IPCAdapterService along with
     * the sKey.
     */
    public static void pushToCallback(SyncMsgDbModel syncMsgDbModel) {
        if (SyncRegisterManagerFactory.getSyncRegisterManager(syncMsgDbModel.appName).getBizCallback(syncMsgDbModel.biz) == null) {
            LogUtils.w(StringTable.get(113199), StringTable.get(113200) + syncMsgDbModel.biz + StringTable.get(113201) + syncMsgDbModel.appName + StringTable.get(113202));
            SyncFastDiagnose.addParam3ByThreadId(StringTable.get(113203));
        } else if (syncMsgDbModel.needDispatch) {
            if (!TextUtils.isEmpty(syncMsgDbModel.reserv1)) {
                IPCAdapterService.getInstance().sendMsgToPush(StringTable.get(113204), String.valueOf(syncMsgDbModel.sKey), syncMsgDbModel.reserv1);
            }
            SyncMessage packetToSyncMsg = SyncMsgHelper.packetToSyncMsg(syncMsgDbModel);
            if (packetToSyncMsg == null) {
                LogUtils.w(StringTable.get(113199), StringTable.get(113205));
                SyncFastDiagnose.addParamByThreadId(StringTable.get(113206), StringTable.get(113207), StringTable.get(113208));
                return;
            }
            // Runs immediately on the dispatch executor under the biz key. It is not recorded in
            // the task map, so hasRunningTask does not see it.
            SyncExecutors.getImpl().getDispatchExecutor().execute(packetToSyncMsg.biz, new SyncDispatcher.MessageDeliveryTask(packetToSyncMsg, syncMsgDbModel.sKey, SyncFastDiagnose.getTraceIdByTreadId()));
        }
    }

    /**
     * SyncConfigStrategy decides which executor is used. The task is scheduled periodically under
     * the biz key with SyncConfig's fetch count. The log includes the time elapsed since
     * LinkConstants.DATA_PARSE_START_TIME.
     */
    private static ScheduledFuture<?> schedule(String biz, Runnable runnable) {
        boolean isEnabledDispatchHoldOn = SyncConfigStrategy.isEnabledDispatchHoldOn();
        LogUtils.i(StringTable.get(113170), StringTable.get(113167) + biz + StringTable.get(113168) + (System.currentTimeMillis() - LinkConstants.DATA_PARSE_START_TIME) + StringTable.get(113169) + isEnabledDispatchHoldOn);
        return (!isEnabledDispatchHoldOn ? SyncExecutors.getImpl().getDispatchExecutor() : SyncExecutors.getImpl().getDispatchExecutorV2()).schedulePeriodTask(biz, runnable, SyncConfig.getFetchCount());
    }

    /**
     * Holds what cancelling and the busy check need: the scheduled future (may be null), the sKey
     * compared against incoming messages, and the task whose state cancelPendingTask sets.
     */
    private static final class PendingTask {
        ScheduledFuture future;
        String sKey;
        SyncDispatcher.BaseDispatchTask command;

        private PendingTask() {}

        /**
         * Delegates to the private no-argument constructor; the byte argument is not used.
         */
        PendingTask(byte ignored) {
            this();
        }
    }
}
