/*
 * Stores sync payloads as rows of one table, looked up by category and itemId. saveRecord turns a
 * SyncPayload into column values with toContentValues, inserts it and maps each SQLite exception
 * type to a SyncResult code. For errors it treats as corruption, it closes or deletes the shared
 * database, and a constraint failure on a row that already exists gives REPEATED_ITEM. queryRecord
 * reads back the first matching row through readRecord, which caches column positions in instance
 * state after the first cursor it sees. Other statements run SQL text taken from StringTable
 * through the locked base-class helpers, except createTables, which uses the handle it is given.
 */
package com.mpaas.mobile.rome.syncservice.sync.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.text.TextUtils;

import app.scanner.StringTable;

import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;
import com.mpaas.mobile.rome.syncservice.model.ResultCodeEnum;
import com.mpaas.mobile.rome.syncservice.model.SyncResult;
import com.mpaas.mobile.rome.syncservice.sync.data.SyncPayload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 同步数据表
 *
 */
public class SyncItemTable extends AbstractDbTable {

    private static final String TAG = null;

    /**
     * 本地索引缓存，防止重复的缓存查询
     */
    private volatile Map<String, Integer> columnIndexCache = new ConcurrentHashMap<String, Integer>();

    /**
     * 是否已经缓存了索引
     */
    private volatile boolean columnsCached = false;

    static {
        // Runs once when the class is loaded, before any static or instance member of this class
        // is used.
        StringTable.register(SyncItemTable.class, 4062);
    }

    public SyncItemTable(SQLiteDatabase database){
        super(database);
    }

    /**
     * Runs two statements directly on the given handle, outside the shared lock; a failure is
     * logged and rethrown so the caller sees it.
     */
    public static void createTables(SQLiteDatabase sqLiteDatabase){
        try{
            sqLiteDatabase.execSQL(StringTable.get(102847));
            sqLiteDatabase.execSQL(StringTable.get(102848));
        }catch (SQLException e){
            SyncLogger.error(TAG, StringTable.get(102849)+e+StringTable.get(102850));
            throw e;
        }
    }

    /**
     * The caller must already have moved the cursor to a row; null is returned only for a null
     * cursor, never for an empty one.
     */
    private SyncPayload readRecord(Cursor cursor){
        if(cursor == null)
            return null;

        SyncPayload syncData = new SyncPayload();

        final String extraInfoColumn = StringTable.get(102851);
        final String extraDataColumn = StringTable.get(102852);
        final String sequenceColumn = StringTable.get(102853);
        final String createTimeColumn = StringTable.get(102854);
        final String counterColumn = StringTable.get(102855);
        final String contentColumn = StringTable.get(102856);
        final String flagColumn = StringTable.get(102857);
        final String itemIdColumn = StringTable.get(102858);
        final String categoryColumn = StringTable.get(102859);
        final String ownerIdColumn = StringTable.get(102860);

        // Positions are looked up once per table instance and then reused for every later cursor,
        // so each query fed to readRecord must select the same columns in the same order.
        if (!this.columnsCached){
            this.columnIndexCache.put(ownerIdColumn, cursor.getColumnIndex(ownerIdColumn));
            this.columnIndexCache.put(categoryColumn, cursor.getColumnIndex(categoryColumn));
            this.columnIndexCache.put(itemIdColumn, cursor.getColumnIndex(itemIdColumn));
            this.columnIndexCache.put(flagColumn, cursor.getColumnIndex(flagColumn));
            this.columnIndexCache.put(contentColumn, cursor.getColumnIndex(contentColumn));
            this.columnIndexCache.put(counterColumn, cursor.getColumnIndex(counterColumn));
            this.columnIndexCache.put(createTimeColumn, cursor.getColumnIndex(createTimeColumn));
            this.columnIndexCache.put(sequenceColumn, cursor.getColumnIndex(sequenceColumn));
            this.columnIndexCache.put(extraDataColumn, cursor.getColumnIndex(extraDataColumn));
            this.columnIndexCache.put(extraInfoColumn, cursor.getColumnIndex(extraInfoColumn));

            this.columnsCached = true;
        }


        // getColumnIndex gives -1 for a column the cursor lacks, so the query must select all ten
        // columns read here.
        syncData.userId = cursor.getString(this.columnIndexCache.get(ownerIdColumn));
        syncData.biz = cursor.getString(this.columnIndexCache.get(categoryColumn));
        syncData.idSuffix = cursor.getString(this.columnIndexCache.get(itemIdColumn));
        syncData.moreFlag = cursor.getString(this.columnIndexCache.get(flagColumn));
        syncData.msgData = cursor.getString(this.columnIndexCache.get(contentColumn));
        // retryCount and msgId are read as int and timestamp as long; the other fields are read as
        // strings.
        syncData.retryCount = cursor.getInt(this.columnIndexCache.get(counterColumn));
        syncData.timestamp = cursor.getLong(this.columnIndexCache.get(createTimeColumn));
        syncData.msgId = cursor.getInt(this.columnIndexCache.get(sequenceColumn));
        syncData.pushData = cursor.getString(this.columnIndexCache.get(extraDataColumn));
        syncData.extra = cursor.getString(this.columnIndexCache.get(extraInfoColumn));

        return syncData;
    }

