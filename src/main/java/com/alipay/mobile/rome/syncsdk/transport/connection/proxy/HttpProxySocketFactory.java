/*
 * Opens sockets that reach a target host through an HTTP proxy whose host and port come from a
 * ProxyInfo. Every createSocket form funnels into connectThroughProxy. That method connects to the
 * proxy, sends one request naming the target, and reads the reply with readLine up to the header
 * terminator. The socket is returned for use as a tunnel only when the status line matches;
 * otherwise it is closed and null is returned, so callers must check for null.
 */
package com.alipay.mobile.rome.syncsdk.transport.connection.proxy;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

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

final class HttpProxySocketFactory extends SocketFactory {
    private final ProxyInfo proxyInfo;
    /**
     * Seconds, default 15; used as the connect timeout to the proxy and as the read timeout while
     * the handshake reply is read.
     */
    private int timeout = 15;

    public HttpProxySocketFactory(ProxyInfo proxyInfo) {
        this.proxyInfo = proxyInfo;
    }

    public final void setTimeout(int timeout) {
        if (timeout > 0) {
            this.timeout = timeout;
        }
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        return connectThroughProxy(host, port, timeout);
    }

    private Socket connectThroughProxy(String host, int port, int timeoutSec) throws IOException {
        String colon = StringTable.get(35725);
        String proxyHost = proxyInfo.getHost();
        int proxyPort = proxyInfo.getPort();
        LogUtils.d(StringTable.get(35729), StringTable.get(35726) + proxyHost + StringTable.get(35727) + proxyPort + StringTable.get(35728));

        Socket socket = null;
        try {
            socket = new Socket(Proxy.NO_PROXY);
            socket.setTcpNoDelay(true);
            socket.setKeepAlive(true);
            // 连接代理
            socket.connect(new InetSocketAddress(proxyHost, proxyPort), timeoutSec * 1000);

            InputStream in = socket.getInputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

            // 向代理服务器发送包含目标 host 与 port 的请求
            writer.write(StringTable.get(35730) + host + colon + port + StringTable.get(35731) + host + colon + port + StringTable.get(35732));
            writer.flush();

            // 代理握手，读响应
            socket.setSoTimeout(timeoutSec * 1000);
            String responseLine = readLine(in);

            // 读取其余响应行，直到结束标记或流结束
            String line;
            // Drains the remaining header lines so the caller's first read starts at tunnelled
            // data; a closed stream also ends the loop.
            while ((line = readLine(in)) != null && !line.trim().equals(StringTable.get(35733))) {
                // skip
            }

            // Zero clears the read timeout, so later reads through the tunnel may block
            // indefinitely instead of failing after timeoutSec.
            socket.setSoTimeout(0);

            // A null status line, meaning the proxy closed before answering, counts as a refusal,
            // as does a line lacking the expected marker.
            if (responseLine != null && responseLine.contains(StringTable.get(35734))) {
                LogUtils.d(StringTable.get(35729), StringTable.get(35735) + responseLine + StringTable.get(35728));
            } else {
                LogUtils.w(StringTable.get(35729), StringTable.get(35736) + responseLine + StringTable.get(35728));
                socket.close();
                socket = null;
            }
            return socket;
        } catch (IOException | IllegalArgumentException e) {
            if (socket != null) {
                socket.close();
            }
            throw e;
        }
    }

    /** Reads one line byte by byte, so nothing after the proxy's reply is taken from the socket. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            buf.write(b);
        }
        // Returns null only at end of stream with no bytes read; a final line without a newline is
        // still returned.
        if (b == -1 && buf.size() == 0) {
            return null;
        }
        String line = buf.toString();
        // Strips one trailing carriage return, so the bytes abc\r\n yield abc.
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }

    /**
     * The local address and port are not used; the proxy connection is made exactly as in the
     * two-argument form.
     */
    @Override
    public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        return connectThroughProxy(host, port, timeout);
    }

    @Override
    public final Socket createSocket(InetAddress address, int port) throws IOException {
        // Sends the literal IP text to the proxy, so the target name is not looked up again.
        return connectThroughProxy(address.getHostAddress(), port, timeout);
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return connectThroughProxy(address.getHostAddress(), port, timeout);
    }
}
