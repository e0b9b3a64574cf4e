/*
 * Holds the host, port and proxy for one connection plus a keep-alive flag (true by default) and a
 * label; the constructor sets the timeout to 15 and resets the proxy's own timeout to 15.
 */
package com.mpaas.mobile.rome.syncsdk.transport.connection;

import com.mpaas.mobile.rome.syncsdk.transport.connection.proxy.ProxyInfo;

public final class ConnectionConfig implements Cloneable {
    private String host;
    private int port;
    private ProxyInfo proxy;
    private int timeout;
    private boolean keepAlive = true;
    private String label;

    public ConnectionConfig(String hostName, int port, ProxyInfo proxy) {
        this.init(hostName, port, proxy);
    }

    private void init(String hostName, int port, ProxyInfo proxy) {
        this.host = hostName;
        this.port = port;
        this.timeout = 15;
        this.proxy = proxy;
        // The proxy must not be null because resetTimeout is called on it directly;
        // ProxyInfo.none() gives the direct form.
        this.proxy.resetTimeout();
    }

    public int getPort() {
        return port;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public String getLabel() {
        return label;
    }

    public String getHost() {
        return host;
    }

    public ProxyInfo getProxy() {
        return proxy;
    }

}
