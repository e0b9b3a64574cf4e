/*
 * Sends one application payload as a command-8 packet on the current connection. A non-empty text
 * message takes precedence over the byte payload. When neither holds data, the task returns
 * without sending, and send failures are only logged.
 */
package com.mpaas.mobile.rome.syncsdk.service.task;

import android.text.TextUtils;

import com.mpaas.mobile.rome.syncsdk.service.SyncServiceController;
import com.mpaas.mobile.rome.syncsdk.transport.packet.Packet;
import com.mpaas.mobile.rome.syncsdk.transport.packet.PacketFactory;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import app.scanner.StringTable;

/**
 * 该类负责上报数据
 */
public class SendDataTask implements Runnable {
	private static final String TAG = SendDataTask.class.getSimpleName();
	private final SyncServiceController service;

    /**
     * Stored exactly as passed, without copying, so changes to the caller's array before run() are
     * reflected in what gets sent.
     */
    private byte[] payload;
    /**
     * The constructor sets this to null, so with this constructor only a non-empty payload leads
     * to a send.
     */
    private String message;

    public SendDataTask(final SyncServiceController context, final byte[] data){
        this.service = context;
        this.payload = data;
        this.message = null;
    }

    private Packet buildPacket(){
        final Packet packet = PacketFactory.createPacket(service.getTransportType());
        packet.setCommand(8);
        packet.setStatus(0);

        return packet;
    }

    @Override
    public void run() {
        SyncLogger.debug(TAG, StringTable.get(119067));

        final Packet packet = buildPacket();

        // Example: message null and payload of 3 bytes sends a byte body; payload null or of
        // length 0 reaches the final branch and nothing is sent.
        if ( !TextUtils.isEmpty(message) ) {
            packet.setBodyText(message);

        } else if ( payload != null && payload.length > 0 ) {
            packet.setBodyBytes(payload);

        } else {
            return ;
        }

        try {
            service.getConnection().send(packet);
        } catch (Exception e) {
            SyncLogger.error(TAG, new StringBuilder(StringTable.get(119068)).append(e).append(StringTable.get(119069)).toString() );
        }
    }
}
