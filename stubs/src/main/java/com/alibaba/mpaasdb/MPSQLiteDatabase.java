/* Stand-in for the encrypted-DB SDK's database API (over sqlcrypto or Android's SQLite): the
 * operations its wrappers pass on to the real database. */
package com.alibaba.mpaasdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public interface MPSQLiteDatabase {
    void beginTransactionWithListener(MPSQLiteTransactionListener mpSQLiteTransactionListener);
    void beginTransactionWithListenerNonExclusive(MPSQLiteTransactionListener mpSQLiteTransactionListener);
    void execSQL(String sql);
    void markTableSyncable(String table, String foreignKey);
    Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);
    Cursor queryWithFactory(MPCursorFactory factory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);
    Cursor rawQuery(String sql, String[] selectionArgs);
    Cursor rawQueryWithFactory(MPCursorFactory factory, String sql, String[] selectionArgs, String editTable);
    boolean yieldIfContendedSafely();
    void execSQL(String sql, Object[] bindArgs);
    void markTableSyncable(String table, String deletedTable, String foreignKey);
    Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal);
    Cursor rawQuery(String sql, String[] selectionArgs, CancellationSignal cancellationSignal);
    boolean yieldIfContendedSafely(long sleepAfterYieldDelay);
    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);
    Cursor queryWithFactory(MPCursorFactory factory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal);
    Cursor rawQueryWithFactory(MPCursorFactory factory, String sql, String[] selectionArgs, String editTable, CancellationSignal cancellationSignal);
    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);
    void beginTransaction();
    void beginTransactionNonExclusive();
    void close();
    MPSQLiteStatement compileStatement(String sql);
    int delete(String table, String whereClause, String[] whereArgs);
    void disableWriteAheadLogging();
    boolean enableWriteAheadLogging();
    void endTransaction();
    List<Pair<String, String>> getAttachedDbs();
    long getMaximumSize();
    long getPageSize();
    String getPath();
    Object getReal();
    Map<String, String> getSyncedTables();
    int getVersion();
    boolean inTransaction();
    long insert(String table, String nullColumnHack, ContentValues contentValues);
    long insertOrThrow(String table, String nullColumnHack, ContentValues contentValues);
    long insertWithOnConflict(String table, String nullColumnHack, ContentValues contentValues, int conflictAlgorithm);
    boolean isDatabaseIntegrityOk();
    boolean isDbLockedByCurrentThread();
    boolean isDbLockedByOtherThreads();
    boolean isOpen();
    boolean isReadOnly();
    boolean isWriteAheadLoggingEnabled();
    boolean needUpgrade(int newVersion);
    long replace(String table, String nullColumnHack, ContentValues initialValues);
    long replaceOrThrow(String table, String nullColumnHack, ContentValues initialValues);
    void setForeignKeyConstraintsEnabled(boolean enable);
    void setLocale(Locale locale);
    void setLockingEnabled(boolean lockingEnabled);
    void setMaxSqlCacheSize(int cacheSize);
    long setMaximumSize(long numBytes);
    void setPageSize(long numBytes);
    void setTransactionSuccessful();
    void setVersion(int version);
    int update(String table, ContentValues values, String whereClause, String[] whereArgs);
    int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm);
    boolean yieldIfContended();

    /** A cursor factory of either SQLite, handed on as its real object. */
    interface MPCursorFactory {
        Object getReal();
    }
}
