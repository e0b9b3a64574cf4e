/*
 * Adapts a sqlcrypto SQLiteDatabase to the MPSQLiteDatabase interface by forwarding each call. Its
 * only state is the wrapped database, so transactions, locks, WAL and open state live in that
 * database and are shared by every wrapper over it. Arguments of wrapper types, such as listeners
 * and cursor factories, are unwrapped through getReal. Compiled statements are wrapped in
 * AlibabaSQLiteStatementWrapper. Cursors, lists and maps come back as the underlying database
 * returns them.
 */
package com.alibaba.mpaasdb.alibaba;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alibaba.mpaasdb.MPSQLiteStatement;
import com.alibaba.mpaasdb.MPSQLiteTransactionListener;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteTransactionListener;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AlibabaSQLiteDatabaseWrapper implements MPSQLiteDatabase {

    /**
     * Stored without a null check, so a null database fails only when a method is first called.
     */
    private SQLiteDatabase database;
    public AlibabaSQLiteDatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public boolean enableWriteAheadLogging() {
        return this.database.enableWriteAheadLogging();
    }

    /**
     * Returns the sqlcrypto database so callers can reach features this interface does not expose.
     */
    @Override
    public Object getReal() {
        return this.database;
    }

    /**
     * A null listener stays null. Otherwise getReal must yield a sqlcrypto
     * SQLiteTransactionListener, or the cast throws ClassCastException.
     */
    @Override
    public void beginTransactionWithListener(MPSQLiteTransactionListener listener) {
        SQLiteTransactionListener sqLiteTransactionListener = listener == null ? null : (SQLiteTransactionListener)listener.getReal();
        this.database.beginTransactionWithListener(sqLiteTransactionListener);
    }

    /**
     * Unwraps the listener the same way as the exclusive variant.
     */
    @Override
    public void beginTransactionWithListenerNonExclusive(MPSQLiteTransactionListener listener) {
        SQLiteTransactionListener sqLiteTransactionListener = listener == null ? null : (SQLiteTransactionListener) listener.getReal();
        this.database.beginTransactionWithListenerNonExclusive(sqLiteTransactionListener);
    }

    /**
     * Closes the shared underlying database, which affects every other wrapper around it.
     */
    @Override
    public void close() {
        this.database.close();
    }

    /**
     * The compiled statement is wrapped so callers stay on the MP interfaces.
     */
    @Override
    public MPSQLiteStatement compileStatement(String sql) {
        return new AlibabaSQLiteStatementWrapper(database.compileStatement(sql));
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        return this.database.delete(table, whereClause, whereArgs);
    }

    @Override
    public void disableWriteAheadLogging() {
        this.database.disableWriteAheadLogging();
    }

    /**
     * Transaction state belongs to the underlying database. A transaction begun through one
     * wrapper can be ended through another wrapper of the same database.
     */
    @Override
    public void endTransaction() {
        this.database.endTransaction();
    }

    @Override
    public List<Pair<String, String>> getAttachedDbs() {
        return database.getAttachedDbs();
    }

    @Override
    public long getMaximumSize() {
        return this.database.getMaximumSize();
    }

    @Override
    public long getPageSize() {
        return this.database.getPageSize();
    }

    @Override
    public String getPath() {
        return this.database.getPath();
    }

    @Override
    public Map<String, String> getSyncedTables() {
        return this.database.getSyncedTables();
    }

    @Override
    public int getVersion() {
        return this.database.getVersion();
    }

    /**
     * The returned row id or failure value is whatever the underlying insert returns; nothing is
     * translated here.
     */
    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return this.database.insert(table, nullColumnHack, values);
    }

    @Override
    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) {
        return this.database.insertOrThrow(table, nullColumnHack, values);
    }

    @Override
    public boolean isDatabaseIntegrityOk() {
        return this.database.isDatabaseIntegrityOk();
    }

    /**
     * Both lock queries report on the underlying database's lock, not on anything held by this
     * wrapper.
     */
    @Override
    public boolean isDbLockedByCurrentThread() {
        return database.isDbLockedByCurrentThread();
    }

    @Override
    public boolean isDbLockedByOtherThreads() {
        return this.database.isDbLockedByOtherThreads();
    }

    @Override
    public boolean isOpen() {
        return this.database.isOpen();
    }

    @Override
    public boolean isReadOnly() {
        return this.database.isReadOnly();
    }

    @Override
    public boolean isWriteAheadLoggingEnabled() {
        return this.database.isWriteAheadLoggingEnabled();
    }

    @Override
    public void markTableSyncable(String table, String foreignKey, String updateTable) {
        this.database.markTableSyncable(table, foreignKey, updateTable);
    }

    @Override
    public void markTableSyncable(String table, String deletedTable) {
        this.database.markTableSyncable(table, deletedTable);
    }

    @Override
    public boolean yieldIfContended() {
        // This forwards to the database's own yieldIfContended.
        return this.database.yieldIfContended();
    }

    /**
     * Starts the transaction on the shared database; it is completed by endTransaction on any
     * wrapper of that database.
     */
    @Override
    public void beginTransaction() {
        this.database.beginTransaction();
    }

    @Override
    public void beginTransactionNonExclusive() {
        this.database.beginTransactionNonExclusive();
    }

    /**
     * Both execSQL overloads pass the SQL and bind arguments through without inspecting them.
     */
    @Override
    public void execSQL(String sql) {
        this.database.execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        this.database.execSQL(sql, bindArgs);
    }

    @Override
    public boolean inTransaction() {
        return this.database.inTransaction();
    }

    @Override
    public boolean needUpgrade(int newVersion) {
        return this.database.needUpgrade(newVersion);
    }

    @Override
    public long replace(String table, String nullColumnHack, ContentValues values) {
        return this.database.replace(table, nullColumnHack, values);
    }

    @Override
    public long replaceOrThrow(String table, String nullColumnHack, ContentValues values) {
        return this.database.replaceOrThrow(table, nullColumnHack, values);
    }

    @Override
    public void setForeignKeyConstraintsEnabled(boolean enable) {
        this.database.setForeignKeyConstraintsEnabled(enable);
    }

    @Override
    public void setLocale(Locale locale) {
        this.database.setLocale(locale);
    }

    @Override
    public void setLockingEnabled(boolean lockingEnabled) {
        this.database.setLockingEnabled(lockingEnabled);
    }

    @Override
    public void setMaxSqlCacheSize(int cacheSize) {
        this.database.setMaxSqlCacheSize(cacheSize);
    }

    @Override
    public long setMaximumSize(long numBytes) {
        return this.database.setMaximumSize(numBytes);
    }

    @Override
    public void setPageSize(long numBytes) {
        this.database.setPageSize(numBytes);
    }

    /**
     * Marks the current transaction of the underlying database, so a later endTransaction through
     * any wrapper of it sees the mark.
     */
    @Override
    public void setTransactionSuccessful() {
        this.database.setTransactionSuccessful();
    }

    @Override
    public void setVersion(int version) {
        this.database.setVersion(version);
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return this.database.update(table, values, whereClause, whereArgs);
    }

    /**
     * conflictAlgorithm is passed unchanged, so it must use the underlying library's conflict
     * constants.
     */
    @Override
    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm) {
        return this.database.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
    }

    /**
     * The returned Cursor is not wrapped; the caller owns it and must close it.
     */
    @Override
    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    @Override
    public boolean yieldIfContendedSafely() {
        return this.database.yieldIfContendedSafely();
    }

    /**
     * A null factory is passed on as null. Otherwise the factory's getReal must return a sqlcrypto
     * CursorFactory, or the cast throws ClassCastException.
     */
    @Override
    public Cursor queryWithFactory(MPCursorFactory factory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        SQLiteDatabase.CursorFactory realF = factory == null ? null : (SQLiteDatabase.CursorFactory) factory.getReal();
        return database.queryWithFactory(realF, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public Cursor rawQueryWithFactory(MPCursorFactory factory, String sql, String[] selectionArgs, String editTable) {
        SQLiteDatabase.CursorFactory realF = factory == null ? null : (SQLiteDatabase.CursorFactory) factory.getReal();
        return database.rawQueryWithFactory(realF, sql, selectionArgs, editTable);
    }

    /**
     * The delay is forwarded unchanged to the underlying yield.
     */
    @Override
    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return this.database.yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    /**
     * The Android CancellationSignal is passed through unchanged to the underlying query.
     */
    @Override
    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
        return this.database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, cancellationSignal);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs, CancellationSignal cancellationSignal) {
        return this.database.rawQuery(sql, selectionArgs, cancellationSignal);
    }

    @Override
    public Cursor queryWithFactory(MPCursorFactory factory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
        SQLiteDatabase.CursorFactory realF = factory == null ? null : (SQLiteDatabase.CursorFactory) factory.getReal();
        return database.queryWithFactory(realF, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, cancellationSignal);
    }

    /**
     * Unwraps the factory the same way as the other factory overloads, then adds the cancellation
     * signal.
     */
    @Override
    public Cursor rawQueryWithFactory(MPCursorFactory factory, String sql, String[] selectionArgs, String editTable, CancellationSignal cancellationSignal) {
        SQLiteDatabase.CursorFactory realF = factory == null ? null : (SQLiteDatabase.CursorFactory) factory.getReal();
        return database.rawQueryWithFactory(realF, sql, selectionArgs, editTable, cancellationSignal);
    }

    /**
     * Form without a limit, forwarded to the matching overload of the underlying database.
     */
    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * The conflict constant is passed unchanged, as in updateWithOnConflict.
     */
    @Override
    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        return database.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }
}
