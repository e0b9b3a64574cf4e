package com.alipay.mobile.rome.syncsdk.transport.connection.proxy;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

import javax.net.SocketFactory;

/**
 * Connects through the SOCKS proxy in proxyInfo, and bounds the connect by the timeout in seconds.
 */
final class SocksProxySocketFactory extends SocketFactory {
    private final ProxyInfo proxyInfo;
    private int timeout = 15;

    public SocksProxySocketFactory(ProxyInfo proxyInfo) {
        this.proxyInfo = proxyInfo;
    }

    public final void setTimeout(int timeout) {
        if (timeout > 0) {
            this.timeout = timeout;
        }
    }

    private Socket connectThroughProxy(InetSocketAddress target) throws IOException {
        Socket socket = new Socket(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(proxyInfo.getHost(), proxyInfo.getPort())));
        socket.connect(target, timeout * 1000);
        return socket;
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        return connectThroughProxy(new InetSocketAddress(host, port));
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        // The local address and port are ignored.
        return connectThroughProxy(new InetSocketAddress(host, port));
    }

    @Override
    public final Socket createSocket(InetAddress address, int port) throws IOException {
        return connectThroughProxy(new InetSocketAddress(address, port));
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return connectThroughProxy(new InetSocketAddress(address, port));
    }
}
