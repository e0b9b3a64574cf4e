/*
 * A socket-based long link. connect2 stores the session id and opens a TCP socket through the
 * transport's proxy socket factory. When the SSL flag is set, it layers TLS over that socket with
 * a host-name check. The socket's streams are then wrapped in a PacketWriter used by send() and a
 * started PacketReader whose packets and read errors come back to this object. A read error is
 * reported to monitoring and then runs handleDisconnect, which resets the ConnManager, closes
 * everything, counts a failure when the network is up and arms the delayed reconnect timer.
 */
package com.alipay.mobile.rome.syncsdk.connection.socket;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.transport.httpdns.AlipayHttpDnsClient;
import com.alipay.mobile.common.transport.httpdns.MDCUtil;
import com.alipay.mobile.rome.syncsdk.config.LongLinkConfig;
import com.alipay.mobile.rome.syncsdk.config.LongLinkHostAddr;
import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.service.LongLinkService;
import com.alipay.mobile.rome.syncsdk.service.SyncTimerManager;
import com.alipay.mobile.rome.syncsdk.transport.connection.ConnectionInfo;
import com.alipay.mobile.rome.syncsdk.transport.connection.PacketReader;
import com.alipay.mobile.rome.syncsdk.transport.connection.PacketWriter;
import com.alipay.mobile.rome.syncsdk.transport.connection.proxy.ProxyInfo;
import com.alipay.mobile.rome.syncsdk.util.EnvConfigHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncsdk.util.NetInfoHelper;

import app.scanner.M;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

final class LongLinkConnection extends BaseConnection {

    private final Context context;
    private volatile Socket socket;
    private volatile PacketReader receiver;
    private volatile PacketWriter sender;
    private volatile boolean connected = false;

    public LongLinkConnection(ConnectionInfo transport, Context context) {
        super(transport);
        this.context = context;
    }

    /**
     * Returns a TLS socket layered over this.socket, or null on any failure. autoClose is true, so
     * closing the TLS socket also closes the plain one beneath it.
     */
    private Socket createSslSocket(ProxyInfo proxyInfo, String host, int port) {
        String tag = M.b(19368);
        SSLSocket sslSocket = null;
        try {
            final SSLSocketFactory sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            // The proxy timeout is in seconds and applies only to the handshake. For example, 10
            // becomes a 10000 ms read timeout.
            final int handshakeTimeout = proxyInfo.getTimeout() * 1000;
            sslSocket = (SSLSocket)sslSocketFactory.createSocket(this.socket, host, port, true);
            sslSocket.setUseClientMode(true);
            sslSocket.setSoTimeout(handshakeTimeout);
            sslSocket.startHandshake();
            // Reset to 0 after the handshake so reads on the live link wait without a limit.
            sslSocket.setSoTimeout(0);
            SSLSession session = sslSocket.getSession();
            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
            // The host check runs only outside debug and sandbox environments. The name checked is
            // the configured verify info, not the dialed host, which may be a resolved IP.
            if (!EnvConfigHelper.isDebugMode() && !EnvConfigHelper.isSandbox()) {
                String verifyInfo = LongLinkHostAddr.getInstance().getVerifyInfo();
                if (!hv.verify(verifyInfo, session)) {
                    LogUtils.e(tag, M.b(19370));
                    String logInfo = new StringBuilder(M.b(19371)).append(proxyInfo.getHost()).append(M.b(19372)).append(proxyInfo.getPort()).append(M.b(19373)).append(host).append(M.b(19374)).append(session.getPeerPrincipal()).toString();
                    // Caught just below, so a failed check ends in a closed socket and a null
                    // result rather than an exception.
                    throw new Exception(logInfo);
                }
                LogUtils.e(tag, M.b(19369));
            }
        } catch (Exception sslExp) {
            LogUtils.e(tag, M.b(19375).concat(String.valueOf(sslExp)));
            // a socket whose handshake or host check failed must not be used
            if (sslSocket != null) {
                try {
                    sslSocket.close();
                } catch (Exception ignored) {
                    // already failing, nothing more to do
                }
                sslSocket = null;
            }
        }
        return sslSocket;
    }

