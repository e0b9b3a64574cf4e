/*
 * Wraps one SQLiteDatabase handle and runs every read and write inside the single lock from
 * SyncLocks, so subclasses work against one table named by getTableName. insert, delete, update
 * and query pass getTableName() to the matching SQLiteDatabase call, while rawQuery and execSql
 * run caller-supplied SQL as given. The static close and delete helpers act on the shared
 * SyncDatabaseHelper instance under that same lock. Cursors come back open and the lock covers
 * only their creation, not the later row reads, so callers must close them.
 */
package com.mpaas.mobile.rome.syncservice.sync.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mpaas.mobile.rome.syncservice.sync.storage.database.SyncDatabaseHelper;
import com.mpaas.mobile.rome.syncservice.util.SyncContext;
import com.mpaas.mobile.rome.syncservice.util.SyncLocks;

/**
 * 同步数据表抽象类
 *
 */
public abstract class AbstractDbTable {

    /**
     * Handle used by every helper below; setDatabase can swap it after construction.
     */
    protected SQLiteDatabase database;

    protected AbstractDbTable(SQLiteDatabase database){
        this.database = database;
    }

    protected abstract String getTableName();

    /**
     * Static and taking the same lock as the instance helpers, so closing cannot interleave with a
     * statement running on another thread.
     */
    protected static void closeDatabase(){
        synchronized (SyncLocks.getLock()){
            SyncDatabaseHelper.getInstance(SyncContext.getContext()).closeDatabase();
        }
    }

    protected static void deleteDatabase(){
        synchronized (SyncLocks.getLock()) {
            SyncDatabaseHelper.getInstance(SyncContext.getContext()).deleteDatabase();
        }
    }

    /**
     * A null argument is ignored, so the table keeps its previous handle rather than losing it.
     */
    public final void setDatabase(SQLiteDatabase database){
        if(database != null)
            this.database = database;
    }

    public final Cursor rawQuery(String sql, String[] selectionArgs) {
        synchronized (SyncLocks.getLock()){
            return this.database.rawQuery(sql, selectionArgs);
        }
    }

    public final long insert(ContentValues contentValues){
        synchronized (SyncLocks.getLock()){
            // insertOrThrow raises SQLException instead of returning -1, which lets subclasses
            // tell failure kinds apart by exception type.
            return this.database.insertOrThrow(getTableName(), null, contentValues);
        }
    }

    public final int delete(String whereClause, String[] whereArgs) {
        synchronized (SyncLocks.getLock()){
            return this.database.delete(getTableName(), whereClause, whereArgs);
        }
    }

    public final int update(ContentValues contentValues, String whereClause, String[] whereArgs) {
        synchronized (SyncLocks.getLock()){
            return this.database.update(getTableName(), contentValues, whereClause, whereArgs);
        }
    }

    public final Cursor query(String[] columns, String selection, String[] selectionArgs) {
        synchronized (SyncLocks.getLock()){
            return this.database.query(getTableName(), columns, selection, selectionArgs, null, null, null);
        }
    }

    public final void execSql(String sql){
        synchronized (SyncLocks.getLock()){
            this.database.execSQL(sql);
        }
    }

    public final void execSql(String sql, Object[] bindArgs){
        synchronized (SyncLocks.getLock()){
            this.database.execSQL(sql, bindArgs);
        }
    }
}
