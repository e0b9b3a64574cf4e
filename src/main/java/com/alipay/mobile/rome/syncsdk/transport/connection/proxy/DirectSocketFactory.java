/*
 * Opens plain TCP sockets straight to the target, with a connect timeout kept in seconds. The
 * host-and-port forms bypass any proxy. setTimeout changes the timeout only for positive values.
 * The forms taking a local address connect inside the Socket constructor, without that timeout.
 */
package com.alipay.mobile.rome.syncsdk.transport.connection.proxy;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

import javax.net.SocketFactory;

final class DirectSocketFactory extends SocketFactory {
    /**
     * Seconds; multiplied by 1000 at connect time, so the default 15 gives a 15000 ms connect
     * timeout.
     */
    private int timeout = 15;

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        Socket socket = new Socket(Proxy.NO_PROXY);
        socket.connect(new InetSocketAddress(host, port), timeout * 1000);
        return socket;
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        return new Socket(host, port, localAddress, localPort);
    }

    @Override
    public final Socket createSocket(InetAddress address, int port) throws IOException {
        Socket socket = new Socket(Proxy.NO_PROXY);
        socket.connect(new InetSocketAddress(address, port), timeout * 1000);
        return socket;
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return new Socket(address, port, localAddress, localPort);
    }

    public final void setTimeout(int timeout) {
        if (timeout > 0) {
            this.timeout = timeout;
        }
    }
}
