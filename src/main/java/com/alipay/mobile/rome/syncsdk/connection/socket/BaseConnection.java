/*
 * Shared base for socket connections. It holds the ConnectionInfo, the session id and the raw data
 * streams, and lets send() hand packets to the subclass's PacketWriter only while isConnected() is
 * true. Packets parsed by the PacketReader come back through dispatch() and go to the current
 * PacketHandler if it accepts them. Subclasses set the session id and the input and output
 * streams.
 */
package com.alipay.mobile.rome.syncsdk.connection.socket;

import com.alipay.mobile.rome.syncsdk.service.LongLinkService;
import com.alipay.mobile.rome.syncsdk.transport.connection.ConnectionInfo;
import com.alipay.mobile.rome.syncsdk.transport.connection.PacketReader;
import com.alipay.mobile.rome.syncsdk.transport.connection.PacketWriter;
import com.alipay.mobile.rome.syncsdk.transport.handshake.PacketHandler;
import com.alipay.mobile.rome.syncsdk.transport.packet.Packet;

import app.scanner.M;

import java.io.DataInputStream;
import java.io.DataOutputStream;

abstract class BaseConnection implements Connection, PacketReader.ReadListener, PacketWriter.WriteErrorListener {

    final ConnectionInfo transport;
    private PacketHandler listener;
    private int sessionId;

    DataInputStream input;
    DataOutputStream output;

    BaseConnection(ConnectionInfo transport) {
        this.transport = transport;
    }

    final void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void send(Packet packet) {
        try {
            // A closed link and a null packet are both rejected before the writer is touched. The
            // catch rethrows either one unchanged, so callers see an IllegalStateException or an
            // undeclared checked Exception.
            if(!isConnected()){
                throw new IllegalStateException(M.b(18621));
            }
            if(packet == null){
                throw new Exception(M.b(18620));
            }
            getWriter().send(packet);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    abstract PacketWriter getWriter();

    /** The packet version the reader builds: the one the link's ConnManager speaks. */
    @Override
    public int getHost() {
        return LongLinkService.getInstance().getConnManager().getProtocolVersion();
    }

    @Override
    public int getSessionId() {
        return this.sessionId;
    }

    @Override
    public void dispatch(Packet packet) {
        // A packet that arrives while no listener is set, or that the listener declines, is
        // dropped without notice.
        if(listener != null && listener.canHandle(packet)) {
            listener.handle(packet);
        }
    }

    @Override
    public void setListener(PacketHandler listener) {
        this.listener = listener;
    }

    /* Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable makes the throw count as unchecked. The RuntimeException
        // return type only lets callers write throw sneakyThrow(t), which ends the branch.
        throw (T) thrown;
    }

}
