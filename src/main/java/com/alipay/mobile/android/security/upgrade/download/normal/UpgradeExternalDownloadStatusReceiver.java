/*
 * Fans download-status broadcasts out to callbacks registered per download URL in a static,
 * process-wide map. registerCallback must run before the broadcasts arrive, or they are ignored.
 * onReceive picks the list by the URL extra, then chooses onPrepare, onProgress, onFinish,
 * onFailed or onCancel from a notify-type extra. After finish or failure, every callback for that
 * URL is dropped, so later broadcasts for it do nothing until someone registers again. A cancel
 * notice leaves the registrations in place.
 */
package com.alipay.mobile.android.security.upgrade.download.normal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpgradeExternalDownloadStatusReceiver extends BroadcastReceiver {
    private static final String TAG = null;
    /**
     * A non-empty list for a URL is what isDownloadTaskExists reports as an existing task. Entries
     * are removed only on finish or failure.
     */
    private static Map<String, List<UpgradeDownloadCallback>> callbackData;

    static {
        StringTable.init(UpgradeExternalDownloadStatusReceiver.class, 3509);
        callbackData = new ConcurrentHashMap<>();
    }

    public UpgradeExternalDownloadStatusReceiver() {
    }

    /**
     * A URL mapped to an empty list counts as absent. Only a list holding at least one callback
     * returns true.
     */
    public static boolean isDownloadTaskExists(String downloadUrl) {
        if (downloadUrl == null) {
            return false;
        }

        List<UpgradeDownloadCallback> callbacks = callbackData.get(downloadUrl);
        if (callbacks != null && callbacks.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Reuses the URL's existing list, or creates one when none is stored, and puts it back in the
     * map. The contains check means registering the same callback twice, by equals, still gives
     * one notification per broadcast.
     */
    public static void registerCallback(String downloadUrl, UpgradeDownloadCallback upgradeExternalDownloadCallback) {
        if (downloadUrl == null || upgradeExternalDownloadCallback == null) {
            return;
        }
        List<UpgradeDownloadCallback> callbackList;
        if (callbackData.containsKey(downloadUrl)) {
            if (callbackData.get(downloadUrl) == null) {
                callbackList = new ArrayList<>();
            } else {
                callbackList = callbackData.get(downloadUrl);
            }
        } else {
            callbackList = new ArrayList<>();
        }
        callbackData.put(downloadUrl, callbackList);
        if (!callbackList.contains(upgradeExternalDownloadCallback)) {
            callbackList.add(upgradeExternalDownloadCallback);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with no URL extra, or for a URL with no registrations, is ignored.
        String downloadUrl = intent.getStringExtra(StringTable.get(83373));
        List<UpgradeDownloadCallback> callbackList = null;
        if (downloadUrl != null) {
            callbackList = callbackData.get(downloadUrl);
        }
        if (callbackList == null) {
            return;
        }
        UpgradeDownloadRequest upgradeDownloadRequest = intent.getParcelableExtra(StringTable.get(83374));
        String notifyExtra = intent.getStringExtra(StringTable.get(83375));
        if (StringTable.get(83376).equals(notifyExtra)) {
            for (UpgradeDownloadCallback callback : callbackList) {
                callback.onPrepare(upgradeDownloadRequest);
            }
        } else if (StringTable.get(83377).equals(notifyExtra)) {
            // Progress is 0 when the intent carries no progress extra.
            int progress = intent.getIntExtra(StringTable.get(83378), 0);
            for (UpgradeDownloadCallback callback : callbackList) {
                callback.onProgress(upgradeDownloadRequest, progress);
            }
        } else if (StringTable.get(83379).equals(notifyExtra)) {
            LoggerFactory.getTraceLogger().debug(StringTable.get(83381), StringTable.get(83380) + downloadUrl);
            String downloadPath = intent.getStringExtra(StringTable.get(83382));
            for (UpgradeDownloadCallback callback : callbackList) {
                callback.onFinish(upgradeDownloadRequest, downloadPath);
            }
            // Unregistering runs after the loop, so every callback receives onFinish before the
            // list is dropped.
            unRegisterCallbacks(downloadUrl);
        } else if (StringTable.get(83383).equals(notifyExtra)) {
            String failReason = intent.getStringExtra(StringTable.get(83384));
            // The fail code defaults to 0 when it is missing, and the reason may be null.
            int failCode = intent.getIntExtra(StringTable.get(83385), 0);
            for (UpgradeDownloadCallback callback : callbackList) {
                callback.onFailed(upgradeDownloadRequest, failCode, failReason);
            }
            unRegisterCallbacks(downloadUrl);
        } else if (StringTable.get(83386).equals(notifyExtra)) {
            for (UpgradeDownloadCallback callback : callbackList) {
                callback.onCancel(upgradeDownloadRequest);
            }
        }
    }

    /**
     * Removes the whole list for the URL. After this, isDownloadTaskExists returns false for it.
     */
    private static void unRegisterCallbacks(String downloadUrl) {
        callbackData.remove(downloadUrl);
    }
}
