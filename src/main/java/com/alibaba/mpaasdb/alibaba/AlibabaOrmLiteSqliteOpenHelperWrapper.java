/*
 * Adapts AlibabaOrmLiteSqliteOpenHelper to the MPSQLiteOpenHelper interface. The constructors
 * unwrap the MP error handler and cursor factory through getReal into sqlcrypto types, then build
 * the helper with the same delegate. Database accessors wrap the helper's results in
 * AlibabaSQLiteDatabaseWrapper, and DAO, close, password and WAL calls go straight to the helper.
 * The lifecycle methods here forward to the delegate, while the helper calls that delegate
 * directly from its own callbacks.
 */
package com.alibaba.mpaasdb.alibaba;

import android.content.Context;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.mpaasdb.MPDatabaseErrorHandler;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alibaba.mpaasdb.MPSQLiteOpenHelper;
import com.alibaba.sqlcrypto.DatabaseErrorHandler;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.InputStream;
import java.sql.SQLException;

public class AlibabaOrmLiteSqliteOpenHelperWrapper implements MPSQLiteOpenHelper {

    /**
     * The sqlcrypto helper that does the real work. Every database, DAO, password and WAL call is
     * handed to it.
     */
    private AlibabaOrmLiteSqliteOpenHelper helper;
    /**
     * The same object given to the helper. The helper calls it directly from its own callbacks,
     * not through this wrapper.
     */
    private MPSQLiteOpenHelper delegate;
    /**
     * A null error handler or cursor factory passes through as null. Otherwise getReal must return
     * the sqlcrypto type, or the cast throws ClassCastException. This constructor and the one
     * without config are the two that make the helper run its native-library probe.
     */
    public AlibabaOrmLiteSqliteOpenHelperWrapper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, MPDatabaseErrorHandler errHandler, MPSQLiteOpenHelper delegate) {
        this.delegate = delegate;
        DatabaseErrorHandler errorHandler = errHandler == null ? null : (DatabaseErrorHandler)errHandler.getReal();
        SQLiteDatabase.CursorFactory cursorFactory = factory == null ? null : (SQLiteDatabase.CursorFactory)factory.getReal();
        this.helper = new AlibabaOrmLiteSqliteOpenHelper(context, databaseName, cursorFactory, databaseVersion, errorHandler, delegate);
    }

    /**
     * These on* methods only forward to the delegate; the helper's own lifecycle never goes
     * through them.
     */
    @Override
    public void onCreate(MPSQLiteDatabase db) {
        delegate.onCreate(db);
    }

    @Override
    public void onUpgrade(MPSQLiteDatabase db, int oldVersion, int newVersion) {
        delegate.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onCreate(MPSQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        delegate.onCreate(sqLiteDatabase, connectionSource);
    }

    @Override
    public void onUpgrade(MPSQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        delegate.onUpgrade(sqLiteDatabase, connectionSource, oldVersion, newVersion);
    }

    /**
     * Accepts no error handler. The helper reads table configs from the stream and closes it.
     */
    public AlibabaOrmLiteSqliteOpenHelperWrapper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, InputStream stream, MPSQLiteOpenHelper delegate) {
        this.delegate = delegate;
        SQLiteDatabase.CursorFactory cursorFactory = factory == null ? null : (SQLiteDatabase.CursorFactory)factory.getReal();
        this.helper = new AlibabaOrmLiteSqliteOpenHelper(context, databaseName, cursorFactory, databaseVersion, stream, delegate);
    }

    /**
     * A null file means no table configs. A missing file makes the helper throw
     * IllegalArgumentException.
     */
    public AlibabaOrmLiteSqliteOpenHelperWrapper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, File configFile, MPSQLiteOpenHelper delegate) {
        this.delegate = delegate;
        SQLiteDatabase.CursorFactory cursorFactory = factory == null ? null : (SQLiteDatabase.CursorFactory)factory.getReal();
        this.helper = new AlibabaOrmLiteSqliteOpenHelper(context, databaseName, cursorFactory, databaseVersion, configFile, delegate);
    }

    public AlibabaOrmLiteSqliteOpenHelperWrapper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, MPSQLiteOpenHelper delegate) {
        this.delegate = delegate;
        SQLiteDatabase.CursorFactory cursorFactory = factory == null ? null : (SQLiteDatabase.CursorFactory)factory.getReal();
        this.helper = new AlibabaOrmLiteSqliteOpenHelper(context, databaseName, cursorFactory, databaseVersion, delegate);
    }

    /**
     * Closes the helper and its connection source. After this, getConnectionSource still returns
     * the source but logs a warning.
     */
    @Override
    public void close() {
        this.helper.close();
    }

    @Override
    public ConnectionSource getConnectionSource() {
        return this.helper.getConnectionSource();
    }

    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        return this.helper.getDao(clazz);
    }

    @Override
    public String getDatabaseName() {
        return this.helper.getDatabaseName();
    }

    /**
     * Returns a new wrapper on each call, so two results can wrap the same database while being
     * different objects.
     */
    @Override
    public MPSQLiteDatabase getReadableDatabase() {
        return new AlibabaSQLiteDatabaseWrapper(this.helper.getReadableDatabase());
    }

    /**
     * Exposes the sqlcrypto helper for callers that need its own API.
     */
    @Override
    public Object getReal() {
        return this.helper;
    }

    @Override
    public MPSQLiteDatabase getWritableDatabase() {
        return new AlibabaSQLiteDatabaseWrapper(this.helper.getWritableDatabase());
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        this.helper.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public void onConfigure(MPSQLiteDatabase mpSqLiteDatabase) {
        delegate.onConfigure(mpSqLiteDatabase);
    }

    @Override
    public void onDowngrade(MPSQLiteDatabase mpSqLiteDatabase, int oldVersion, int newVersion) {
        delegate.onDowngrade(mpSqLiteDatabase, oldVersion, newVersion);
    }

    @Override
    public void onOpen(MPSQLiteDatabase mpSqLiteDatabase) {
        delegate.onOpen(mpSqLiteDatabase);
    }

    @Override
    public void setPassword(String password) {
        this.helper.setPassword(password);
    }
}
