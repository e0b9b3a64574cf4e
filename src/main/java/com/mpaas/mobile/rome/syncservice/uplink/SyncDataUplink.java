/*
 * Encodes a batch of client sync requests into one opcode 5001 message tagged with a sequence
 * number, and sends it through the static sendSyncData. Each SyncUpRequest becomes a
 * ProtoClientSyncData entry in list order. The entry carries the registry id when the biz name is
 * registered and the raw name otherwise, plus its text payload, optional binary payload and keys.
 * Build failures are logged and yield null.
 */
package com.mpaas.mobile.rome.syncservice.uplink;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.mpaas.mobile.rome.syncservice.sync.data.SyncUpRequest;
import com.mpaas.mobile.rome.syncservice.sync.register.BizRegistry;
import com.mpaas.mobile.rome.syncservice.up.SyncUplinkCallbackType;
import com.mpaas.mobile.rome.syncsdk.util.MessageCodec;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;
import com.mpaas.msync.core.model.spcode.pb.ProtoClientSyncData;
import com.mpaas.msync.core.model.spcode.pb.ProtoSyncOpCode5001;
import com.mpaas.thirdparty.okio.ByteString;

import app.scanner.StringTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 5001 ClientSyncData
 */
public final class SyncDataUplink extends BaseUplink {
    private static byte[] buildSyncDataBytes(int seq, List<SyncUpRequest> syncRequests) {
        byte[] payload = null;
        String tag = StringTable.get(84830);
        // A null or empty batch is logged at debug and returns null, so nothing is encoded.
        if (syncRequests == null || syncRequests.isEmpty()) {
            SyncLogger.debug(tag, StringTable.get(84836));
            return null;
        }
        try {
            List<ProtoClientSyncData> clientSyncData = new ArrayList<ProtoClientSyncData>();
            int size = syncRequests.size();
            SyncLogger.info(tag, StringTable.get(84831) + size + StringTable.get(84832) + seq + StringTable.get(84833));
            for (SyncUpRequest syncRequest : syncRequests) {
                ProtoClientSyncData syncData = new ProtoClientSyncData();
                Integer bizOrder = BizRegistry.getInstance().getIdByName(syncRequest.biz);
                // Unregistered names, where the registry returns null or -1, are sent as order 0
                // with the name in biz_type; an unknown "foo" becomes biz_order 0 and biz_type
                // "foo".
                if (bizOrder != null && bizOrder != -1) {
                    syncData.biz_order = bizOrder;
                } else {
                    syncData.biz_order = 0;
                    syncData.biz_type = syncRequest.biz;
                }
                syncData.payload = syncRequest.msgData;
                byte[] bytes_payload = syncRequest.msgData_pb;
                if (bytes_payload != null) {
                    syncData.binary_payload = ByteString.of(bytes_payload);
                }
                // RPC-like requests with no text payload fall back to JSON of reqData. Circular
                // reference detection is off, so repeated references are written out in full
                // rather than as references.
                if (syncRequest.callbackType == SyncUplinkCallbackType.TYPE_LIKE_RPC && TextUtils.isEmpty(syncRequest.msgData)) {
                    Serializable reqData = syncRequest.reqData;
                    if (reqData != null) {
                        String requestData = JSON.toJSONString(reqData, SerializerFeature.DisableCircularReferenceDetect);
                        syncData.payload = requestData;
                    }
                }
                syncData.cmk = syncRequest.bizKey;
                syncData.biz_id = syncRequest.bizId;
                clientSyncData.add(syncData);
            }
            ProtoSyncOpCode5001 code5001 = new ProtoSyncOpCode5001();
            code5001.client_sync_data = clientSyncData;
            code5001.seq = (long) seq;
            // Any exception while building, including in JSON serialization, drops the whole batch
            // rather than a single entry.
            payload = MessageCodec.encodePacket(code5001, 5001);
        } catch (Exception e) {
            final String msg = StringTable.get(84834) + e + StringTable.get(84835);
            SyncLogger.error(tag, msg);
        }
        return payload;
    }

    public static void sendSyncData(int seq, List<SyncUpRequest> syncRequests) {
        byte[] data = buildSyncDataBytes(seq, syncRequests);
        sendBytes(data);
    }

    @Override
    public final byte[] buildPayload() {
        return new byte[0];
    }
}
