/*
 * Connects Android's SQLiteOpenHelper lifecycle to an ORMLite connection source, and hands every
 * lifecycle callback to an MPSQLiteOpenHelper delegate after wrapping the SQLiteDatabase in an
 * AndroidSQLiteDatabaseWrapper. Each constructor stores the delegate before it builds the
 * AndroidConnectionSource over that delegate. The stream-based constructor can also load table
 * configs into DaoManager's cache. DAOs come through getConnectionSource, which keeps returning
 * the source after close but logs a warning. During onCreate and onUpgrade, a special connection
 * bound to the database being built is saved on the connection source and cleared afterwards, so
 * ORM work inside the delegate's callbacks runs on that database.
 */
package com.alibaba.mpaasdb.android;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.j256.ormlite.android.AndroidConnectionSource;
import com.alibaba.j256.ormlite.android.AndroidDatabaseConnection;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.dao.DaoManager;
import com.alibaba.j256.ormlite.dao.RuntimeExceptionDao;
import com.alibaba.j256.ormlite.logger.Logger;
import com.alibaba.j256.ormlite.logger.LoggerFactory;
import com.alibaba.j256.ormlite.misc.IOUtils;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.support.DatabaseConnection;
import com.alibaba.j256.ormlite.table.DatabaseTableConfigLoader;
import com.alibaba.mpaasdb.MPSQLiteOpenHelper;

import app.scanner.StringTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;

public class AndroidOrmLiteSqliteOpenHelper extends SQLiteOpenHelper {

    protected static Logger log = LoggerFactory.getLogger(AndroidOrmLiteSqliteOpenHelper.class);

    /**
     * Passed to each AndroidDatabaseConnection built in onCreate and onUpgrade; nothing in this
     * class sets it, so it stays false unless a subclass changes it.
     */
    protected boolean cancelQueriesEnabled;

    /**
     * Built in every constructor from the delegate, not from this helper; close shuts it down.
     */
    protected AndroidConnectionSource connectionSource;

    private MPSQLiteOpenHelper delegate;

    /**
     * Cleared by close and never set back to true; volatile so a close on one thread is seen by
     * getConnectionSource on another.
     */
    private volatile boolean open = true;

