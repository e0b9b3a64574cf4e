/*
 * Builds and sends the first packet on a freshly connected long link, then starts watching for its
 * reply. run proceeds only when ConnManager reports CONNECTED. sendInitPacket gets a type-0,
 * command-0 packet from buildInitPacket, whose JSON body describes the app, device, network and
 * connect reason. It stamps the send time on ConnManager, sends, and arms the init reply check
 * timer with that same timestamp. buildInitPacket also tells ConnManager whether it prepared a
 * user registration (user id and session id both known) or a device bind, and a send failure
 * schedules a delayed reconnect.
 */
package com.alipay.mobile.rome.syncsdk.service.sender;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.config.LongLinkConfig;
import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.service.ConnManager;
import com.alipay.mobile.rome.syncsdk.service.ConnStateFsm;
import com.alipay.mobile.rome.syncsdk.service.SyncTimerManager;
import com.alipay.mobile.rome.syncsdk.transport.packet.Packet;
import com.alipay.mobile.rome.syncsdk.transport.packet.PacketFactory;
import com.alipay.mobile.rome.syncsdk.util.DeviceInfoHelper;
import com.alipay.mobile.rome.syncsdk.util.EnvConfigHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.NetInfoHelper;

import app.scanner.StringTable;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the init packet (user registration when a user id and session id
 * are known, device bind otherwise) once the connection is established,
 * and arms the reply check timer.
 */
public final class InitPacketSender implements Runnable {

    private final ConnManager connManager;

    public InitPacketSender(ConnManager connManager) {
        this.connManager = connManager;
    }

    @Override
    public void run() {
        // Any other state makes this a logged no-op with no timer started.
        if (ConnStateFsm.State.CONNECTED != connManager.getCurrState()) {
            LogUtils.w(StringTable.get(129495), StringTable.get(129496));
            return;
        }
        sendInitPacket();
    }

    private void sendInitPacket() {
        Packet initPacket = buildInitPacket();
        // A null packet means building failed and was already logged; no timer or reconnect is
        // scheduled in that case.
        if (initPacket == null) {
            return;
        }
        try {
            // One timestamp goes both to ConnManager and to the reply timer, so both measure from
            // the same instant. It is recorded before sendPacket, so it is set even if sending
            // throws.
            long now = System.currentTimeMillis();
            connManager.setLastSendInitPacketTime(now);
            connManager.getConnection().sendPacket(initPacket);

            int initCheckTimeout = LongLinkConfig.getPacketReplyTimeout();
            if (NetInfoHelper.isWifiNetType(connManager.getContext())) {
                initCheckTimeout = LongLinkConfig.getPacketReplyTimeout();
            }

            SyncTimerManager.getInstance()
                    .startInitReplayCheckTimer(now, initCheckTimeout);

        } catch (Exception e) {
            String errMsg = StringTable.get(129492) + e + StringTable.get(129493);
            LogUtils.e(StringTable.get(129494), errMsg);
            SyncTimerManager.getInstance().startDelayedConnectTimer(LongLinkConfig.getReconnectInterval());
        }
    }

