/*
 * Handles the 2001 downstream sync message. It parses the bytes into a ProtoSyncOpCode2001 and
 * registers each business entry listed. It then converts the message into a SyncRequest holding
 * one batch of payloads, and forwards the payloads flagged ack after updating their sequence.
 * buildRequestMessage builds the 2002 reply from a batch. buildRequestMessage, getSyncKeyOffset
 * and checkSyncKey all read or write the per-business, per-user sync keys held in SyncStore.
 */
package com.mpaas.mobile.rome.syncservice.downstream;

import android.text.TextUtils;

import app.scanner.StringTable;
import com.mpaas.mobile.rome.syncservice.model.SyncBatch;
import com.mpaas.mobile.rome.syncservice.model.SyncRequest;
import com.mpaas.mobile.rome.syncservice.sync.SyncStore;
import com.mpaas.mobile.rome.syncservice.sync.data.SyncPayload;
import com.mpaas.mobile.rome.syncservice.sync.handler.SyncDataHandler;
import com.mpaas.mobile.rome.syncservice.sync.register.BizRegistry;
import com.mpaas.mobile.rome.syncsdk.util.MessageCodec;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;
import com.mpaas.msync.core.model.spcode.pb.ProtoBizSyncData;
import com.mpaas.msync.core.model.spcode.pb.ProtoBizSyncInfo;
import com.mpaas.msync.core.model.spcode.pb.ProtoSyncOpCode2001;
import com.mpaas.msync.core.model.spcode.pb.ProtoSyncOpCode2002;
import com.mpaas.thirdparty.squareup.wire.Message;

import java.util.LinkedList;
import java.util.List;

/**
 * 2001协议，同步下行指令
 */
public final class Opcode2001Handler extends DownstreamSyncHandler {
    public Opcode2001Handler() {
        super();
        protocolVersion = 2001;
    }

    /**
     * Saves every non-null entry with BizRegistry. Each entry's order, type, multi-device and
     * persistent flags go in with the message-level principal id type. A null list is skipped.
     */
    private static void registerBizData(ProtoSyncOpCode2001 model) {
        if (model == null) {
            return;
        }
        List<ProtoBizSyncData> syncDataList = model.biz_sync_data;
        if (syncDataList != null) {
            for (ProtoBizSyncData next : syncDataList) {
                if (next != null) {
                    BizRegistry.getInstance().saveBiz(next.biz_order, next.biz_type, next.multi_device, model.principal_id_type, next.persistent_biz);
                }
            }
        }
    }

    private SyncRequest toSyncModel(ProtoSyncOpCode2001 model) {
        if (model == null) {
            return null;
        }
        // When checkSyncAccount rejects the principal for these entries, null is returned and
        // nothing is built.
        if (!checkSyncAccount(model.principal_id, model.not_check_principal, model.biz_sync_data)) {
            return null;
        }
        SyncRequest request = new SyncRequest();
        request.hasMoreData = model.has_more_data;
        // The chained assignment sets principalId on the request and keeps the same value for
        // processList.
        String principal = request.principalId = model.principal_id;
        request.principalIdType = model.principal_id_type;
        List payloads = processList(model.biz_sync_data, principal, model.not_check_principal);
        List<ProtoBizSyncData> syncDataList = model.biz_sync_data;
        // The processed payloads are passed with the message's entry count, which is 0 when the
        // message has no list.
        request.batches = buildSingleBatch(payloads, syncDataList == null ? 0 : syncDataList.size());
        request.serverIp = model.server_ip;
        return request;
    }

    private ProtoSyncOpCode2001 parseCode2001(byte[] bytes) {
        ProtoSyncOpCode2001 model;
        try {
            model = MessageCodec.parseMessage(bytes, ProtoSyncOpCode2001.class);
        } catch (Exception e) {
            SyncLogger.error(tag, new StringBuilder(StringTable.get(113060)).append(e).append(StringTable.get(113061)).toString());
            reportSyncResult(StringTable.get(113059), StringTable.get(113058), null, StringTable.get(113057));
            return null;
        }
        if (model == null) {
            reportSyncResult(StringTable.get(113059), StringTable.get(113058), null, StringTable.get(113057));
            return null;
        }
        return model;
    }

