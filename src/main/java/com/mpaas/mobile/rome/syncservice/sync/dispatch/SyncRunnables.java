/*
 * Runnables executed by the dispatch scheduler. RetryRunnable redelivers one stored message to its
 * biz callback, tagging the id with the attempt number. After enough attempts it either pauses the
 * biz or acknowledges the message locally and triggers a delayed send. DispatchRunnable just calls
 * dispatchBiz for one biz.
 */
package com.mpaas.mobile.rome.syncservice.sync.dispatch;

import android.text.TextUtils;

import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.mpaas.mobile.rome.syncsdk.config.SyncConfig;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;
import com.mpaas.mobile.rome.syncservice.sync.SyncTrigger;
import com.mpaas.mobile.rome.syncservice.sync.register.Biz;
import com.mpaas.mobile.rome.syncservice.sync.register.BizRegistry;
import com.mpaas.mobile.rome.syncservice.sync.register.SyncCallbackRegistry;
import com.mpaas.mobile.rome.syncservice.sync.retry.RetryConfig;
import com.mpaas.mobile.rome.syncservice.sync.storage.database.SyncDatabaseHelper;
import com.mpaas.mobile.rome.syncservice.util.ParseUtils;
import com.mpaas.mobile.rome.syncservice.util.SyncContext;

import app.scanner.M;

public class SyncRunnables {
    private static final String TAG = null;

    static {
        M.a(SyncRunnables.class, 132);
    }

    /**
     * attempts and stage both start at the stored retry count; attempts grows on each run, while
     * stage stays fixed. messageId keeps the original id because message.id is rewritten before
     * each delivery.
     */
    public static final class RetryRunnable implements Runnable {
        String biz;
        int attempts;
        SyncMessage message;
        String messageId;
        String token;
        int stage;

        public RetryRunnable(SyncMessage syncMessage, String token, int retryCount) {
            this.biz = syncMessage.biz;
            this.attempts = retryCount;
            this.message = syncMessage;
            this.token = token;
            this.stage = retryCount;
            this.messageId = syncMessage.id;
        }

        @Override
        public final void run() {
            String separator = M.b(61436);
            // If the stored retry count already meets the threshold, the message is acknowledged
            // at once and the callback is never called.
            if (this.stage >= RetryConfig.getRetryDelay()) {
                SyncLogger.debug(TAG, M.b(61437));
                SyncDispatcher.handleAck(this.message);
                return;
            }
            ISyncCallback callback = SyncCallbackRegistry.getCallback(this.biz);
            // A missing callback, or a USER-dimension biz with no user id, cancels the task
            // without delivering.
            if (callback == null) {
                SyncLogger.warn(TAG, new StringBuilder(M.b(61439)).append(this.biz).append(M.b(61438)).toString());
                SyncDispatcher.cancelScheduled(this.biz);
                return;
            } else if (BizRegistry.getInstance().getBizType(this.biz) == Biz.BizDimeEnum.USER && TextUtils.isEmpty(SyncConfig.getInstance().getUserId())) {
                SyncLogger.warn(TAG, new StringBuilder(M.b(61440)).append(this.biz).append(M.b(61438)).toString());
                SyncDispatcher.cancelScheduled(this.biz);
                return;
            } else {
                this.attempts++;
                SyncLogger.debug(TAG, new StringBuilder(M.b(61441)).append(this.biz).append(M.b(61442)).append(this.token).append(M.b(61443)).append(this.attempts).append(M.b(61444)).append(this.stage).toString());
                // Worked case with stage 0 and a threshold above 4: runs 1 to 3 deliver, and run 4
                // pauses and cancels. With stage 3, attempts starts at 4, so the first run
                // delivers.
                if (this.attempts <= RetryConfig.getRetryDelay()) {
                    // The fourth attempt pauses the biz unless the task started at stage 3
                    if (this.attempts != 4 || this.stage == 3) {
                        try {
                            // Deletes stored records below the sequence taken from the id's first
                            // part. If that fails, the task is cancelled and nothing is delivered.
                            SyncDatabaseHelper.getInstance(SyncContext.getInstance()).deleteBefore(Integer.parseInt(this.message.id.split(separator)[0]));
                        } catch (Exception e) {
                            SyncLogger.error(TAG, new StringBuilder(M.b(61445)).append(e).append(M.b(61438)).toString());
                            SyncDispatcher.cancelScheduled(this.biz);
                            return;
                        }
                        // The id is rebuilt from the original messageId, so suffixes do not pile
                        // up. For example, messageId "7" on attempt 2 becomes "7", the separator,
                        // then "2", and its first part is still the sequence.
                        this.message.id = this.messageId + separator + this.attempts;
                        // The callback receives a clone, so changes it makes do not touch the
                        // message this runnable keeps reusing.
                        callback.onReceiveMessage(this.message.clone(this.message));
                        return;
                    }
                    SyncDispatcher.pause(this.biz);
                    SyncDispatcher.cancelScheduled(this.biz);
                    return;
                }
                String userId = this.message.userId;
                M.b(61446).concat(String.valueOf(userId));
                new StringBuilder(M.b(61447)).append(this.biz);
                new StringBuilder(M.b(61448)).append(this.token);
                // Past the threshold, the biz is resumed, handleAck cancels this task and
                // dispatches the next record, then a delayed send is triggered with the token
                // parsed as a long.
                SyncDispatcher.resume(this.biz);
                SyncDispatcher.handleAck(this.message);
                SyncTrigger.getInstance().sendMessageWithDelay(M.b(61449), this.biz, userId, M.b(61450), ParseUtils.parseLongOrDefault(this.token));
            }
        }
    }

    /**
     * Runs dispatchBiz for one biz on the scheduler thread, so all of dispatchBiz's checks still
     * apply when it fires.
     */
    public static final class DispatchRunnable implements Runnable {
        String biz;

        public DispatchRunnable(String biz) {
            this.biz = biz;
        }

        @Override
        public final void run() {
            SyncLogger.info(TAG, new StringBuilder(M.b(61398)).append(this.biz).append(M.b(61399)).toString());
            SyncDispatcher.dispatchBiz(this.biz);
        }
    }
}
