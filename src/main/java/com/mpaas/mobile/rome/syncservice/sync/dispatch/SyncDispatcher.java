/*
 * Schedules redelivery of stored sync payloads per biz and reacts to their acknowledgements.
 * dispatchBiz checks the pause flag, the registered callback and any live task. It then loads the
 * pending record for the device or user id, converts it and posts a RetryRunnable, recording its
 * future and the payload's idSuffix in scheduledTasks. handleAck and processAck update the stored
 * status, cancel the current task and dispatch the next record. Both maps are static and shared
 * across threads, and schedule re-checks under the class lock so that concurrent dispatches for
 * one biz post a single task.
 */
package com.mpaas.mobile.rome.syncservice.sync.dispatch;

import android.text.TextUtils;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.mpaas.mobile.rome.syncsdk.config.SyncConfig;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;
import com.mpaas.mobile.rome.syncsdk.util.SyncThreadManager;
import com.mpaas.mobile.rome.syncservice.sync.SyncTrigger;
import com.mpaas.mobile.rome.syncservice.sync.data.SyncMessageConverter;
import com.mpaas.mobile.rome.syncservice.sync.data.SyncPayload;
import com.mpaas.mobile.rome.syncservice.sync.register.Biz;
import com.mpaas.mobile.rome.syncservice.sync.register.BizRegistry;
import com.mpaas.mobile.rome.syncservice.sync.register.SyncCallbackRegistry;
import com.mpaas.mobile.rome.syncservice.sync.retry.RetryConfig;
import com.mpaas.mobile.rome.syncservice.sync.storage.database.SyncDatabaseHelper;
import com.mpaas.mobile.rome.syncservice.util.ParseUtils;
import com.mpaas.mobile.rome.syncservice.util.SyncContext;

import app.scanner.M;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

public class SyncDispatcher {
    private static final String TAG = null;
    /**
     * One holder per biz. Entries are overwritten by schedule and never removed, so isScheduled
     * treats a done or cancelled future as no task.
     */
    private static final ConcurrentHashMap<String, TaskHolder> scheduledTasks = new ConcurrentHashMap<>();
    /**
     * A biz mapped to TRUE is refused by canDispatch until resume removes it; pause and resume are
     * its only writers here.
     */
    private static ConcurrentHashMap<String, Boolean> pausedBizIds = new ConcurrentHashMap<>();

    /**
     * token holds the scheduled payload's idSuffix. processAck compares it with the token in a
     * response to decide whether to dispatch again.
     */
    private static final class TaskHolder {
        ScheduledFuture future;
        String token;

        private TaskHolder() {
        }
    }

    static {
        M.a(SyncDispatcher.class, 127);
    }

    /**
     * An empty or null biz is ignored, so nothing is ever paused under an empty key.
     */
    public static void pause(String biz) {
        if (!TextUtils.isEmpty(biz)) {
            SyncLogger.debug(TAG, M.b(34922).concat(String.valueOf(biz)));
            pausedBizIds.put(biz, Boolean.TRUE);
        }
    }

    public static void resume(String biz) {
        if (!TextUtils.isEmpty(biz)) {
            pausedBizIds.remove(biz);
        }
    }

    /**
     * Does nothing when the biz is paused, has no callback, already has a live task or has no
     * loadable record.
     */
    public static void dispatchBiz(String biz) {
        if (canDispatch(biz)) {
            SyncPayload loadSyncTask = loadSyncTask(biz);
            if (loadSyncTask != null) {
                schedule(biz, loadSyncTask);
            }
        }
    }

    /**
     * cancel(true) may interrupt a running task. The holder stays in the map, but isScheduled then
     * reports false because the future is cancelled.
     */
    public static void cancelScheduled(String biz) {
        TaskHolder taskHolder = scheduledTasks.get(biz);
        if (taskHolder != null && taskHolder.future != null) {
            taskHolder.future.cancel(true);
        }
    }

    private static boolean isPaused(String biz) {
        Boolean bool = pausedBizIds.get(biz);
        return bool != null && bool;
    }

