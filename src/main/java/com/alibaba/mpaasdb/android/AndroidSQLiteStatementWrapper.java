package com.alibaba.mpaasdb.android;

import android.database.sqlite.SQLiteStatement;

import com.alibaba.mpaasdb.MPSQLiteStatement;

/**
 * MPSQLiteStatement over the statement the database compiled.
 */
public class AndroidSQLiteStatementWrapper implements MPSQLiteStatement {
    private final SQLiteStatement statement;

    public AndroidSQLiteStatementWrapper(SQLiteStatement statement) {
        this.statement = statement;
    }

    @Override
    public Object getReal() {
        return statement;
    }
}
