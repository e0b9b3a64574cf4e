/*
 * Manages one TCP or TLS connection to the sync server on top of BaseConnection. connect() opens
 * the socket, optionally wraps it in TLS and checks the peer certificate against the configured
 * label. startReading() then builds the data streams, a PacketSender and a ReceiveLoop, and only
 * afterwards marks the link connected so that send() accepts packets. stopReading() tears all of
 * this down. onError() does the same through reconnect(), which also clears the long-link service
 * state and may schedule a new connect.
 */
package com.mpaas.mobile.rome.syncsdk.transport.socket;

import android.text.TextUtils;

import com.mpaas.mobile.rome.syncsdk.core.ErrorCodes;
import com.mpaas.mobile.rome.syncsdk.core.Session;
import com.mpaas.mobile.rome.syncsdk.service.LongLinkService;
import com.mpaas.mobile.rome.syncsdk.service.ScheduledTaskManager;
import com.mpaas.mobile.rome.syncsdk.transport.connection.BaseConnection;
import com.mpaas.mobile.rome.syncsdk.transport.connection.ConnectionConfig;
import com.mpaas.mobile.rome.syncsdk.transport.connection.PacketSender;
import com.mpaas.mobile.rome.syncsdk.transport.connection.ReceiveLoop;
import com.mpaas.mobile.rome.syncsdk.transport.connection.proxy.ProxyInfo;
import com.mpaas.mobile.rome.syncsdk.transport.handlers.PacketListener;
import com.mpaas.mobile.rome.syncsdk.transport.packet.Packet;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import app.scanner.M;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SocketConnection extends BaseConnection {
	private static final String logTag = null;

	/**
	 * Set by connect(), used by startReading() for its streams, and closed and cleared by
	 * stopReading().
	 */
	private volatile Socket socket;
	private volatile PacketSender sender;
	private volatile ReceiveLoop receiver2;

	/**
	 * True only between a successful startReading() and the next stopReading(); send() refuses
	 * packets while it is false.
	 */
	private volatile boolean connected = false;

	static {
		M.a(SocketConnection.class, 3662);
	}

	private boolean isConnected() {
		SyncLogger.info(logTag, M.b(131911) + this.connected + M.b(131912));
		return this.connected;
	}

	/**
	 * 重连
	 */
	private void reconnect() {
        SyncLogger.info(logTag, M.b(131913));
		
		// The service state is reset and this connection detached first, then the socket is torn
		// down, then the session link state is reset. A new connect, carrying the connection-lost
		// code, is scheduled only if the session is not stopped and reconnect is enabled.
		LongLinkService.getInstance().resetState();
		LongLinkService.getInstance().setConnection((BaseConnection) null);
		
		stopReading();
		Session.resetLinkState();
		// 是否需要重连
		if (!Session.isStopped() && Session.isReconnectEnabled()) {
			ScheduledTaskManager.getInstance().scheduleConnect(ErrorCodes.getConnectionLostCode());
		}
	}

	public SocketConnection(ConnectionConfig config) {
		super(config);
	}

	/**
	 * 发送一个包
	 * 
	 * @param packet 请求包
	 * @throws Exception
	 */
	@Override
	public final void send(final Packet packet) throws Exception {
		// The connection check runs before the null check, so a null packet on a closed link
		// reports IllegalStateException; send failures are logged and rethrown unchanged.
		if (!isConnected())
			throw new IllegalStateException(M.b(131917));
        if(packet == null)
            throw new Exception(M.b(131916));
		try {
			sender.send(packet);
		} catch (Exception e) {
			SyncLogger.error(logTag, M.b(131914) + e + M.b(131915));
			throw e;
		}
	}

	@Override
	public final void connect() throws Exception {
		String host = this.config.getHost();
		int port = this.config.getPort();
		// TLS is chosen by the config's isKeepAlive() flag; when it is false, a plain socket from
		// the proxy's socket factory is used and no host check is made.
		boolean sslEnable = this.config.isKeepAlive();
		ProxyInfo proxy = this.config.getProxy();

		SyncLogger.info(logTag, M.b(131920) + host
				+ M.b(131921) + port
				+ M.b(131922) + sslEnable
				+ M.b(131923) + this.config.getLabel()
				+ M.b(131924) + proxy + M.b(131925));
		try {
			if (!sslEnable) {
				socket = this.config.getProxy().createSocketFactory().createSocket(host, port);
			} else {
				String domain = this.config.getLabel();

                // Both branches build the TLS link the same way and differ only in the text of the
                // verification error.
                if (ProxyInfo.ProxyType.HTTP == proxy.getType()) {
					// http proxy
					socket = this.config.getProxy().createSocketFactory().createSocket(host, port);
					socket.setTcpNoDelay(true);

					SSLSocketFactory sslsocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
                    // Wraps the already open socket in TLS; with autoClose set to true, closing
                    // the TLS socket also closes the underlying one.
                    SSLSocket sSLSocket = (SSLSocket) sslsocketFactory.createSocket(socket, host, port, true);
					sSLSocket.setUseClientMode(true);

					// The proxy timeout is in seconds, so 10 becomes a 10000 ms read timeout
					// bounding the handshake. It is reset to 0 afterwards, so later reads on the
					// link block without a timeout.
					sSLSocket.setSoTimeout(proxy.getTimeout() * 1000);

                    sSLSocket.startHandshake();

                    sSLSocket.setSoTimeout(0);

					// The certificate is checked against the config label, not the connect host,
					// and only when a label is set. A mismatch throws while the field still holds
					// the plain socket, which the catch block then closes.
					if (!TextUtils.isEmpty(domain)) {
                        SSLSession sslSession = sSLSocket.getSession();
						boolean validate = HttpsURLConnection.getDefaultHostnameVerifier().verify(
                                domain, sslSession);
						if (!validate) {
							SyncLogger.error(logTag, M.b(131926));
                            String proxyHost = new StringBuilder(M.b(131927)).append(this.config.getProxy().getHost()).toString();
                            String proxyPort = new StringBuilder(M.b(131928)).append(this.config.getProxy().getPort()).toString();
                            String syncServer = M.b(131929).concat(String.valueOf(host));
                            String sslExpected = M.b(131930);
                            String sslActual = new StringBuilder(M.b(131931)).append(sslSession.getPeerPrincipal()).toString();
							Exception ex = new Exception(proxyHost + proxyPort + syncServer + sslExpected + sslActual);
							throw ex;
						}
					}
					socket = sSLSocket;
				} else {
					socket = this.config.getProxy().createSocketFactory().createSocket(host, port);
					socket.setTcpNoDelay(true);

					SSLSocketFactory sslsocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
                    SSLSocket sSLSocket = (SSLSocket) sslsocketFactory.createSocket(socket, host, port, true);
					sSLSocket.setUseClientMode(true);

					sSLSocket.setSoTimeout(proxy.getTimeout() * 1000);

                    sSLSocket.startHandshake();

                    sSLSocket.setSoTimeout(0);

					if (!TextUtils.isEmpty(domain)) {
                        SSLSession sslSession = sSLSocket.getSession();
						boolean validate = HttpsURLConnection.getDefaultHostnameVerifier().verify(
                                domain, sslSession);
						if (!validate) {
							SyncLogger.error(logTag, M.b(131926));
                            String expected = M.b(131932);
                            String actual = new StringBuilder(M.b(131933)).append(host).append(M.b(131934)).toString();
                            String sslExpected = M.b(131935);
                            String sslActual = new StringBuilder(M.b(131936)).append(sslSession.getPeerPrincipal()).toString();
							Exception ex = new Exception(expected + actual + sslExpected + sslActual);
							throw ex;
						}
					}
					socket = sSLSocket;
				}
			}
            if (null == socket) {
                throw new Exception(M.b(131938));
            }
            SyncLogger.info(logTag, M.b(131937));
		} catch (Exception e) {
			// On any failure, whatever socket was assigned so far is closed before the exception
			// is rethrown.
			SyncLogger.error(logTag, M.b(131939) + e + M.b(131925));

			if (socket != null) {
				socket.close();
			}

			throw e;
		}
	}

	@Override
	public final void disconnect() {
		SyncLogger.info(logTag, M.b(131940));
		// Only tears the link down; unlike onError(), it does not go through reconnect(), so no
		// new connect is scheduled.
		stopReading();
	}

	/**
	 * 启动收包
	 */
	@Override
	public final void startReading() throws Exception {
		SyncLogger.info(logTag, M.b(131941));
		try {
			// Requires a prior successful connect(); with a null socket this throws, and the
			// exception is logged and rethrown.
			input = new DataInputStream(socket.getInputStream());
			output = new DataOutputStream(socket.getOutputStream());
			sender = new PacketSender(this);
			receiver2 = new ReceiveLoop(this);
			receiver2.start();
			// Set last, after the receive loop has started, so send() cannot reach the sender
			// before it exists.
			connected = true;
		} catch (Exception e) {
			SyncLogger.error(logTag, M.b(131942) + e + M.b(131943));
			throw e;
		}
	}

	/**
	 * 停止收包
	 */
	@Override
	public final void stopReading() {
		String suffix = M.b(131944);
		SyncLogger.info(logTag, M.b(131945));

		// The heartbeat is stopped only if the link was up, so repeat calls skip it. The connected
		// flag is then cleared at once, so send() rejects packets during teardown.
		if (connected && LongLinkService.getInstance() != null) {
			LongLinkService.getInstance().stopHeartbeat();
		}

		connected = false;

		setPacketListener((PacketListener) null);

		clearPending();

		try {
			// The receiver and sender share one try block, so an exception is logged and not
			// propagated; if stopping the receiver throws, the sender close is not reached.
			if (receiver2 != null) {
				receiver2.stop();
				receiver2 = null;
			}

			if (sender != null) {
				sender.close();
				sender = null;
			}
		} catch (Exception e) {
			SyncLogger.error(logTag, M.b(131946) + e + suffix);
		}

		// Each stream and the socket are closed in their own try, and each field is cleared even
		// when close fails, so a later call finds nothing left to close.
		if (input != null) {
			try {
				input.close();
			} catch (Exception e) {
				SyncLogger.error(logTag, M.b(131947) + e + suffix);
			}
			input = null;
		}

		if (output != null) {
			try {
				output.close();
			} catch (Exception e) {
				SyncLogger.error(logTag, M.b(131948) + e + suffix);
			}
			output = null;
		}

		try {
			if (socket != null) {
				socket.close();
			}
		} catch (Exception e) {
			SyncLogger.error(logTag, M.b(131949) + e + suffix);
		}

		socket = null;
	}

	/** 发生错误，需要重连 */
	@Override
	public final void onError(Exception ex) {
		// The error is only logged here; reconnect() then tears the link down and may schedule a
		// new connect.
		SyncLogger.error(logTag, M.b(131918) + ex + M.b(131919));
		reconnect();
	}

}
