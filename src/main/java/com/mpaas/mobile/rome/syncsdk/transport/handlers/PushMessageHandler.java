/*
 * Handles push packets (command 4). The body text is parsed as JSON into a MsgInfo and stored
 * through LocalMessageStore unless the store reports it as a duplicate. A stored message is passed
 * to the callback's onMessage, and the push is then acknowledged with a status-1 command-4 packet
 * carrying the user id and message key. A JSON parse failure logs an error and skips storing, the
 * callback and the ack together.
 */
package com.mpaas.mobile.rome.syncsdk.transport.handlers;

import app.scanner.StringTable;

import com.mpaas.mobile.rome.syncsdk.config.SyncConfig;
import com.mpaas.mobile.rome.syncsdk.msg.LocalMessageStore;
import com.mpaas.mobile.rome.syncsdk.msg.MessageStore;
import com.mpaas.mobile.rome.syncsdk.msg.MsgInfo;
import com.mpaas.mobile.rome.syncsdk.service.SyncServiceController;
import com.mpaas.mobile.rome.syncsdk.transport.packet.Packet;
import com.mpaas.mobile.rome.syncsdk.transport.packet.PacketFactory;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  push内容包
 */

public class PushMessageHandler implements PacketListener {
    private static final String TAG = null;

    static {
        StringTable.init(PushMessageHandler.class, 3848);
    }

    private final SyncServiceController service;

    public PushMessageHandler(SyncServiceController service) {
        this.service = service;
    }

    @Override
    public final boolean accepts(Packet message) {
        return message != null && message.getCommand() == 4;
    }

    @Override
    public final void handle(Packet message) {
        SyncLogger.info(TAG, StringTable.decrypt(102760));

        String bodyText = message.getBodyText();
        // An empty body is only logged and parsing still goes ahead. Since an empty string is not
        // a JSON object, parsing then throws and ends in the catch below.
        if (bodyText.length() == 0) {
            SyncLogger.warn(TAG, StringTable.decrypt(102761));
        }

        try {
            JSONObject jsonObject = new JSONObject(bodyText);
            MsgInfo messageInfo = parseMessage(jsonObject);
            saveMessage(messageInfo);
            // The ack is sent even for a duplicate or when no callback exists, because saveMessage
            // returns without reporting either case.
            sendAck(messageInfo, message);
        } catch (JSONException ex) {
            SyncLogger.error(TAG, StringTable.decrypt(102762) + ex + StringTable.decrypt(102763));
        }
    }

    private static MsgInfo parseMessage(JSONObject content) {
        MsgInfo messageInfo = new MsgInfo();
        messageInfo.setUserId(content.optString(StringTable.decrypt(102742)));
        messageInfo.setMsgData(content.optString(StringTable.decrypt(102743)));
        messageInfo.setMsgKey(content.optString(StringTable.decrypt(102744)));
        messageInfo.setTimestamp(content.optString(StringTable.decrypt(102745)));

        // The per-message id is the timestamp string followed by the key; for example, timestamp
        // 1700 and key abc give 1700abc.
        String perMsgId = messageInfo.getTimestamp() + messageInfo.getMsgKey();
        messageInfo.setPerMsgId(perMsgId);

        SyncLogger.debug(TAG, StringTable.decrypt(102746) + messageInfo.getMsgKey() +
                StringTable.decrypt(102747) + messageInfo.getTimestamp() +
                StringTable.decrypt(102748) + messageInfo.getUserId() +
                StringTable.decrypt(102749) + messageInfo.getMsgData() +
                StringTable.decrypt(102750));

        return messageInfo;
    }

    private void saveMessage(MsgInfo message) {
        SyncLogger.info(TAG, StringTable.decrypt(102751));

        // A new store is created for each message, and its user id is taken from the message
        // before the duplicate check.
        MessageStore messageStore
                = new LocalMessageStore(service.getContext());

        messageStore.setUserId(message.getUserId());

        // Returning on a duplicate means a message the store already holds is not passed to
        // onMessage again.
        if (!messageStore.isDuplicate(message)) {
            messageStore.save(message);
        } else {
            SyncLogger.warn(TAG, StringTable.decrypt(102752));
            return;
        }

        SyncLogger.debug(TAG, StringTable.decrypt(102753));

        if (service.getCallback() == null) {
            SyncLogger.error(TAG, StringTable.decrypt(102754));
            return;
        }

        service.getCallback().onMessage(message.getMsgData());
    }

    private void sendAck(MsgInfo message, Packet requestPacket) {
        SyncLogger.info(TAG, StringTable.decrypt(102755));

        // Packets that already carry status 1 are not acknowledged; only other statuses get a
        // reply.
        if (requestPacket.getStatus() == 1) {
            return;
        }

        Packet response = PacketFactory.createPacket(service.getTransportType());
        response.setCommand(4);
        response.setStatus(1);

        try {
            JSONObject body = new JSONObject();
            // The user id in the ack comes from SyncConfig, not from the pushed message.
            body.put(StringTable.decrypt(102756), SyncConfig.getInstance().getUserId());
            body.put(StringTable.decrypt(102757), message.getMsgKey());

            response.setBodyText(body.toString());

            service.getConnection().send(response);
        } catch (Exception ex) {
            SyncLogger.error(TAG, StringTable.decrypt(102758) + ex + StringTable.decrypt(102759));
        }
    }
}
