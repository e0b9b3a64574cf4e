/*
 * Holds a proxy's type, host, port and a timeout in seconds, and builds the matching
 * SocketFactory. createSocketFactory picks a direct, HTTP-proxy or SOCKS-proxy factory by type. It
 * passes this object to the proxy factories so they can read the host and port when connecting.
 */
package com.alipay.mobile.rome.syncsdk.transport.connection.proxy;

import app.scanner.StringTable;

import javax.net.SocketFactory;

public final class ProxyInfo {
    private final String host;
    private final int port;
    private final ProxyType type;
    /**
     * Seconds, starting at 15; resetTimeout restores that value.
     */
    private int timeout;

    public enum ProxyType { NONE, HTTP, SOCKS }

    public ProxyInfo(ProxyType type, String host, int port) {
        this.type = type;
        this.host = host;
        this.port = port;
        this.timeout = 15;
    }

    public final SocketFactory createSocketFactory() {
        ProxyType type = this.type;
        if (type == ProxyType.NONE) {
            // the configured instance is discarded; the returned one keeps its default timeout
            new DirectSocketFactory().setTimeout(this.timeout);
            return new DirectSocketFactory();
        }
        if (type == ProxyType.HTTP) {
            SocketFactory httpFactory = new HttpProxySocketFactory(this);
            ((HttpProxySocketFactory) httpFactory).setTimeout(this.timeout);
            return httpFactory;
        }
        if (type == ProxyType.SOCKS) {
            SocketFactory socksFactory = new SocksProxySocketFactory(this);
            ((SocksProxySocketFactory) socksFactory).setTimeout(this.timeout);
            return socksFactory;
        }
        // Reached only when type is null, since the three enum constants are handled above.
        return null;
    }

    public static ProxyInfo createDirect() {
        // A direct configuration has no host and port 0; the NONE branch never reads them.
        return new ProxyInfo(ProxyType.NONE, null, 0);
    }

    public final String getHost() { return host; }
    public final int getPort() { return port; }
    public final int getTimeout() { return timeout; }
    public final void resetTimeout() { this.timeout = 15; }

    @Override
    public final String toString() {
        return StringTable.get(93956) + host + StringTable.get(93957) + port + StringTable.get(93958) + type
                + StringTable.get(93959) + timeout + StringTable.get(93960);
    }
}