    /**
     * Returns the filled packet, or null when any step throws. As a side effect it notifies
     * ConnManager of a register or device-bind send before the packet has actually left.
     */
    private Packet buildInitPacket() {
        final String initPacketJsonKeyApp            = StringTable.get(129462);
        final String initPacketTag                   = StringTable.get(129463);
        final String initPacketJsonKeyOSVer          = StringTable.get(129464);
        final String initPacketJsonKeyModel          = StringTable.get(129465);
        final String initPacketJsonKeyManufacture    = StringTable.get(129466);
        final String initPacketJsonKeyNetType        = StringTable.get(129469);
        final String initPacketJsonKeyConnAction     = StringTable.get(129472);
        final String initPacketJsonKeyProductVersion = StringTable.get(129476);
        final String initPacketJsonKeyProductId      = StringTable.get(129477);
        final String initPacketJsonKeyLanguage       = StringTable.get(129478);
        final String initPacketJsonKeyDeviceId       = StringTable.get(129479);
        final String initPacketJsonKeyCdid           = StringTable.get(129480);
        final String initPacketJsonKeyImei           = StringTable.get(129481);
        final String initPacketJsonKeyImsi           = StringTable.get(129482);
        final String initPacketJsonKeyClientKey      = StringTable.get(129483);
        final String initPacketJsonkeyExtParams      = StringTable.get(129484);
        final String initPacketJsonKeyUserId         = StringTable.get(129485);
        final String initPacketJsonKeySid            = StringTable.get(129486);

        final Packet      pkt   = PacketFactory.createPacket(connManager.getProtocolVersion());
        // bBindUserId starts false, so any missing user or session id falls back to a device bind.
        boolean           bBindUserId = false;
        String            currUserId = null;

        pkt.setType(0);
        pkt.setCommand(0);

        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put(initPacketJsonKeyApp, LongLinkAppInfo.getInstance().getAppName());
            jsonParams.put(initPacketJsonKeyOSVer, Build.VERSION.RELEASE);
            jsonParams.put(initPacketJsonKeyModel, Build.MODEL);
            jsonParams.put(initPacketJsonKeyManufacture, Build.MANUFACTURER);
            jsonParams.put(StringTable.get(129467), StringTable.get(129468));
            jsonParams.put(initPacketJsonKeyNetType, NetInfoHelper.getActiveNetType(connManager.getContext()));
            jsonParams.put(StringTable.get(129470), StringTable.get(129471));

            // The connect reason from ReconnCtrl is sent when present; a null or empty one is
            // replaced by a fixed default, so the key is always in the body.
            String connAction = ReconnCtrl.getConnAction();
            if (!TextUtils.isEmpty(connAction)) {
                jsonParams.put(initPacketJsonKeyConnAction, connAction);
            } else {
                jsonParams.put(initPacketJsonKeyConnAction, StringTable.get(129473));
            }

            jsonParams.put(StringTable.get(129474), StringTable.get(129475));
            jsonParams.put(initPacketJsonKeyProductVersion, LongLinkAppInfo.getInstance().getProductVersion());
            jsonParams.put(initPacketJsonKeyProductId, LongLinkAppInfo.getInstance().getProductId());
            jsonParams.put(initPacketJsonKeyLanguage, Locale.getDefault().getLanguage());
            // Puts the app name under the same key again; JSONObject.put replaces the earlier
            // entry, so the body still has a single app field.
            jsonParams.put(initPacketJsonKeyApp, LongLinkAppInfo.getInstance().getAppName());

            // The device id is optional, and its key is left out entirely when it is null or
            // empty.
            String clientId = LongLinkAppInfo.getInstance().getDeviceId();
            if (!TextUtils.isEmpty(clientId)) {
                jsonParams.put(initPacketJsonKeyDeviceId, clientId);
            }

            // A non-empty cdid is sent on its own. Only when it is missing are IMEI, IMSI and
            // client key sent instead, each exactly as DeviceInfoHelper returns it.
            if (!TextUtils.isEmpty( LongLinkAppInfo.getInstance().getCdid(connManager.getContext()) )) {
                jsonParams.put(initPacketJsonKeyCdid, LongLinkAppInfo.getInstance().getCdid(connManager.getContext()));
            } else {
                DeviceInfoHelper deviceInfo = DeviceInfoHelper.getInstance(connManager.getContext());
                String            imei      = deviceInfo.getImei();
                String            imsi      = deviceInfo.getImsi();
                String            clientKey = deviceInfo.getClientKey();

                jsonParams.put(initPacketJsonKeyImei, imei);
                jsonParams.put(initPacketJsonKeyImsi, imsi);
                jsonParams.put(initPacketJsonKeyClientKey, clientKey);
            }

            // Extra parameters are attached only when the map is non-null and non-empty.
            Map<String, String> extParaMap = LongLinkAppInfo.getInstance().getExtParaMap();
            if (null != extParaMap && !extParaMap.isEmpty()) {
                jsonParams.put(initPacketJsonkeyExtParams, extParaMap);
            }

            currUserId = LongLinkAppInfo.getInstance().getUserId();
            String sid = LongLinkAppInfo.getInstance().getSessionId();
            // Registration needs both values. For example, a user id that is set with an empty
            // session id leaves bBindUserId false, and a plain device bind is sent without either
            // field.
            if ((null != currUserId) && (!TextUtils.isEmpty(currUserId)) && (null != sid) && (!TextUtils.isEmpty(sid))) {
                bBindUserId = true;
                jsonParams.put(initPacketJsonKeyUserId, currUserId);
                jsonParams.put(initPacketJsonKeySid, sid);
            }

            pkt.setDataString(jsonParams.toString());

            // ConnManager learns which kind of init was prepared before sendInitPacket actually
            // sends it.
            if (bBindUserId) {
                connManager.onRegisterSended();
            } else {
                connManager.onDeviceBindSended();
            }

            // Debug builds log the whole JSON body, device identifiers included; other builds log
            // only the bind flag and the user id.
            if (EnvConfigHelper.isDebugMode()) {
                LogUtils.i(initPacketTag, StringTable.get(129487) + String.valueOf(jsonParams));
            } else {
                LogUtils.i(initPacketTag,
                        StringTable.get(129488) + bBindUserId + StringTable.get(129489) + currUserId);
            }
        } catch (Exception e) {
            // Any exception while building returns null, which sendInitPacket treats as nothing to
            // send.
            LogUtils.e(initPacketTag, StringTable.get(129490) + e + StringTable.get(129491));
            return null;
        }

        return pkt;
    }
}
