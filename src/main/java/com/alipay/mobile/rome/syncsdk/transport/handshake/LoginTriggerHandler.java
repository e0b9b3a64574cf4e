/*
 * Reads a type-9 packet's data as JSON and asks the mix adapter service to trigger login when one
 * field equals an expected value; empty data is ignored.
 */
package com.alipay.mobile.rome.syncsdk.transport.handshake;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncadapter.api.MixAdapterService;
import com.alipay.mobile.rome.syncsdk.transport.packet.Packet;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

import org.json.JSONObject;

/**
 * 触发登录
 */
public final class LoginTriggerHandler implements PacketHandler {
    @Override
    public boolean canHandle(Packet packet) {
        return packet != null && packet.getType() == 9;
    }

    @Override
    public void handle(Packet packet) {
        String data = packet.getDataString();

        LogUtils.i(StringTable.get(76995), StringTable.get(76994) + data);

        if (TextUtils.isEmpty(data)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(data);
            // A missing key gives optString's default instead of an exception, and the comparison
            // below then decides.
            String way = json.optString(StringTable.get(76996));
            if (TextUtils.equals(way, StringTable.get(76997))) {
                MixAdapterService.getInstance().triggerLogin();
            }
        } catch (Throwable e) {
            LogUtils.e(StringTable.get(76995),
                    StringTable.get(76998) + e + StringTable.get(76999));
        }
    }
}
