/*
 * Handles the server's reply to the long-link registration packet, which is recognised by opcode
 * 0. handle marks the link connected and applies settings from the JSON body. It then either
 * disconnects and starts flow control, or goes on to dispatchByState, which chooses a follow-up by
 * ConnManager's current state. Each state branch reports the time since the last init packet to
 * MonitorSyncLink, calls the matching ILongLinkNotifier callback, and then may send a bind or
 * unbind user packet depending on whether a user id and a session id are both stored.
 */
package com.alipay.mobile.rome.syncsdk.transport.handshake;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.config.LongLinkConfig;
import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.service.ConnManager;
import com.alipay.mobile.rome.syncsdk.service.ILongLinkNotifier;
import com.alipay.mobile.rome.syncsdk.service.SyncTimerManager;
import com.alipay.mobile.rome.syncsdk.transport.packet.Packet;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;

import app.scanner.StringTable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 长连注册回复处理器
 */
public final class InitReplyHandler implements PacketHandler {

    private final ConnManager connManager;

    public InitReplyHandler(ConnManager connManager) {
        this.connManager = connManager;
    }

    @Override
    public final void handle(Packet packet) {
        String tag = StringTable.get(77415);
        LogUtils.i(tag, StringTable.get(77416));
        // The link is marked connected and the heartbeat receive time is reset before parsing, so
        // both hold even if the body later fails to parse.
        LinkManager.getImpl().setLinkState(LinkState.CONNECTED);
        connManager.setLastRecvHeartBeatTime(System.currentTimeMillis());
        try {
            String replyJson = packet.getDataStr();
            String replyTag;
            if (!TextUtils.isEmpty(replyJson)) {
                JSONObject json = new JSONObject(replyJson);
                // optInt yields 0 when a key is absent or not numeric, so a reply without these
                // fields passes 0 to both settings.
                LongLinkConfig.setKeepAliveInterval(json.optInt(StringTable.get(77418)));
                LongLinkConfig.setPacketReplyTimeout(json.optInt(StringTable.get(77419)));
                String cdid = json.optString(StringTable.get(77420));
                if (!TextUtils.isEmpty(cdid)) {
                    LongLinkAppInfo.getInstance().setCdid(connManager.getContext(), cdid);
                }
                replyTag = json.optString(StringTable.get(77421));
                int flowControlSeconds = json.optInt(StringTable.get(77422));
                // 回复中带有合法的限流时长时断开连接并启动限流
                if (flowControlSeconds >= 10 && flowControlSeconds <= 600) {
                    LogUtils.w(tag, StringTable.get(77423) + flowControlSeconds + StringTable.get(77417));
                    long flowControlMillis = ((long) flowControlSeconds) * 1000;
                    connManager.disconnect();
                    SyncTimerManager.getInstance().startFlowControl(flowControlMillis);
                    // Returning here skips state dispatch, the fail-count decrease and the
                    // heartbeat timer.
                    return;
                }
            } else {
                // An empty body still counts as a successful reply and takes a fixed tag.
                replyTag = StringTable.get(77425);
            }
            LogUtils.d(tag, StringTable.get(77426) + replyTag + StringTable.get(77427) + LongLinkConfig.getPacketReplyTimeout() + StringTable.get(77428) + LongLinkConfig.getKeepAliveInterval() + StringTable.get(77417));
            dispatchByState(replyTag);
            // Only a reply that reaches this point lowers the reconnect fail count.
            ReconnCtrl.decreaseFailCount();
            // The heartbeat timer starts only when the maintained link type is LONGLINK, and it
            // uses the keep-alive interval just set from the reply.
            if (LinkType.LONGLINK == LinkManager.getImpl().chooseMaintainType()) {
                SyncTimerManager.getInstance().startHeartBeatTimer(LongLinkConfig.getKeepAliveInterval());
            }
        } catch (JSONException e) {
            // A malformed body is only logged; the connected state and timestamps set above
            // remain, but no dispatch or heartbeat follows.
            LogUtils.e(tag, StringTable.get(77424) + e + StringTable.get(77417));
        }
    }

    @Override
    public final boolean canHandle(Packet packet) {
        // Opcode 0 identifies the registration reply; null packets are rejected.
        return packet != null && packet.getOpCode() == 0;
    }

