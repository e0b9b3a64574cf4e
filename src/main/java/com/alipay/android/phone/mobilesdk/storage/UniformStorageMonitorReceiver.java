/*
 * Polls for a storage statistics report while the app stays in the foreground. A foreground
 * broadcast starts a task that runs every 10 seconds and reports when UniformStorageStatisManager
 * allows it. Another broadcast, a move to background, background monitoring, or running past a
 * configured stay time stops it. lastReportTime, scheduledFuture and pollGeneration are shared
 * between broadcasts and the scheduled task, and every method that touches them is synchronized on
 * the receiver.
 */
package com.alipay.android.phone.mobilesdk.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import app.scanner.StringTable;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class UniformStorageMonitorReceiver extends BroadcastReceiver {

    /**TAG: String*/
    private static final String TAG                       = null;
    /**REPORT_POLLING_TIME: long*/
    private static final long   REPORT_POLLING_TIME       = TimeUnit.SECONDS.toMillis(10);

    /**REPORT_TIME_MIN_INTERVAL: long*/
    private static final long   REPORT_TIME_MIN_INTERVAL  = TimeUnit.SECONDS.toMillis(1);

    /**lastReportTime: long*/
    private long                lastReportTime            = 0;

    /**scheduledFuture: ScheduledFuture*/
    private ScheduledFuture     scheduledFuture;

    /**pollGeneration: int*/
    private int                 pollGeneration            = 0;

    static {
        // loads the string table entries used by this class
        StringTable.init(UniformStorageMonitorReceiver.class, 1224);
    }

    private synchronized void doBroughtToForeGroundEvent() {

        // Drops foreground events that arrive too close together: with the last accepted event at
        // 5000 ms and a new one at 5800 ms, the 800 ms gap is within the 1000 ms limit, so nothing
        // happens.
        if (SystemClock.elapsedRealtime() - this.lastReportTime <= REPORT_TIME_MIN_INTERVAL) {

            return;

        }

        this.lastReportTime = SystemClock.elapsedRealtime();

        final TaskScheduleService taskSchedule = (TaskScheduleService) LauncherApplicationAgent
            .getInstance().getMicroApplicationContext()
            .findServiceByInterface(TaskScheduleService.class.getName());

        // Cancels any running poll first, so at most one poll is scheduled from this receiver.
        this.stopFuture();

        // Each new poll gets a fresh generation number, which its task captures. A stale task can
        // then only stop itself, not a poll started later.
        final int generation = ++this.pollGeneration;

        // The first run starts at once, and later runs follow every 10000 ms.
        this.scheduledFuture = taskSchedule.scheduleAtFixedRate(new Runnable() {

            /**startTime: long*/
            private long startTime = 0;

            @Override
            public void run() {

                // The first run records the start time, and later runs compare the time since then
                // with the stay limit, which is read again on every run. With the default 480 s,
                // the run at 480 s still reports (480000 is not greater than 480000), and the run
                // at 490 s stops the poll.
                if (this.startTime > 0) {

                    if (SystemClock.elapsedRealtime() - this.startTime > stayInForeGroundTime()) {

                        stopPoll(generation);

                        return;

                    }

                } else {

                    this.startTime = SystemClock.elapsedRealtime();

                }

                boolean isBack = ActivityHelper.isBackgroundRunning();

                boolean isMonitorBackground = TianyanLoggingStatus.isMonitorBackground();

                LoggerFactory.getTraceLogger().info(StringTable.get(24654),
                    StringTable.get(24652) + isBack + StringTable.get(24653) + isMonitorBackground);

                // Reports only while the app is in the foreground and background monitoring is
                // off; otherwise the poll ends instead of waiting.
                if (!isBack && !isMonitorBackground) {

                    UniformStorageStatisManager storageStatisManager = UniformStorageStatisManager
                        .getInstance();

                    if (storageStatisManager.canReport()) {

                        storageStatisManager.report();

                    }

                } else {

                    stopPoll(generation);

                }

            }

        }, StringTable.get(27369), 0, REPORT_POLLING_TIME, TimeUnit.MILLISECONDS);

    }

    /**
     * Returns the stay limit in milliseconds from a config value in seconds, for example "60"
     * becomes 60000. It falls back to 480 s when the value is empty or cannot be parsed as a long.
     */
    private long stayInForeGroundTime() {

        String stayTime = TianyanLoggingStatus.getConfigValueByKey(StringTable.get(27370),
            StringTable.get(27371));

        String tag = StringTable.get(27373);

        LoggerFactory.getTraceLogger().info(tag,
            StringTable.get(27372) + String.valueOf(stayTime));

        if (TextUtils.isEmpty(stayTime)) {

            return TimeUnit.SECONDS.toMillis(480);

        } else {

            try {

                return TimeUnit.SECONDS.toMillis(Long.parseLong(stayTime));

            } catch (Throwable t) {

                LoggerFactory.getTraceLogger().error(tag,
                    StringTable.get(27374) + t);

                return TimeUnit.SECONDS.toMillis(480);

            }

        }

    }

    /**
     * Stops the poll only while it is still the latest one, so an old poll's run cannot stop a
     * newer poll.
     */
    private synchronized void stopPoll(int generation) {

        if (generation == this.pollGeneration) {

            stopFuture();

        }

    }

    /**
     * Cancels with interruption allowed and clears the reference, so a second call does nothing.
     */
    private synchronized void stopFuture() {

        if (this.scheduledFuture != null) {

            LoggerFactory.getTraceLogger().info(StringTable.get(27375), StringTable.get(27376));

            this.scheduledFuture.cancel(true);

            this.scheduledFuture = null;

        }

    }

    /**
     * Ignores a null intent, an empty action, or a manager whose status is false, logging each
     * case. Errors from starting or stopping the poll are logged, not thrown.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        String tag = StringTable.get(27377);

        if (intent == null) {

            LoggerFactory.getTraceLogger().info(tag, StringTable.get(27378));

            return;

        }

        if (TextUtils.isEmpty(intent.getAction())) {

            LoggerFactory.getTraceLogger().info(tag, StringTable.get(27379));

            return;

        }

        if (!UniformStorageStatisManager.getInstance().isStatus()) {

            LoggerFactory.getTraceLogger().info(tag, StringTable.get(27380));

            return;

        }

        try {

            // One action stops the poll and another starts it; any other action is ignored.
            if (StringTable.get(27381).equals(intent.getAction())) {

                this.stopFuture();

            } else if (StringTable.get(27382).equals(intent.getAction())) {

                this.doBroughtToForeGroundEvent();

            }

        } catch (Throwable t) {

            LoggerFactory.getTraceLogger().error(tag, StringTable.get(27383) + t);

        }

    }

}
