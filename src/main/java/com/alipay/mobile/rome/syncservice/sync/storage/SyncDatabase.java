/*
 * Wraps the sync SQLite file as a process-wide singleton and routes reads and writes to three DAOs
 * built over one writable connection. Construction opens the file and, on failure, either repairs
 * it with shell commands or deletes and recreates it. An atomic closed flag is raised while
 * resetDatabase rebuilds the file, and most accessors then return a fixed fallback (0, -1, -2 or
 * null) without touching the DAOs. A successful saveResult also bumps the in-memory UplinkCounter.
 */
package com.alipay.mobile.rome.syncservice.sync.storage;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.dao.ShellExecutor;
import com.alipay.mobile.rome.syncservice.model.ResultCodeEnum;
import com.alipay.mobile.rome.syncservice.model.SyncResult;
import com.alipay.mobile.rome.syncservice.sync.database.BaseSqlDao;
import com.alipay.mobile.rome.syncservice.sync.database.SyncItemDao;
import com.alipay.mobile.rome.syncservice.sync.database.SyncMsgDao;
import com.alipay.mobile.rome.syncservice.sync.database.UplinkMessageDao;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;
import com.alipay.mobile.rome.syncservice.sync.model.SyncUplinkMsgItem;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkCallbackType;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SyncDatabase extends SqliteHelperBase {

    private static volatile SyncDatabase instance = null;

    private final SyncMsgDao messageDao;
    private final UplinkMessageDao itemDao;
    private final SyncItemDao statusDao;

    /**
     * Set only while resetDatabase runs; accessors that see it skip the DAOs.
     */
    private final AtomicBoolean closed = new AtomicBoolean(false);

    private final Context context;

    private SyncDatabase(Context context, String databaseName) {
        super(context, databaseName);
        this.context = context;

        String dbName = StringTable.get(57673);
        String TAG = StringTable.get(57674);
        SQLiteDatabase writableDatabase;
        try {
            // Runs onCreate or onUpgrade through the base class while the DAO fields are still
            // null.
            writableDatabase = getWritableDatabase();

        } catch (SQLiteCantOpenDatabaseException cantOpenException) {
            LogUtils.e(TAG,  StringTable.get(57679) + cantOpenException);
            String cantOpenMsg = cantOpenException.getMessage();
            if (TextUtils.isEmpty(cantOpenMsg) || !cantOpenMsg.contains( StringTable.get(57680))) {
                //delete old db
                context.deleteDatabase(dbName);
                //recreate db
                writableDatabase = getWritableDatabase();
            } else {
                repairDatabase();
                writableDatabase = getWritableDatabase();
            }
        } catch (SQLiteException sqliteException) {
            LogUtils.e(TAG,  StringTable.get(57676) + sqliteException);
            String exceptionMsg = sqliteException.getMessage();
            // Repair is tried only when the message holds both marker strings; an empty message or
            // one missing either string leads to delete and recreate.
            if (TextUtils.isEmpty(exceptionMsg) ||
                    !exceptionMsg.contains( StringTable.get(57677)) || !exceptionMsg.contains( StringTable.get(57678))) {
                //delete old db
                context.deleteDatabase(dbName);
                //recreate db
                writableDatabase = getWritableDatabase();
            } else {
                repairDatabase();
                writableDatabase = getWritableDatabase();
            }
        } catch (Exception exception) {
            // Any other failure goes straight to delete and recreate.
            LogUtils.e(TAG,  StringTable.get(57675) + exception);
            //delete old db
            context.deleteDatabase(dbName);
            //recreate db
            writableDatabase = getWritableDatabase();
        }
        // Built after the open so all three DAOs share the connection the constructor obtained.
        messageDao = new SyncMsgDao(writableDatabase);
        itemDao = new UplinkMessageDao(writableDatabase);
        statusDao = new SyncItemDao(writableDatabase);
    }

    /**
     * Double-checked locking on the volatile field; the context is used only by the call that
     * builds the instance, and later callers get the same object.
     */
    public static SyncDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (SyncDatabase.class) {
                if (instance == null) {
                    instance = new SyncDatabase(context,  StringTable.get(57681));
                }
            }
        }
        return instance;
    }

    //begin transaction,retry
    public final void beginTransactionWithRetry() {
        String desc =  StringTable.get(57718);
        String TAG =  StringTable.get(57719);
        String msg;
        // At most two attempts: only a cannot-open failure on the first pass whose message holds
        // the marker triggers repairDatabase and a second try; any other failure, or a second
        // cannot-open, is logged and rethrown.
        for (int i = 0; i < 2; i++) {
            try {
                getWritableDatabase().beginTransaction();
                return;
            } catch (SQLiteCantOpenDatabaseException e) {
                LogUtils.e(TAG, desc + e);
                msg = e.getMessage();
                if (i == 0 && !TextUtils.isEmpty(msg) && msg.contains( StringTable.get(57720))) {
                    repairDatabase();
                } else {
                    throw e;
                }
            } catch (Exception e2) {
                LogUtils.e(TAG, desc + e2);
                throw e2;
            }
        }
    }

    public final long countPendingMessages() {
        if (closed.get()) {
            LogUtils.d(StringTable.get(57723),  StringTable.get(57724));
            return 0;
        }
        return statusDao.count();
    }

    //repair db
    public final void repairDatabase() {
        String prefix =  StringTable.get(57725);
        String TAG =  StringTable.get(57726);
        String dbPath = null;
        try {
            dbPath = this.context.getDatabasePath( StringTable.get(57727)).getPath();
            // Two shell commands are run, each the prefix plus the database path, the second with
            // an extra suffix. If runCommands reports failure the file is rebuilt by
            // resetDatabase; exceptions are logged and swallowed, so the caller goes on to reopen.
            List<String> commandList = new ArrayList<String>();
            commandList.add(prefix + dbPath);
            commandList.add(prefix + dbPath +  StringTable.get(57728));
            if (!ShellExecutor.runCommands(commandList)) {
                LogUtils.d(TAG,  StringTable.get(57729) + dbPath +  StringTable.get(57730));
                resetDatabase();
                return;
            }
            LogUtils.d(TAG,  StringTable.get(57731) + dbPath);
        } catch (Throwable th) {
            String errorPrefix =  StringTable.get(57732);
            LogUtils.e(TAG, errorPrefix + dbPath +  StringTable.get(57733) + th);
        }
    }

    public final long countUplinkMessages() {
        if (closed.get()) {
            LogUtils.d(StringTable.get(57734), StringTable.get(57735));
            return 0;
        }
        return messageDao.count();
    }

    public final int countMatchingItems(String syncId, String bizType) {
        return itemDao.queryMsgStatus(syncId, bizType);
    }

    public final int deleteMessages(long expiredTime) {
        if (closed.get()) {
            LogUtils.d(StringTable.get(57721),  StringTable.get(57722));
            return -2;
        }
        return messageDao.deleteExpired(expiredTime);
    }

    //create table
    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        LogUtils.d( StringTable.get(57700),  StringTable.get(57701));
        BaseSqlDao baseDao = messageDao;
        // During the constructor's first open the DAOs are not assigned yet, so this is skipped;
        // when resetDatabase reopens the file they exist and are pointed at the new connection
        // before the tables are created.
        if (baseDao != null) {
            baseDao.setDatabase(sqLiteDatabase);
            itemDao.setDatabase(sqLiteDatabase);
            statusDao.setDatabase(sqLiteDatabase);
        }
        SyncMsgDao.createTables(sqLiteDatabase);
        UplinkMessageDao.createTable(sqLiteDatabase);
        SyncItemDao.createTables(sqLiteDatabase);
    }

    public final List<SyncUplinkMsgItem> queryItems(String syncId, String bizType) {
        if (closed.get()) {
            LogUtils.d( StringTable.get(57716),  StringTable.get(57717));
            return null;
        }
        return itemDao.queryPendingByUser(syncId, bizType);
    }

    public final long insertItem(String syncId, long key, long appHashCode, int sendNum,
            String longLinkSyncService) {
        if (closed.get()) {
            LogUtils.d(StringTable.get(57713),  StringTable.get(57714));
            return 0;
        }
        // Returns the result of the uplink DAO's deleteMessage for these arguments, or 0 while
        // closed.
        return itemDao.deleteMessage(syncId, key, appHashCode, sendNum, longLinkSyncService);
    }

    //update table
    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        LogUtils.w( StringTable.get(57704),  StringTable.get(57702) + oldVersion +  StringTable.get(57703) + newVersion);
        // Steps from the stored version to 3: from 1 the uplink table and then the item tables are
        // created, from 2 only the item tables, and any other old version changes nothing.
        if (oldVersion != 1) {
            if (oldVersion != 2) {
                return;
            }
        } else {
            UplinkMessageDao.createTable(sqLiteDatabase);
        }
        SyncItemDao.createTables(sqLiteDatabase);
    }

    public final int countByStatus(int reteryTimes) {
        if (closed.get()) {
            LogUtils.d( StringTable.get(57709),  StringTable.get(57710));
            return 0;
        }
        // Passes the argument to trimToLimit and returns its count, or 0 while closed;
        // UplinkCounter.trimCount subtracts a positive result.
        return statusDao.trimToLimit(reteryTimes);
    }

    @Override
    public final void onDowngrade(int oldVersion, int newVersion) {
        // Replaces the base refusal with a log, so a newer stored version is accepted and
        // openDatabase then stamps it down to 3.
        LogUtils.w( StringTable.get(57698),  StringTable.get(57699));
    }

    public final boolean resetDatabase() {
        boolean success = true;
        String TAG =  StringTable.get(57705);
        // Raised first so accessors back off while the file is closed, deleted and recreated; it
        // is cleared again whether or not the rebuild succeeds.
        closed.set(true);
        try {
            // Ends any open transaction without marking it successful, so its work rolls back; a
            // failure here is only logged and the reset goes on.
            endTransaction(false);
        } catch (Exception e) {
            LogUtils.e(TAG,  StringTable.get(57706) + e);
        }
        try {
            close();
            this.context.deleteDatabase(StringTable.get(57707));
            // Reopening the deleted file finds version 0, so onCreate rebuilds the tables and
            // points the DAOs at the new connection.
            getWritableDatabase();
        } catch (Exception e2) {
            success = false;
            LogUtils.e(TAG,  StringTable.get(57708) + e2);
        }
        closed.set(false);
        return success;
    }

    public final SyncResult saveResult(String userId, String token, String bizType, String bizData) {
        SyncResult result = statusDao.insertRecord(userId, token, bizType, bizData);
        // Only a SUCCESS result counts toward the uplink counter; the returned result carries a
        // fixed message from the string table.
        if (result.getResultCode() == ResultCodeEnum.SUCCESS) {
            UplinkCounter.getInstance().increment();
        }
        return result.withMessage(StringTable.get(57715));
    }

    public final int deleteItem(long timestamp) {
        if (closed.get()) {
            LogUtils.d( StringTable.get(57711),  StringTable.get(57712));
            return -2;
        }
        return messageDao.removeById(timestamp);
    }

    /**
     * Commits when success is true; otherwise ending the transaction makes SQLite roll it back. A
     * transaction must already be open, as started by beginTransactionWithRetry.
     */
    public final void endTransaction(boolean success) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        if (success) {
            writableDatabase.setTransactionSuccessful();
        }
        writableDatabase.endTransaction();
    }

    // retried once when the first insert returns -4
    public final long insertUplinkMessage(String syncId, int sequence, long timestamp,
            SyncUpMessage longLinkSyncUpMessage,
            SyncUplinkCallbackType callbackType) {
        long currentTime = itemDao.insertMessage(syncId, sequence, timestamp, longLinkSyncUpMessage, callbackType);
        // The second call's result is returned unchanged, so a repeated -4 reaches the caller.
        return currentTime == -4 ? itemDao.insertMessage(syncId, sequence, timestamp, longLinkSyncUpMessage, callbackType) : currentTime;
    }

    public final List<SyncUplinkMsgItem> queryMessages(String syncId, String bizType) {
        if (closed.get()) {
            LogUtils.d( StringTable.get(57694),  StringTable.get(57695));
            return null;
        }
        return itemDao.queryByUser(syncId, bizType);
    }

    public final long insertMessageRecord(String syncId, long key, long appHashCode, int sendNum,
            String longLinkSyncService) {
        if (closed.get()) {
            LogUtils.d(StringTable.get(57688),  StringTable.get(57689));
            return 0;
        }
        return itemDao.markSent(syncId, key, appHashCode, sendNum, longLinkSyncService);
    }

    public final long insertSyncItem(SyncUplinkMsgItem status) {
        if (closed.get()) {
            LogUtils.d( StringTable.get(57686),  StringTable.get(57687));
            return 0;
        }
        return itemDao.deleteItem(status);
    }

    public final long insertBinding(String syncId, String bizType, String bizId, String hashcode) {
        if (closed.get()) {
            LogUtils.d( StringTable.get(57690),  StringTable.get(57691));
            return 0;
        }
        return itemDao.removeByKeys(syncId, bizType, bizId, hashcode);
    }

    public final int updateStatus(String syncId, String bizType, int sendNum, String hashcode) {
        if (closed.get()) {
            LogUtils.d( StringTable.get(57684),  StringTable.get(57685));
            return 0;
        }
        return messageDao.updateSendNum(syncId, bizType, sendNum, hashcode);
    }

    public final SyncResult saveMessage(SyncMsgDbModel longLinkSyncMsg) {
        // The result's message is set to the message DAO's table name.
        return messageDao.save(longLinkSyncMsg).withMessage(messageDao.getTableName());
    }

    public final SyncMsgDbModel findMessage(String syncId, String bizType, String key) {
        if (closed.get()) {
            LogUtils.d( StringTable.get(57692),  StringTable.get(57693));
            return null;
        }
        SyncMsgDbModel longLinkSyncMsg = messageDao.findByKey(syncId, bizType, key);
        // A found record with an empty appName gets it from AccountIdProvider; a null lookup
        // result is returned as null.
        if (!(longLinkSyncMsg == null || !TextUtils.isEmpty(longLinkSyncMsg.appName))) {
            longLinkSyncMsg.appName = AccountIdProvider.getAppName();
        }
        return longLinkSyncMsg;
    }

    public final void removeByStatus(int testTimes) {
        if (closed.get()) {
            LogUtils.d( StringTable.get(57696),  StringTable.get(57697));
            return;
        }
        messageDao.deleteBySendNum(testTimes);
    }

    public final int countByTime(long key) {
        if (closed.get()) {
            LogUtils.d( StringTable.get(57682),  StringTable.get(57683));
            return -1;
        }
        // Returns the uplink DAO's deleteById result for the key, or -1 while closed.
        return itemDao.deleteById(key);
    }

    // size of the database file in bytes
    public final long getDatabaseSize() {
        // File.length gives 0 when the file does not exist.
        return this.context.getDatabasePath( StringTable.get(57736)).length();
    }
}
