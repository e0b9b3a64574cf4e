/*
 * Adapts an Android SQLiteDatabase to the MPSQLiteDatabase interface by forwarding each call to
 * the single wrapped instance. Arguments and results pass through unchanged except where MP-level
 * types must cross over. Cursor factories and transaction listeners are unwrapped with getReal
 * before the call, and compiled statements are wrapped in AndroidSQLiteStatementWrapper on the way
 * out. The wrapper keeps no state of its own, so any number of wrappers over one database share
 * its transactions, locks and open state.
 */
package com.alibaba.mpaasdb.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.util.Pair;

import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alibaba.mpaasdb.MPSQLiteStatement;
import com.alibaba.mpaasdb.MPSQLiteTransactionListener;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AndroidSQLiteDatabaseWrapper implements MPSQLiteDatabase {

    /**
     * Never reassigned after construction; if null is passed in, the first forwarded call throws
     * NullPointerException.
     */
    private SQLiteDatabase database;

    public AndroidSQLiteDatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }
    
    @Override
    public void beginTransactionWithListener(MPSQLiteTransactionListener mpSQLiteTransactionListener) {
        // getReal must return an Android SQLiteTransactionListener; a null listener is passed
        // through and gives a transaction with no callbacks.
        SQLiteTransactionListener real = (mpSQLiteTransactionListener == null ? null : (SQLiteTransactionListener) mpSQLiteTransactionListener.getReal());
        database.beginTransactionWithListener(real);
    }

    @Override
    public void beginTransactionWithListenerNonExclusive(MPSQLiteTransactionListener mpSQLiteTransactionListener) {
        // Unwraps the listener the same way, but the transaction starts in IMMEDIATE mode, so with
        // write-ahead logging other connections can still read.
        SQLiteTransactionListener real = (mpSQLiteTransactionListener == null ? null : (SQLiteTransactionListener) mpSQLiteTransactionListener.getReal());
        database.beginTransactionWithListenerNonExclusive(real);
    }

    @Override
    public void execSQL(String sql) {
        // Meant for a single statement that returns no data; failures come back as SQLException.
        database.execSQL(sql);
    }

    @Override
    public void markTableSyncable(String table, String foreignKey) {
        database.markTableSyncable(table, foreignKey);
    }

    @Override
    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit) {
        // A null argument drops the matching clause, so a null selection matches every row and a
        // null limit sets no bound.
        return database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public Cursor queryWithFactory(MPCursorFactory factory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit) {
        // The cast is applied to the result of the conditional, so a null factory stays null and
        // the database's default factory is used.
        SQLiteDatabase.CursorFactory real = (SQLiteDatabase.CursorFactory) (factory == null ? null : factory.getReal());
        return database.queryWithFactory(real, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        // selectionArgs fill the ? placeholders in order and are bound as strings.
        return database.rawQuery(sql, selectionArgs);
    }

    @Override
    public Cursor rawQueryWithFactory(MPCursorFactory factory, String sql, String[] selectionArgs, String editTable) {
        SQLiteDatabase.CursorFactory real = (SQLiteDatabase.CursorFactory) (factory == null ? null : factory.getReal());
        // editTable names the table the cursor may edit; like the factory, it is passed through as
        // given.
        return database.rawQueryWithFactory(real, sql, selectionArgs, editTable);
    }

    @Override
    public boolean yieldIfContendedSafely() {
        // Returns true when the transaction was yielded to another thread and then begun again.
        return database.yieldIfContendedSafely();
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        // bindArgs fill the ? placeholders in order, and each is bound according to its Java type.
        database.execSQL(sql, bindArgs);
    }

    @Override
    public void markTableSyncable(String table, String deletedTable, String foreignKey) {
        database.markTableSyncable(table, deletedTable, foreignKey);
    }

    @Override
    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit, CancellationSignal cancellationSignal) {
        // Cancelling the signal aborts the query with OperationCanceledException.
        return database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, cancellationSignal);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs, CancellationSignal cancellationSignal) {
        return database.rawQuery(sql, selectionArgs, cancellationSignal);
    }

    @Override
    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        // sleepAfterYieldDelay is the pause in milliseconds before the transaction starts again.
        return database.yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public Cursor queryWithFactory(MPCursorFactory factory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit, CancellationSignal cancellationSignal) {
        SQLiteDatabase.CursorFactory real = (SQLiteDatabase.CursorFactory) (factory == null ? null : factory.getReal());
        return database.queryWithFactory(real, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, cancellationSignal);
    }

    @Override
    public Cursor rawQueryWithFactory(MPCursorFactory factory, String sql, String[] selectionArgs, String editTable, CancellationSignal cancellationSignal) {
        SQLiteDatabase.CursorFactory real = (SQLiteDatabase.CursorFactory) (factory == null ? null : factory.getReal());
        return database.rawQueryWithFactory(real, sql, selectionArgs, editTable, cancellationSignal);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public void beginTransaction() {
        // Follows Android's order: begin, then setTransactionSuccessful, then endTransaction.
        // Ending without marking success rolls the work back, and this form starts an exclusive
        // transaction.
        database.beginTransaction();
    }

    @Override
    public void beginTransactionNonExclusive() {
        database.beginTransactionNonExclusive();
    }

    @Override
    public void close() {
        // Acts on the shared SQLiteDatabase rather than on this wrapper, so other wrappers over
        // the same database see the result.
        database.close();
    }

    @Override
    public MPSQLiteStatement compileStatement(String sql) {
        SQLiteStatement statement = database.compileStatement(sql);
        // Each call compiles a new statement and wraps it so callers stay on the MP interfaces.
        return new AndroidSQLiteStatementWrapper(statement);
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        // Returns the number of rows deleted; a null whereClause deletes every row.
        return database.delete(table, whereClause, whereArgs);
    }

    @Override
    public void disableWriteAheadLogging() {
        database.disableWriteAheadLogging();
    }

    @Override
    public boolean enableWriteAheadLogging() {
        // Returns whether write-ahead logging ends up enabled; for an in-memory database it
        // returns false.
        return database.enableWriteAheadLogging();
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public List<Pair<String, String>> getAttachedDbs() {
        return database.getAttachedDbs();
    }

    @Override
    public long getMaximumSize() {
        return database.getMaximumSize();
    }

    @Override
    public long getPageSize() {
        return database.getPageSize();
    }

    @Override
    public String getPath() {
        return database.getPath();
    }

    @Override
    public Object getReal() {
        // Exposes the Android database for code that needs calls this interface lacks.
        return database;
    }

    @Override
    public Map<String, String> getSyncedTables() {
        return database.getSyncedTables();
    }

    @Override
    public int getVersion() {
        return database.getVersion();
    }

    @Override
    public boolean inTransaction() {
        return database.inTransaction();
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues contentValues) {
        // Returns the new row id, or -1 on error; insertOrThrow below throws SQLException instead.
        return database.insert(table, nullColumnHack, contentValues);
    }

    @Override
    public long insertOrThrow(String table, String nullColumnHack, ContentValues contentValues) {
        return database.insertOrThrow(table, nullColumnHack, contentValues);
    }

    @Override
    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues contentValues, int conflictAlgorithm) {
        // conflictAlgorithm takes SQLiteDatabase's CONFLICT_ constants, and the result is the row
        // id or -1.
        return database.insertWithOnConflict(table, nullColumnHack, contentValues, conflictAlgorithm);
    }

    @Override
    public boolean isDatabaseIntegrityOk() {
        return database.isDatabaseIntegrityOk();
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return database.isDbLockedByCurrentThread();
    }

    @Override
    public boolean isDbLockedByOtherThreads() {
        return database.isDbLockedByOtherThreads();
    }

    @Override
    public boolean isOpen() {
        return database.isOpen();
    }

    @Override
    public boolean isReadOnly() {
        return database.isReadOnly();
    }

    @Override
    public boolean isWriteAheadLoggingEnabled() {
        return database.isWriteAheadLoggingEnabled();
    }

    @Override
    public boolean needUpgrade(int newVersion) {
        // True when the stored version is below newVersion.
        return database.needUpgrade(newVersion);
    }

    @Override
    public long replace(String table, String nullColumnHack, ContentValues initialValues) {
        // Inserts the row, or replaces a row that clashes on a unique key, and returns the row id
        // or -1 on error.
        return database.replace(table, nullColumnHack, initialValues);
    }

    @Override
    public long replaceOrThrow(String table, String nullColumnHack, ContentValues initialValues) {
        return database.replaceOrThrow(table, nullColumnHack, initialValues);
    }

    @Override
    public void setForeignKeyConstraintsEnabled(boolean enable) {
        database.setForeignKeyConstraintsEnabled(enable);
    }

    @Override
    public void setLocale(Locale locale) {
        database.setLocale(locale);
    }

    @Override
    public void setLockingEnabled(boolean lockingEnabled) {
        database.setLockingEnabled(lockingEnabled);
    }

    @Override
    public void setMaxSqlCacheSize(int cacheSize) {
        database.setMaxSqlCacheSize(cacheSize);
    }

    @Override
    public long setMaximumSize(long numBytes) {
        // Returns the maximum size actually set, which is rounded to a multiple of the page size.
        return database.setMaximumSize(numBytes);
    }

    @Override
    public void setPageSize(long numBytes) {
        database.setPageSize(numBytes);
    }

    @Override
    public void setTransactionSuccessful() {
        // Has to be called inside a transaction, before endTransaction; no further database work
        // should come between this call and the end.
        database.setTransactionSuccessful();
    }

    @Override
    public void setVersion(int version) {
        // Writes SQLite's user_version, the value that SQLiteOpenHelper compares with its own
        // version to choose between create, upgrade and downgrade.
        database.setVersion(version);
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // Returns the number of rows changed; a null whereClause updates every row.
        return database.update(table, values, whereClause, whereArgs);
    }

    @Override
    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm) {
        return database.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
    }

    @Override
    public boolean yieldIfContended() {
        return database.yieldIfContended();
    }
}
