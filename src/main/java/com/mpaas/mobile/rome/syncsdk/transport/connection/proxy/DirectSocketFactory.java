/*
 * Creates sockets with a connect timeout in seconds, 15 by default and multiplied by 1000 for
 * Socket.connect. The two-argument forms build the socket with Proxy.NO_PROXY, while the forms
 * taking a local address use the plain Socket constructors, which connect without the timeout set
 * here.
 */
package com.mpaas.mobile.rome.syncsdk.transport.connection.proxy;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

import javax.net.SocketFactory;

final class DirectSocketFactory extends SocketFactory {
    private int timeout = 15;

    public DirectSocketFactory() {
    }

    @Override
    public final Socket createSocket(String hostName, int port) throws IOException {
        Socket s = new Socket(Proxy.NO_PROXY);
        s.connect(new InetSocketAddress(hostName, port), this.timeout * 1000);
        return s;
    }

    @Override
    public final Socket createSocket(String hostName, int port, InetAddress localHost, int localPort) throws IOException {
        return new Socket(hostName, port, localHost, localPort);
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        Socket s = new Socket(Proxy.NO_PROXY);
        s.connect(new InetSocketAddress(host, port), timeout * 1000);
        return s;
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return new Socket(address, port, localAddress, localPort);
    }

    public final void setTimeout(int timeout) {
        // Zero or negative values are ignored, so setTimeout(0) leaves the previous value, such as
        // 15, in place.
        if (timeout > 0) {
            this.timeout = timeout;
        }
    }
}
