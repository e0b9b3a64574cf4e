/* Stand-in: OrmLite as relocated by the encrypted-DB SDK (com.alibaba.j256.ormlite): a connection on
 * one database. */
package com.alibaba.j256.ormlite.android;

import com.alibaba.j256.ormlite.support.DatabaseConnection;
import com.alibaba.mpaasdb.MPSQLiteDatabase;

public class AndroidDatabaseConnection implements DatabaseConnection {
    private final MPSQLiteDatabase db;
    private final boolean readWrite;
    private final boolean cancelQueriesEnabled;

    public AndroidDatabaseConnection(MPSQLiteDatabase db, boolean readWrite, boolean cancelQueriesEnabled) {
        this.db = db;
        this.readWrite = readWrite;
        this.cancelQueriesEnabled = cancelQueriesEnabled;
    }
}