    /**
     * The checks run in order: paused, then no registered callback, then an already live task. The
     * first check that fails stops dispatch.
     */
    private static boolean canDispatch(String biz) {
        if (isPaused(biz)) {
            SyncLogger.warn(TAG, new StringBuilder(M.b(34936)).append(biz).append(M.b(34937)).toString());
            return false;
        } else if (SyncCallbackRegistry.getCallback(biz) == null) {
            SyncLogger.warn(TAG, new StringBuilder(M.b(34939)).append(biz).append(M.b(34938)).toString());
            return false;
        } else if (!isScheduled(biz)) {
            return true;
        } else {
            SyncLogger.warn(TAG, new StringBuilder(M.b(34940)).append(biz).append(M.b(34938)).toString());
            return false;
        }
    }

    /**
     * Chooses the storage key by the biz dimension: the device id for DEVICE, the user id for
     * USER. Any other dimension, an empty id, a missing record or any Throwable from the database
     * gives null.
     */
    private static SyncPayload loadSyncTask(String biz) {
        String userId;
        Biz.BizDimeEnum bizType = BizRegistry.getInstance().getBizType(biz);
        if (bizType == Biz.BizDimeEnum.DEVICE) {
            userId = SyncConfig.getInstance().getDeviceId();
        } else if (bizType == Biz.BizDimeEnum.USER) {
            userId = SyncConfig.getInstance().getUserId();
        } else {
            SyncLogger.warn(TAG, M.b(34947));
            return null;
        }
        if (TextUtils.isEmpty(userId)) {
            SyncLogger.warn(TAG, M.b(34941));
            return null;
        }
        try {
            SyncPayload queryRecord = SyncDatabaseHelper.getInstance(SyncContext.getInstance()).queryRecord(userId, biz);
            if (queryRecord != null) {
                return queryRecord;
            }
            SyncLogger.warn(TAG, new StringBuilder(M.b(34942)).append(userId).append(M.b(34943)).append(biz).append(M.b(34944)).toString());
            return null;
        } catch (Throwable th) {
            SyncLogger.error(TAG, new StringBuilder(M.b(34945)).append(th).append(M.b(34946)).toString());
            return null;
        }
    }

    private static boolean isScheduled(String biz) {
        TaskHolder taskHolder = scheduledTasks.get(biz);
        if (!(taskHolder == null || taskHolder.future == null || taskHolder.future.isDone() || taskHolder.future.isCancelled())) {
            SyncLogger.info(TAG, new StringBuilder(M.b(34948)).append(biz).append(M.b(34949)).toString());
            return true;
        }
        return false;
    }

    /**
     * Conversion happens outside the lock. If postTask returns null no holder is stored, so the
     * biz still counts as unscheduled on the next dispatch.
     */
    private static void schedule(String biz, SyncPayload syncPayload) {
        if (syncPayload != null) {
            SyncMessage syncMessage = SyncMessageConverter.toSyncMessage(syncPayload);
            if (syncMessage == null) {
                SyncLogger.warn(TAG, M.b(34926));
                return;
            }
            // The second isScheduled check inside the lock stops two threads from both passing
            // canDispatch and posting two tasks for one biz.
            synchronized (SyncDispatcher.class) {
                if (isScheduled(biz)) {
                    SyncLogger.warn(TAG, new StringBuilder(M.b(34927)).append(biz).append(M.b(34928)).toString());
                    return;
                }
                ScheduledFuture postTask = postTask(biz, new SyncRunnables.RetryRunnable(syncMessage, syncPayload.idSuffix, syncPayload.retryCount));
                if (postTask != null) {
                    TaskHolder taskHolder = new TaskHolder();
                    taskHolder.future = postTask;
                    taskHolder.token = syncPayload.idSuffix;
                    scheduledTasks.put(biz, taskHolder);
                }
            }
        }
    }

