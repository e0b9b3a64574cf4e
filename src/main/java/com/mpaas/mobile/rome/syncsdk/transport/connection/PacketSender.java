/*
 * Writes packets to a connection's output stream, flushing after each one and reporting the byte
 * count to traffic accounting. A volatile closed flag makes the sender one-shot: the first write
 * failure sets it and reports to the connection's onError, and any later send, after a failure or
 * after close, throws instead of writing.
 */
package com.mpaas.mobile.rome.syncsdk.transport.connection;

import com.alipay.mobile.monitor.traffic.AOPHelper;

import app.scanner.M;

import com.mpaas.mobile.rome.syncsdk.transport.packet.Packet;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import java.io.DataOutputStream;

public class PacketSender {
    private static final String TAG = null;

    private volatile boolean closed = false;
    private final DataOutputStream output;
    private final BaseConnection connection;

    static {
        M.a(PacketSender.class, 3601);
    }

    public PacketSender(BaseConnection connection) {
        this.connection = connection;
        // The stream is captured once here, so the connection's output must already be assigned
        // and a later replacement is not seen.
        this.output = connection.output;
    }

    public void send(Packet packet) {
        SyncLogger.info(TAG, M.b(42093));
        if (closed) {
            throw sneakyThrow(new Exception(M.b(42100)));
        }

        try {
            if (packet == null) {
                // A null packet is only logged; it does not close the sender.
                SyncLogger.error(TAG, M.b(42095) + packet + M.b(42094));
                return;
            }
            byte[] bytes = packet.toBytes();
            output.write(bytes);
            output.flush();
            try {
                AOPHelper.handleTraffic(connection.getConfig().getHost() + M.b(42096) + connection.getConfig().getPort(),
                        bytes.length, 0L, M.b(42097));
            } catch (Throwable t) {
                // traffic accounting is best effort
            }
        } catch (Exception e) {
            SyncLogger.error(TAG, M.b(42098) + e + M.b(42099) + closed + M.b(42094));
            // Because of this check a failure after close, or a second failure, is logged but not
            // passed to onError again.
            if (!closed) {
                closed = true;
                connection.onError(e);
            }
        }
    }

    public void close() {
        SyncLogger.info(TAG, M.b(42092));
        closed = true;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
