/*
 * Handles the 5002 message that acknowledges earlier uplink sends. applyCode saves each ack
 * entry's order and type with BizRegistry. convertToModel turns the entries into SyncUpRequest
 * objects holding the business name, key and three values split from that key. dispatchModel
 * passes them with the message seq to SyncUpManager. storeModel is empty, so nothing is stored
 * through it.
 */
package com.mpaas.mobile.rome.syncservice.downstream;

import com.mpaas.mobile.rome.syncservice.util.ParseUtils;
import com.mpaas.mobile.rome.syncservice.model.DownstreamDataRequest;
import com.mpaas.mobile.rome.syncservice.model.SyncRequest;
import com.mpaas.mobile.rome.syncservice.sync.data.SyncUpRequest;
import com.mpaas.mobile.rome.syncservice.sync.register.BizRegistry;
import com.mpaas.mobile.rome.syncservice.up.SyncUpManager;
import com.mpaas.mobile.rome.syncsdk.util.MessageCodec;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;
import com.mpaas.msync.core.model.spcode.pb.ProtoClientSyncAck;
import com.mpaas.msync.core.model.spcode.pb.ProtoSyncOpCode5002;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 5002，同步上行响应
 */
public final class Opcode5002Handler extends BaseDataHandler {
    public Opcode5002Handler() {
        super();
        protocolVersion = 5002;
    }

    private SyncRequest toAckModel(ProtoSyncOpCode5002 model) {
        if (model == null) {
            return null;
        }
        List<ProtoClientSyncAck> ackList = model.ack_msg;
        // A missing or empty ack list is logged and gives null, which dispatchModel then ignores.
        if (ackList == null || ackList.isEmpty()) {
            SyncLogger.error(tag, StringTable.get(113311));
            return null;
        }
        // 组装对象
        List<SyncUpRequest> list = new ArrayList<>();
        // The log text starts with the ack count, gets one fragment per entry, and is written once
        // after the loop.
        StringBuffer stringBuffer = new StringBuffer(new StringBuilder(StringTable.get(113306)).append(ackList.size()).toString());
        for (ProtoClientSyncAck next : ackList) {
            SyncUpRequest request = new SyncUpRequest();
            request.biz = BizRegistry.getInstance().getBizNameById(next.biz_order);
            request.bizKey = next.cmk;
            // 流水号
            String[] uniqueId = request.bizKey.split(StringTable.get(113307));
            request.nonce = ParseUtils.parseDate(uniqueId[0]);
            request.kind = Integer.parseInt(uniqueId[1]);
            request.sequenceId = Long.parseLong(uniqueId[2]);
            stringBuffer.append(new StringBuilder(StringTable.get(113308)).append(request.biz)
                    .append(StringTable.get(113309)).append(request.bizKey).append(StringTable.get(113310)).toString());
            list.add(request);
        }
        SyncLogger.info(tag, stringBuffer.toString());
        SyncRequest response = new SyncRequest();
        response.seq = model.seq;
        response.ackList = list;
        return response;
    }

    private static void applyAcks(ProtoSyncOpCode5002 model) {
        if (model == null) {
            return;
        }
        List<ProtoClientSyncAck> msgList = model.ack_msg;
        if (msgList != null) {
            for (ProtoClientSyncAck next : msgList) {
                if (next != null) {
                    // Null entries are skipped; the others have their order and type saved through
                    // saveBizSync.
                    BizRegistry.getInstance().saveBizSync(next.biz_order, next.biz_type);
                }
            }
        }
    }

    private static ProtoSyncOpCode5002 parseCode5002(byte[] bytes) {
        // Parse exceptions are not caught or logged here; they reach the caller.
        return MessageCodec.parseMessage(bytes, ProtoSyncOpCode5002.class);
    }

    @Override
    protected final Object parsePayload(byte[] bytes) {
        ProtoSyncOpCode5002 req = parseCode5002(bytes);
        return req;
    }

    @Override
    protected final void dispatchModel(SyncRequest response) {
        if (response == null) {
            return;
        }
        // 分发给"上行模块进行处理"
        SyncUpManager.getInstance().postBatchResult(response.seq, response.ackList);
    }

    @Override
    protected final void storeModel(SyncRequest request, DownstreamDataRequest.DataSource dataSource) {
    }

    @Override
    protected final void applyCode(Object obj) {
        ProtoSyncOpCode5002 model = (ProtoSyncOpCode5002) obj;
        applyAcks(model);
    }

    @Override
    protected final SyncRequest convertToModel(Object obj) {
        ProtoSyncOpCode5002 model = (ProtoSyncOpCode5002) obj;
        return toAckModel(model);
    }
}
