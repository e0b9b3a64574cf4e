/*
 * Follows one file download and reports it in two ways. It sends local broadcasts for start,
 * progress, success, failure and cancel, and it keeps an optional progress notification built from
 * a custom layout. Each broadcast carries the download URL, the whole request and the current
 * target path. The constructor derives targetPath from the download path and the request's target
 * file name, and it builds the notification only when both notification flags on the request are
 * true. On success the downloaded file is moved to targetPath before the broadcast is sent; on
 * cancel the partial file is deleted. notifyProcess throttles progress events with lastProgress,
 * and notification ids come from a counter shared by all instances.
 */
package com.alipay.mobile.android.security.upgrade.download.normal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.mobile.android.security.upgrade.R;
import com.alipay.mobile.android.security.upgrade.util.ResourcesUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.utils.FileUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import app.scanner.StringTable;

import java.io.File;

public class UpgradeExternalDownloadCallback implements TransportCallback {
    private static final String NOTIFY_TAG = null;
    private static final int SEND_NOTIFY_TIME = 0;
    private static final String TAG = null;
    /**
     * Shared by every instance and starting at 0; each built notification takes its current value
     * and increments it.
     */
    private static int nextNotifyId;
    private LocalBroadcastManager broadcastManager;
    private MicroApplicationContext context;
    private String downloadPath = null;
    /**
     * Percent last broadcast by notifyProcess; only updated when an event is actually sent.
     */
    private int lastProgress = 0;
    private String mNotificationChannelId = StringTable.get(9390);
    private NotificationManager mNotificationManager;
    private Notification notification;
    /**
     * Keeps 1688 unless initNotification assigns an id from the shared counter.
     */
    private int notifyId = 1688;
    private UpgradeDownloadRequest request;
    /**
     * Remains null when a target file name is set but the separator is not found past index 0.
     */
    private String targetPath = null;

    @Override
    public void onPreExecute(Request transportRequest) {
        LoggerFactory.getTraceLogger().info(StringTable.get(9450), StringTable.get(9451));
        Intent intent = createIntent();
        intent.putExtra(StringTable.get(9452), StringTable.get(9453));
        sendDownloadEvent(intent);
    }

    @Override
    public void onProgressUpdate(Request transportRequest, double percentDone) {
        if (this.request.isNeedProgress()) {
            notifyProcess((int) (100.0d * percentDone));
        }
    }

    @Override
    public void onPostExecute(Request transportRequest, Response response) {
        TraceLogger traceLogger = LoggerFactory.getTraceLogger();
        String tag = StringTable.get(9447);
        traceLogger.info(tag, StringTable.get(9445) + this.downloadPath + StringTable.get(9446) + this.targetPath);
        // Paths differ only when a target file name was applied in the constructor.
        if (!this.downloadPath.equals(this.targetPath)) {
            File source = new File(this.downloadPath);
            File target = new File(this.targetPath);
            // Tries a copy followed by deleting the source, and falls back to a rename only if the
            // copy fails.
            if (FileUtils.copyFile(source, target)) {
                source.delete();
            } else if (!source.renameTo(target)) {
                // If both copy and rename fail, the broadcast reports the file's real location
                // instead of a path that does not exist.
                this.targetPath = this.downloadPath;
            }
        }
        // Sent after the move so the target path carried in the intent is final.
        Intent intent = createIntent();
        intent.putExtra(StringTable.get(9448), StringTable.get(9449));
        sendDownloadEvent(intent);
        // This also cancels the notification after a three-second sleep, which blocks the thread
        // running this callback.
        downloadFinishNotification();
    }

    @Override
    public void onFailed(Request transportRequest, int errorcode, String msg) {
        TraceLogger traceLogger = LoggerFactory.getTraceLogger();
        String tag = StringTable.get(9440);
        traceLogger.info(tag, StringTable.get(9438) + msg + StringTable.get(9439) + errorcode);
        Intent intent = createIntent();
        intent.putExtra(StringTable.get(9441), StringTable.get(9442));
        // Failure events add the transport's error code and message to the common extras from
        // createIntent.
        intent.putExtra(StringTable.get(9443), errorcode);
        intent.putExtra(StringTable.get(9444), msg);
        sendDownloadEvent(intent);
        downloadFailedNotification();
    }

    @Override
    public void onCancelled(Request transportRequest) {
        LoggerFactory.getTraceLogger().info(StringTable.get(9434), StringTable.get(9435));
        Intent intent = createIntent();
        intent.putExtra(StringTable.get(9436), StringTable.get(9437));
        sendDownloadEvent(intent);
        // The partial file is deleted only after the notification's three-second wait.
        cancelNotification();
        File file = new File(this.downloadPath);
        if (file.exists()) {
            file.delete();
        }
    }

    static {
        StringTable.init(UpgradeExternalDownloadCallback.class, 868);
    }

