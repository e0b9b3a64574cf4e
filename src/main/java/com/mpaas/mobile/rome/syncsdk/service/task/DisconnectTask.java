/*
 * Tears down the current connection: it resets the controller, clears the controller's connection
 * reference, and stops reading on the old connection if there was one. It checks no state, so it
 * runs whatever state the controller is in.
 */
package com.mpaas.mobile.rome.syncsdk.service.task;

import com.mpaas.mobile.rome.syncsdk.service.SyncServiceController;
import com.mpaas.mobile.rome.syncsdk.transport.connection.BaseConnection;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import app.scanner.StringTable;

/**
 *
 * 该类负责连接的断链任务
 */
public class DisconnectTask implements Runnable {
    private static final String TAG = DisconnectTask.class.getSimpleName();

    private final SyncServiceController service;

    public DisconnectTask(final SyncServiceController context) {
        this.service = context;
    }

    private void doDisconnect() {
        SyncLogger.info(TAG, StringTable.get(118185));

        service.reset();

        // The reference is taken before it is cleared so reading can still be stopped; a null
        // connection is skipped.
        final BaseConnection connection = service.getConnection();
        service.setConnection(null);
        if (connection != null) {
            connection.stopReading();
        }
    }

    @Override
    public void run() {
        SyncLogger.debug(TAG, StringTable.get(118186));
        doDisconnect();
    }

}
