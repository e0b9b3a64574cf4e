/*
 * Static entry points that let native sync code read and write downstream messages in the app's
 * SyncDatabase singleton, which is fetched from the application context on every call. Writes are
 * gated by SwitchStrategy flags. toResultCode turns failed saves into negative int codes and
 * stores the failure text through SyncDatabaseHelper, so getLastError can report it afterward.
 */
package com.alipay.mobile.rome.syncservice.jni;

import com.alipay.mobile.rome.syncsdk.config.SwitchStrategy;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.model.SyncResult;
import com.alipay.mobile.rome.syncservice.sync.storage.SyncDatabase;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;

import app.scanner.StringTable;

public class SyncDownstreamCache {
    /**
     * Arguments reach findMessage in the reverse order (fromId, biz, sKey) of this method's own
     * parameters.
     */
    public static SyncMsgDbModel queryMessage(String sKey, String biz, String fromId) {
        return SyncDatabase.getInstance(AppContextHelper.getApplicationContext()).findMessage(fromId, biz, sKey);
    }

    public static long queryMessageIDNum() {
        // With C++ cleanup switched off, this reports zero pending messages without touching the
        // database.
        if (!SwitchStrategy.enableCppClean()) {
            return 0;
        }
        return SyncDatabase.getInstance(AppContextHelper.getApplicationContext()).countPendingMessages();
    }

    public static int deleteMessageID(int status) {
        // Only countByStatus is called here, and its count is returned; zero comes back without a
        // query when cleanup is off.
        if (!SwitchStrategy.enableCppClean()) {
            return 0;
        }
        return SyncDatabase.getInstance(AppContextHelper.getApplicationContext()).countByStatus(status);
    }

    public static int eraseMessage(long ack) {
        int result = SyncDatabase.getInstance(AppContextHelper.getApplicationContext()).deleteItem(ack);
        // Any nonzero result from deleteItem records a fixed message as the last error, and the
        // raw result is still returned unchanged.
        if (result != 0) {
            SyncDatabaseHelper.recordErrorMessage(StringTable.get(26050));
        }

        return result;
    }

    public static int insertMessage(SyncMsgDbModel model) {
        // Saving goes ahead when bucket processing is on globally or processing is on for this
        // biz. Only when both are off is the write skipped, logged as a warning and reported as
        // NONE.
        if (!SwitchStrategy.enableCppBucketProcess() && !SwitchStrategy.enableCppProcess(model.biz)) {
            LogUtils.w(StringTable.get(26053),
                    new StringBuilder().append(StringTable.get(26054)).append(model.biz).append(StringTable.get(26052))
                            .append(model.sKey).append(StringTable.get(26051)).toString());
            return SyncDatabaseCode.NONE;
        }

        LogUtils.i(StringTable.get(26053),
                new StringBuilder().append(StringTable.get(26055)).append(model.biz).append(StringTable.get(26052))
                        .append(model.sKey).append(StringTable.get(26051)).toString());
        // The SyncResult status is mapped below; for example, REPEATED_ITEM becomes -3 and its
        // message is recorded.
        SyncResult result = SyncDatabase.getInstance(AppContextHelper.getApplicationContext()).saveMessage(model);
        return toResultCode(result);
    }

    public static int insertMessageID(String ack, String biz, String fromId, String sKey) {
        // This uses the same gate as insertMessage, keyed on the biz argument.
        if (!SwitchStrategy.enableCppBucketProcess() && !SwitchStrategy.enableCppProcess(biz)) {
            LogUtils.w(StringTable.get(26058), new StringBuilder().append(StringTable.get(26059)).append(biz)
                    .append(StringTable.get(26057)).append(sKey).append(StringTable.get(26056)).toString());
            return SyncDatabaseCode.NONE;
        }

        LogUtils.i(StringTable.get(26058), new StringBuilder().append(StringTable.get(26060)).append(biz)
                .append(StringTable.get(26057)).append(sKey).append(StringTable.get(26056)).toString());
        // The ack is saved together with the fromId, biz and sKey values rather than a full
        // message model.
        SyncResult result = SyncDatabase.getInstance(AppContextHelper.getApplicationContext()).saveResult(fromId, biz, sKey, ack);
        return toResultCode(result);
    }

    public static int updateMessage(long num) {
        // Unlike the count methods, this has no switch gate, and the value of deleteMessages(num)
        // is returned as is.
        return SyncDatabase.getInstance(AppContextHelper.getApplicationContext()).deleteMessages(num);
    }

    // Maps a storage result to the native return code; failures also record their message.
    private static int toResultCode(SyncResult result) {
        // SUCCESS alone leaves the last error untouched, while every other status overwrites it;
        // any status not listed falls back to -100. A null result would throw NullPointerException
        // at getStatus.
        switch (result.getStatus()) {
            case SUCCESS:
                return 0;
            case ERROR:
                SyncDatabaseHelper.recordErrorMessage(result.getMessage());
                return -1;
            case DB_CRUPT:
                SyncDatabaseHelper.recordErrorMessage(result.getMessage());
                return -2;
            case REPEATED_ITEM:
                SyncDatabaseHelper.recordErrorMessage(result.getMessage());
                return -3;
            default:
                SyncDatabaseHelper.recordErrorMessage(result.getMessage());
                return -100;
        }
    }

}
