/*
 * Runs a daemon thread that reads framed packets from the connection's input stream, first a
 * fixed-size header and then a body whose length the header gives, and passes each packet of a
 * recognised type to the connection for dispatch. The constructor builds the thread, but nothing
 * reads until start is called; createThread runs only from the constructor, so each instance can
 * be started once. stop sets a volatile flag and interrupts the thread. Any read or parse failure
 * ends the loop and, unless stop came first, reports the error to onError once.
 */
package com.mpaas.mobile.rome.syncsdk.transport.connection;

import com.alipay.mobile.monitor.traffic.AOPHelper;

import app.scanner.M;

import com.mpaas.mobile.rome.syncsdk.transport.packet.Packet;
import com.mpaas.mobile.rome.syncsdk.transport.packet.PacketConstants;
import com.mpaas.mobile.rome.syncsdk.transport.packet.PacketFactory;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import java.io.DataInputStream;

public class ReceiveLoop {
    private static final String TAG = null;
    private BaseConnection connection;
    private DataInputStream input;
    private Thread thread;

    private volatile boolean stopped;

    static {
        M.a(ReceiveLoop.class, 1849);
    }

    public ReceiveLoop(BaseConnection connection) {
        this.connection = connection;
        // The input stream is captured at construction, so the connection's input must already be
        // set.
        this.input = connection.getInput();
        createThread();
    }

    private void createThread() {
        this.stopped = false;
        thread = new Thread() {
            @Override
            public void run() {
                readLoop();
            }
        };
        thread.setName(M.b(42073));
        thread.setDaemon(true);
    }

    private void readLoop() {

        SyncLogger.info(TAG, M.b(42074));

        try {
            while (!stopped) {
                int headerLength = PacketConstants.HEADER_SIZE;
                byte[] headerBytes = new byte[headerLength];
                // readFully blocks until every header byte arrives and throws EOFException if the
                // stream ends first, which ends the loop through the catch below.
                input.readFully(headerBytes, 0, headerBytes.length);

                // Each packet is created with the connection's current timeout, and parse fills
                // its fields, including the body length, from the header bytes.
                Packet packet = PacketFactory.createPacket(connection.getTimeout());
                packet.parse(headerBytes);

                int bodyLength = packet.getLength();

                SyncLogger.info(TAG, M.b(42075) + bodyLength);

                // body length is capped at 10 MiB
                if (bodyLength < 0 || bodyLength > 10485760) {
                    // Throwing here reaches the outer catch, so a bad length stops reading
                    // altogether rather than skipping one packet; a length of exactly 10485760 is
                    // still accepted, 10485761 is not.
                    throw (new Exception(M.b(42078) + bodyLength + M.b(42079) +
                            packet.getBodyText() + M.b(42080)));
                }

                byte[] body = new byte[bodyLength];
                input.readFully(body, 0, bodyLength);

                // A compress flag of 1 passes the body through setBody; every other value goes to
                // setBodyBytes.
                if (packet.getCompressFlag() == 1) {
                    packet.setBody(body);
                } else {
                    packet.setBodyBytes(body);
                }

                try {
                    AOPHelper.handleTraffic(connection.getConfig().getHost() + M.b(42076) + connection.getConfig().getPort(), 0L,
                            headerLength + bodyLength, M.b(42077));
                } catch (Throwable e) {
                    // traffic accounting is best effort
                }

                handlePacket(packet);
            }
        } catch (Exception e) {
            SyncLogger.error(TAG, M.b(42081) + e + M.b(42082) + stopped + M.b(42083));
            if (!stopped) {
                stopped = true;
                connection.onError(e);
            }
        }
    }

    public final void stop() {
        SyncLogger.info(TAG, M.b(42084));
        // Setting the flag before interrupting means an exception the loop raises afterwards is
        // logged but not reported to onError.
        this.stopped = true;
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
        }
    }

    private void handlePacket(Packet packet) {
        SyncLogger.debug(TAG, M.b(42071));
        // Packets failing Packet.isType are logged and dropped while the loop keeps reading.
        if (!Packet.isType(packet)) {
            SyncLogger.error(TAG, M.b(42072));
            return;
        }
        connection.dispatchPacket(packet);
    }

    public final void start() {
        thread.start();
    }

}
