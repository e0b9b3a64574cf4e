/* Stand-in for the encrypted-DB SDK's corruption handler of either SQLite, handed on as its real object. */
package com.alibaba.mpaasdb;

public interface MPDatabaseErrorHandler {
    Object getReal();
}
