/*
 * Describes how to reach the network, directly, through an HTTP proxy or through SOCKS, with the
 * proxy host and port and a connect timeout in seconds that starts at 15, and builds the matching
 * SocketFactory. ConnectionConfig resets the timeout to 15 whenever it takes a ProxyInfo, and
 * none() gives the direct form with a null host and port 0.
 */
package com.mpaas.mobile.rome.syncsdk.transport.connection.proxy;

import app.scanner.M;

import javax.net.SocketFactory;

public final class ProxyInfo {

    public enum ProxyType {NONE, HTTP, SOCKS}

    private ProxyType type;
    private String host;
    private int port;
    private int timeout;

    public ProxyInfo(ProxyType type, String host, int port) {
        this.type = type;
        this.host = host;
        this.port = port;
        this.timeout = 15;
    }

    /**
     * Each of the three enum values returns a factory, so null comes back only when type itself is
     * null.
     */
    public final SocketFactory createSocketFactory() {
        // for NONE the configured factory is discarded; a fresh one with the default timeout is returned
        if (this.type == ProxyType.NONE) {
            DirectSocketFactory factory = new DirectSocketFactory();
            factory.setTimeout(timeout);
            return new DirectSocketFactory();
        }
        if (this.type == ProxyType.HTTP) {
            HttpProxySocketFactory factory = new HttpProxySocketFactory(this);
            factory.setTimeout(timeout);
            return factory;
        }
        if (this.type == ProxyType.SOCKS) {
            SocksProxySocketFactory factory = new SocksProxySocketFactory(this);
            factory.setTimeout(timeout);
            return factory;
        }
        return null;
    }

    public static ProxyInfo none() {
        return new ProxyInfo(ProxyType.NONE, null, 0);
    }


    public ProxyType getType() {
        return type;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getTimeout() {
        return timeout;
    }

    public final void resetTimeout() {
        this.timeout = 15;
    }

    @Override
    public String toString() {
        // Joins host, port, type and timeout between fixed text pieces; a null host appears as the
        // text null.
        return M.b(60250)
                + host
                + M.b(60251)
                + port
                + M.b(60252)
                + type
                + M.b(60253)
                + timeout
                + M.b(60254);
    }
}
