/* Stand-in for sqlcrypto's compiled statement (native engine, not here). */
package com.alibaba.sqlcrypto.sqlite;

public abstract class SQLiteStatement {
}
