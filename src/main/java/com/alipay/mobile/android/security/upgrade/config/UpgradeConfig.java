/*
 * Process-wide singleton that answers upgrade settings by forwarding to an AppDataProvider
 * injected through setAppDataProvider. Until a provider is set, the sync biz name falls back to a
 * table string, the user id and alert pages fall back to null, and the dialog icon has no
 * fallback. getCanAlertPages also writes its first result to the trace log.
 */
package com.alipay.mobile.android.security.upgrade.config;

import android.graphics.drawable.Drawable;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

import app.scanner.StringTable;

public class UpgradeConfig {
    private static final String TAG = null;
    private static UpgradeConfig sInstance;
    private AppDataProvider mAppDataProvider;

    private UpgradeConfig() {
    }

    static {
        // Runs once when the class loads, before any lookup in this class's methods.
        StringTable.init(UpgradeConfig.class, 3593);
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized UpgradeConfig getInstance() {
        if (sInstance == null) {
            sInstance = new UpgradeConfig();
        }
        return sInstance;
    }

    public void setAppDataProvider(AppDataProvider appDataProvider) {
        mAppDataProvider = appDataProvider;
    }

    public String getUpgradeSyncBizName() {
        if (mAppDataProvider != null) {
            return mAppDataProvider.getUpgradeSyncBizName();
        }
        return StringTable.get(119417);
    }

    public Drawable getUpgradeDialogIcon() {
        // Has no null check, so setAppDataProvider must have been called before this getter is
        // used.
        return mAppDataProvider.getUpgradeDialogIcon();
    }

    public String getCurrentUserId() {
        if (mAppDataProvider != null) {
            return mAppDataProvider.getCurrentUserId();
        }
        // Callers must handle null when no provider has been injected.
        return null;
    }

    public String[] getCanAlertPages() {
        // Stays null when there is no provider, and the null is returned unchanged after logging.
        String[] canAlertPages = null;
        if (mAppDataProvider != null) {
            canAlertPages = mAppDataProvider.getCanAlertPages();
        }
        TraceLogger traceLogger = LoggerFactory.getTraceLogger();
        // Element 0 is read for the log line only when the result has at least one element.
        String firstPage = canAlertPages == null || canAlertPages.length == 0 ? StringTable.get(119415) : canAlertPages[0];
        traceLogger.debug(StringTable.get(119416), firstPage);
        return canAlertPages;
    }
}
