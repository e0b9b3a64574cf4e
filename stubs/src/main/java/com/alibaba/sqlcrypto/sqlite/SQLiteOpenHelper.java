/* Stand-in for sqlcrypto's open helper (a native encrypted-SQLite engine, not here): opening a
 * database fails, as the engine is absent. */
package com.alibaba.sqlcrypto.sqlite;

import android.content.Context;

import com.alibaba.sqlcrypto.DatabaseErrorHandler;

public abstract class SQLiteOpenHelper {
    private final String name;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this.name = name;
    }

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        this.name = name;
    }

    public String getDatabaseName() {
        return name;
    }

    public SQLiteDatabase getWritableDatabase() {
        throw new IllegalStateException("no sqlcrypto engine: cannot open " + name);
    }

    public SQLiteDatabase getReadableDatabase() {
        return getWritableDatabase();
    }

    public void setPassword(String password) {
    }

    public void setWriteAheadLoggingEnabled(boolean enabled) {
    }

    public void close() {
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onConfigure(SQLiteDatabase db) {
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void onOpen(SQLiteDatabase db) {
    }
}
