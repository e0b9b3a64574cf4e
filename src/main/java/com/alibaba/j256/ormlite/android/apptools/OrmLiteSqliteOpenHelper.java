/*
 * Chooses, at construction, one of two SQLite helper wrappers and then forwards the database
 * operations to it. The constructors differ only in which optional argument they pass to init,
 * which resolves the mode, picks a wrapper constructor by the first non-null of error handler,
 * input stream or file, and logs the choice. The resolved mode stays in mMode, and hasSecurity
 * reads it later. The lifecycle callbacks here are empty, and each wrapper receives this helper as
 * its last constructor argument.
 */
package com.alibaba.j256.ormlite.android.apptools;

import android.content.Context;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.mpaasdb.MPDBUtil;
import com.alibaba.mpaasdb.MPDatabaseErrorHandler;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alibaba.mpaasdb.MPSQLiteOpenHelper;
import com.alibaba.mpaasdb.alibaba.AlibabaOrmLiteSqliteOpenHelperWrapper;
import com.alibaba.mpaasdb.android.AndroidOrmLiteSqliteOpenHelperWrapper;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import app.scanner.StringTable;

import java.io.File;
import java.io.InputStream;
import java.sql.SQLException;

public class OrmLiteSqliteOpenHelper
implements MPSQLiteOpenHelper {
    public static final int MODE_ADAPTIVE = 0;
    public static final int MODE_FORCE_ALIBABA = 0;
    public static final int MODE_FORCE_ANDROID = 0;
    public static final String TAG = null;
    /**
     * Holds the resolved mode after init: 1 selects the Alibaba wrapper and 2 the Android wrapper.
     * The initial 1 is overwritten, because every constructor calls init, which assigns the passed
     * mode.
     */
    private int mMode = 1;
    /**
     * Every forwarding method below calls this wrapper. It is set at most once, in init, and stays
     * null if the resolved mode is neither 1 nor 2.
     */
    private MPSQLiteOpenHelper mRealHelper = null;

    // Registers this class with the string table.
    static {
        StringTable.register(OrmLiteSqliteOpenHelper.class, 735);
    }

    /**
     * Passes mode 0, so the backend depends on whether Alibaba SQLite is available on the device.
     */
    public OrmLiteSqliteOpenHelper(Context context, String name, MPSQLiteDatabase.MPCursorFactory factory, int version) {
        this.init(context, name, factory, version, 0, null, null, null);
    }

    public OrmLiteSqliteOpenHelper(Context context, String name, MPSQLiteDatabase.MPCursorFactory factory, int version, int mode) {
        this.init(context, name, factory, version, mode, null, null, null);
    }

    public OrmLiteSqliteOpenHelper(Context context, String name, MPSQLiteDatabase.MPCursorFactory factory, int version, MPDatabaseErrorHandler errorHandler) {
        this.init(context, name, factory, version, 0, errorHandler, null, null);
    }

    public OrmLiteSqliteOpenHelper(Context context, String name, MPSQLiteDatabase.MPCursorFactory factory, int version, MPDatabaseErrorHandler errorHandler, int mode) {
        this.init(context, name, factory, version, mode, errorHandler, null, null);
    }

    public OrmLiteSqliteOpenHelper(Context context, String name, MPSQLiteDatabase.MPCursorFactory factory, int version, File file) {
        this.init(context, name, factory, version, 0, null, null, file);
    }

    public OrmLiteSqliteOpenHelper(Context context, String name, MPSQLiteDatabase.MPCursorFactory factory, int version, File file, int mode) {
        this.init(context, name, factory, version, mode, null, null, file);
    }

    public OrmLiteSqliteOpenHelper(Context context, String name, MPSQLiteDatabase.MPCursorFactory factory, int version, InputStream inputStream) {
        this.init(context, name, factory, version, 0, null, inputStream, null);
    }

    public OrmLiteSqliteOpenHelper(Context context, String name, MPSQLiteDatabase.MPCursorFactory factory, int version, InputStream inputStream, int mode) {
        this.init(context, name, factory, version, mode, null, inputStream, null);
    }

    /**
     * The public constructors pass at most one of errorHandler, inputStream and file as non-null.
     * If several were set, the checks below would take the error handler first, then the stream,
     * then the file, and otherwise fall back to the plain wrapper constructor.
     */
    private void init(Context context, String name, MPSQLiteDatabase.MPCursorFactory factory, int version, int mode, MPDatabaseErrorHandler errorHandler, InputStream inputStream, File file) {
        LoggerFactory.getTraceLogger().debug(StringTable.get(89531), StringTable.get(89530).concat(String.valueOf(mode)));
        this.mMode = mode;
        // Mode 0 picks the Alibaba SQLite (1) when it is present, otherwise Android (2).
        if (this.mMode == 0) {
            this.mMode = MPDBUtil.hasAlibabaSQLite() ? 1 : 2;
        }
        // After the mode-0 resolution only 1 or 2 lead to a wrapper. A value such as 3 matches
        // neither branch, so mRealHelper is left unset.
        if (this.mMode != 1) {
            if (this.mMode == 2) {
                if (errorHandler != null) {
                    // Passing this gives the wrapper a reference back to this helper.
                    this.mRealHelper = new AndroidOrmLiteSqliteOpenHelperWrapper(context, name, factory, version, errorHandler, this);
                    LoggerFactory.getTraceLogger().debug(StringTable.get(89531), StringTable.get(89532));
                    return;
                }
                if (inputStream != null) {
                    this.mRealHelper = new AndroidOrmLiteSqliteOpenHelperWrapper(context, name, factory, version, inputStream, this);
                    LoggerFactory.getTraceLogger().debug(StringTable.get(89531), StringTable.get(89533));
                    return;
                }
                if (file != null) {
                    this.mRealHelper = new AndroidOrmLiteSqliteOpenHelperWrapper(context, name, factory, version, file, this);
                    LoggerFactory.getTraceLogger().debug(StringTable.get(89531), StringTable.get(89534));
                    return;
                }
                this.mRealHelper = new AndroidOrmLiteSqliteOpenHelperWrapper(context, name, factory, version, this);
                LoggerFactory.getTraceLogger().debug(StringTable.get(89531), StringTable.get(89535));
                return;
            }
        } else {
            if (errorHandler != null) {
                // Same choice order as the Android branch, with the Alibaba wrapper receiving this
                // helper as its last argument.
                this.mRealHelper = new AlibabaOrmLiteSqliteOpenHelperWrapper(context, name, factory, version, errorHandler, this);
                LoggerFactory.getTraceLogger().debug(StringTable.get(89531), StringTable.get(89536));
                return;
            }
            if (inputStream != null) {
                this.mRealHelper = new AlibabaOrmLiteSqliteOpenHelperWrapper(context, name, factory, version, inputStream, this);
                LoggerFactory.getTraceLogger().debug(StringTable.get(89531), StringTable.get(89537));
                return;
            }
            if (file != null) {
                this.mRealHelper = new AlibabaOrmLiteSqliteOpenHelperWrapper(context, name, factory, version, file, this);
                LoggerFactory.getTraceLogger().debug(StringTable.get(89531), StringTable.get(89538));
                return;
            }
            this.mRealHelper = new AlibabaOrmLiteSqliteOpenHelperWrapper(context, name, factory, version, this);
            LoggerFactory.getTraceLogger().debug(StringTable.get(89531), StringTable.get(89539));
        }
    }

    /**
     * This and the other forwarding methods depend on init having assigned mRealHelper.
     */
    @Override
    public void close() {
        this.mRealHelper.close();
    }

    @Override
    public ConnectionSource getConnectionSource() {
        return this.mRealHelper.getConnectionSource();
    }

    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        return this.mRealHelper.getDao(clazz);
    }

    @Override
    public String getDatabaseName() {
        return this.mRealHelper.getDatabaseName();
    }

    @Override
    public MPSQLiteDatabase getReadableDatabase() {
        return this.mRealHelper.getReadableDatabase();
    }

    @Override
    public Object getReal() {
        return this.mRealHelper.getReal();
    }

    @Override
    public MPSQLiteDatabase getWritableDatabase() {
        return this.mRealHelper.getWritableDatabase();
    }

    /**
     * Reports the resolved mode, not the requested one. For example, mode 0 with Alibaba SQLite
     * present sets mMode to 1, so this returns true, while mode 2 returns false.
     */
    public boolean hasSecurity() {
        if (this.mMode == 1) {
            return true;
        }
        return false;
    }

    /**
     * This and the other callbacks below do nothing in this class, and a subclass can override
     * them.
     */
    @Override
    public void onConfigure(MPSQLiteDatabase database) {
    }

    @Override
    public void onCreate(MPSQLiteDatabase database) {
    }

    @Override
    public void onCreate(MPSQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onDowngrade(MPSQLiteDatabase database, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(MPSQLiteDatabase database) {
    }

    @Override
    public void onUpgrade(MPSQLiteDatabase database, int oldVersion, int newVersion) {
    }

    @Override
    public void onUpgrade(MPSQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * The password goes to the chosen wrapper unchanged, so its effect depends on which backend
     * was selected.
     */
    @Override
    public void setPassword(String password) {
        this.mRealHelper.setPassword(password);
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        this.mRealHelper.setWriteAheadLoggingEnabled(enabled);
    }
}
