/*
 * Extends the sqlcrypto SQLiteOpenHelper and passes each lifecycle callback to an
 * MPSQLiteOpenHelper delegate, with the raw database wrapped in AlibabaSQLiteDatabaseWrapper. An
 * AndroidConnectionSource built from the delegate serves ORMLite DAOs through getDao and
 * getRuntimeExceptionDao. Around onCreate and onUpgrade, the final overrides register a connection
 * over the database being opened as the source's special connection, and remove it afterwards.
 * Every constructor installs an ORMLite encryption agent. Two constructors also probe for a native
 * library, and the stream-based one loads table configs into DaoManager's cache. close marks the
 * helper closed; after that, getConnectionSource only logs a warning.
 */
package com.alibaba.mpaasdb.alibaba;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.j256.ormlite.android.AndroidConnectionSource;
import com.alibaba.j256.ormlite.android.AndroidDatabaseConnection;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.dao.DaoManager;
import com.alibaba.j256.ormlite.dao.RuntimeExceptionDao;
import com.alibaba.j256.ormlite.field.encrypt.OrmLiteEncryptionProcessor;
import com.alibaba.j256.ormlite.logger.Logger;
import com.alibaba.j256.ormlite.logger.LoggerFactory;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.support.DatabaseConnection;
import com.alibaba.j256.ormlite.table.DatabaseTableConfigLoader;
import com.alibaba.mpaasdb.MPSQLiteOpenHelper;
import com.alibaba.sqlcrypto.DatabaseErrorHandler;
import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteOpenHelper;
import com.alipay.android.phone.mobilesdk.storage.database.TaobaoOrmLiteEncryptionAgent;

import app.scanner.StringTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;

public class AlibabaOrmLiteSqliteOpenHelper extends SQLiteOpenHelper {

    /**
     * Shared by all instances. It records a trace at construction and a warning when the
     * connection source is used after close.
     */
    protected static Logger logger = LoggerFactory.getLogger(AlibabaOrmLiteSqliteOpenHelper.class);

    /**
     * Built from the delegate in every constructor. It is handed to ORMLite DAOs and to the
     * onCreate and onUpgrade callbacks, and it is closed by close.
     */
    protected AndroidConnectionSource connectionSource;
    /**
     * Passed to each AndroidDatabaseConnection made in onCreate and onUpgrade. It stays false
     * unless a subclass sets it.
     */
    protected boolean cancelQueriesEnabled;

    /**
     * Cleared by close. It is volatile so that a close on one thread is seen by
     * getConnectionSource on another.
     */
    private volatile boolean open = true;
    /**
     * Static: once any helper has attempted the load, later helpers skip it, whether or not the
     * load succeeded.
     */
    private static boolean nativeLibLoaded = false;
    /**
     * Receives every lifecycle callback, with the database wrapped as an MPSQLiteDatabase.
     */
    private MPSQLiteOpenHelper delegate;

