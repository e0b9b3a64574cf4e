/* Stand-in: OrmLite as relocated by the encrypted-DB SDK (com.alibaba.j256.ormlite): the connection
 * source over an open helper; it keeps the special connection a helper binds. */
package com.alibaba.j256.ormlite.android;

import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.support.DatabaseConnection;
import com.alibaba.mpaasdb.MPSQLiteOpenHelper;

public class AndroidConnectionSource implements ConnectionSource {
    private final MPSQLiteOpenHelper helper;
    private DatabaseConnection special;
    private boolean open = true;

    public AndroidConnectionSource(MPSQLiteOpenHelper helper) {
        this.helper = helper;
    }

    @Override
    public synchronized DatabaseConnection getSpecialConnection() {
        return special;
    }

    @Override
    public synchronized boolean saveSpecialConnection(DatabaseConnection connection) {
        if (special == connection) {
            return false;
        }
        special = connection;
        return true;
    }

    @Override
    public synchronized void clearSpecialConnection(DatabaseConnection connection) {
        if (special == connection) {
            special = null;
        }
    }

    @Override
    public void close() {
        open = false;
    }

    public boolean isOpen() {
        return open;
    }
}
