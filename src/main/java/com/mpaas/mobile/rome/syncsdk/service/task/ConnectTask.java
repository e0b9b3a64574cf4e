/*
 * Opens the socket connection to the configured sync host and hands it to the controller. run()
 * clears the pending connect future and skips the work if the controller is already online or if
 * host or port is unset; otherwise it resets the controller and calls doConnect().
 * buildConnectionConfig() gathers host, port, label, keep-alive and any HTTP proxy.
 * setupConnection() connects, starts reading, installs a MessageDispatcher, publishes the
 * connection, reports the elapsed time and starts keep-alive. Any exception resets the controller,
 * withdraws and stops the connection, records the failure, and schedules a retry if the session
 * allows one.
 */
package com.mpaas.mobile.rome.syncsdk.service.task;

import android.text.TextUtils;

import com.mpaas.mobile.rome.syncsdk.config.ErrorCodes;
import com.mpaas.mobile.rome.syncsdk.config.Session;
import com.mpaas.mobile.rome.syncsdk.config.SyncConfig;
import com.mpaas.mobile.rome.syncsdk.service.ScheduledTaskManager;
import com.mpaas.mobile.rome.syncsdk.service.SyncServiceController;
import com.mpaas.mobile.rome.syncsdk.transport.TransportVersion;
import com.mpaas.mobile.rome.syncsdk.transport.connection.BaseConnection;
import com.mpaas.mobile.rome.syncsdk.transport.connection.ConnectionConfig;
import com.mpaas.mobile.rome.syncsdk.transport.connection.proxy.ProxyInfo;
import com.mpaas.mobile.rome.syncsdk.transport.handlers.MessageDispatcher;
import com.mpaas.mobile.rome.syncsdk.transport.socket.SocketConnection;
import com.mpaas.mobile.rome.syncsdk.util.NetworkUtil;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import app.scanner.StringTable;

import org.apache.http.HttpHost;

/**
 * Task for socket connection.
 *
 */
public class ConnectTask implements Runnable {
    private static final String TAG = ConnectTask.class.getSimpleName();
    
    private final SyncServiceController service;
    
    public ConnectTask(SyncServiceController context) {
        this.service = context;
    }

    private void doConnect() {
        SyncLogger.info(TAG, StringTable.get(118290));

        final ConnectionConfig config = buildConnectionConfig();
        final BaseConnection connection = new SocketConnection(config);

        try {
            setupConnection(connection);
            
        } catch (Exception e) {
            SyncLogger.error(TAG, new StringBuilder(StringTable.get(118291)).append(e).append(StringTable.get(118292)).toString());
            // The controller is reset and its connection cleared before onConnectFailed, so the
            // failure is reported with no connection attached.
            service.reset();
            service.setConnection(null);
            service.onConnectFailed(e.toString());
            
            // stopReading() is called even when connect() itself threw and reading never started.
            connection.stopReading();
            
            // The failure is recorded before the retry decision below, and no retry follows once
            // the session is stopped or canRetry() is false.
            Session.onConnectFailure();
            if (!Session.isStopped()
                    && Session.canRetry()){
                ScheduledTaskManager.getInstance().scheduleRetry(ErrorCodes.getRetryCode());
            }
        }
    }

    private void setupConnection(BaseConnection connection){

        // The timeout comes from the transport type and is set before connect() is called.
        connection.setTimeout(service.getTransportType());
        service.notifyConnecting();
        
        // Example: nowTime is 1000 and the clock reads 1250 after setConnection, so
        // onConnectSuccess gets 250 ms, covering connect, startReading and receiver setup.
        final long nowTime = System.currentTimeMillis();
        
        connection.connect();
        connection.startReading();
        connection.setReceiver(new MessageDispatcher(service));
        
        // The connection is published only after connect() and startReading() return; if an
        // earlier step throws, doConnect's catch clears it instead.
        service.setConnection(connection);

        final long elapsed = System.currentTimeMillis() - nowTime;
        service.onConnectSuccess(elapsed);
        
        service.startKeepAlive();        // keep alive
    }

    private static ConnectionConfig buildConnectionConfig() {

        final HttpHost proxyHost = NetworkUtil.getProxyHost();
        // Without a system proxy host, ProxyInfo.none() is used; otherwise an HTTP proxy with that
        // host name and port.
        final ProxyInfo proxy =
                (proxyHost != null) ? new ProxyInfo(ProxyInfo.ProxyType.HTTP, proxyHost.getHostName(), proxyHost.getPort())
                                    : ProxyInfo.none();
        
        final String host = SyncConfig.getInstance().getHost();
        // run() has already rejected an empty port, but a non-numeric one makes parseInt throw
        // here, before doConnect's try, so the exception leaves run() and no retry is scheduled.
        final int port = Integer.parseInt( SyncConfig.getInstance().getPort() );
        
        final ConnectionConfig config = new ConnectionConfig(host, port, proxy);
        config.setLabel( SyncConfig.getInstance().getLabel() );
        config.setKeepAlive( SyncConfig.getInstance().getKeepAlive() );
        
        return config;
    }
    
    @Override
    public void run() {
        SyncLogger.info(TAG, new StringBuilder(StringTable.get(118293)).append(TransportVersion.getVersion()).append(StringTable.get(118294)).toString());

        // Cleared before any of the early returns below.
        service.clearConnectFuture();

        if (service.isOnline()) {
            SyncLogger.warn(TAG, StringTable.get(118295));
            return ;
        }
        if (TextUtils.isEmpty(SyncConfig.getInstance().getHost())
                || TextUtils.isEmpty(SyncConfig.getInstance().getPort())) {
            SyncLogger.error(TAG, StringTable.get(118296));
            return ;
        }

        service.reset();
        doConnect();
    }

}
