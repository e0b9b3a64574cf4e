/*
 * Inserts sync item rows holding a biz type, a merge sync key and a user id. The user id is the
 * app key alone for the default account, or the app key combined with the account id otherwise.
 * insertRecord maps every outcome to a SyncResult. A constraint violation becomes REPEATED_ITEM
 * when existsRecord then finds the same key. Several SQLite failures become DB_CRUPT after calling
 * the inherited closeCache or flushCache. trimToLimit and count use the database field directly,
 * without the SyncLock that the base helpers take.
 */
package com.alipay.mobile.rome.syncservice.sync.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.dao.SyncMonitor;
import com.alipay.mobile.rome.syncservice.model.ResultCodeEnum;
import com.alipay.mobile.rome.syncservice.model.SyncResult;

import app.scanner.StringTable;

public final class SyncItemDao extends BaseSqlDao {
    /**
     * Runs two fixed statements in order. On failure it logs the error and rethrows the same
     * SQLException, so the caller sees the original error.
     */
    public static void createTables(SQLiteDatabase db) {
        try {
            db.execSQL(StringTable.get(69582));
            db.execSQL(StringTable.get(69583));
        } catch (SQLException exception) {
            String tips = StringTable.get(69584) + exception + StringTable.get(69585);
            LogUtils.e(StringTable.get(69586), tips);
            throw exception;
        }
    }

    public SyncItemDao(SQLiteDatabase db) {
        super(db);
    }

    @Override
    protected final String getTableName() {
        return StringTable.get(69624);
    }

