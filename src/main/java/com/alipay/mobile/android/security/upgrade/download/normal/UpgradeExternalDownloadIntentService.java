/*
 * Runs queued intents one at a time on the IntentService worker thread, reading one download
 * request or a list of them and either starting downloads through the framework DownloadService or
 * cancelling them. Running tasks are tracked in a static map from download URL to Future that
 * every instance shares. That map lets addDownload skip a URL whose task is still running and lets
 * cancel find the task to stop. If no usable download directory is set, a local broadcast is sent
 * instead of a download. Depending on the intent's origin extra, a cancel either runs at once or
 * waits for the positive button of a confirmation alert.
 */
package com.alipay.mobile.android.security.upgrade.download.normal;

import android.app.IntentService;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.mobile.android.security.upgrade.R;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.DownloadService;

import app.scanner.StringTable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class UpgradeExternalDownloadIntentService extends IntentService {
    private static final String TAG = null;
    private DownloadService downloadService;
    /**
     * Keyed by download URL and static, so entries outlive any single service instance. An entry
     * is replaced by put in addDownload or removed in cancel. A finished task's entry stays until
     * one of those happens.
     */
    private static Map<String, Future<?>> taskFutureMap;

    static {
        StringTable.init(UpgradeExternalDownloadIntentService.class, 3684);
        taskFutureMap = new ConcurrentHashMap<>();
    }

    public UpgradeExternalDownloadIntentService() {
        // IntentService uses this name for its worker thread.
        super(StringTable.get(130592));
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Null requests or URLs are dropped. The other silent returns are: a running task for the URL,
     * a path outside the directory, or a missing framework context or service.
     */
    private void addDownload(UpgradeDownloadRequest downloadRequest) {
        if (downloadRequest == null || downloadRequest.getDownloadUrl() == null) {
            return;
        }
        String downloadUrl = downloadRequest.getDownloadUrl();
        LoggerFactory.getTraceLogger().debug(StringTable.get(130594), StringTable.get(130593) + downloadUrl);

        // A cancelled or finished Future does not block a new download. Its entry is overwritten
        // when the new Future is stored.
        Future<?> task = taskFutureMap.get(downloadUrl);
        if (task != null && !task.isCancelled() && !task.isDone()) {
            return;
        }

        String fileName = downloadRequest.getFileName();

        if (fileName != null) {
            // A trimmed name equal to the table value is treated as absent, and the name falls
            // back to the URL's last segment below.
            if (StringTable.get(130596).equals(fileName.trim())) {
                fileName = null;
            } else {
                fileName = StringTable.get(130595) + fileName;
            }
        }
        if (fileName == null) {
            // The substring starts at the last separator and keeps it. For example, if it sits at
            // index 20, characters from 20 onward become the name, ready to append to the
            // directory.
            fileName = downloadUrl.substring(downloadUrl.lastIndexOf(StringTable.get(130595)));
        }
        String downloadDir = UpdatePackageManager.getInstance().getDownloadDir();
        // Without a usable directory, nothing is downloaded. The URL, request, directory and a
        // status value go out through LocalBroadcastManager, so only receivers in this process see
        // them.
        if (TextUtils.isEmpty(downloadDir) || StringTable.get(130595).equals(downloadDir)) {
            Intent intent = new Intent(StringTable.get(130598));
            intent.putExtra(StringTable.get(130599), downloadRequest.getDownloadUrl());
            intent.putExtra(StringTable.get(130600), downloadRequest);
            intent.putExtra(StringTable.get(130601), downloadDir);
            intent.putExtra(StringTable.get(130602), StringTable.get(130603));
            LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).sendBroadcast(intent);
            return;
        }
        String pathFileName = downloadDir + fileName;
        // Blocks names whose parent-directory segments would resolve the file above downloadDir.
        // The request is then dropped without any notification.
        if (!isInsideDir(downloadDir, pathFileName)) {
            return;
        }
        final UpgradeExternalDownloadCallback callback = new UpgradeExternalDownloadCallback(downloadRequest, pathFileName);
        LoggerFactory.getTraceLogger().debug(StringTable.get(130594), StringTable.get(130597) + downloadUrl);

        LauncherApplicationAgent launcherApplicationAgent = LauncherApplicationAgent.getInstance();
        if (launcherApplicationAgent == null) {
            return;
        }
        MicroApplicationContext microApplicationContext = launcherApplicationAgent.getMicroApplicationContext();
        if (microApplicationContext == null) {
            return;
        }
        // The service is looked up again on every call and kept in the field. A missing service
        // ends the request without a callback.
        downloadService = (DownloadService) microApplicationContext.findServiceByInterface(DownloadService.class.getName());
        if (downloadService == null) {
            return;
        }

        Future<?> future = downloadService.addDownload(downloadUrl, pathFileName, null, callback);
        // A null Future means nothing was queued, so onAddDownload is not called and no map entry
        // is made.
        if (future != null) {
            callback.onAddDownload();
            taskFutureMap.put(downloadUrl, future);
        }
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments. Adding a trailing separator
     * stops a sibling from matching: with base /a/b, the target /a/bc fails the prefix /a/b/,
     * while /a/b/x.apk passes. An IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private void cancel(String downloadUrl) {
        if (downloadUrl == null) {
            return;
        }
        Future<?> task = taskFutureMap.get(downloadUrl);
        if (task != null && !task.isDone()) {
            // cancel(false) does not interrupt a transfer already running. The entry is removed
            // only when the task was not yet done.
            task.cancel(false);
            taskFutureMap.remove(downloadUrl);
        }
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        // A single request is wrapped in a one-item list, even when it is null. addDownload then
        // returns on that null.
        if (intent == null) {
            return;
        }
        try {
            String action = intent.getStringExtra(StringTable.get(130605));
            boolean hasList = intent.getBooleanExtra(StringTable.get(130606), false);
            List<UpgradeDownloadRequest> downloadRequestList = null;
            if (hasList) {
                downloadRequestList = intent.getParcelableArrayListExtra(StringTable.get(130607));
            } else {
                UpgradeDownloadRequest downloadRequest = intent.getParcelableExtra(StringTable.get(130607));
                downloadRequestList = new ArrayList<>();
                downloadRequestList.add(downloadRequest);
            }
            LoggerFactory.getTraceLogger().info(StringTable.get(130604), new StringBuilder(StringTable.get(130608)).append(hasList).append(StringTable.get(130609)).append(downloadRequestList.size()).toString());

            if (downloadRequestList.size() > 0) {
                for (UpgradeDownloadRequest downloadRequest : downloadRequestList) {
                    // The action is tested for each request. For other actions the URL comes from
                    // the intent, not the request, so a list of n requests repeats the same cancel
                    // handling n times.
                    if (StringTable.get(130610).equals(action)) {
                        addDownload(downloadRequest);
                    } else {
                        String origin = intent.getStringExtra(StringTable.get(130612));
                        boolean isUserInterfaceOrigin = StringTable.get(130611).equals(origin);
                        String downloadUrl = intent.getStringExtra(StringTable.get(130613));
                        if (downloadUrl == null) {
                            //ignore
                        } else {
                            LoggerFactory.getTraceLogger().debug(StringTable.get(130604), new StringBuilder(StringTable.get(130614)).append(action).append(StringTable.get(130615)).append(isUserInterfaceOrigin).append(StringTable.get(130616)).append(downloadUrl).toString());
                            if (StringTable.get(130617).equals(action)) {
                                if (!isUserInterfaceOrigin) {
                                    cancel(downloadUrl);
                                } else {
                                    // The alert appears only while the task is still running.
                                    // Cancellation happens later, in the positive button's
                                    // listener. The negative button has no listener and just
                                    // closes the dialog.
                                    Future<?> futureTask = taskFutureMap.get(downloadUrl);
                                    if(futureTask != null && !futureTask.isDone()){
                                        LauncherApplicationAgent.getInstance().getMicroApplicationContext().Alert(downloadRequest == null ? null : downloadRequest.getTitle(),
                                                getResources().getString(R.string.openplatform_exdownloadservice_quit),
                                                getResources().getString(R.string.openplatform_exdownloadservice_yes),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        cancel(downloadUrl);
                                                    }
                                                },
                                                getResources().getString(R.string.openplatform_exdownloadservice_no),
                                                null);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including one from a missing list extra, is logged at debug level and
            // the intent is dropped.
            LoggerFactory.getTraceLogger().debug(StringTable.get(130604), new StringBuilder(StringTable.get(130618)).append(e.getMessage()).toString());
        }
    }

}
