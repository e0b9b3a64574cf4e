/*
 * Wraps one SQLiteDatabase handle with table-scoped query, insert, update, delete and raw SQL
 * helpers, and runs each database call while holding the shared SyncLock, so subclasses only have
 * to supply getTableName. Raw query, query, delete and exec failures are sent through
 * SyncMessageSender, tagged with the table name, and then rethrown unchanged. insertRow and
 * updateRows let their exceptions propagate without reporting them. The two static helpers act on
 * the application-wide SyncDatabase under the same lock.
 */
package com.alipay.mobile.rome.syncservice.sync.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alipay.mobile.rome.syncsdk.config.SwitchStrategy;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LockGuard;
import com.alipay.mobile.rome.syncservice.dao.SyncLock;
import com.alipay.mobile.rome.syncservice.dao.SyncMessageSender;
import com.alipay.mobile.rome.syncservice.sync.storage.SyncDatabase;

import app.scanner.StringTable;

public abstract class BaseSqlDao {
    /**
     * Package-visible so subclasses can use it directly. setDatabase ignores null, so a non-null
     * handle is never cleared through it.
     */
    SQLiteDatabase database;

    BaseSqlDao(SQLiteDatabase dB) {
        this.database = dB;
    }

    /**
     * Calls repairDatabase on the SyncDatabase singleton while holding SyncLock, so no helper
     * below that takes the same monitor runs at the same time.
     */
    static void closeCache() {
        synchronized (SyncLock.getInstance()) {
            SyncDatabase.getInstance(AppContextHelper.getApplicationContext()).repairDatabase();
        }
    }

    /**
     * Calls getWritableDatabase on the SyncDatabase singleton under SyncLock. The returned handle
     * is discarded, so this DAO's database field is not changed here.
     */
    static void flushCache() {
        synchronized (SyncLock.getInstance()) {
            SyncDatabase.getInstance(AppContextHelper.getApplicationContext()).getWritableDatabase();
        }
    }

    public final void setDatabase(SQLiteDatabase dB) {
        if (dB != null) {
            this.database = dB;
        }
    }

    protected abstract String getTableName();

    /**
     * The lock covers only creating the cursor. The caller reads rows later, outside the lock, and
     * must close the cursor.
     */
    public final Cursor rawQuery(String sql, String[] selectionArgs) {
        Cursor cursor;
        try {
            synchronized (SyncLock.getInstance()) {
                cursor = this.database.rawQuery(sql, selectionArgs);
            }
            return cursor;
        } catch (Throwable th) {
            SyncMessageSender.sendWithMeta(getTableName(), th + StringTable.get(69415));
            // The try body throws only unchecked exceptions, so Java's precise rethrow lets th be
            // thrown again without a throws clause.
            throw th;
        }
    }

    /**
     * insertOrThrow raises SQLException subclasses instead of returning -1, so callers can
     * classify failures by exception type. Nothing is reported here.
     */
    public final long insertRow(ContentValues values) {
        long rowId;
        synchronized (SyncLock.getInstance()) {
            rowId = this.database.insertOrThrow(getTableName(), null, values);
        }
        return rowId;
    }

    /**
     * Returns the number of rows removed. A null whereClause deletes every row in the table.
     */
    public final int deleteRows(String whereClause, String[] whereArgs) {
        int deletedRows;
        try {
            synchronized (SyncLock.getInstance()) {
                deletedRows = this.database.delete(getTableName(), whereClause, whereArgs);
            }
            return deletedRows;
        } catch (Throwable th) {
            SyncMessageSender.sendWithMeta(getTableName(), th + StringTable.get(69411));
            throw th;
        }
    }

    /**
     * Returns the number of rows changed. Like insertRow, it does not report a failure before the
     * failure propagates.
     */
    public final int updateRows(ContentValues values, String whereClause, String[] whereArgs) {
        int updatedRows;
        synchronized (SyncLock.getInstance()) {
            updatedRows = this.database.update(getTableName(), values, whereClause, whereArgs);
        }
        return updatedRows;
    }

    /**
     * Passes null for group by, having and order by, so rows come back in SQLite's default order.
     */
    public final Cursor queryRows(String[] columns, String whereClause, String[] whereArgs) {
        Cursor cursor;
        try {
            synchronized (SyncLock.getInstance()) {
                cursor = this.database.query(getTableName(), columns, whereClause, whereArgs, null, null, null);
            }
            return cursor;
        } catch (Throwable th) {
            SyncMessageSender.sendWithMeta(getTableName(), th + StringTable.get(69412));
            throw th;
        }
    }

    /**
     * orderBy and limit are raw SQL clause strings. A null value leaves that clause out.
     */
    public final Cursor queryRowsLimited(String[] columns, String whereClause, String[] whereArgs, String orderBy, String limit) {
        Cursor cursor;
        try {
            // Picks one of three locking modes from the switches. With the mutex enabled and
            // closeCacheMutex on, the query runs with no lock held. With the mutex enabled
            // otherwise, it takes the lock from SyncLock.getLock. With the mutex disabled, it
            // falls back to the SyncLock monitor.
            if (SwitchStrategy.enableDatabaseMutex()) {
                if (SwitchStrategy.closeCacheMutex()) {
                    cursor = this.database.query(getTableName(), columns, whereClause, whereArgs, null, null, orderBy, limit);
                } else {
                    // Hold the database mutex only for the duration of the query
                    try (LockGuard lockGuard = new LockGuard(SyncLock.getLock())) {
                        cursor = this.database.query(getTableName(), columns, whereClause, whereArgs, null, null, orderBy, limit);
                    }
                }
            } else {
                synchronized (SyncLock.getInstance()) {
                    cursor = this.database.query(getTableName(), columns, whereClause, whereArgs, null, null, orderBy, limit);
                }
            }
            return cursor;
        } catch (Throwable th) {
            SyncMessageSender.sendWithMeta(getTableName(), th + StringTable.get(69413));
            // The throw keyword lets the compiler treat this as an exit, even though sneakyThrow
            // itself never returns.
            throw sneakyThrow(th);
        }
    }

    /**
     * bindArgs fill the placeholders in sql. Nothing is returned, so success shows only as the
     * absence of an exception.
     */
    public final void execSql(String sql, Object[] bindArgs) {
        try {
            synchronized (SyncLock.getInstance()) {
                this.database.execSQL(sql, bindArgs);
            }
        } catch (Throwable th) {
            SyncMessageSender.sendWithMeta(getTableName(), th + StringTable.get(69414));
            throw th;
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not, reaches
        // the caller unwrapped.
        throw (T) thrown;
    }
}
