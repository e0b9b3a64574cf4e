/*
 * Sends one account-info packet over the current long-link connection when run, but only while a
 * user is bound to it. run checks the bind state through ConnManager. sendAccountInfo then builds
 * a type-7, command-0 packet and hands it to the connection. Its JSON body holds the constructor's
 * userId, the send time in milliseconds and the user id LongLinkAppInfo holds at that moment.
 */
package com.alipay.mobile.rome.syncsdk.service.sender;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.service.ConnManager;
import com.alipay.mobile.rome.syncsdk.transport.packet.Packet;
import com.alipay.mobile.rome.syncsdk.transport.packet.PacketFactory;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

import org.json.JSONObject;

/**
 * Sends a type-7 packet carrying the given value, the current time and
 * the current user id, provided a user is bound to the connection.
 */
public final class AccountInfoSender implements Runnable {

    private final ConnManager connManager;
    private final String userId;

    public AccountInfoSender(ConnManager connManager, String userId) {
        this.connManager = connManager;
        this.userId = userId;
    }

    @Override
    public void run() {
        // Without a bound user nothing is built or sent; the skip is only logged as a warning.
        if (!connManager.isUserBinded()) {
            LogUtils.w(StringTable.get(129396), StringTable.get(129397));
            return;
        }
        sendAccountInfo();
    }

    private void sendAccountInfo() {
        final String tag = StringTable.get(129389);

        LogUtils.i(tag, StringTable.get(129390));

        final Packet      pkt  = PacketFactory.createPacket(connManager.getProtocolVersion());

        pkt.setType(7);
        pkt.setCommand(0);

        JSONObject jsonParams = new JSONObject();

        // Any failure while filling the JSON or sending is logged and dropped; nothing here
        // retries or reconnects.
        try {
            String uId = LongLinkAppInfo.getInstance().getUserId();
            jsonParams.put(StringTable.get(129391), userId);
            jsonParams.put(StringTable.get(129392), System.currentTimeMillis());
            jsonParams.put(StringTable.get(129393), uId);

            pkt.setDataString(jsonParams.toString());

            connManager.getConnection().sendPacket(pkt);

        } catch (Exception e) {
            LogUtils.e(tag, StringTable.get(129394) + e + StringTable.get(129395));
        }
    }
}