    /**
     * Any failure, including a bad query, is logged and reported as false, so saveRecord then
     * takes its non-duplicate branch.
     */
    private boolean existsRecord(String ownerId, String category, String itemId){
        boolean exists = false;
        Cursor cursor = null;
        StringBuilder queryParams = new StringBuilder();
        queryParams.append(StringTable.get(102861));
        queryParams.append(StringTable.get(102862));
        queryParams.append(StringTable.get(102863));
        try {
            cursor = rawQuery(queryParams.toString(), new String[]{ownerId, category, itemId});
            // One or more matching rows counts as existing, so duplicates of the triple also give
            // true.
            if(cursor.getCount() > 0){
                exists = true;
            }
        } catch (Exception e) {
            SyncLogger.error(TAG, StringTable.get(102864)+e+StringTable.get(102865));
        }
        finally {
            if(cursor != null)
                cursor.close();
        }

        return exists;
    }

    /**
     * Checks the payload first, so a missing biz or idSuffix ends as an Exception that saveRecord
     * catches as a general ERROR.
     */
    private static ContentValues toContentValues(SyncPayload syncData) throws Exception {
        final String ownerIdColumn = StringTable.get(102866);
        final String categoryColumn = StringTable.get(102867);
        final String itemIdColumn = StringTable.get(102868);
        final String flagColumn = StringTable.get(102869);
        final String contentColumn = StringTable.get(102870);
        final String counterColumn = StringTable.get(102871);
        final String createTimeColumn = StringTable.get(102872);
        final String extraDataColumn = StringTable.get(102873);
        final String extraInfoColumn = StringTable.get(102874);

        // biz and idSuffix must be non-empty; userId and the other fields may be null.
        if (syncData == null || TextUtils.isEmpty(syncData.biz) || TextUtils.isEmpty(syncData.idSuffix)) {
            throw new Exception(StringTable.get(102875) + syncData.biz + StringTable.get(102876) + syncData.idSuffix + StringTable.get(102877));
        }
        final ContentValues values = new ContentValues();
        values.put(ownerIdColumn, syncData.userId);
        values.put(categoryColumn, syncData.biz);
        values.put(itemIdColumn, syncData.idSuffix);
        values.put(flagColumn, syncData.moreFlag);
        values.put(contentColumn, syncData.msgData);
        values.put(counterColumn, syncData.retryCount);
        // The creation time is the moment of conversion, not syncData.timestamp; readRecord later
        // fills timestamp from this column.
        values.put(createTimeColumn, System.currentTimeMillis());
        values.put(extraDataColumn, syncData.pushData);
        values.put(extraInfoColumn, syncData.extra);
        return values;
    }

    /**
     * 删除匹配的数据项
     *
     * @param category
     * @param itemId
     * @param status
     * @return 删除的行数，出错时为0
     */
    public final int updateStatus(String category, String itemId, int status){
        // The arguments bind in order category, itemId, then status as a decimal string, for
        // example status 2 binds as "2".
        int ret = 0;
        try {
            ret = delete(StringTable.get(102880),
                    new String[] { category, itemId, String.valueOf(status)});
        } catch (Exception e) {
            SyncLogger.error(TAG, StringTable.get(102881) + e);
        }

        return ret;
    }

    /**
     * Matches only category and itemId, so rows for every owner id with that pair are removed; an
     * error is logged and counted as 0 rows.
     */
    public final int deleteRecord(String category, String itemId) {
        int ret = 0;
        try {
            ret = delete(StringTable.get(102878),
                    new String[] { category, itemId });
        } catch (Exception e) {
            SyncLogger.error(TAG, StringTable.get(102879) + e);
        }

        return ret;
    }

