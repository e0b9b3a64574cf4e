/* Stand-in for the encrypted-DB SDK's open-helper API: one helper over sqlcrypto or Android's
 * SQLite, with OrmLite's connection source and DAOs. */
package com.alibaba.mpaasdb;

import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public interface MPSQLiteOpenHelper {
    void close();

    ConnectionSource getConnectionSource();

    <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException;

    String getDatabaseName();

    MPSQLiteDatabase getReadableDatabase();

    MPSQLiteDatabase getWritableDatabase();

    Object getReal();

    void onConfigure(MPSQLiteDatabase db);

    void onCreate(MPSQLiteDatabase db);

    void onCreate(MPSQLiteDatabase db, ConnectionSource connectionSource);

    void onDowngrade(MPSQLiteDatabase db, int oldVersion, int newVersion);

    void onOpen(MPSQLiteDatabase db);

    void onUpgrade(MPSQLiteDatabase db, int oldVersion, int newVersion);

    void onUpgrade(MPSQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion);

    void setPassword(String password);

    void setWriteAheadLoggingEnabled(boolean enabled);
}
