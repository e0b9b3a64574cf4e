/*
 * Hands sync messages and commands to the callback registered for their business id, either once
 * or through scheduled retry tasks that share an idle/done state. MessageDeliveryTask delivers a
 * message a single time, while MessageDispatchTask and CommandDeliveryTask are meant to fire
 * repeatedly from a scheduled future. On each firing, a retry task skips itself while its last
 * attempt lies within a throttle window, counts the attempt, rewrites the payload id with the
 * attempt number and passes a clone to the callback. The message paths first check the callback,
 * the app and, for user-scoped business ids, the user id; a failed check cancels the business id's
 * task through SyncTaskScheduler and reports diagnostics. Once the attempt count passes the
 * configured fetch count, a retry task records the failure, resumes the business id, marks itself
 * done and cancels its future.
 */
package com.alipay.mobile.rome.syncservice.sync.dispatch;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.IWalletSyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.BaseSyncMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.dao.SyncMessageSender;
import com.alipay.mobile.rome.syncservice.dao.SyncMonitor;
import com.alipay.mobile.rome.syncservice.sync.config.SyncConfig;
import com.alipay.mobile.rome.syncservice.sync.register.Biz;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobile.rome.syncservice.sync.register.SyncRegisterManagerFactory;
import com.alipay.mobile.rome.syncservice.sync.storage.SyncDatabase;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;