    /**
     * ORs PendingIntent.FLAG_IMMUTABLE into the flags.
     */
    public static int immutable(int flags) {
        // Adds the immutability flag that Android 12 and later require on every PendingIntent; for
        // example, FLAG_CANCEL_CURRENT becomes FLAG_CANCEL_CURRENT | FLAG_IMMUTABLE.
        return PendingIntent.FLAG_IMMUTABLE | flags;
    }

    public UpgradeExternalDownloadCallback(UpgradeDownloadRequest request, String downloadPath) {
        this.context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        this.broadcastManager = LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
        // A failure here is only logged and leaves the manager null; the update, finish and cancel
        // paths check for null before using it.
        try {
            this.mNotificationManager = (NotificationManager) this.context.getApplicationContext().getSystemService(StringTable.get(9391));
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(StringTable.get(9393), StringTable.get(9392) + e.getMessage());
        }
        this.request = request;
        this.downloadPath = downloadPath;
        // With no target file name, the file is kept at the download path and the move in
        // onPostExecute is skipped.
        if (TextUtils.isEmpty(request.getTargetFileName())) {
            this.targetPath = downloadPath;
        } else {
            // Keeps everything up to and including the last separator and appends the target name;
            // for example, a separator found at index 10 keeps the first 11 characters.
            int lastIndexOf = downloadPath.lastIndexOf(StringTable.get(9394));
            if (lastIndexOf > 0) {
                this.targetPath = downloadPath.substring(0, lastIndexOf + 1) + request.getTargetFileName();
            }
        }
        // Needs request and context to be set already, because the notification reads the title,
        // URL and application resources.
        initNotification(request);
    }

    private Intent createIntent() {
        // Every event uses this action and carries the URL, the parcelable request and targetPath;
        // the callers add the event type and any payload.
        Intent intent = new Intent(StringTable.get(9397));
        intent.putExtra(StringTable.get(9398), this.request.getDownloadUrl());
        intent.putExtra(StringTable.get(9399), this.request);
        intent.putExtra(StringTable.get(9400), this.targetPath);
        return intent;
    }

    private void sendDownloadEvent(Intent intent) {
        this.broadcastManager.sendBroadcast(intent);
    }

    private void downloadFinishNotification() {
        // Nothing happens unless initNotification built a notification and the manager was
        // obtained.
        if (this.notification != null && this.mNotificationManager != null) {
            String finishedText = this.context.getApplicationContext().getResources().getString(R.string.openplatform_exdownload_finished);
            String percentTitle = ResourcesUtil.getString(R.string.openplatform_exdownload_percent_title);
            this.notification.tickerText = finishedText;
            this.notification.contentView.setTextViewText(getResourceId(StringTable.get(9401), StringTable.get(9402)), this.request.getTitle() + finishedText);
            this.notification.contentView.setTextViewText(getResourceId(StringTable.get(9401), StringTable.get(9403)), percentTitle + StringTable.get(9404));
            // The bar is forced to 100 of 100 because progress updates stop short of 100.
            this.notification.contentView.setProgressBar(getResourceId(StringTable.get(9401), StringTable.get(9405)), 100, 100, false);
            this.mNotificationManager.notify(StringTable.get(9406), this.notifyId, this.notification);
            this.notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Posts the finished state, waits three seconds inside cancelNotification, then
            // removes it.
            cancelNotification();
        }
    }

    private void updateNotificationProcess(int percent) {
        if (this.notification != null && this.mNotificationManager != null) {
            String percentTitle = ResourcesUtil.getString(R.string.openplatform_exdownload_percent_title);
            // For percent 42, the text becomes the percent title, then 42, then a table suffix,
            // and the bar shows 42 of 100.
            this.notification.contentView.setTextViewText(getResourceId(StringTable.get(9427), StringTable.get(9428)), percentTitle + percent + StringTable.get(9429));
            this.notification.contentView.setProgressBar(getResourceId(StringTable.get(9427), StringTable.get(9430)), 100, percent, false);
            this.mNotificationManager.notify(StringTable.get(9431), this.notifyId, this.notification);
            LoggerFactory.getTraceLogger().info(StringTable.get(9431), StringTable.get(9432) + percent + StringTable.get(9433) + this.notifyId);
        }
    }

    private void cancelNotification() {
        String tag = StringTable.get(9395);
        if (this.notification != null && this.mNotificationManager != null) {
            try {
                // Sleeps on the caller's thread so the final state stays visible briefly; an
                // interruption is logged and the cancel still runs.
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                LoggerFactory.getTraceLogger().error(tag, e.toString());
            }
            LoggerFactory.getTraceLogger().debug(tag, StringTable.get(9396) + this.notifyId);
            this.mNotificationManager.cancel(tag, this.notifyId);
        }
    }

    private void downloadFailedNotification() {
        // Failure shows no final state; the notification is only removed.
        if (this.notification != null) {
            cancelNotification();
        }
    }

