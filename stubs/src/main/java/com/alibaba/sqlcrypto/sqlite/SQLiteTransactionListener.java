/* Stand-in for sqlcrypto's transaction listener (native engine, not here). */
package com.alibaba.sqlcrypto.sqlite;

public interface SQLiteTransactionListener {
}
