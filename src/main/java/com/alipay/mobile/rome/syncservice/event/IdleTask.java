/*
 * Runs an idle-time check that always refreshes the uplink counter and, only when record-count
 * reporting is switched on in the sync config, counts the stored uplink messages, logs that count
 * against the configured threshold, and reports the count with the formatted database size once
 * the threshold is reached.
 */
package com.alipay.mobile.rome.syncservice.event;

import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.sync.storage.UplinkCounter;
import com.alipay.mobile.rome.syncservice.sync.storage.SyncDatabase;

import app.scanner.M;

public class IdleTask implements Runnable {
    @Override
    public void run() {
        // This runs before the switch check, so the counter is refreshed even when reporting is
        // turned off.
        UplinkCounter.getInstance().refreshCount();
        if (SyncConfigStrategy.isReportRecordCountSwitchOpened()) {
            SyncDatabase db = SyncDatabase.getInstance(AppContextHelper.getApplicationContext());
            long count = db.countUplinkMessages();
            String debugInfo = new StringBuilder(M.b(108403)).append(count).append(M.b(108404)).append(SyncConfigStrategy.getReportRecordCount()).toString();
            LogUtils.d(M.b(108405), debugInfo);
            // The comparison is inclusive: with a configured value of 500, a count of exactly 500
            // is reported and 499 is not.
            if (count >= SyncConfigStrategy.getReportRecordCount()) {
                String totalCount = Long.toString(count);
                String dbSize = AccountIdProvider.formatSize(db.getDatabaseSize());
                SyncFastDiagnose.doMonitor(M.b(108406), totalCount, dbSize);
            }
        }
    }
}