    /**
     * This constructor and the error-handler variant run the native-library probe. The stream,
     * file and resource constructors do not.
     */
    public AlibabaOrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, MPSQLiteOpenHelper delegate) {
        super(context, databaseName, factory, databaseVersion);
        this.delegate = delegate;
        connectionSource = new AndroidConnectionSource(delegate);
        loadNativeLibrary(context);
    }

    /**
     * Installs the encryption agent first. The file search runs only when the sqlcrypto database
     * is not already enabled and no earlier probe has run.
     */
    private void loadNativeLibrary(Context context) {
        final String libraryFileName = StringTable.get(2628);
        OrmLiteEncryptionProcessor.setOrmLiteEncryptionAgent(TaobaoOrmLiteEncryptionAgent.getInstance(context));
        logger.trace(StringTable.get(2629), this, connectionSource);
        if (!SQLiteDatabase.isDatabaseEnabled() && !nativeLibLoaded) {
            try {
                String dataPath = context.getApplicationInfo().dataDir + File.separator
                        + StringTable.get(2630) + File.separator + libraryFileName;

                // Context.getDir creates this directory if it is missing, so only the file check
                // below decides whether it is used.
                String altDataPath = context.getDir(StringTable.get(2631), Context.MODE_PRIVATE).getAbsolutePath() + File.separator + libraryFileName;

                File soFileInDataDir = new File(dataPath);
                File soFileInAltDataDir = new File(altDataPath);
                long size = 0;
                String path = null;
                int pathType = 0;

                // The data-dir copy wins when both files exist. pathType records the outcome for
                // the report: 0 means none found, 1 the data dir, 2 the alternate dir.
                if (soFileInDataDir.exists()) {
                    pathType = 1;
                    path = dataPath;
                    size = soFileInDataDir.length();
                } else if (soFileInAltDataDir.exists()){
                    pathType = 2;
                    path = altDataPath;
                    size = soFileInAltDataDir.length();
                }
                // The report is sent before any load, so it goes out even when nothing was found.
                // For example, an empty file in the alternate dir reports type 2 with size 0 and
                // is not loaded.
                reportMonitorError(pathType + StringTable.get(2632) + size);
                if (size > 0 && !TextUtils.isEmpty(path)) {
                    // Any failure here, including an UnsatisfiedLinkError, is a Throwable; it is
                    // caught below and only reported.
                    System.load(path);
                }
            } catch (Throwable e) {
                reportMonitorError(e.toString());
            }
            // Set after the try, so a failed probe is not repeated by later helpers.
            nativeLibLoaded = true;
        }
    }

    /**
     * Swallows every Throwable, so a failure in monitoring cannot break helper construction.
     */
    private void reportMonitorError(String error) {
        try {
            com.alipay.mobile.common.logging.api.LoggerFactory.getMonitorLogger()
                    .mtBizReport(StringTable.get(2633), error, null, null);
        } catch (Throwable throwable) {
            //Do nothing
        }
    }

    public AlibabaOrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, DatabaseErrorHandler errHandler, MPSQLiteOpenHelper delegate) {
        super(context, databaseName, factory, databaseVersion, errHandler);
        this.delegate = delegate;
        connectionSource = new AndroidConnectionSource(delegate);
        loadNativeLibrary(context);
    }

    /**
     * The resource stream is opened as a constructor argument, before the superclass constructor
     * runs.
     */
    public AlibabaOrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, int configFileId, MPSQLiteOpenHelper delegate) {
        this(context, databaseName, factory, databaseVersion, openRawResourceStream(context, configFileId), delegate);
    }

    /**
     * A null file gives a null stream, so the helper is built without table configs. A missing
     * file throws IllegalArgumentException before the superclass constructor runs.
     */
    public AlibabaOrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, File configFile, MPSQLiteOpenHelper delegate) {
        this(context, databaseName, factory, databaseVersion, openFileStream(configFile), delegate);
    }

    /**
     * Skips the native-library probe. When given a stream, it loads table configs into
     * DaoManager's cache so that DAOs created later can use them.
     */
    public AlibabaOrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, InputStream stream, MPSQLiteOpenHelper delegate) {
        super(context, databaseName, factory, databaseVersion);
        this.delegate = delegate;
        connectionSource = new AndroidConnectionSource(delegate);
        OrmLiteEncryptionProcessor.setOrmLiteEncryptionAgent(TaobaoOrmLiteEncryptionAgent.getInstance(context));

        if (stream == null) {
            return;
        }

        try {
            // A config parse failure becomes an IllegalStateException. The stream is closed in
            // finally either way, and errors from closing it are ignored.
            DaoManager.addCachedDatabaseConfigs(DatabaseTableConfigLoader.loadDatabaseConfigFromReader(new BufferedReader(new InputStreamReader(stream), 4096)));
        } catch (SQLException e) {
            throw new IllegalStateException(StringTable.get(2627), e);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    private static InputStream openFileStream(File configFile) {
        if (configFile == null) {
            return null;
        }
        try {
            return new FileInputStream(configFile);
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException(StringTable.get(2634) + configFile, e);
        }
    }

    /**
     * Throws IllegalStateException, with the id in the message, if the resource call returns null.
     */
    private static InputStream openRawResourceStream(Context context, int configFileId) {
        InputStream stream = context.getResources().openRawResource(configFileId);
        if (stream == null) {
            throw new IllegalStateException(StringTable.get(2635) + configFileId);
        }
        return stream;
    }

    /**
     * Closes the database first, then the connection source, and only then marks the helper
     * closed. If either close throws, open stays true.
     */
    @Override
    public void close() {
        super.close();
        connectionSource.close();
        open = false;
    }

    /**
     * Does not refuse after close. It logs a warning carrying a new exception for its stack trace
     * and still returns the closed source.
     */
    public ConnectionSource getConnectionSource() {
        if (!open) {
            logger.warn(new IllegalStateException(), StringTable.get(2636));
        }
        return connectionSource;
    }

    /**
     * Goes through getConnectionSource, so a call after close logs the warning. ORMLite's
     * DaoManager may return a DAO it has cached for this source and class.
     */
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        return DaoManager.createDao(getConnectionSource(), clazz);
    }

    /**
     * Gives callers unchecked exceptions: a SQLException while creating the DAO is rethrown as a
     * RuntimeException naming the class. The cast to D is unchecked.
     */
    public <D extends RuntimeExceptionDao<T, ?>, T> D getRuntimeExceptionDao(Class<T> clazz) {
        try {
            Dao<T, ?> dao = getDao(clazz);
            return (D) new RuntimeExceptionDao(dao);
        } catch (SQLException e) {
            throw new RuntimeException(StringTable.get(2637) + clazz, e);
        }
    }

    /**
     * Reached from the final onCreate below while the special connection is in place. It forwards
     * to the delegate with the database wrapped.
     */
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        delegate.onCreate(new AlibabaSQLiteDatabaseWrapper(db), connectionSource);
    }

    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        delegate.onUpgrade(new AlibabaSQLiteDatabaseWrapper(db), connectionSource, oldVersion, newVersion);
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Makes ORMLite work inside the callback run on the database being created rather than asking
     * the helper for one. It saves a connection over this database as the special connection,
     * calls the two-argument onCreate, then clears it.
     */
    @Override
    public final void onCreate(SQLiteDatabase database) {
        ConnectionSource cs = getConnectionSource();
        boolean clearSpecial = false;
        DatabaseConnection conn = cs.getSpecialConnection();
        // An existing special connection is reused and left in place, because this call did not
        // save it.
        if (conn == null) {
            conn = new AndroidDatabaseConnection(new AlibabaSQLiteDatabaseWrapper(database), true, cancelQueriesEnabled);
            try {
                cs.saveSpecialConnection(conn);
                clearSpecial = true;
            } catch (SQLException e) {
                throw new IllegalStateException(StringTable.get(2638), e);
            }
        }
        try {
            onCreate(database, cs);
        } finally {
            // Cleared in finally, so a throwing delegate leaves no stale connection on the source.
            // Only a connection this call saved is removed.
            if (clearSpecial) {
                cs.clearSpecialConnection(conn);
            }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        ConnectionSource cs = getConnectionSource();
        boolean clearSpecial = false;
        DatabaseConnection conn = cs.getSpecialConnection();
        if (conn == null) {
            conn = new AndroidDatabaseConnection(new AlibabaSQLiteDatabaseWrapper(database), true, cancelQueriesEnabled);
            try {
                cs.saveSpecialConnection(conn);
                clearSpecial = true;
            } catch (SQLException e) {
                throw new IllegalStateException(StringTable.get(2639), e);
            }
        }
        try {
            onUpgrade(database, cs, oldVersion, newVersion);
        } finally {
            if (clearSpecial) {
                cs.clearSpecialConnection(conn);
            }
        }
    }

    /**
     * Each callback builds a new wrapper, so the delegate never sees the same wrapper object
     * twice.
     */
    @Override
    public void onConfigure(SQLiteDatabase sqLiteDatabase) {
        delegate.onConfigure(new AlibabaSQLiteDatabaseWrapper(sqLiteDatabase));
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        delegate.onDowngrade(new AlibabaSQLiteDatabaseWrapper(sqLiteDatabase), oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase sqLiteDatabase) {
        delegate.onOpen(new AlibabaSQLiteDatabaseWrapper(sqLiteDatabase));
    }

    /**
     * Builds the simple class name, a string-table separator and the hex of super.hashCode(), so
     * log lines from different helpers can be told apart.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + StringTable.get(2640) + Integer.toHexString(super.hashCode());
    }
}
