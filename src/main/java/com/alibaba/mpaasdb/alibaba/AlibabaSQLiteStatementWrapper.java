package com.alibaba.mpaasdb.alibaba;

import com.alibaba.sqlcrypto.sqlite.SQLiteStatement;

import com.alibaba.mpaasdb.MPSQLiteStatement;

/**
 * MPSQLiteStatement over the statement the database compiled.
 */
public class AlibabaSQLiteStatementWrapper implements MPSQLiteStatement {
    private final SQLiteStatement statement;

    public AlibabaSQLiteStatementWrapper(SQLiteStatement statement) {
        this.statement = statement;
    }

    @Override
    public Object getReal() {
        return statement;
    }
}