    private void handleDeviceBind(String replyTag) {
        ILongLinkNotifier linkNotifier = connManager.getLinkNotifier();
        if (linkNotifier == null) {
            LogUtils.e(StringTable.get(77409), StringTable.get(77410));
            return;
        }
        String userId = LongLinkAppInfo.getInstance().getUserId();
        String sessionId = LongLinkAppInfo.getInstance().getSessionId();
        // Cost is the time in milliseconds from the last init packet send to now; a send at 1000
        // handled at 1250 gives "250".
        String costTime = String.valueOf(System.currentTimeMillis() - connManager.getLastSendInitPacketTime());
        // A reply carrying this one tag is only recorded under its own monitor event; any other
        // tag is recorded under a different event and also fires onLongLinkDeviceBinded.
        if (StringTable.get(77411).equals(replyTag)) {
            LogUtils.d(StringTable.get(77409), StringTable.get(77412));
            String sendTime = String.valueOf(connManager.getLastSendInitPacketTime());
            String linkType = LinkManager.getImpl().getType().toString();
            Map<String, String> statMap = MonitorSyncLink.createNetAppStatMap();
            MonitorSyncLink.monitor(StringTable.get(77413), sendTime, costTime, linkType, statMap);
        } else {
            String sendTime = String.valueOf(connManager.getLastSendInitPacketTime());
            String linkType = LinkManager.getImpl().getType().toString();
            Map<String, String> statMap = MonitorSyncLink.createNetAppStatMap();
            MonitorSyncLink.monitor(StringTable.get(77414), sendTime, costTime, linkType, statMap);
            linkNotifier.onLongLinkDeviceBinded();
        }
        // In both branches, a stored user id and session id lead to a user-bind packet, so the
        // user is bound after the device.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(sessionId)) {
            connManager.sendBindUerPacket();
        }
    }

    private void handleUserBind() {
        ILongLinkNotifier linkNotifier = connManager.getLinkNotifier();
        if (linkNotifier == null) {
            LogUtils.e(StringTable.get(77406), StringTable.get(77407));
            return;
        }
        String userId = LongLinkAppInfo.getInstance().getUserId();
        String sessionId = LongLinkAppInfo.getInstance().getSessionId();
        String costTime = String.valueOf(System.currentTimeMillis() - connManager.getLastSendInitPacketTime());
        String sendTime = String.valueOf(connManager.getLastSendInitPacketTime());
        String linkType = LinkManager.getImpl().getType().toString();
        Map<String, String> statMap = MonitorSyncLink.createNetAppStatMap();
        MonitorSyncLink.monitor(StringTable.get(77408), sendTime, costTime, linkType, statMap);
        linkNotifier.onLongLinkUserBinded();
        // If the user id or session id is empty, the user binding is undone with an unbind packet.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(sessionId)) {
            connManager.sendUnBindUerPacket();
        }
    }

    private void dispatchByState(String replyTag) {
        if (connManager == null) {
            return;
        }
        // Both calls run before the switch, so a reply in any state, including states without a
        // case, is recorded.
        connManager.onRecvRegisterReply();
        connManager.setLastRecvInitReplyTime(System.currentTimeMillis());
        // States other than these three do nothing more.
        switch (connManager.getCurrState()) {
            case DEVICE_BINDED:
                handleDeviceBind(replyTag);
                return;
            case REGISTERED:
                handleRegistered();
                return;
            case USER_BINDED:
                handleUserBind();
                break;
            default:
                break;
        }
    }

    private void handleRegistered() {
        ILongLinkNotifier linkNotifier = connManager.getLinkNotifier();
        if (linkNotifier == null) {
            LogUtils.e(StringTable.get(77403), StringTable.get(77404));
            return;
        }
        String userId = LongLinkAppInfo.getInstance().getUserId();
        String sessionId = LongLinkAppInfo.getInstance().getSessionId();
        String costTime = String.valueOf(System.currentTimeMillis() - connManager.getLastSendInitPacketTime());
        String sendTime = String.valueOf(connManager.getLastSendInitPacketTime());
        String linkType = LinkManager.getImpl().getType().toString();
        Map<String, String> statMap = MonitorSyncLink.createNetAppStatMap();
        MonitorSyncLink.monitor(StringTable.get(77405), sendTime, costTime, linkType, statMap);
        linkNotifier.onLongLinkRegistered();
        // A registration without both a user id and a session id sends an unbind packet.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(sessionId)) {
            connManager.sendUnBindUerPacket();
        }
    }
}
