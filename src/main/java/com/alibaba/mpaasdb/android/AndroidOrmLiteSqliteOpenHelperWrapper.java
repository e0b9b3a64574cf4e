/*
 * Adapts AndroidOrmLiteSqliteOpenHelper to the MPSQLiteOpenHelper interface. Each constructor
 * unwraps the cursor factory, and also the error handler where one is given, to its Android object
 * through getReal. It then builds the ORM helper with the same delegate it keeps for itself.
 * Database access, DAOs and closing go to the ORM helper, and each SQLiteDatabase it returns is
 * wrapped as an MPSQLiteDatabase. The onXxx lifecycle methods skip the ORM helper and call the
 * delegate directly.
 */
package com.alibaba.mpaasdb.android;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.mpaasdb.MPDatabaseErrorHandler;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alibaba.mpaasdb.MPSQLiteOpenHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import app.scanner.StringTable;

import java.io.File;
import java.io.InputStream;
import java.sql.SQLException;

public class AndroidOrmLiteSqliteOpenHelperWrapper implements MPSQLiteOpenHelper {

    /**
     * Owns the Android helper; getReal exposes it.
     */
    private AndroidOrmLiteSqliteOpenHelper ormHelper;

    /**
     * The same object is handed to the ORM helper, so framework callbacks and direct calls on this
     * wrapper both reach it.
     */
    private MPSQLiteOpenHelper delegate;

    public AndroidOrmLiteSqliteOpenHelperWrapper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, InputStream stream, MPSQLiteOpenHelper delegate) {
        this.delegate = delegate;
        // getReal must return an Android CursorFactory or the cast throws ClassCastException; a
        // null factory stays null, and Android then uses its default cursor.
        SQLiteDatabase.CursorFactory real = (factory == null ? null : (SQLiteDatabase.CursorFactory) factory.getReal());
        ormHelper = new AndroidOrmLiteSqliteOpenHelper(context, databaseName, real, databaseVersion, stream, delegate);
    }

    public AndroidOrmLiteSqliteOpenHelperWrapper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, MPDatabaseErrorHandler errorHandler, MPSQLiteOpenHelper delegate) {
        this.delegate = delegate;
        SQLiteDatabase.CursorFactory factoryReal = (factory == null ? null : (SQLiteDatabase.CursorFactory) factory.getReal());
        // The error handler is unwrapped the same way; when it is null, SQLiteOpenHelper uses its
        // default handler.
        DatabaseErrorHandler errorHandlerReal = errorHandler == null ? null : (DatabaseErrorHandler) errorHandler.getReal();
        ormHelper = new AndroidOrmLiteSqliteOpenHelper(context, databaseName, factoryReal, databaseVersion, errorHandlerReal, delegate);
    }

    public AndroidOrmLiteSqliteOpenHelperWrapper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, MPSQLiteOpenHelper delegate) {
        this.delegate = delegate;
        SQLiteDatabase.CursorFactory real = (factory == null ? null : (SQLiteDatabase.CursorFactory) factory.getReal());
        ormHelper = new AndroidOrmLiteSqliteOpenHelper(context, databaseName, real, databaseVersion, delegate);
    }

    public AndroidOrmLiteSqliteOpenHelperWrapper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, File configFile, MPSQLiteOpenHelper delegate) {
        this.delegate = delegate;
        SQLiteDatabase.CursorFactory real = (factory == null ? null : (SQLiteDatabase.CursorFactory) factory.getReal());
        // A null configFile is accepted and means no configs are loaded.
        ormHelper = new AndroidOrmLiteSqliteOpenHelper(context, databaseName, real, databaseVersion, configFile, delegate);
    }

    @Override
    public void close() {
        // Closes the helper and its connection source and marks the helper closed, after which
        // getConnectionSource warns.
        ormHelper.close();
    }

    @Override
    public ConnectionSource getConnectionSource() {
        return ormHelper.getConnectionSource();
    }

    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        return ormHelper.getDao(clazz);
    }

    @Override
    public String getDatabaseName() {
        return ormHelper.getDatabaseName();
    }

    @Override
    public MPSQLiteDatabase getReadableDatabase() {
        // Makes a new wrapper on each call, but SQLiteOpenHelper caches its database, so wrappers
        // from separate calls act on the same SQLiteDatabase.
        SQLiteDatabase real = ormHelper.getReadableDatabase();
        return new AndroidSQLiteDatabaseWrapper(real);
    }

    @Override
    public Object getReal() {
        return ormHelper;
    }

    @Override
    public MPSQLiteDatabase getWritableDatabase() {
        SQLiteDatabase real = ormHelper.getWritableDatabase();
        return new AndroidSQLiteDatabaseWrapper(real);
    }

    @Override
    public void onConfigure(MPSQLiteDatabase db) {
        // These lifecycle methods bypass ormHelper, so calling them here does not get the
        // special-connection handling that framework-driven onCreate and onUpgrade receive.
        delegate.onConfigure(db);
    }

    @Override
    public void onCreate(MPSQLiteDatabase db) {
        delegate.onCreate(db);
    }

    @Override
    public void onDowngrade(MPSQLiteDatabase db, int oldVersion, int newVersion) {
        delegate.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(MPSQLiteDatabase db) {
        delegate.onOpen(db);
    }

    @Override
    public void onUpgrade(MPSQLiteDatabase db, int oldVersion, int newVersion) {
        delegate.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onCreate(MPSQLiteDatabase db, ConnectionSource connectionSource) {
        delegate.onCreate(db, connectionSource);
    }

    @Override
    public void onUpgrade(MPSQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        delegate.onUpgrade(db, connectionSource, oldVersion, newVersion);
    }

    @Override
    public void setPassword(String password) {
        // No password reaches the Android helper; the call only logs a warning.
        LoggerFactory.getTraceLogger().warn(StringTable.get(110873), StringTable.get(110874));
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean flag) {
        // SQLiteOpenHelper applies the flag to the open database, or to the database when it is
        // next opened.
        ormHelper.setWriteAheadLoggingEnabled(flag);
    }

}