    /**
     * Builds the SQL from fixed fragments. rawQuery binds bizType, the derived user id and syncKey
     * to its placeholders, in that order.
     */
    private boolean existsRecord(String bizType, String appkey, String syncKey, String accountId) {
        String userId;
        Cursor cursor = null;
        StringBuilder sql = new StringBuilder();
        sql.append(StringTable.get(69587)).append(StringTable.get(69588));
        sql.append(StringTable.get(69589));
        sql.append(StringTable.get(69590)).append(StringTable.get(69589));
        sql.append(StringTable.get(69591)).append(StringTable.get(69592));
        sql.append(StringTable.get(69593)).append(StringTable.get(69594));
        // This derivation must match the one in insertRecord, or the duplicate check would look
        // under a different user id than the one that was inserted.
        boolean defaultAccount = AccountIdProvider.isDefaultAccount(accountId);
        if (defaultAccount) {
            userId = appkey;
        } else {
            userId = AccountIdProvider.withAccount(appkey, accountId);
        }
        try {
            cursor = rawQuery(sql.toString(), new String[]{bizType, userId, syncKey});
            // Any matching row counts as existing. Errors are logged and read as false, so
            // insertRecord then treats the constraint failure as a plain error.
            return cursor.getCount() > 0;
        } catch (Exception e) {
            LogUtils.e(StringTable.get(69595), StringTable.get(69596) + e + StringTable.get(69597));
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final SyncResult insertRecord(String bizType, String appKey, String mergeSyncKey, String accountId) {
        long rowId;
        // A null or empty bizType, appKey or mergeSyncKey returns ERROR before any database
        // access. accountId is not checked here.
        if (TextUtils.isEmpty(bizType) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(mergeSyncKey)) {
            LogUtils.e(StringTable.get(69606), StringTable.get(69623));
            return new SyncResult(ResultCodeEnum.ERROR);
        }
        ContentValues initialValues = new ContentValues();
        initialValues.put(StringTable.get(69607), bizType);
        initialValues.put(StringTable.get(69608), mergeSyncKey);
        boolean defaultAccount = AccountIdProvider.isDefaultAccount(accountId);
        if (defaultAccount) {
            initialValues.put(StringTable.get(69609), appKey);
        } else {
            String uniqueKey = AccountIdProvider.withAccount(appKey, accountId);
            initialValues.put(StringTable.get(69609), uniqueKey);
        }
        // The specific SQLite exceptions below are subclasses of SQLiteException, so they must be
        // caught before it. The final Exception catch handles everything else.
        try {
            rowId = insertRow(initialValues);
        } catch (SQLiteConstraintException e) {
            // Example: a second insert with the same bizType, appKey and mergeSyncKey for the same
            // account hits the constraint. existsRecord finds the first row, and the caller gets
            // REPEATED_ITEM instead of ERROR.
            if (existsRecord(bizType, appKey, mergeSyncKey, accountId)) {
                LogUtils.d(StringTable.get(69606), StringTable.get(69618) + mergeSyncKey);
                return new SyncResult(ResultCodeEnum.REPEATED_ITEM);
            }
            LogUtils.e(StringTable.get(69606), StringTable.get(69619) + bizType + StringTable.get(69605) + appKey + StringTable.get(69605) + mergeSyncKey + StringTable.get(69620) + e);
            // A constraint failure with no matching row falls through with rowId -1. After the
            // debug log, it reaches the ERROR return below.
            rowId = -1;
        } catch (SQLiteCantOpenDatabaseException cantOpenException) {
            String tips10 = cantOpenException.getMessage();
            // Only a message containing a specific marker is treated as corruption and triggers
            // closeCache. Other open failures return ERROR without any repair.
            if (!TextUtils.isEmpty(tips10) && tips10.contains(StringTable.get(69616))) {
                closeCache();
                return new SyncResult(ResultCodeEnum.DB_CRUPT, String.valueOf(cantOpenException));
            }
            return new SyncResult(ResultCodeEnum.ERROR, String.valueOf(cantOpenException));
        } catch (SQLiteDatabaseCorruptException corruptException) {
            LogUtils.e(StringTable.get(69606), StringTable.get(69604) + corruptException);
            // Corrupt-database and disk I/O errors always call flushCache and report DB_CRUPT with
            // the exception text.
            flushCache();
            return new SyncResult(ResultCodeEnum.DB_CRUPT, String.valueOf(corruptException));
        } catch (SQLiteDiskIOException diskIoException) {
            LogUtils.e(StringTable.get(69606), StringTable.get(69604) + diskIoException);
            flushCache();
            return new SyncResult(ResultCodeEnum.DB_CRUPT, String.valueOf(diskIoException));
        } catch (SQLiteReadOnlyDatabaseException readOnlyException) {
            LogUtils.e(StringTable.get(69606), StringTable.get(69603) + readOnlyException);
            String message = readOnlyException.getMessage();
            // Read-only errors take the flushCache path only when the message contains a
            // particular marker. Otherwise they return ERROR.
            if (!TextUtils.isEmpty(message) && message.contains(StringTable.get(69617))) {
                flushCache();
                return new SyncResult(ResultCodeEnum.DB_CRUPT, String.valueOf(readOnlyException));
            }
            return new SyncResult(ResultCodeEnum.ERROR, String.valueOf(readOnlyException));
        } catch (SQLiteException sqliteException) {
            LogUtils.e(StringTable.get(69606), StringTable.get(69603) + sqliteException);
            String tips11 = sqliteException.getMessage();
            // A generic SQLite error needs both markers in its message before closeCache runs and
            // DB_CRUPT is returned.
            if (!TextUtils.isEmpty(tips11) && tips11.contains(StringTable.get(69614)) && tips11.contains(StringTable.get(69615))) {
                closeCache();
                return new SyncResult(ResultCodeEnum.DB_CRUPT, String.valueOf(sqliteException));
            }
            return new SyncResult(ResultCodeEnum.ERROR, String.valueOf(sqliteException));
        } catch (Exception e3) {
            LogUtils.e(StringTable.get(69606), StringTable.get(69610) + bizType + StringTable.get(69605) + appKey + StringTable.get(69605) + mergeSyncKey + StringTable.get(69605) + e3);
            // Non-SQLite exceptions are both sent to the monitor and recorded with the current
            // time, the app key and the sync key.
            SyncConfigStrategy.monitor(StringTable.get(69611), 10, StringTable.get(69612));
            SyncMonitor.recordByStrategy(StringTable.get(69613), String.valueOf(System.currentTimeMillis()), appKey, mergeSyncKey, null);
            return new SyncResult(ResultCodeEnum.ERROR, String.valueOf(e3));
        }
        LogUtils.d(StringTable.get(69606), StringTable.get(69621) + rowId + StringTable.get(69622) + bizType + StringTable.get(69605) + appKey + StringTable.get(69605) + mergeSyncKey + StringTable.get(69605));
        // insertOrThrow returns the new row id. Only a positive id counts as success, so the -1
        // from the constraint path yields ERROR.
        if (rowId > 0) {
            return new SyncResult(ResultCodeEnum.SUCCESS);
        }
        return new SyncResult(ResultCodeEnum.ERROR);
    }

    /**
     * Appends limit into the SQL text between two fixed fragments and runs it outside SyncLock. On
     * success it returns limit itself, not the number of rows removed. It returns 0 when execSQL
     * throws.
     */
    public final int trimToLimit(int limit) {
        String tips = StringTable.get(69598) + limit;
        LogUtils.d(StringTable.get(69599), tips);
        String sql = StringTable.get(69600) + limit + StringTable.get(69601);
        try {
            this.database.execSQL(sql);
        } catch (SQLException e) {
            LogUtils.e(StringTable.get(69599), StringTable.get(69602) + e.getMessage());
            return 0;
        }
        return limit;
    }

    public final long count() {
        try {
            // Counts rows with DatabaseUtils.queryNumEntries, outside SyncLock. Any failure is
            // logged and returned as 0, which looks the same as an empty table.
            return DatabaseUtils.queryNumEntries(this.database, StringTable.get(69625));
        } catch (Exception e) {
            String tips = StringTable.get(69626) + e;
            LogUtils.e(StringTable.get(69627), tips);
            return 0L;
        }
    }
}
