/*
 * Builds the Connection for the long link. It asks LinkManager for the maintain type and builds a
 * ConnectionInfo from the configured host, port, SSL flag and any system HTTP proxy. It then
 * returns a SpdyConnection or a LongLinkConnection. When SPDY is enabled and its adapter already
 * reports a connection, SPDY replaces whatever type was chosen.
 */
package com.alipay.mobile.rome.syncsdk.connection.socket;

import android.content.Context;

import com.alipay.mobile.rome.syncsdk.config.LongLinkHostAddr;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.transport.SpdyState;
import com.alipay.mobile.rome.syncsdk.transport.connection.ConnectionInfo;
import com.alipay.mobile.rome.syncsdk.transport.connection.proxy.ProxyInfo;
import com.alipay.mobile.rome.syncsdk.transport.link.spdy.SpdyAdapter;
import com.alipay.mobile.rome.syncsdk.transport.link.spdy.SpdyLinkCallback;
import com.alipay.mobile.rome.syncsdk.util.NetInfoHelper;

import app.scanner.M;

import org.apache.http.HttpHost;

public final class ConnectionFactory {

    public static Connection create(Context context) {
        // chooseMaintainType also stores its result in LinkManager's type field. The SPDY switch
        // below is not written back there.
        LinkType type = LinkManager.getImpl().chooseMaintainType();
        ConnectionInfo transport = buildTransport();

        /* switch to SPDY when it is enabled and available */
        if (type != LinkType.SPDY && SpdyState.isSpdyEnabled()) {
            if (SpdyAdapter.isConnected()) {
                // SPDY is only adopted when the adapter is already connected. An enabled but
                // unconnected SPDY leaves the chosen type as it was.
                SpdyState.markFirstAttempt();
                type = LinkType.SPDY;
            }
        }

        switch (type) {
            case SPDY:
                SpdyConnection spdyConnection = new SpdyConnection(transport, context);
                // The callback wraps this connection so SPDY adapter events reach it. It is
                // registered before the connection is handed out.
                SpdyAdapter.registerCallback(new SpdyLinkCallback(spdyConnection));
                return spdyConnection;
            case LONGLINK:
                return new LongLinkConnection(transport, context);
        }
        // Reached for any type other than SPDY or LONGLINK, for example MMTP.
        throw new IllegalAccessError(M.b(19202).concat(String.valueOf(type)));
    }

    private static ConnectionInfo buildTransport() {
        HttpHost proxyHost = NetInfoHelper.getProxy();
        ProxyInfo proxyInfo = null;
        if (proxyHost != null) {
            // Only the proxy's host name and port are taken, and the proxy is always treated as
            // HTTP.
            proxyInfo = new ProxyInfo(ProxyInfo.ProxyType.HTTP, proxyHost.getHostName(), proxyHost.getPort());
        } else {
            proxyInfo = ProxyInfo.createDirect();
        }
        String host = LongLinkHostAddr.getInstance().getHost();
        int port = LongLinkHostAddr.getInstance().getPort();
        final ConnectionInfo transport = new ConnectionInfo(host, port, proxyInfo);
        // The SSL flag is stored as the transport's enabled flag, which LongLinkConnection reads
        // as whether to wrap the socket in TLS.
        transport.setEnabled(LongLinkHostAddr.getInstance().getSSLFlag());
        return transport;
    }

}
