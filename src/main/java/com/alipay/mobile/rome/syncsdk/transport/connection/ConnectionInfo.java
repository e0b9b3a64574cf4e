package com.alipay.mobile.rome.syncsdk.transport.connection;

import com.alipay.mobile.rome.syncsdk.transport.connection.proxy.ProxyInfo;

/**
 * 连接信息
 */
public final class ConnectionInfo implements Cloneable {

    /**
     * 连接的host信息
     */
    private String host;
    /**
     * 连接的端口信息
     */
    private int port;
    /**
     * 连接的超时时间
     */
    private int timeout;
    /**
     * 代理信息
     */
    private ProxyInfo proxyInfo;
    /**
     * 连接是否可用
     */
    private boolean enabled = true;

    /**
     * proxyInfo must be non-null, since init calls resetTimeout on it.
     */
    public ConnectionInfo(String host, int port, ProxyInfo proxyInfo) {
        init(host, port, proxyInfo);
    }

    /**
     * 初始化连接信息
     *
     * @param host      host
     * @param port      端口
     * @param proxyInfo 代理信息
     */
    private void init(String host, int port, ProxyInfo proxyInfo) {
        this.host = host;
        this.port = port;
        // The timeout is fixed here and no constructor argument changes it.
        this.timeout = 15;
        this.proxyInfo = proxyInfo;
        this.proxyInfo.resetTimeout();
    }

    /**
     * 获取host信息
     *
     * @return String
     */
    public final String getHost() {
        return host;
    }

    /**
     * 设置连接是否可用
     *
     * @param enabled 是否可用
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 获取端口
     *
     * @return int
     */
    public final int getPort() {
        return port;
    }

    /**
     * 获取代理信息
     *
     * @return ProxyInfo
     */
    public final ProxyInfo getProxyInfo() {
        // Returns the proxy info given at construction.
        return proxyInfo;
    }

    /**
     * 连接是否可用
     *
     * @return boolean
     */
    public final boolean isEnabled() {
        // Returns the enabled flag, which is true until setEnabled(false).
        return this.enabled;
    }
}
