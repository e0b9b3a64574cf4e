/*
 * Supplies an SSLSocketFactory that builds an SSLContext for the protocol named by a table entry,
 * using the platform's default trust managers, and delegates every socket creation to that
 * context's factory. Every created socket that is an SSLSocket then has all of its supported
 * protocols enabled before it is returned. The trust manager the context was built with is exposed
 * through getTrustManager.
 */
package com.tencent.open.http;

import com.tencent.open.log.SLog;

import app.scanner.StringTable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TlsSocketFactory extends SSLSocketFactory {

    private SSLSocketFactory delegate;
    private TrustManager[] trustManagers;

    /**
     * Trust managers are loaded before init. When loading returns null, SSLContext.init falls back
     * to the installed default trust managers, and getTrustManager then returns null.
     */
    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance(StringTable.get(69721));
        trustManagers = loadTrustManagers();
        context.init(null, trustManagers, null);
        delegate = context.getSocketFactory();
    }

    private TrustManager[] loadTrustManagers() {
        final String tag = StringTable.get(69722);
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            // Only a result of exactly one X509TrustManager is kept; any other shape is logged and
            // null is returned.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                SLog.e(tag, StringTable.get(69723) + Arrays.toString(trustManagers));
                return null;
            }
            return trustManagers;
        } catch (GeneralSecurityException e) {
            SLog.e(tag, StringTable.get(69724));
            return null;
        }
    }

    public TrustManager getTrustManager() {
        if (trustManagers != null && trustManagers.length > 0) {
            return trustManagers[0];
        }
        return null;
    }

    /**
     * Cipher suite lists pass through unchanged; only protocols are adjusted on created sockets.
     */
    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableSupportedProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableSupportedProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableSupportedProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableSupportedProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableSupportedProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableSupportedProtocols(Socket s) {
        // Turns on every protocol the socket supports, not just the set enabled by default;
        // sockets that are not SSL are returned unchanged.
        if (s instanceof SSLSocket) {
            SSLSocket socket = (SSLSocket) s;
            socket.setEnabledProtocols(socket.getSupportedProtocols());
        }
        return s;
    }
}
