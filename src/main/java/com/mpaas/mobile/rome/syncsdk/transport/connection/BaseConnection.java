/*
 * Defines the shared base for a packet connection: subclasses supply connecting, sending,
 * disconnecting, error handling and read control, while this class holds the config, timeout, data
 * streams and the registered receiver. Nothing here assigns input or output, and PacketSender and
 * ReceiveLoop copy them in their constructors, so the streams must be set before either is built.
 * dispatchPacket hands each accepted packet to the SYNC_RECEIVE thread, so onPacket runs off the
 * reading thread.
 */
package com.mpaas.mobile.rome.syncsdk.transport.connection;

import com.mpaas.mobile.rome.syncsdk.transport.handlers.PacketListener;
import com.mpaas.mobile.rome.syncsdk.transport.packet.Packet;
import com.mpaas.mobile.rome.syncsdk.util.SyncThreadManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public abstract class BaseConnection {

    protected final ConnectionConfig config;
    private int timeout;

    protected DataInputStream input;
    protected DataOutputStream output;

    private PacketListener receiver;

    private PacketListener pending;

    protected BaseConnection(ConnectionConfig config) {
        this.config = config;
    }

    public abstract void connect();

    public abstract void send(Packet packet);

    public final DataInputStream getInput() {
        return input;
    }

    public abstract void disconnect();

    public abstract void onError(Exception e);

    public abstract void startReading();

    public abstract void stopReading();

    public final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    protected final ConnectionConfig getConfig() {
        return this.config;
    }

    public final int getTimeout() {
        return timeout;
    }

    public final void setReceiver(PacketListener packetListener) {
        this.receiver = packetListener;
    }

    public final void dispatchPacket(final Packet packet) {
        // A null receiver, or one whose accepts returns false, drops the packet silently; the
        // Runnable reads the receiver field again when it runs, so a receiver replaced through
        // setReceiver in between gets the packet.
        if (null != receiver && receiver.accepts(packet)) {
            SyncThreadManager.getInstance().execute(SyncThreadManager.ThreadType.SYNC_RECEIVE, new Runnable() {
                @Override
                public void run() {
                    receiver.onPacket(packet);
                }
            });
        }
    }

    public final void clearPending() {
        this.pending = null;
    }


}
