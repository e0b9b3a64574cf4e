package com.alipay.mobile.rome.syncsdk.transport.connection.proxy;

import static org.junit.Assert.assertEquals;

import app.scanner.StringTable;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The long link through a proxy on loopback: what the server sends after the proxy's reply reaches the link. */
@RunWith(RobolectricTestRunner.class)
public class HttpProxySocketFactoryTest {

    @Test
    public void bytesSentWithTheProxyReplyReachTheLink() throws Exception {
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread server = new Thread(() -> {
                try (Socket client = proxy.accept()) {
                    client.getInputStream().read(new byte[1024]);
                    // The reply's accept mark and end-of-headers line are hidden strings: their tokens here.
                    String reply = "HTTP/1.1 200 " + StringTable.get(35734) + "\r\n" + StringTable.get(35733) + "\r\nHELLO";
                    OutputStream out = client.getOutputStream();
                    out.write(reply.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    Thread.sleep(3000);
                } catch (Exception ignored) {
                }
            });
            server.start();

            assertLinkReadsHello(ProxyInfo.ProxyType.HTTP, proxy.getLocalPort());
        }
    }

    /** A SOCKS setting: the link goes through the SOCKS proxy on loopback, which answers for the server. */
    @Test
    public void socksSettingConnectsThroughTheSocksProxy() throws Exception {
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread server = new Thread(() -> {
                try (Socket client = proxy.accept()) {
                    DataInputStream in = new DataInputStream(client.getInputStream());
                    OutputStream out = client.getOutputStream();
                    in.readUnsignedByte();
                    in.readFully(new byte[in.readUnsignedByte()]);
                    out.write(new byte[] {5, 0});
                    byte[] head = new byte[4];
                    in.readFully(head);
                    in.readFully(new byte[(head[3] == 1 ? 4 : head[3] == 4 ? 16 : in.readUnsignedByte()) + 2]);
                    out.write(new byte[] {5, 0, 0, 1, 0, 0, 0, 0, 0, 0, 'H', 'E', 'L', 'L', 'O'});
                    out.flush();
                    Thread.sleep(3000);
                } catch (Exception ignored) {
                }
            });
            server.start();

            assertLinkReadsHello(ProxyInfo.ProxyType.SOCKS, proxy.getLocalPort());
        }
    }

    private static void assertLinkReadsHello(ProxyInfo.ProxyType type, int proxyPort) throws Exception {
        Socket link = new ProxyInfo(type, "127.0.0.1", proxyPort).createSocketFactory().createSocket("sync.example", 443);
        link.setSoTimeout(2000);
        byte[] data = new byte[5];
        new DataInputStream(link.getInputStream()).readFully(data);
        assertEquals("HELLO", new String(data, StandardCharsets.UTF_8));
        link.close();
    }
}