    private void initNotification(UpgradeDownloadRequest upgradeDownloadRequest) {
        // With either flag false, notification stays null and every notification method below does
        // nothing.
        if (upgradeDownloadRequest.isShowRunningNotification() && upgradeDownloadRequest.isShowDefaultNotification()) {
            // Keeps ids within a bounded range by restarting at 1688 once the counter passes
            // 100000.
            if (nextNotifyId > 100000) {
                nextNotifyId = 1688;
            }
            this.notifyId = nextNotifyId;
            nextNotifyId++;
            Notification.Builder builder = new Notification.Builder(this.context.getApplicationContext());
            builder.setTicker(ResourcesUtil.getString(R.string.openplatform_exdownload) + upgradeDownloadRequest.getTitle());
            RemoteViews remoteViews = new RemoteViews(this.context.getApplicationContext().getPackageName(), getResourceId(StringTable.get(9410), StringTable.get(9411)));
            remoteViews.setProgressBar(getResourceId(StringTable.get(9412), StringTable.get(9413)), 100, 0, false);
            remoteViews.setTextViewText(getResourceId(StringTable.get(9412), StringTable.get(9414)), upgradeDownloadRequest.getTitle());
            Bitmap bitmap = BitmapFactory.decodeResource(this.context.getApplicationContext().getResources(), this.context.getApplicationContext().getApplicationInfo().icon);
            // Falls back to a named icon resource when the application icon cannot be decoded as a
            // bitmap.
            if (bitmap == null) {
                // Fall back to an icon resource looked up by name
                String iconName = StringTable.get(9409);
                try {
                    bitmap = BitmapFactory.decodeResource(this.context.getApplicationContext().getResources(), this.context.getApplicationContext().getResources().getIdentifier(iconName, StringTable.get(9415), this.context.getApplicationContext().getPackageName()));
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(StringTable.get(9416), iconName, e);
                }
            }
            remoteViews.setImageViewBitmap(getResourceId(StringTable.get(9412), StringTable.get(9417)), bitmap);
            // Tapping this view starts UpgradeExternalDownloadIntentService with the download URL.
            Intent intent = new Intent(this.context.getApplicationContext(), UpgradeExternalDownloadIntentService.class);
            intent.putExtra(StringTable.get(9418), StringTable.get(9419));
            intent.putExtra(StringTable.get(9420), upgradeDownloadRequest.getDownloadUrl());
            // Using notifyId as the request code gives each notification its own PendingIntent;
            // FLAG_CANCEL_CURRENT replaces an older one with the same code.
            remoteViews.setOnClickPendingIntent(getResourceId(StringTable.get(9412), StringTable.get(9421)), PendingIntent.getService(this.context.getApplicationContext(), this.notifyId, intent, immutable(PendingIntent.FLAG_CANCEL_CURRENT)));
            builder.setSmallIcon(getResourceId(StringTable.get(9415), StringTable.get(9422)));
            // Recreating a channel with an id that already exists leaves its importance unchanged,
            // so this runs safely for every download.
            NotificationChannel notificationChannel = new NotificationChannel(this.mNotificationChannelId, StringTable.get(9423), NotificationManager.IMPORTANCE_LOW);
            this.mNotificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(this.mNotificationChannelId);
            this.notification = builder.getNotification();
            // A content intent with an empty Intent and request code 0, shared by all
            // notifications; the custom view supplies the real click target.
            this.notification.contentIntent = PendingIntent.getService(this.context.getApplicationContext(), 0, new Intent(), immutable(PendingIntent.FLAG_CANCEL_CURRENT));
            this.notification.contentView = remoteViews;
        }
    }

    // Resolves a generated R field of the host package by reflection
    private int getResourceId(String type, String name) {
        try {
            return ((Integer) Class.forName(this.context.getApplicationContext().getPackageName() + StringTable.get(9407) + type).getDeclaredField(name).get(null)).intValue();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(StringTable.get(9408), e);
            return -1;
        }
    }

    private void notifyProcess(int progress) {
        // Throttle: progress must rise by more than 0 when the running notification is shown, or
        // more than 30 otherwise, and must lie strictly between 0 and 100; for example, with a
        // threshold of 30 and a last value of 0, 25 is dropped and 31 is sent.
        if (progress - this.lastProgress > (this.request.isShowRunningNotification() ? 0 : 30) && progress > 0 && progress < 100) {
            Intent intent = createIntent();
            intent.putExtra(StringTable.get(9424), StringTable.get(9425));
            intent.putExtra(StringTable.get(9426), progress);
            sendDownloadEvent(intent);
            updateNotificationProcess(progress);
            // Recording only sent values means the next event needs another rise past the
            // threshold, for example above 61 after 31.
            this.lastProgress = progress;
        }
    }

    /**
     * Resets the notification to 0% without touching lastProgress or sending a broadcast.
     */
    public void onAddDownload() {
        updateNotificationProcess(0);
    }
}
