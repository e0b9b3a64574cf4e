/* Stand-in for sqlcrypto's encrypted SQLite database (a native engine, not here): its API only. The
 * engine reports itself absent (isDatabaseEnabled), and no database of it is ever opened. */
package com.alibaba.sqlcrypto.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class SQLiteDatabase {

    public static boolean isDatabaseEnabled() {
        return false;
    }

    public interface CursorFactory {
    }

    public abstract void setLockingEnabled(boolean a0);
    public abstract void beginTransaction();
    public abstract void beginTransactionNonExclusive();
    public abstract void beginTransactionWithListener(SQLiteTransactionListener a0);
    public abstract void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener a0);
    public abstract void endTransaction();
    public abstract void setTransactionSuccessful();
    public abstract boolean inTransaction();
    public abstract boolean isDbLockedByCurrentThread();
    public abstract boolean isDbLockedByOtherThreads();
    public abstract boolean yieldIfContended();
    public abstract boolean yieldIfContendedSafely();
    public abstract boolean yieldIfContendedSafely(long a0);
    public abstract Map<String, String> getSyncedTables();
    public abstract int getVersion();
    public abstract void setVersion(int a0);
    public abstract long getMaximumSize();
    public abstract long setMaximumSize(long a0);
    public abstract long getPageSize();
    public abstract void setPageSize(long a0);
    public abstract void markTableSyncable(String a0, String a1);
    public abstract void markTableSyncable(String a0, String a1, String a2);
    public abstract SQLiteStatement compileStatement(String a0);
    public abstract Cursor query(boolean a0, String a1, String[] a2, String a3, String[] a4, String a5, String a6, String a7, String a8);
    public abstract Cursor query(boolean a0, String a1, String[] a2, String a3, String[] a4, String a5, String a6, String a7, String a8, CancellationSignal a9);
    public abstract Cursor queryWithFactory(CursorFactory a0, boolean a1, String a2, String[] a3, String a4, String[] a5, String a6, String a7, String a8, String a9);
    public abstract Cursor queryWithFactory(CursorFactory a0, boolean a1, String a2, String[] a3, String a4, String[] a5, String a6, String a7, String a8, String a9, CancellationSignal a10);
    public abstract Cursor query(String a0, String[] a1, String a2, String[] a3, String a4, String a5, String a6);
    public abstract Cursor query(String a0, String[] a1, String a2, String[] a3, String a4, String a5, String a6, String a7);
    public abstract Cursor rawQuery(String a0, String[] a1);
    public abstract Cursor rawQuery(String a0, String[] a1, CancellationSignal a2);
    public abstract Cursor rawQueryWithFactory(CursorFactory a0, String a1, String[] a2, String a3);
    public abstract Cursor rawQueryWithFactory(CursorFactory a0, String a1, String[] a2, String a3, CancellationSignal a4);
    public abstract long insert(String a0, String a1, ContentValues a2);
    public abstract long insertOrThrow(String a0, String a1, ContentValues a2);
    public abstract long replace(String a0, String a1, ContentValues a2);
    public abstract long replaceOrThrow(String a0, String a1, ContentValues a2);
    public abstract long insertWithOnConflict(String a0, String a1, ContentValues a2, int a3);
    public abstract int delete(String a0, String a1, String[] a2);
    public abstract int update(String a0, ContentValues a1, String a2, String[] a3);
    public abstract int updateWithOnConflict(String a0, ContentValues a1, String a2, String[] a3, int a4);
    public abstract void execSQL(String a0);
    public abstract void execSQL(String a0, Object[] a1);
    public abstract boolean isReadOnly();
    public abstract boolean isOpen();
    public abstract boolean needUpgrade(int a0);
    public abstract String getPath();
    public abstract void setLocale(Locale a0);
    public abstract void setMaxSqlCacheSize(int a0);
    public abstract void setForeignKeyConstraintsEnabled(boolean a0);
    public abstract boolean enableWriteAheadLogging();
    public abstract void disableWriteAheadLogging();
    public abstract boolean isWriteAheadLoggingEnabled();
    public abstract List<Pair<String, String>> getAttachedDbs();
    public abstract boolean isDatabaseIntegrityOk();
    public abstract void close();}
