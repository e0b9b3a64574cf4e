/* Stand-in for the encrypted-DB SDK's transaction listener of either SQLite, handed on as its real object. */
package com.alibaba.mpaasdb;

public interface MPSQLiteTransactionListener {
    Object getReal();
}
