/* Stand-in for sqlcrypto's corruption handler (native engine, not here). */
package com.alibaba.sqlcrypto;

public interface DatabaseErrorHandler {
}
