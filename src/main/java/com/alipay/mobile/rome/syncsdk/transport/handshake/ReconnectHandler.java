/*
 * On a type-2 packet, reads a reconnect interval from the packet's JSON data, stores it in
 * LongLinkConfig, and then asks the connection manager to reconnect.
 */
package com.alipay.mobile.rome.syncsdk.transport.handshake;

import com.alipay.mobile.rome.syncsdk.config.LongLinkConfig;
import com.alipay.mobile.rome.syncsdk.service.ConnManager;
import com.alipay.mobile.rome.syncsdk.transport.packet.Packet;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 长链接重连
 */
public final class ReconnectHandler implements PacketHandler {

    private final ConnManager connManager;

    public ReconnectHandler(ConnManager connManager) {
        this.connManager = connManager;
    }

    @Override
    public boolean canHandle(Packet packet) {
        return packet != null && packet.getType() == 2;
    }

    @Override
    public void handle(Packet packet) {
        LogUtils.i(StringTable.get(77034), StringTable.get(77035));
        String response = packet.getDataString();
        try {
            JSONObject jSONObject = new JSONObject(response);
            // optInt returns 0 when the key is absent or not numeric, so such a packet sets the
            // interval to 0.
            int reconnectInterval = jSONObject.optInt(StringTable.get(77036));
            LogUtils.d(StringTable.get(77034), StringTable.get(77037) + reconnectInterval + StringTable.get(77033));
            LongLinkConfig.setReconnectInterval(reconnectInterval);
        } catch (JSONException e) {
            LogUtils.e(StringTable.get(77034),
                    StringTable.get(77038) + e + StringTable.get(77033));
        }
        // Runs after the try block, so reconnection happens even when the data was not valid JSON
        // and the interval kept its earlier value.
        connManager.reconnect();
    }
}