    /**
     * Filters by callback and live task before calling dispatchBiz, which repeats those checks and
     * also applies the pause check.
     */
    public static void dispatchAll() {
        SyncLogger.info(TAG, M.b(34916));
        for (String biz : BizRegistry.getInstance().getUserNames()) {
            if (SyncCallbackRegistry.getCallback(biz) != null && !isScheduled(biz)) {
                dispatchBiz(biz);
            }
        }
    }

    /**
     * The part of the id before the separator is parsed as an int sequence; a non-numeric part
     * throws NumberFormatException to the caller. The task is cancelled before dispatchBiz, so
     * isScheduled sees it as finished and the next record can be posted.
     */
    public static void handleAck(SyncMessage syncMessage) {
        String userId = syncMessage.userId;
        String biz = syncMessage.biz;
        String id = syncMessage.id;
        String sequence = id.split(M.b(34917))[0];
        cancelScheduled(biz);
        SyncLogger.warn(TAG, new StringBuilder(M.b(34918)).append(userId).append(M.b(34919)).append(biz).append(M.b(34920)).append(id).append(M.b(34921)).append(SyncDatabaseHelper.getInstance(SyncContext.getInstance()).updateStatus(userId, biz, Integer.parseInt(sequence))).toString());
        dispatchBiz(biz);
    }

    /**
     * An empty or null response is logged and dropped without resuming the biz.
     */
    public static void onResult(String userId, String biz, String response) {
        if (TextUtils.isEmpty(response)) {
            SyncLogger.info(TAG, M.b(34923));
            return;
        }
        SyncLogger.debug(TAG, new StringBuilder(M.b(34924)).append(userId).append(M.b(34925)).append(biz).append(M.b(34925)).append(response).toString());
        processAck(userId, biz, response);
    }

    /**
     * resume runs first so that a pause set by RetryRunnable does not block the dispatch below.
     * The response needs more than two parts, and the first is the sequence. The token is the
     * third part when there are four or more parts, otherwise the second: parts [s, x, y] give x,
     * and parts [s, x, y, z] give y.
     */
    private static void processAck(String userId, String biz, String response) {
        resume(biz);
        String[] split = response.split(M.b(34929));
        if (split != null && split.length > 2) {
            int updateStatus = SyncDatabaseHelper.getInstance(SyncContext.getInstance()).updateStatus(userId, biz, Integer.parseInt(split[0]));
            String token = split.length > 3 ? split[2] : split[1];
            String last;
            // Only when no row was updated is the last part compared with a constant, and a match
            // triggers a delayed message using the token parsed as a long.
            if (updateStatus == 0) {
                last = split[split.length - 1];
                if (M.b(34930).equals(last)) {
                    SyncLogger.debug(TAG, M.b(34931));
                    SyncTrigger.getInstance().sendMessageWithDelay(M.b(34932), biz, userId, M.b(34933), ParseUtils.parseLongOrDefault(token));
                }
            }
            // A positive update count means the record was marked, so the task still running for
            // it is cancelled.
            if (updateStatus > 0) {
                cancelScheduled(biz);
            }
            TaskHolder taskHolder = scheduledTasks.get(biz);
            // Dispatches again when no holder exists or the tokens match. A different token means
            // another payload's task is current, so it is left running.
            if (taskHolder == null || ParseUtils.equalsNullSafe(taskHolder.token, token)) {
                dispatchBiz(biz);
                return;
            }
            SyncLogger.debug(TAG, new StringBuilder(M.b(34934)).append(taskHolder.token).append(M.b(34935)).append(token).toString());
        }
    }

    /**
     * Posts on the SYNC_DISPATCH thread type, with RetryConfig.getRetryLimit() passed as the
     * scheduling argument.
     */
    private static ScheduledFuture<?> postTask(String biz, Runnable runnable) {
        SyncLogger.info(TAG, new StringBuilder(M.b(34914)).append(biz).append(M.b(34915)).toString());
        return SyncThreadManager.getInstance().schedule(SyncThreadManager.ThreadType.SYNC_DISPATCH, runnable, RetryConfig.getRetryLimit());
    }
}
