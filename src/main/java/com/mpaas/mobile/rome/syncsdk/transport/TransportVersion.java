/*
 * Provides the transport version string: each getVersion() call reassigns the shared volatile
 * field, logs the value at debug level and returns it.
 */
package com.mpaas.mobile.rome.syncsdk.transport;

import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import app.scanner.M;

public class TransportVersion {
    private static volatile String version;
    private static final String logTag = null;

    static {
        M.a(TransportVersion.class, 2107);
    }

    public static String getVersion() {
        version = M.b(28073);
        SyncLogger.debug(logTag, M.b(28074) + version + M.b(28075));
        return version;
    }
}
