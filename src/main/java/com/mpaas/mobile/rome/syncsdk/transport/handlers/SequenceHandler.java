/*
 * Handles sequence-error packets (command 2). The handler reads an integer error code from the
 * JSON body, stores it in ErrorCodes, and then asks the service to reconnect.
 */
package com.mpaas.mobile.rome.syncsdk.transport.handlers;

import app.scanner.StringTable;

import com.mpaas.mobile.rome.syncsdk.config.ErrorCodes;
import com.mpaas.mobile.rome.syncsdk.service.SyncServiceController;
import com.mpaas.mobile.rome.syncsdk.transport.packet.Packet;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包序号错误 处理
 */

public class SequenceHandler implements PacketListener {
    private static final String TAG = null;

    static {
        StringTable.init(SequenceHandler.class, 3847);
    }

    private final SyncServiceController service;

    public SequenceHandler(SyncServiceController service) {
        this.service = service;
    }

    @Override
    public final boolean accepts(Packet message) {
        return message != null && message.getCommand() == 2;
    }

    @Override
    public final void handle(Packet message) {
        String bodyText = message.getBodyText();
        try {
            JSONObject jsonObject = new JSONObject(bodyText);

            // optInt returns 0 when the key is missing or cannot be read as a number, so such a
            // body stores code 0 rather than failing.
            int sequnceErrorCode = jsonObject.optInt(StringTable.decrypt(102475));

            SyncLogger.debug(TAG, StringTable.decrypt(102476) + sequnceErrorCode + StringTable.decrypt(102474));

            ErrorCodes.setErrorCode(sequnceErrorCode);
        } catch (JSONException ex) {
            SyncLogger.error(TAG, StringTable.decrypt(102477) + ex + StringTable.decrypt(102474));
        }

        // This sits outside the try, so a body that is not valid JSON still triggers the
        // reconnect, and the stored error code is left unchanged.
        service.reconnect();
    }
}
