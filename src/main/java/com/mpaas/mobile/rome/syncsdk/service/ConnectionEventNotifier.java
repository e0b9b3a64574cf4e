/*
 * Broadcasts connection events to registered observers and logs, rather than rethrows, anything an
 * observer throws.
 */
package com.mpaas.mobile.rome.syncsdk.service;

import com.mpaas.mobile.rome.longlinkservice.ConnectionEvent;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import app.scanner.StringTable;

import java.util.Observable;

/**
 * @ClassName: ConnectionEventNotifier
 * @Description: 同步服务连接事件通知器
 */
public final class ConnectionEventNotifier extends Observable {

    public final void notifyObservers(ConnectionEvent data) {
        try {
            // Observable delivers only while its changed flag is set and clears the flag
            // afterwards, so each call must set it again.
            setChanged();
            super.notifyObservers(data);
        } catch (Throwable t) {
            String status = StringTable.get(14505) + t.toString();
            SyncLogger.exception(StringTable.get(14506), status, t);
        }
    }
}
