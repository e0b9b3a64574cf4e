/*
 * Builds and sends an opcode 4001 error report holding one biz error entry, through the static
 * sendError rather than send(). The biz string is turned into a numeric order, either parsed
 * directly or looked up by name in the registry. A missing sync key is filled from the per-user
 * store before the protobuf message is encoded and passed to sendBytes.
 */
package com.mpaas.mobile.rome.syncservice.uplink;

import android.text.TextUtils;

import com.mpaas.mobile.rome.syncservice.sync.SyncStore;
import com.mpaas.mobile.rome.syncservice.sync.register.BizRegistry;
import com.mpaas.mobile.rome.syncsdk.util.MessageCodec;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;
import com.mpaas.msync.core.model.spcode.pb.ProtoBizError;
import com.mpaas.msync.core.model.spcode.pb.ProtoSyncOpCode4001;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 4001 错误
 */
public final class ErrorUplink extends BaseUplink {
    /**
     * Returns -1 for null or empty input. Numeric text such as "12" parses to 12; otherwise a
     * registered name maps to its id, and an unknown name stays -1.
     */
    private static Integer resolveBizOrder(String biz) {
        Integer bizOrder = -1;
        if (TextUtils.isEmpty(biz)) {
            return bizOrder;
        }
        try {
            bizOrder = Integer.parseInt(biz);
        } catch (NumberFormatException e) {
            Integer idByName = BizRegistry.getInstance().getIdByName(biz);
            if (idByName != null) {
                bizOrder = idByName;
            }
        }
        return bizOrder;
    }

    private static byte[] buildErrorBytes(String error, String biz, String principalId, String errorCode, long syncKey) {
        try {
            Integer bizOrder = resolveBizOrder(biz);
            ProtoSyncOpCode4001 opCode4001 = new ProtoSyncOpCode4001();
            long errorSyncKey = syncKey;
            // A caller passing -1 as the sync key gets the key stored for this biz and principal,
            // but only when the biz resolved to a known order.
            if (errorSyncKey == -1L && bizOrder != -1 && !TextUtils.isEmpty(biz)) {
                errorSyncKey = SyncStore.getInstance().getLongForUser(biz, principalId);
            }
            List<ProtoBizError> errors = new ArrayList<ProtoBizError>();
            ProtoBizError bizError = new ProtoBizError();
            bizError.biz_order = bizOrder;
            bizError.sync_key = errorSyncKey;
            bizError.error = error;
            bizError.error_code = errorCode;
            errors.add(bizError);
            opCode4001.biz_error = errors;
            opCode4001.principal_id = principalId;

            return MessageCodec.encodePacket(opCode4001, 4001);
        } catch (Exception e) {
            final String msg = StringTable.get(84780) + e + StringTable.get(84781);
            SyncLogger.error(StringTable.get(84782), msg);
        }
        // Reached only when building threw, so sendError then passes null to sendBytes.
        return null;
    }

    public static void sendError(String error, String biz, String principalId, String errorCode, long syncKey) {
        sendBytes(buildErrorBytes(error, biz, principalId, errorCode, syncKey));
    }

    @Override
    protected final byte[] buildPayload() {
        return new byte[0];
    }
}
