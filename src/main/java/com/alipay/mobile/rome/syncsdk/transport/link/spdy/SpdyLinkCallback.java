/*
 * Receives SPDY link events from the adapter service and applies them to the sync connection. Each
 * callback acts only while LinkManager chooses SPDY as the link type to maintain. A connect event
 * starts the ConnManager connection, and a connecting event updates the link state. A disconnect
 * event fails the wrapped SpdyConnection, and received bytes are handed to that connection.
 */
package com.alipay.mobile.rome.syncsdk.transport.link.spdy;

import com.alipay.mobile.rome.syncadapter.api.ISpdyCallbackWrapper;
import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.connection.socket.SpdyConnection;
import com.alipay.mobile.rome.syncsdk.service.ConnManager;
import com.alipay.mobile.rome.syncsdk.service.LongLinkService;
import com.alipay.mobile.rome.syncsdk.service.SyncTimerManager;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

/**
 * SPDY状态监听
 */
public final class SpdyLinkCallback implements ISpdyCallbackWrapper {
    /**
     * The SPDY connection that disconnect and receive events are routed to.
     */
    private final SpdyConnection linkConnection;

    public SpdyLinkCallback(SpdyConnection connection) {
        linkConnection = connection;
    }

    @Override
    public final void onConnected() {
        LogUtils.d(StringTable.get(127747), StringTable.get(127748));
        if (LinkType.SPDY != LinkManager.getImpl().chooseMaintainType()) {
            LogUtils.w(StringTable.get(127747),
                    StringTable.get(127749) + LinkManager.getImpl().chooseMaintainType() + StringTable.get(127750));
            return;
        }

        // Fetched from the service on each event; a null manager ends the callback after an error
        // is logged.
        ConnManager connManager = LongLinkService.getInstance().getConnManager();
        if (connManager == null) {
            LogUtils.e(StringTable.get(127747), StringTable.get(127751));
            return;
        }

        // An already connected manager means there is nothing to do, so a repeated connect event
        // does not start a second connection.
        if (connManager.isConnected()) {
            LogUtils.d(StringTable.get(127747), StringTable.get(127752));
            return;
        }

        // A pending SPDY wait timer is stopped once SPDY reports connected; then one failure is
        // taken off the reconnect control's count before connecting.
        if (SyncTimerManager.getInstance().isSpdyWaitTimerSubmitted()) {
            SyncTimerManager.getInstance().stopSpdyWaitTimer();
        }
        ReconnCtrl.decreaseFailCount();

        connManager.connect();
    }

    @Override
    public final void onConnecting() {
        LogUtils.d(StringTable.get(127753), StringTable.get(127754));
        if (LinkType.SPDY == LinkManager.getImpl().chooseMaintainType()) {
            LinkManager.getImpl().setLinkState(LinkState.CONNECTING);
        }
    }

    @Override
    public final void onDisconnected() {
        LogUtils.d(StringTable.get(127755), StringTable.get(127756));
        if (LinkType.SPDY != LinkManager.getImpl().chooseMaintainType()) {
            LogUtils.w(StringTable.get(127755),
                    StringTable.get(127757) + LinkManager.getImpl().chooseMaintainType() + StringTable.get(127758));
            return;
        }

        // Failure is triggered only while the wrapped connection reports connected; otherwise the
        // event is just logged.
        if (linkConnection != null && linkConnection.isConnected()) {
            linkConnection.triggerFailure();
        }
    }

    @Override
    public final void onRecvData(byte[] data) {
        LogUtils.d(StringTable.get(127759), StringTable.get(127760));
        if (LinkType.SPDY != LinkManager.getImpl().chooseMaintainType()) {
            LogUtils.w(StringTable.get(127759),
                    StringTable.get(127761) + LinkManager.getImpl().chooseMaintainType() + StringTable.get(127762));
            return;
        }

        if (!linkConnection.isConnected()) {
            LogUtils.w(StringTable.get(127759), StringTable.get(127763));
            return;
        }

        // Incoming SPDY bytes are passed to the connection's send method; data that arrives while
        // the connection reports not connected is discarded with a warning.
        linkConnection.send(data);
    }
}