    /**
     * Needs this.socket set by openSocket. The writer is created before the reader starts, so
     * getWriter() is non-null by the time packets can arrive.
     */
    private void openStreams() {
        try {
            String tag = M.b(19376);
            LogUtils.i(tag, M.b(19377));
            try {
                input = new DataInputStream(this.socket.getInputStream());
                output = new DataOutputStream(this.socket.getOutputStream());
                sender = new PacketWriter(this, this.output);
                receiver = new PacketReader(this, this.input);
                receiver.start();
            } catch (Exception exp) {
                LogUtils.e(tag, new StringBuilder(M.b(19378)).append(exp).append(M.b(19379)).toString());
                // Logged and rethrown to the caller of connect2.
                throw exp;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Leaves this.socket set to a connected, and possibly TLS-wrapped, socket. On failure it
     * closes what it opened and rethrows.
     */
    private void openSocket() {
        try {
            String host = transport.getHost();
            int port = transport.getPort();
            boolean isSSl = transport.isEnabled();
            final ProxyInfo proxyInfo = transport.getProxyInfo();
            int failCount = ReconnCtrl.getFailCount();
            String tag = M.b(19380);

            // The host is swapped for an HTTP-DNS address only when the fail count is 0. On
            // retries, or when resolution gives null or an empty string, the configured host name
            // is dialed.
            if (failCount == 0) {
                String ip = resolveHost(host);
                if (TextUtils.isEmpty(ip) == false) {
                    String logInfo = new StringBuilder(M.b(19381)).append(host).append(M.b(19382)).append(ip).toString();
                    LogUtils.i(tag, logInfo);
                    host = ip;
                }
            }
            StringBuilder builder = new StringBuilder(M.b(19383)).append(host).append(M.b(19384)).append(port).append(M.b(19385)).append(isSSl).append(M.b(19386)).append(proxyInfo);
            String logSuffix = M.b(19387);
            LogUtils.i(tag, builder.append(logSuffix).toString());
            long begin = System.currentTimeMillis();
            String hostAndPort = proxyInfo.getHost() + M.b(19388) + proxyInfo.getPort();
            String eventId = M.b(19389);
            try {
                if (!isSSl) {
                    // Both branches dial through the proxy's socket factory and record the connect
                    // time under the same event id. Only the SSL branch then disables Nagle and
                    // wraps the socket.
                    socket = transport.getProxyInfo().createSocketFactory().createSocket(host, port);
                    String cost = String.valueOf(System.currentTimeMillis() - begin);
                    MonitorSyncLink.monitor(eventId, String.valueOf(begin), cost, hostAndPort);
                } else {// ssl
                    this.socket = transport.getProxyInfo().createSocketFactory().createSocket(host, port);
                    String cost = String.valueOf(System.currentTimeMillis() - begin);
                    MonitorSyncLink.monitor(eventId, String.valueOf(begin), cost, hostAndPort);
                    this.socket.setTcpNoDelay(true);
                    // The plain socket is kept in a local because this.socket is overwritten next.
                    // If the wrap returns null, this reference is the only way to close it.
                    Socket plainSocket = this.socket;
                    this.socket = createSslSocket(proxyInfo, host, port);
                    if (this.socket == null) {
                        plainSocket.close();
                    }
                }

                // Turns a failed TLS wrap into an exception, which the catch below logs and
                // rethrows.
                if (this.socket == null) {
                    throw new Exception(M.b(19391));
                }
                LogUtils.i(tag, M.b(19390));
            } catch (Exception exp) {
                LogUtils.e(tag, new StringBuilder(M.b(19392)).append(exp).append(logSuffix).toString());
                // Closes whichever socket is current. After a failed wrap it is null, and the
                // plain socket was already closed above.
                if (this.socket != null) {
                    this.socket.close();
                }
                throw exp;
            }
        } catch (Throwable t) {
            // Checked socket and I/O exceptions leave connect2 without being declared.
            throw sneakyThrow(t);
        }
    }

    /**
     * Resets the connection state and schedules a reconnect.
     */
    private void handleDisconnect() {
        // The ConnManager is returned to its initial state and detached from this connection
        // before disconnect() closes the reader, writer, streams and socket. A failure is counted
        // only when the network is available, so drops while offline keep the count at 0. The next
        // openSocket then still tries HTTP-DNS.
        LogUtils.i(M.b(19393), M.b(19394));
        // 初始化状态
        LongLinkService.getInstance().getConnManager().toInitState();
        LongLinkService.getInstance().getConnManager().setConnection(null);

        // 1 disconnect
        disconnect();

        // 2 update fail count
        if (NetInfoHelper.isNetAvailable(this.context)) {
            ReconnCtrl.addFailCount();
        }

        // 3 starter reconnect timer
        if (!ReconnCtrl.isForceStopped() && ReconnCtrl.isReconnEnable()) {
            // The timer is armed only when reconnects are neither force-stopped nor disabled, the
            // same test scheduleReconnect uses.
            SyncTimerManager.getInstance().startDelayedConnectTimer(LongLinkConfig.getReconnectInterval());
        }
    }

    @Override
    public final void connect2(int sessionId) {
        // The session id is stored before any I/O, so getSessionId() is already valid once the
        // reader starts.
        setSessionId(sessionId);
        openSocket();
        // Reached only if openSocket succeeded. When it throws, connected stays false.
        this.connected = true;
        String logInfo = new StringBuilder(M.b(19400)).append(connected).append(M.b(19401)).toString();
        LogUtils.i(M.b(19402), logInfo);
        openStreams();
    }

    @Override
    public final void disconnect() {
        String logSuffix = M.b(19403);
        String tag = M.b(19404);
        LogUtils.i(tag, M.b(19405));
        // Clearing connected and the listener first makes later send() calls fail the connected
        // check. Any packet the reader still dispatches is then dropped.
        connected = false;
        setListener(null);

        // stop reader and writer
        try {
            // Each reader, writer, stream and the socket is set to null after shutdown, so a
            // repeated disconnect() finds nothing left to close.
            if (this.receiver != null) {
                this.receiver.stop();
                this.receiver = null;
            }
            if (this.sender != null) {
                this.sender.close();
                this.sender = null;
            }
        } catch (Exception exp) {
            LogUtils.e(tag, new StringBuilder(M.b(19406)).append(exp).append(logSuffix).toString());
        }

        // close streams and socket
        if (this.input != null) {
            // Close failures are logged and ignored so the remaining streams and the socket are
            // still closed.
            try {
                this.input.close();
            } catch (Exception exp) {
                LogUtils.e(tag, new StringBuilder(M.b(19407)).append(exp).append(logSuffix).toString());
            }
            this.input = null;
        }
        if (this.output != null) {
            try {
                this.output.close();
            } catch (Exception exp) {
                LogUtils.e(tag, new StringBuilder(M.b(19408)).append(exp).append(logSuffix).toString());
            }
            this.output = null;
        }
        try {
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (Exception exp) {
            LogUtils.e(tag, new StringBuilder(M.b(19409)).append(exp).append(logSuffix).toString());
        }
        // Set to null even when close threw.
        this.socket = null;
    }

    @Override
    public final void scheduleReconnect() {
        // Only arms the delayed connect timer. Unlike handleDisconnect, it neither tears down the
        // link nor counts a failure.
        if (!ReconnCtrl.isForceStopped() && ReconnCtrl.isReconnEnable()) {
            SyncTimerManager.getInstance().startDelayedConnectTimer(LongLinkConfig.getReconnectInterval());
        }
    }

    @Override
    final PacketWriter getWriter() {
        // Null before openStreams has run and after disconnect().
        return sender;
    }

    /**
     * Returns the first address the HTTP-DNS client gives for host, as a textual IP. It returns
     * null when the lookup throws UnknownHostException, and openSocket then keeps the host name.
     */
    private static String resolveHost(String host) {
        MDCUtil.getHttpDnsIp(host);
        AlipayHttpDnsClient dnsClient = AlipayHttpDnsClient.getDnsClient();
        String ip;
        try {
            ip = dnsClient.getAllByName(host)[0].getHostAddress();
            return ip;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onReadError(Exception exception) {
        String logInfo = new StringBuilder(M.b(19395)).append(exception).append(M.b(19396)).toString();
        LogUtils.e(M.b(19397), logInfo);
        String exp = M.b(19398).concat(String.valueOf(exception));
        String tmd = String.valueOf(System.currentTimeMillis());
        String des = String.valueOf(ReconnCtrl.getConnSeq());
        Map<String, String> statusDataMap = MonitorSyncLink.createNetAppStatMap();
        String eventId = M.b(19399);
        MonitorSyncLink.monitorExp(eventId, tmd, exp, des, statusDataMap);

        handleDisconnect();
    }

    @Override
    public final boolean isConnected() {
        return this.connected;
    }

    @Override
    public final LinkType getLinkType() {
        return LinkType.LONGLINK;
    }

    @Override
    public final void onNetworkChanged() {
        /* do nothing */
    }

    /* Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Same helper as in BaseConnection, which keeps its copy private.
        throw (T) thrown;
    }

}