    public AndroidOrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, MPSQLiteOpenHelper delegate) {
        super(context, databaseName, factory, databaseVersion);
        this.delegate = delegate;
        // The delegate has to be assigned first, because the connection source is built from the
        // field.
        connectionSource = new AndroidConnectionSource(this.delegate);
        log.trace(StringTable.get(98493), this, connectionSource);
    }

    public AndroidOrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, DatabaseErrorHandler errorHandler, MPSQLiteOpenHelper delegate) {
        super(context, databaseName, factory, databaseVersion, errorHandler);
        this.delegate = delegate;
        connectionSource = new AndroidConnectionSource(this.delegate);
        log.trace(StringTable.get(98492), this, connectionSource);
    }

    public AndroidOrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, int configFileId, MPSQLiteOpenHelper delegate) {
        // The raw resource stream is opened before the chained constructor runs, and that
        // constructor closes it after reading the configs.
        this(context, databaseName, factory, databaseVersion, openRawResource2(context, configFileId), delegate);
    }

    public AndroidOrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, File configFile, MPSQLiteOpenHelper delegate) {
        // A null file gives a null stream, which the chained constructor treats as having no
        // config to load.
        this(context, databaseName, factory, databaseVersion, openFileStream(configFile), delegate);
    }

    /**
     * Unlike the other two direct constructors, this one logs no trace line; a non-null stream
     * must hold table configs in the text form DatabaseTableConfigLoader reads.
     */
    public AndroidOrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, InputStream stream, MPSQLiteOpenHelper delegate) {
        super(context, databaseName, factory, databaseVersion);
        this.delegate = delegate;
        connectionSource = new AndroidConnectionSource(this.delegate);
        // A null stream skips config loading and leaves DaoManager's cache as it was.
        if (stream == null) {
            return;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream), 4096);
            // DaoManager's cache is static, so these configs apply to every DAO created
            // afterwards, not just the DAOs of this helper.
            DaoManager.addCachedDatabaseConfigs(DatabaseTableConfigLoader.loadDatabaseConfigFromReader(reader));
        } catch (SQLException e) {
            // A parse failure aborts construction, and the finally block still closes both the
            // reader and the stream.
            throw new IllegalStateException(StringTable.get(98494), e);
        } finally {
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(stream);
        }
    }

    @Override
    public void close() {
        // The SQLite helper is closed first, then the connection source, and the flag is cleared
        // last.
        super.close();
        connectionSource.close();
        open = false;
    }

    public ConnectionSource getConnectionSource() {
        if (!open) {
            // A closed helper still hands out its connection source; the warning carries a new
            // exception so the log shows the calling stack.
            log.warn(new IllegalStateException(), StringTable.get(98497));
        }
        return connectionSource;
    }

    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        // Goes through getConnectionSource, so a DAO requested after close also triggers the
        // closed-helper warning.
        return DaoManager.createDao(getConnectionSource(), clazz);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <D extends RuntimeExceptionDao<T, ?>, T> D getRuntimeExceptionDao(Class<T> clazz) {
        try {
            Dao<T, ?> dao = getDao(clazz);
            return (D) new RuntimeExceptionDao(dao);
        } catch (SQLException e) {
            throw new RuntimeException(StringTable.get(98498) + clazz, e);
        }
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Reached from the final onCreate below, with the special connection already in place; passes
     * the wrapped database to the delegate.
     */
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        delegate.onCreate(new AndroidSQLiteDatabaseWrapper(db), connectionSource);
    }

    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        delegate.onUpgrade(new AndroidSQLiteDatabaseWrapper(db), connectionSource, oldVersion, newVersion);
    }

    @Override
    @SuppressWarnings("resource")
    public final void onCreate(SQLiteDatabase sqliteDb) {
        ConnectionSource cs = getConnectionSource();
        DatabaseConnection conn = cs.getSpecialConnection();
        // Set only when this call saved the connection itself, so a special connection that an
        // outer caller already holds is left in place.
        boolean clearSpecial = false;

        // Without a special connection, bind one to the database being created for the duration of the callback
        if (conn == null) {
            AndroidSQLiteDatabaseWrapper androidDb = new AndroidSQLiteDatabaseWrapper(sqliteDb);
            conn = new AndroidDatabaseConnection(androidDb, true, cancelQueriesEnabled);
            try {
                cs.saveSpecialConnection(conn);
                clearSpecial = true;
            } catch (SQLException e) {
                // If the connection cannot be saved, the delegate's onCreate never runs.
                throw new IllegalStateException(StringTable.get(98499), e);
            }
        }
        try {
            onCreate(sqliteDb, cs);
        } finally {
            // Runs in finally so the database of this callback does not stay bound after the
            // callback returns or throws.
            if (clearSpecial) {
                cs.clearSpecialConnection(conn);
            }
        }
    }

    @Override
    @SuppressWarnings("resource")
    public final void onUpgrade(SQLiteDatabase sqliteDb, int oldVersion, int newVersion) {
        ConnectionSource cs = getConnectionSource();
        DatabaseConnection conn = cs.getSpecialConnection();
        // Follows the same ownership rule as onCreate: only a connection saved here is cleared
        // afterwards.
        boolean clearSpecial = false;

        // Without a special connection, bind one to the database being upgraded for the duration of the callback
        if (conn == null) {
            AndroidSQLiteDatabaseWrapper androidDb = new AndroidSQLiteDatabaseWrapper(sqliteDb);
            conn = new AndroidDatabaseConnection(androidDb, true, cancelQueriesEnabled);
            try {
                cs.saveSpecialConnection(conn);
                clearSpecial = true;
            } catch (SQLException e) {
                throw new IllegalStateException(StringTable.get(98500), e);
            }
        }
        try {
            onUpgrade(sqliteDb, cs, oldVersion, newVersion);
        } finally {
            if (clearSpecial) {
                cs.clearSpecialConnection(conn);
            }
        }
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // Each callback builds a new wrapper over the database it receives; the wrapper keeps
        // nothing but that reference.
        AndroidSQLiteDatabaseWrapper androidDb = new AndroidSQLiteDatabaseWrapper(db);
        delegate.onConfigure(androidDb);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        AndroidSQLiteDatabaseWrapper androidDb = new AndroidSQLiteDatabaseWrapper(db);
        delegate.onOpen(androidDb);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper calls this when the stored version is above the one given to the
        // constructor; both versions are passed through unchanged.
        AndroidSQLiteDatabaseWrapper androidDb = new AndroidSQLiteDatabaseWrapper(db);
        delegate.onDowngrade(androidDb, oldVersion, newVersion);
    }

    @Override
    public String toString() {
        // Builds the class's simple name followed by the identity-style hash in hex from
        // super.hashCode.
        return getClass().getSimpleName() + StringTable.get(98501) + Integer.toHexString(super.hashCode());
    }

    private static InputStream openFileStream(File configFile) {
        // A null file means there is no config, not an error.
        if (configFile == null) {
            return null;
        }

        try {
            return new FileInputStream(configFile);
        } catch (FileNotFoundException e) {
            // A missing file is reported as a bad argument, with the path appended to the message.
            throw new IllegalArgumentException(StringTable.get(98495) + configFile, e);
        }
    }

    private static InputStream openRawResource2(Context context, int configFileId) {
        InputStream stream = context.getResources().openRawResource(configFileId);
        if (stream == null) {
            throw new IllegalStateException(StringTable.get(98496) + configFileId);
        }

        return stream;
    }

}
