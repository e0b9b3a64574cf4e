/* Stand-in for the encrypted-DB SDK's compiled statement of either SQLite, handed on as its real object. */
package com.alibaba.mpaasdb;

public interface MPSQLiteStatement {
    Object getReal();
}
