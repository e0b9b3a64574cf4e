/*
 * Opens and caches one writable SQLite connection and brings its schema to version 3, leaving
 * table creation and upgrades to subclasses. getWritableDatabase and close both lock the instance,
 * and an opening flag rejects calls made while the schema callbacks run. A stored version of 0
 * means a fresh file, a lower one an upgrade and a higher one a downgrade, which throws unless
 * overridden.
 */
package com.alipay.mobile.rome.syncservice.sync.storage;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

import java.lang.reflect.Method;

abstract class SqliteHelperBase {
    private final int version;
    private final String databaseName;
    private final SQLiteDatabase.CursorFactory cursorFactory;
    private final DatabaseErrorHandler errorHandler;
    private final Context context;

    private SQLiteDatabase database;
    private boolean opening;

    public SqliteHelperBase(Context context, String databaseName) {
        this(context, databaseName, (byte) 0);
    }

    /**
     * Default downgrade policy is to refuse with both versions in the message; the throw rolls
     * back the version transaction in openDatabase.
     */
    public void onDowngrade(int oldVersion, int newVersion) {
        throw new SQLiteException( StringTable.get(58263) + oldVersion +  StringTable.get(58264) + newVersion);
    }

    private SqliteHelperBase(Context context, String databaseName, byte unused) {
        this.context = context;
        this.databaseName = databaseName;
        this.cursorFactory = null;
        this.version = 3;
        this.errorHandler = null;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    private SQLiteDatabase openDatabase() {
        // A cached, open, writable connection is reused as is; a closed one is dropped so a new
        // one is opened, and a read-only one is kept and handled below.
        if (this.database != null) {
            if (!this.database.isOpen()) {
                this.database = null;
            } else if (!this.database.isReadOnly()) {
                return this.database;
            }
        }
        // Set for the whole open, so a subclass callback that calls getWritableDatabase or close
        // on this helper fails fast instead of recursing.
        if (this.opening) {
            throw new IllegalStateException( StringTable.get(58262));
        }
        SQLiteDatabase db = this.database;
        try {
            this.opening = true;
            String TAG =  StringTable.get(58253);
            if (db == null) {
                if (this.databaseName == null) {
                    // A null name gives an in-memory database.
                    db = SQLiteDatabase.create(null);
                } else {
                    try {
                        db = SQLiteDatabase.openDatabase(this.context.getDatabasePath(this.databaseName).getPath(), this.cursorFactory, 268435472, this.errorHandler);
                    } catch (SQLiteException e2) {
                        throw e2;
                    }
                }
            } else if (db.isReadOnly()) {
                // The cached read-only connection is passed to a method found by reflection; a
                // failure is only logged and the open carries on with the same connection.
                try {
                    Method method = Class.forName( StringTable.get(58254)).getDeclaredMethod( StringTable.get(58255), new Class[]{null});
                    method.setAccessible(true);
                    method.invoke(db, new Object[]{null});
                } catch (Exception e3) {
                    LogUtils.e(TAG,  StringTable.get(58256) + e3);
                }
            }
            int version = db.getVersion();
            if (version != this.version) {
                if (db.isReadOnly()) {
                    throw new SQLiteException( StringTable.get(58257) + db.getVersion() +  StringTable.get(58258) + this.version +  StringTable.get(58259) + this.databaseName);
                }
                // The create, upgrade or downgrade work and the new version number commit
                // together; if a callback throws, endTransaction rolls back and the stored version
                // stays as it was. Example: stored version 1 gives onUpgrade(db, 1, 3), then
                // version 3 is written.
                db.beginTransaction();
                try {
                    if (version == 0) {
                        onCreate(db);
                    } else if (version > this.version) {
                        onDowngrade(version, this.version);
                    } else {
                        onUpgrade(db, version, this.version);
                    }
                    db.setVersion(this.version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            if (db.isReadOnly()) {
                LogUtils.w(TAG,  StringTable.get(58260) + this.databaseName +  StringTable.get(58261));
            }
            this.database = db;

            this.opening = false;
            return db;
        } catch (Throwable th) {

            this.opening = false;
            // Only a connection opened during this call is closed on failure; the cached one is
            // left for later calls.
            if (!(db == null || db == this.database)) {
                db.close();

            }
            throw th;
        }
    }

    public synchronized void close() {
        if (this.opening) {
            throw new IllegalStateException( StringTable.get(58265));
        } else if (this.database != null && this.database.isOpen()) {
            this.database.close();
            this.database = null;
        }
    }

    public SQLiteDatabase getWritableDatabase() {
        synchronized (this) {
            return openDatabase();
        }
    }
}