    /**
     * 保存推送数据
     *
     * @param syncData 推送消息对象
     */
    public final SyncResult saveRecord(SyncPayload syncData) {
        // Starting at -1 makes a path that leaves insert without a row id end as ERROR at the
        // final return.
        long ret = -1;
        if (syncData == null) {
            return new SyncResult(ResultCodeEnum.ERROR);
        }
        try {
            ret = insert(toContentValues(syncData));

            SyncLogger.debug(TAG, StringTable.get(102884) + ret + StringTable.get(102885) + syncData.idSuffix + StringTable.get(102886));
        }
        catch (SQLiteConstraintException e) {
            if(existsRecord(syncData.userId, syncData.biz, syncData.idSuffix)){
                SyncLogger.debug(TAG, StringTable.get(102891)+syncData.idSuffix);
                return new SyncResult(ResultCodeEnum.REPEATED_ITEM);
            }
            else {
                SyncLogger.debug(TAG, StringTable.get(102882) + syncData.idSuffix + StringTable.get(102892) + e);
            }
        }
        catch (SQLiteDiskIOException e) {
            SyncLogger.error(TAG, StringTable.get(102883) + e);
            closeDatabase();
            return new SyncResult(ResultCodeEnum.DB_CRUPT, e + "");
        }
        catch (SQLiteDatabaseCorruptException e) {
            SyncLogger.error(TAG, StringTable.get(102883) + e);
            closeDatabase();
            return new SyncResult(ResultCodeEnum.DB_CRUPT, e + "");
        }
        catch (SQLiteReadOnlyDatabaseException e) {
            SyncLogger.error(TAG, StringTable.get(102883) + e);
            final String message = e.getMessage();
            if(!TextUtils.isEmpty(message) && message.contains(StringTable.get(102890))){
                closeDatabase();
                return new SyncResult(ResultCodeEnum.DB_CRUPT, e + "");
            }
            else {
                return new SyncResult(ResultCodeEnum.ERROR, e + "");
            }
        }
        catch (SQLiteCantOpenDatabaseException e) {
            final String message = e.getMessage();
            if(!TextUtils.isEmpty(message) && message.contains(StringTable.get(102889))){
                deleteDatabase();
                return new SyncResult(ResultCodeEnum.DB_CRUPT, e + "");
            }
            else {
                return new SyncResult(ResultCodeEnum.ERROR, e + "");
            }
        }
        catch (SQLiteException e){
            SyncLogger.error(TAG, StringTable.get(102883) + e);
            final String message = e.getMessage();
            if(!TextUtils.isEmpty(message) && message.contains(StringTable.get(102887))
                    && message.contains(StringTable.get(102888))){
                deleteDatabase();
                return new SyncResult(ResultCodeEnum.DB_CRUPT, e + "");
            }
            else {
                return new SyncResult(ResultCodeEnum.ERROR, e + "");
            }
        }
        catch (Exception e) {
            SyncLogger.error(TAG, StringTable.get(102882) + e);
            return new SyncResult(ResultCodeEnum.ERROR, e + "");
        }

        // insertOrThrow returns the new row id, for example 5, which gives SUCCESS; any value of 0
        // or below gives ERROR.
        return ret > 0 ? new SyncResult(ResultCodeEnum.SUCCESS) : new SyncResult(ResultCodeEnum.ERROR);
    }

    /**
     * Returns only the first matching row, or null when nothing matches or the query fails.
     */
    public final SyncPayload queryRecord(String category, String itemId){
        Cursor cursor = null;
        StringBuilder queryParams = new StringBuilder();
        queryParams.append(StringTable.get(102897));
        queryParams.append(StringTable.get(102898));
        queryParams.append(StringTable.get(102899));
        queryParams.append(StringTable.get(102900));
        // The same fragment is appended twice, once for each of the two bound arguments' clauses.
        queryParams.append(StringTable.get(102898));
        queryParams.append(StringTable.get(102901));

        try {
            cursor = rawQuery(queryParams.toString(), new String[]{category, itemId});
            // The return inside try still runs the finally block, and readRecord copies every
            // value out before the cursor is closed.
            if (cursor.moveToFirst()){
                return readRecord(cursor);
            }
        } catch (Exception e) {
            SyncLogger.error(TAG, StringTable.get(102902)+e+StringTable.get(102903));
        } finally {
            // cursor stays null when rawQuery throws, so the null check keeps finally from
            // failing.
            if(cursor != null)
                cursor.close();
        }

        return null;
    }

    /**
     * time is appended as decimal text, not bound, and execSql has no catch here, so SQL errors
     * reach the caller.
     */
    public final void deleteExpired(int time) {
        StringBuffer sqlBuf = new StringBuffer();
        sqlBuf.append(StringTable.get(102893));
        sqlBuf.append(StringTable.get(102894));
        sqlBuf.append(StringTable.get(102895));
        sqlBuf.append(StringTable.get(102896));
        sqlBuf.append(time);
        execSql(sqlBuf.toString());
    }

    /**
     * The base-class insert, delete, update and query helpers all call this to name their table.
     */
    @Override
    public final String getTableName() {
        return StringTable.get(102904);
    }

    /**
     * Runs one statement with a single bound argument; with no catch, failures reach the caller.
     */
    public final void clearRecords()
    {
        execSql(StringTable.get(102906), new Object[] {StringTable.get(102905) });
    }

}