import app.scanner.StringTable;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class SyncDispatcher {
   /**
    * Default zero: the state every BaseDispatchTask starts in, which isIdle compares against.
    */
   public static int idleState;
   /**
    * Value a task is marked with when it gives up, checked by isDone. Both state fields are
    * mutable statics shared by every task, so changing either changes what isDone and isIdle
    * report for all tasks.
    */
   public static int doneState = 1;

   static {
      // Registers this class with StringTable under a fixed id when the class is initialised;
      // every log text and monitor key below is read from that table by number.
      StringTable.register(SyncDispatcher.class, 2082);
   }

   // Whether lastRunTime lies no more than windowMillis in the past.
   private static boolean isWithinWindow(long lastRunTime, int windowMillis) {
      String tag = StringTable.get(113022);
      // A non-positive timestamp means the task has not run yet, and a non-positive window turns
      // throttling off, so both cases report false and let the attempt go ahead.
      if(lastRunTime <= 0L) {
         return false;
      } else if(windowMillis <= 0) {
         return false;
      } else {
         try {
            long now = System.currentTimeMillis();
            // A timestamp ahead of the wall clock counts as outside the window, so a task is not
            // held back until the clock catches up.
            if(lastRunTime > now) {
               LogUtils.w(tag, new StringBuilder(StringTable.get(113023)).append(lastRunTime).append(StringTable.get(113024)).append(now).toString());
               return false;
            }

            if(lastRunTime == now) {
               LogUtils.w(tag, StringTable.get(113025).concat(String.valueOf(lastRunTime)));
               return true;
            }

            // Worked example: lastRunTime 10000, now 17500 and window 8000 give elapsed 7500,
            // which is inside the window, so the caller skips this firing; at now 18001 elapsed is
            // 8001 and the result is false.
            long elapsed = now - lastRunTime;
            if(elapsed <= (long)windowMillis) {
               LogUtils.w(tag, new StringBuilder(StringTable.get(113026)).append(now).append(StringTable.get(113027)).append(lastRunTime).append(StringTable.get(113028)).append(elapsed).append(StringTable.get(113029)).append(windowMillis).toString());
               return true;
            }
         } catch (Throwable t) {
            // Any unexpected error is logged and counted as outside the window, so the attempt is
            // not held back.
            LogUtils.e(tag, new StringBuilder(StringTable.get(113030)).append(t.toString()).toString());
            return false;
         }

         return false;
      }
   }

   /**
    * Attaches the message's app name and the local app name to the current thread's diagnostic
    * record, then sends a tagged report with the device id and business id; any failure is only
    * logged, so the caller's rejection path continues.
    */
   private static void reportRetryFailure(String localAppName, String appName, String biz) {
      try {
         SyncFastDiagnose.addParamByThreadId(StringTable.get(113038), StringTable.get(113039), appName);
         SyncFastDiagnose.addExtParamByThreadId(StringTable.get(113040), localAppName);
         SyncMessageSender.sendWithTag(LongLinkAppInfo.getInstance().getDeviceId(), biz);
      } catch (Throwable t) {
         String message = new StringBuilder(StringTable.get(113041)).append(t.toString()).toString();
         LogUtils.w(StringTable.get(113042), message);
         return;
      }

   }

   /**
    * Returns false with no side effects when AccountIdProvider accepts appName as the current app.
    * Otherwise it cancels the business id's task, logs both app names, reports diagnostics and
    * returns true, and callers then stop delivery.
    */
   private static boolean rejectInvalidApp(String appName, String biz, String traceId) {
      if(AccountIdProvider.isCurrentApp(appName)) {
         return false;
      } else {
         SyncTaskScheduler.cancelTask(biz);
         String message = new StringBuilder(StringTable.get(113043)).append(LongLinkAppInfo.getInstance().getAppName()).append(StringTable.get(113044)).append(appName).append(StringTable.get(113045)).append(biz).toString();
         LogUtils.e(StringTable.get(113046), message);
         SyncFastDiagnose.checkDoMonitor(0, traceId, StringTable.get(113047), StringTable.get(113048), StringTable.get(113049));
         reportRetryFailure(LongLinkAppInfo.getInstance().getAppName(), appName, biz);
         return true;
      }
   }

   /**
    * Same reporting shape as reportRetryFailure, but it carries the message and local user ids and
    * uses sendTagged instead of sendWithTag; errors are swallowed after a warning.
    */
   private static void reportAttempt(String localUserId, String messageUserId, String biz) {
      try {
         SyncFastDiagnose.addParamByThreadId(StringTable.get(113017), StringTable.get(113018), messageUserId);
         SyncFastDiagnose.addExtParamByThreadId(StringTable.get(113019), localUserId);
         SyncMessageSender.sendTagged(LongLinkAppInfo.getInstance().getDeviceId(), biz);
      } catch (Throwable t) {
         String message = new StringBuilder(StringTable.get(113020)).append(t.toString()).toString();
         LogUtils.w(StringTable.get(113021), message);
         return;
      }

   }

   /**
    * Returns true on a user id mismatch, after cancelling the task and reporting. TextUtils.equals
    * treats two nulls as equal, but callers first reject an empty local id, so a null message user
    * id always counts as a mismatch there.
    */
   private static boolean checkAndReportMismatch(String localUserId, String messageUserId, String biz, String traceId) {
      if(TextUtils.equals(messageUserId, localUserId)) {
         return false;
      } else {
         SyncTaskScheduler.cancelTask(biz);
         String message = new StringBuilder(StringTable.get(113031)).append(localUserId).append(StringTable.get(113032)).append(messageUserId).append(StringTable.get(113033)).append(biz).toString();
         LogUtils.e(StringTable.get(113034), message);
         SyncFastDiagnose.checkDoMonitor(0, traceId, StringTable.get(113035), StringTable.get(113036), StringTable.get(113037));
         reportAttempt(localUserId, messageUserId, biz);
         return true;
      }
   }

   /**
    * Shared retry bookkeeping for scheduled dispatch tasks: the throttle delay, the time of the
    * last attempt, the future that drives repeated runs, and the idle/done state.
    */
   public static class BaseDispatchTask implements Runnable {
      int delayMillis;
      /**
       * Zero until the first counted attempt, which isWithinWindow reads as never run.
       */
      protected long lastRunTime = 0L;
      protected ScheduledFuture scheduledFuture;
      protected int state;

      public BaseDispatchTask() {
         this.state = SyncDispatcher.idleState;
      }

      public final void setState(int state) {
         this.state = state;
      }

      public final void cancelScheduled() {
         String tag = StringTable.get(102111);
         ScheduledFuture future = this.scheduledFuture;
         if(future != null) {
            // cancel(true) also interrupts the running thread if the task is executing at that
            // moment. The log then shows the future's hash and whether it is done, and any error
            // is logged instead of thrown. With a null future nothing happens.
            try {
               future.cancel(true);
               LogUtils.i(tag, new StringBuilder(StringTable.get(102112)).append(this.scheduledFuture.hashCode()).append(StringTable.get(102113)).append(this.scheduledFuture.isDone()).toString());
               return;
            } catch (Throwable t) {
               LogUtils.e(tag, StringTable.get(102114));
               return;
            }
         }

      }

      public final boolean isDone() {
         return this.state == SyncDispatcher.doneState;
      }

      public final boolean isIdle() {
         return this.state == SyncDispatcher.idleState;
      }

      public final void computeDelay() {
         // The throttle window is two seconds shorter than the configured retry interval, so a
         // firing about one interval after the last attempt is not skipped: an interval of 10 s
         // gives 8000 ms. An interval of 2 s or less yields a window of zero or below, which turns
         // throttling off.
         this.delayMillis = (SyncConfig.getRetryIntervalSeconds() - 2) * 1000;
      }

      /**
       * No-op; subclasses replace run with their attempt logic.
       */
      @Override
      public void run() {
      }
   }

   /**
    * Runnable that passes its business id to SyncTaskScheduler.dispatchBizForApp when run and
    * holds no other state.
    */
   public static final class ClearBizTask implements Runnable {
      final String biz;

      public ClearBizTask(String biz) {
         this.biz = biz;
      }

      @Override
      public final void run() {
         SyncTaskScheduler.dispatchBizForApp(this.biz);
      }
   }

   /**
    * Scheduled retry task that delivers a SyncCommand to its business callback. It counts attempts
    * from the retry count given at construction and gives the command up once that count passes
    * the configured fetch count.
    */
   public static final class CommandDeliveryTask extends SyncDispatcher.BaseDispatchTask {
      final String baseId;
      final String biz;
      final String channel;
      final SyncCommand command;
      /**
       * Retry count the task was created with; it never changes, so a task created at or above the
       * fetch count fails on its first firing without delivering.
       */
      final int initialRetry;
      String monitorTag;
      int retryCount;
      /**
       * Hash of this task taken once at construction, used only to tell tasks apart in logs.
       */
      final int taskHash;

      private CommandDeliveryTask(SyncCommand command, String channel, int retryCount) {
         this.biz = command.biz;
         this.retryCount = retryCount;
         this.command = command;
         this.channel = channel;
         this.initialRetry = retryCount;
         // Keeps the original command id, because run overwrites command.id with a per-attempt id.
         this.baseId = command.id;
         this.taskHash = this.hashCode();
         // computeDelay is called only from constructors, so the throttle window uses the retry
         // interval configured when the task was built.
         this.computeDelay();
      }

      public CommandDeliveryTask(SyncCommand command, String channel, int retryCount, String monitorTag) {
         this(command, channel, retryCount);
         this.monitorTag = monitorTag;
      }

      @Override
      public final void run() {
         String separator = StringTable.get(102173);
         // Order of checks: a done task only cancels its future; a repeat firing inside the
         // throttle window is skipped without being counted; a task created with too high a retry
         // count fails the command; otherwise an attempt is made.
         boolean done = this.isDone();
         String tag = StringTable.get(102174);
         if(done) {
            this.cancelScheduled();
            LogUtils.i(tag, StringTable.get(102175));
         } else if(this.retryCount > 0 && SyncDispatcher.isWithinWindow(this.lastRunTime, this.delayMillis)) {
            LogUtils.w(tag, StringTable.get(102176));
         } else if(this.initialRetry >= SyncConfig.getFetchCount()) {
            LogUtils.d(tag, StringTable.get(102177));
            SyncTaskScheduler.handleCommandFailure(this.command);
         } else {
            IWalletSyncCallback callback = SyncRegisterManagerFactory.getSyncRegisterManager(this.command.appName).getBizCallback(this.biz);
            String resultCode = StringTable.get(102178);
            String suffix = StringTable.get(102179);
            // A missing callback is logged and reported, but the task is not cancelled and the
            // retry count is not advanced, so a later firing can try again.
            if(callback == null) {
               LogUtils.w(tag, new StringBuilder(StringTable.get(102180)).append(this.biz).append(suffix).toString());
               String noCallbackStep = StringTable.get(102181);
               SyncFastDiagnose.checkDoMonitor(0, this.monitorTag, noCallbackStep, resultCode, noCallbackStep);
            } else {
               // The attempt is counted and timestamped before delivery, so any firing within
               // delayMillis of now is skipped by isWithinWindow.
               ++this.retryCount;
               this.lastRunTime = System.currentTimeMillis();
               LogUtils.d(tag, new StringBuilder(StringTable.get(102182)).append(this.taskHash).append(StringTable.get(102183)).append(this.biz).append(StringTable.get(102184)).append(this.channel).append(suffix).toString());
               // Once the incremented count exceeds the fetch count (for example, the sixth
               // attempt with a fetch count of 5), the command is given up. The failure is
               // recorded, the business id is resumed, and the task is marked done and its future
               // cancelled. Then the failure handler runs and a report goes out with the channel
               // parsed to a long.
               if(this.retryCount > SyncConfig.getFetchCount()) {
                  String detail = new StringBuilder(StringTable.get(102191)).append(this.command.userId).append(StringTable.get(102192)).append(this.biz).append(StringTable.get(102193)).append(this.channel).toString();
                  String time = String.valueOf(System.currentTimeMillis());
                  String commandId = this.command.id;
                  Map<String, String> statMap = MonitorSyncLink.createNetAppStatMap();
                  SyncMonitor.recordByStrategy(StringTable.get(102194), time, detail, commandId, statMap);
                  SyncFastDiagnose.doMonitor(StringTable.get(102195), this.monitorTag, StringTable.get(102196));
                  SyncTaskScheduler.resume(this.biz);
                  this.setState(SyncDispatcher.doneState);
                  this.cancelScheduled();
                  SyncTaskScheduler.handleCommandFailure(this.command);
                  LinkSyncManager2 manager = LinkSyncManager2.getInstance();
                  String biz = this.biz;
                  String userId = this.command.userId;
                  long channelValue = AccountIdProvider.parseLong(this.channel);
                  manager.send4001(StringTable.get(102197), biz, userId, StringTable.get(102198), channelValue);
               } else {
                  // On the fourth counted attempt, the business id is paused and its task
                  // cancelled instead of delivering, unless the task was created with a retry
                  // count of exactly 3; this is reached only when the fetch count is at least 4.
                  if(this.retryCount == 4 && this.initialRetry != 3) {
                     SyncTaskScheduler.pause(this.biz);
                     SyncTaskScheduler.cancelTask(this.biz);
                     return;
                  }

                  try {
                     // Earlier attempts have appended a separator and counter to the id, so only
                     // the part before the first separator is parsed as the integer record id.
                     // String.split treats the separator as a regular expression. Example: base id
                     // 17 after attempt 2 yields 17. A non-numeric part throws, which cancels the
                     // task and skips delivery.
                     String recordId = this.command.id.split(separator)[0];
                     SyncDatabase.getInstance(AppContextHelper.getApplicationContext()).removeByStatus(Integer.parseInt(recordId));
                  } catch (Exception e) {
                     LogUtils.e(tag, new StringBuilder(StringTable.get(102189)).append(e).append(suffix).toString());
                     SyncFastDiagnose.checkDoMonitor(0, this.monitorTag, StringTable.get(102190), String.valueOf(e), e.getMessage());
                     SyncTaskScheduler.cancelTask(this.biz);
                     return;
                  }

                  // Each retry gets its own id: base id, separator, retry count.
                  this.command.id = this.baseId + separator + this.retryCount;
                  Map<String, String> statMap = MonitorSyncLink.createNetAppStatMap();
                  String retryText = String.valueOf(this.retryCount);
                  statMap.put(StringTable.get(102185), retryText);
                  String time = String.valueOf(System.currentTimeMillis());
                  String biz = this.biz;
                  // The monitor id replaces each separator with another string, so monitoring
                  // records the attempt id in a different form than the callback receives.
                  String monitorId = this.command.id.replace(separator, StringTable.get(102186));
                  SyncMonitor.recordInfoMonitor(StringTable.get(102187), time, biz, monitorId, statMap);
                  String deliverStep = StringTable.get(102188);
                  SyncFastDiagnose.checkDoMonitor(0, this.monitorTag, deliverStep, resultCode, deliverStep);
                  // Delivery comes last, after the record removal and monitoring, so an exception
                  // thrown by the callback leaves run only after those steps have happened.
                  callback.onReceiveCommand(this.command.clone(this.command));
               }
            }
         }
      }
   }

   /**
    * One-shot delivery of a SyncMessage to its business callback, with no retry counting. It
    * checks the callback, the app and, for user-scoped business ids, the user before handing the
    * message over; any exception is logged and reported instead of escaping run.
    */
   public static final class MessageDeliveryTask implements Runnable {
      final String scene;
      final SyncMessage message;
      /**
       * Diagnostic trace id passed to every SyncFastDiagnose report from run; only the public
       * constructor sets it.
       */
      String traceId;

      private MessageDeliveryTask(SyncMessage message, String scene) {
         this.message = message;
         this.scene = scene;
      }

      public MessageDeliveryTask(SyncMessage message, String scene, String traceId) {
         this(message, scene);
         this.traceId = traceId;
      }

      @Override
      public final void run() {
         String deliverStep = StringTable.get(102242);
         String separator = StringTable.get(102243);
         String noCallbackStep = StringTable.get(102244);
         String tag = StringTable.get(102245);

         try {
            // The business id is read through the BaseSyncMessage view of the message; a failed
            // cast lands in the catch below.
            String biz = ((BaseSyncMessage)this.message).biz;
            ISyncCallback callback = SyncRegisterManagerFactory.getSyncRegisterManager(this.message.appName).getBizCallback(biz);
            String suffix = StringTable.get(102246);
            String resultCode = StringTable.get(102247);

            // Each rejection path from here cancels the business id's task, or leaves that to
            // rejectInvalidApp and checkAndReportMismatch, and returns without delivering.
            if(callback == null) {
               LogUtils.w(tag, new StringBuilder(StringTable.get(102248)).append(biz).append(suffix).toString());
               SyncFastDiagnose.checkDoMonitor(0, this.traceId, noCallbackStep, resultCode, noCallbackStep);
               SyncTaskScheduler.cancelTask(biz);
               return;
            }

            if(SyncDispatcher.rejectInvalidApp(this.message.appName, biz, this.traceId)) {
               return;
            }

            // Only business ids registered with the USER dimension require a logged-in user whose
            // id equals the message's user id; other dimensions skip both checks.
            if(BizRegisterFactory.forAppName(this.message.appName).getBizDime(biz) == Biz.BizDimeEnum.USER) {
               String userId = LongLinkAppInfo.getInstance().getUserId();
               if(TextUtils.isEmpty(userId)) {
                  LogUtils.w(tag, new StringBuilder(StringTable.get(102249)).append(biz).append(suffix).toString());
                  SyncFastDiagnose.checkDoMonitor(0, this.traceId, StringTable.get(102250), resultCode, StringTable.get(102251));
                  SyncTaskScheduler.cancelTask(biz);
                  return;
               }

               if(SyncDispatcher.checkAndReportMismatch(userId, this.message.userId, biz, this.traceId)) {
                  return;
               }
            }

            LogUtils.d(tag, new StringBuilder(StringTable.get(102252)).append(biz).append(separator).append(this.scene).append(separator).append(this.message.sOpcode).append(StringTable.get(102253)).toString());
            Map<String, String> statMap = MonitorSyncLink.createNetAppStatMap();
            SyncMonitor.recordInfoMonitor(StringTable.get(102254), String.valueOf(System.currentTimeMillis()), biz, this.message.id, statMap);
            SyncFastDiagnose.checkDoMonitor(0, this.traceId, deliverStep, resultCode, deliverStep);
            // The message object itself is handed over here, whereas the retry tasks pass the
            // result of clone.
            callback.onReceiveMessage(this.message);
            return;
         } catch (Exception e) {
            LogUtils.e(tag, StringTable.get(102255).concat(String.valueOf(e)));
            SyncFastDiagnose.doMonitor(StringTable.get(102256), this.traceId, StringTable.get(102257));
         }
      }
   }

   /**
    * Scheduled retry task for a SyncMessage that follows CommandDeliveryTask's counting and
    * give-up path, with extra steps: an optional wait on readyLatch, app and user checks before an
    * attempt is counted, a hold-on interceptor call before delivery, and task cancellation when no
    * callback is registered.
    */
   public static final class MessageDispatchTask extends SyncDispatcher.BaseDispatchTask {
      final String baseId;
      /**
       * Every constructor leaves this null, so the wait at the start of run happens only if a
       * latch is assigned after construction; run clears it after the first wait.
       */
      CountDownLatch readyLatch = null;
      final String biz;
      final String channel;
      final SyncMessage message;
      final int initialRetry;
      String monitorTag;
      int retryCount;
      final int taskHash;

      private MessageDispatchTask(SyncMessage message, String channel, int retryCount) {
         this.biz = message.biz;
         this.retryCount = retryCount;
         this.message = message;
         this.channel = channel;
         this.initialRetry = retryCount;
         this.baseId = message.id;
         this.taskHash = this.hashCode();
         this.computeDelay();
      }

      private MessageDispatchTask(SyncMessage message, String channel, int retryCount, String monitorTag) {
         this(message, channel, retryCount);
         this.monitorTag = monitorTag;
      }

      /**
       * The byte argument is ignored; this constructor chains to the private ones and leaves
       * readyLatch null.
       */
      public MessageDispatchTask(SyncMessage message, String channel, int retryCount, String monitorTag, byte unused) {
         this(message, channel, retryCount, monitorTag);
         this.readyLatch = null;
      }

      @Override
      public final void run() {
         String separator = StringTable.get(102339);
         String holdCostPrefix = StringTable.get(102340);
         String tag = StringTable.get(102341);

         // Wait briefly for the dispatch channel to be ready, logging slow waits.
         if (this.readyLatch != null) {
            long start = SystemClock.elapsedRealtime();
            try {
               // Waits up to 2000 ms. On timeout or interrupt the run continues anyway, and the
               // latch is then cleared so later firings never wait again.
               this.readyLatch.await(2000L, TimeUnit.MILLISECONDS);
            } catch (Throwable t) {
               LogUtils.w(tag, new StringBuilder(StringTable.get(102342)).append(t.toString()).toString());
            } finally {
               long cost = SystemClock.elapsedRealtime() - start;
               // Only waits of 600 ms or more are logged. The cost is measured on the
               // elapsed-realtime clock, so wall-clock changes do not distort it.
               if (cost >= 600L) {
                  LogUtils.w(tag, holdCostPrefix.concat(String.valueOf(cost)));
               }
            }
            this.readyLatch = null;
         }

         if(this.isDone()) {
            this.cancelScheduled();
            LogUtils.i(tag, StringTable.get(102343));
            return;
         }

         if(this.retryCount > 0 && SyncDispatcher.isWithinWindow(this.lastRunTime, this.delayMillis)) {
            LogUtils.w(tag, StringTable.get(102344));
            return;
         }

         // A task created with a retry count at or above the fetch count fails the message at
         // once, without changing its state or its future.
         if(this.initialRetry >= SyncConfig.getFetchCount()) {
            LogUtils.d(tag, StringTable.get(102345));
            SyncTaskScheduler.handleMessageFailure(this.message);
            return;
         }

         ISyncCallback callback = SyncRegisterManagerFactory.getSyncRegisterManager(this.message.appName).getBizCallback(this.biz);
         String resultCode = StringTable.get(102346);
         String suffix = StringTable.get(102347);
         // Unlike CommandDeliveryTask, a missing callback here also cancels the business id's
         // task.
         if(callback == null) {
            LogUtils.w(tag, new StringBuilder(StringTable.get(102348)).append(this.biz).append(suffix).toString());
            String noCallbackStep = StringTable.get(102349);
            SyncFastDiagnose.checkDoMonitor(0, this.monitorTag, noCallbackStep, resultCode, noCallbackStep);
            SyncTaskScheduler.cancelTask(this.biz);
            return;
         }

         // The app and user checks run before retryCount is incremented, so a rejected firing uses
         // up no attempt.
         if(SyncDispatcher.rejectInvalidApp(this.message.appName, this.biz, this.monitorTag)) {
            return;
         }

         if(BizRegisterFactory.forAppName(this.message.appName).getBizDime(this.biz) == Biz.BizDimeEnum.USER) {
            String userId = LongLinkAppInfo.getInstance().getUserId();
            if(TextUtils.isEmpty(userId)) {
               SyncFastDiagnose.checkDoMonitor(0, this.monitorTag, StringTable.get(102350), resultCode, StringTable.get(102351));
               LogUtils.w(tag, new StringBuilder(StringTable.get(102352)).append(this.biz).append(suffix).toString());
               SyncTaskScheduler.cancelTask(this.biz);
               return;
            }

            if(SyncDispatcher.checkAndReportMismatch(userId, this.message.userId, this.biz, this.monitorTag)) {
               return;
            }
         }

         // Example with fetch count 5 and initial retry 0: the first counted attempt delivers with
         // the base id, separator and 1; the fourth pauses and cancels the business id; a count of
         // 6 takes the give-up path at the end of run.
         ++this.retryCount;
         this.lastRunTime = System.currentTimeMillis();
         LogUtils.d(tag, new StringBuilder(StringTable.get(102353)).append(this.taskHash).append(StringTable.get(102354)).append(this.biz).append(StringTable.get(102355)).append(this.channel).append(StringTable.get(102356)).append(this.retryCount).append(StringTable.get(102357)).append(this.initialRetry).toString());
         if(this.retryCount <= SyncConfig.getFetchCount()) {
            if(this.retryCount == 4 && this.initialRetry != 3) {
               SyncTaskScheduler.pause(this.biz);
               SyncTaskScheduler.cancelTask(this.biz);
               return;
            }

            // The interceptor sees the message before the record removal and the id rewrite, so it
            // still carries the previous attempt's id, or the base id on the first attempt.
            DispatchHoldOnInterceptor.getInstance().preHandle(this.message);

            try {
               // As in CommandDeliveryTask, only the id part before the first separator is parsed
               // as the record id; a parse or database error cancels the task and skips delivery.
               String recordId = this.message.id.split(separator)[0];
               SyncDatabase.getInstance(AppContextHelper.getApplicationContext()).removeByStatus(Integer.parseInt(recordId));
            } catch (Exception e) {
               LogUtils.e(tag, new StringBuilder(StringTable.get(102359)).append(e).append(suffix).toString());
               SyncFastDiagnose.checkDoMonitor(0, this.monitorTag, StringTable.get(102360), String.valueOf(e), e.getMessage());
               SyncTaskScheduler.cancelTask(this.biz);
               return;
            }

            // Each retry gets its own id: base id, separator, retry count.
            this.message.id = this.baseId + separator + this.retryCount;
            String deliverStep = StringTable.get(102358);
            SyncFastDiagnose.checkDoMonitor(0, this.monitorTag, deliverStep, resultCode, deliverStep);
            callback.onReceiveMessage(this.message.clone(this.message));
            return;
         }

         // Give-up path for a count above the fetch count. It records and reports the failure,
         // resumes the business id, and marks the task done and cancels its future so later
         // firings only cancel. It then runs the message failure handler, a strategy monitor call,
         // and the final report with the channel parsed to a long.
         String userId = this.message.userId;
         String detail = new StringBuilder(StringTable.get(102361)).append(userId).append(StringTable.get(102362)).append(this.biz).append(StringTable.get(102363)).append(this.channel).toString();
         String time = String.valueOf(System.currentTimeMillis());
         String messageId = this.message.id;
         Map<String, String> statMap = MonitorSyncLink.createNetAppStatMap();
         SyncMonitor.recordByStrategy(StringTable.get(102364), time, detail, messageId, statMap);
         SyncFastDiagnose.doMonitor(StringTable.get(102365), this.monitorTag, StringTable.get(102366));
         SyncTaskScheduler.resume(this.biz);
         this.setState(SyncDispatcher.doneState);
         this.cancelScheduled();
         SyncTaskScheduler.handleMessageFailure(this.message);
         SyncConfigStrategy.monitor(StringTable.get(102367), 30, StringTable.get(102368));
         LinkSyncManager2 manager = LinkSyncManager2.getInstance();
         String biz = this.biz;
         long channelValue = AccountIdProvider.parseLong(this.channel);
         manager.send4001(StringTable.get(102369), biz, userId, StringTable.get(102370), channelValue);
      }
   }
}
