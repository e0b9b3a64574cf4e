/*
 * Opens sockets that tunnel through an HTTP proxy: every createSocket overload connects to the
 * proxy host and port from ProxyInfo, writes a request naming the destination host and port, then
 * reads the proxy's reply. The socket is returned only when the status line contains a fixed
 * marker; otherwise it is closed and null is returned, so callers must check for null. I/O errors
 * close the socket and are rethrown. Local address arguments are ignored, and InetAddress
 * destinations are passed as their textual address.
 */
package com.mpaas.mobile.rome.syncsdk.transport.connection.proxy;

import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import app.scanner.M;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

import javax.net.SocketFactory;

public class HttpProxySocketFactory extends SocketFactory {
    private static final String TAG = HttpProxySocketFactory.class.getSimpleName();
    private int timeout = 15;
    private final ProxyInfo proxyInfo;

    public HttpProxySocketFactory(ProxyInfo proxyinfo) {
        this.proxyInfo = proxyinfo;
    }

    public final void setTimeout(int timeout) {
        if (timeout > 0) {
            this.timeout = timeout;
        }
    }

    @Override
    public Socket createSocket(String hostName, int port) throws IOException {
        return connectViaProxy(hostName, port, timeout);
    }

    /**
     * connectTimeout is in seconds and limits both the connect to the proxy and the wait for its
     * reply.
     */
    private Socket connectViaProxy(String destHost, int destPort, int connectTimeout) throws IOException {
        Socket socket = null;
        String proxyHost = proxyInfo.getHost();
        int proxyPort = proxyInfo.getPort();

        SyncLogger.debug(TAG, M.b(128314) + proxyHost + M.b(128315) + proxyPort + M.b(128316));

        try {
            // NO_PROXY keeps the connection to the proxy itself from being routed through a
            // system-wide proxy.
            socket = new Socket(Proxy.NO_PROXY);
            socket.setTcpNoDelay(true);
            socket.setKeepAlive(true);

            InetSocketAddress proxyAddress = new InetSocketAddress(proxyHost, proxyPort);
            socket.connect(proxyAddress, connectTimeout * 1000);

            InputStream in = socket.getInputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

            String connectRequest = M.b(128317)
                    + destHost
                    + M.b(128313)
                    + destPort
                    + M.b(128318)
                    + destHost
                    + M.b(128313)
                    + destPort
                    + M.b(128319);

            writer.write(connectRequest);
            writer.flush();

            // The read timeout covers only the reply; a silent proxy raises
            // SocketTimeoutException, an IOException, after 15 seconds at the default, which
            // closes the socket in the catch.
            socket.setSoTimeout(connectTimeout * 1000);

            // first line is the proxy's status line, then skip headers up to the blank line
            String statusLine = readLine(in);
            String line;
            // Header lines are read and discarded until the stream ends or a line equals the fixed
            // terminator once trimmed.
            do {
                line = readLine(in);
            } while (line != null && !line.trim().equals(M.b(128320)));

            // Cleared to 0 so reads on the established tunnel wait with no time limit.
            socket.setSoTimeout(0);
            if (statusLine == null || !statusLine.contains(M.b(128321))) {
                SyncLogger.warn(TAG, M.b(128323) + statusLine + M.b(128316));
                socket.close();
                socket = null;
            } else {
                SyncLogger.debug(TAG, M.b(128322) + statusLine + M.b(128316));
            }

        } catch (IOException e) {
            if (socket != null) {
                socket.close();
            }
            throw e;
        }

        return socket;
    }

    /**
     * Reads a single byte at a time so nothing past the reply is taken from the stream, leaving
     * later tunnel data unread for the caller. It returns null only when the stream ends before
     * any byte, and strips one trailing carriage return, so "abc\r\n" yields "abc".
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            buf.write(b);
        }
        if (b == -1 && buf.size() == 0) {
            return null;
        }
        String line = buf.toString();
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }

    @Override
    public Socket createSocket(String hostName, int port, InetAddress clientAddress, int clientPort) throws IOException {
        return connectViaProxy(hostName, port, timeout);
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        return connectViaProxy(address.getHostAddress(), port, timeout);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress clientAddress, int clientPort) throws IOException {
        return connectViaProxy(address.getHostAddress(), port, timeout);
    }
}