    @Override
    protected final void dispatchModel(SyncRequest request) {
        if (request == null) {
            return;
        }
        List<SyncBatch> batchList = request.batches;
        if (batchList == null || batchList.isEmpty()) {
            SyncLogger.error(tag, StringTable.get(113062));
            return;
        }
        // Only the first batch is read, matching the single batch that toSyncModel builds.
        List<SyncPayload> dataList = batchList.get(0).payloads;
        if (dataList == null) {
            return;
        }
        for (SyncPayload model : dataList) {
            // Only payloads with ack set, which checkSyncKey sets for a newer key that carries
            // message data, get their sequence updated and are passed to handleSyncUp.
            if (model != null && model.ack) {
                SyncDataHandler.updateSyncSeq(model);
                SyncDataHandler.handleSyncUp(model);
            }
        }
    }

    @Override
    protected final void applyCode(Object obj) {
        ProtoSyncOpCode2001 model = (ProtoSyncOpCode2001) obj;
        registerBizData(model);
    }

    @Override
    protected final SyncRequest convertToModel(Object obj) {
        ProtoSyncOpCode2001 model = (ProtoSyncOpCode2001) obj;
        return toSyncModel(model);
    }

    @Override
    protected final int getEncodeType() {
        // A 2001 message is answered with opcode 2002, the message type that buildRequestMessage
        // returns.
        return 2002;
    }

    @Override
    protected final Object parsePayload(byte[] bytes) {
        ProtoSyncOpCode2001 req = parseCode2001(bytes);
        return req;
    }

    @Override
    protected final Message buildRequestMessage(List batchList, Boolean hasMoreData, Integer principalIdType, String principalId) {
        // No reply is built when there is no batch or the first batch has no payloads.
        if (batchList == null || batchList.isEmpty()) {
            return null;
        }
        SyncBatch batch = (SyncBatch) batchList.get(0);
        List<SyncPayload> dataList = batch.payloads;
        if (dataList == null || dataList.isEmpty()) {
            return null;
        }
        ProtoSyncOpCode2002 model = new ProtoSyncOpCode2002();
        List<ProtoBizSyncInfo> infoList = new LinkedList<>();
        List<SyncPayload> dataList2 = batch.payloads;
        if (dataList2 != null && dataList2.size() > 0) {
            for (SyncPayload next : dataList2) {
                long sk = SyncStore.getInstance().getLongForUser(next.biz, next.userId);
                // The key sent is never below the stored one. For example, idSuffix "5" with a
                // stored 9 becomes "9", and sync_key is 9. idSuffix must parse as a long.
                if (Long.parseLong(next.idSuffix) < sk) {
                    next.idSuffix = String.valueOf(sk);
                }
                ProtoBizSyncInfo info = new ProtoBizSyncInfo();
                // The business name is mapped back to its numeric order for the reply.
                info.biz_order = BizRegistry.getInstance().getIdByName(next.biz);
                info.sync_key = Long.parseLong(next.idSuffix);
                infoList.add(info);
            }
            model.biz_sync_info = infoList;
        }
        model.has_more_data = hasMoreData;
        model.principal_id = principalId;
        model.principal_id_type = principalIdType;
        return model;
    }

    @Override
    protected final long getSyncKeyOffset(SyncPayload model) {
	    // A null payload gives -16; otherwise the result is the stored key for the payload's
	    // business and user.
	    return model == null ? -16L : SyncStore.getInstance().getLongForUser(model.biz, model.userId);
    }

    @Override
    protected final void checkSyncKey(SyncPayload model, long syncKey) {
        if (model == null) {
            return;
        }
        // Only keys above syncKey change anything. With message data, the payload is marked for
        // ack. Without data, the new key is saved at once. An equal or lower key leaves the
        // payload as it is.
        if (Long.parseLong(model.idSuffix) > syncKey) {
            if (!TextUtils.isEmpty(model.msgData)) {
                model.ack = true;
                return;
            }
            if (TextUtils.isEmpty(model.msgData)) {
                SyncStore.getInstance().saveLong(model.biz, Long.parseLong(model.idSuffix), model.userId);
            }
        }
    }

    @Override
    protected final boolean isSyncCancelled() {
        return true;
    }
}
