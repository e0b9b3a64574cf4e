// Stand-in for the long-link sync server, which can't be had: a small server on loopback that
// speaks the link's packet format (PacketV4: a 15-byte header - version 4, type, command,
// encoding, 7 reserved bytes, data length high byte first - then the data). It answers the init
// packet (type 0) with the reply the try gives it, answers heartbeats (type 3, command 0) with
// type 3 command 1, keeps every packet a client sends, and pushes the sync data (type 8) a try
// hands it. The client reaches it through SyncInitInfo's host and port (LongLinkHostAddr).
package com.alipay.mobile.rome.syncserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public final class SyncServer implements AutoCloseable {
    public static final int TYPE_INIT = 0;
    public static final int TYPE_HEARTBEAT = 3;
    public static final int TYPE_SYNC_DATA = 8;
    private static final int HEADER_LENGTH = 15;

    /** One packet as it went over the link. */
    public static final class Received {
        public final int type;
        public final int command;
        public final byte[] data;

        Received(int type, int command, byte[] data) {
            this.type = type;
            this.command = command;
            this.data = data;
        }
    }

    private final ServerSocket serverSocket;
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private volatile String initReply = "{}";
    private volatile Socket client;

    public SyncServer() throws IOException {
        serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "sync-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String getHost() { return serverSocket.getInetAddress().getHostAddress(); }

    public int getPort() { return serverSocket.getLocalPort(); }

    /** The body of the init reply (a JSON object). */
    public void setInitReply(String json) { this.initReply = json; }

    public List<Received> getReceived() { return received; }

    /** Waits until a packet of the type came in; null when none came in time. */
    public Received await(int type, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            for (Received r : received) {
                if (r.type == type) return r;
            }
            TimeUnit.MILLISECONDS.sleep(20);
        }
        return null;
    }

    /** Pushes sync data (type 8, command 0) to the connected client. */
    public void push(byte[] syncData) throws IOException {
        Socket socket = client;
        if (socket == null) throw new IOException("no client");
        write(socket, TYPE_SYNC_DATA, 0, syncData);
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                client = socket;
                serve(socket);
            } catch (IOException e) {
                client = null;
            }
        }
    }

    private void serve(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] header = new byte[HEADER_LENGTH];
        while (true) {
            in.readFully(header);
            int length = ((header[11] & 0xFF) << 24) | ((header[12] & 0xFF) << 16) | ((header[13] & 0xFF) << 8) | (header[14] & 0xFF);
            byte[] data = new byte[length];
            in.readFully(data);
            int type = header[1], command = header[2];
            received.add(new Received(type, command, data));
            if (type == TYPE_INIT) {
                write(socket, TYPE_INIT, 1, initReply.getBytes(StandardCharsets.UTF_8));
            } else if (type == TYPE_HEARTBEAT && command == 0) {
                write(socket, TYPE_HEARTBEAT, 1, new byte[0]);
            }
        }
    }

    private static synchronized void write(Socket socket, int type, int command, byte[] data) throws IOException {
        byte[] packet = new byte[HEADER_LENGTH + data.length];
        packet[0] = 4;
        packet[1] = (byte) type;
        packet[2] = (byte) command;
        packet[11] = (byte) (data.length >>> 24);
        packet[12] = (byte) (data.length >>> 16);
        packet[13] = (byte) (data.length >>> 8);
        packet[14] = (byte) data.length;
        System.arraycopy(data, 0, packet, HEADER_LENGTH, data.length);
        OutputStream out = socket.getOutputStream();
        out.write(packet);
        out.flush();
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        Socket socket = client;
        if (socket != null) socket.close();
    }
}
