/*
 * Handles opcode 7001 online-message packets addressed to a named app and principal. It registers
 * each message's business type, drops packets that fail the target or foreign-user checks, wraps
 * the messages into batches and dispatches them, and acknowledges them with opcode 7002. No sync
 * keys are tracked: getMaxSyncKey returns a constant, and markSynced only flags messages that have
 * a non-empty md for dispatch.
 */
package com.alipay.mobile.rome.syncservice.handler;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.EnvConfigHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.model.SyncBatch;
import com.alipay.mobile.rome.syncservice.model.SyncUploadRequest;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoOnlineMsg;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoOnlineMsgAck;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode7001;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode7002;
import com.squareup.wire.Message;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles opcode 7001 online messages and acknowledges them with opcode 7002.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class Opcode7001Handler extends DownstreamSyncHandler<ProtoSyncOpCode7001> {
    {
        opCode = 7001;
    }

    @Override
    protected final ProtoSyncOpCode7001 decode(byte[] payload) {
        return parsePayload(payload);
    }

    @Override
    protected final SyncUploadRequest buildModel(ProtoSyncOpCode7001 code) {
        return convert(code);
    }

    // A null parse result is logged and reported through send4001. An exception is logged,
    // reported with the same strings and monitored with its text. Both paths return null.
    private ProtoSyncOpCode7001 parsePayload(byte[] payload) {
        String reportLast = StringTable.get(107923);
        String reportSecond = StringTable.get(107924);
        String reportFirst = StringTable.get(107925);
        try {
            ProtoSyncOpCode7001 protoSyncOpCode7001 = AccountIdProvider.parse(payload, ProtoSyncOpCode7001.class);
            if (protoSyncOpCode7001 == null) {
                LogUtils.e(tag, StringTable.get(107926));
                send4001(reportFirst, reportSecond, null, reportLast);
                return null;
            }
            return protoSyncOpCode7001;
        } catch (Exception e) {
            LogUtils.e(tag, new StringBuilder(StringTable.get(107927)).append(e).append(StringTable.get(107928)).toString());
            send4001(reportFirst, reportSecond, null, reportLast);
            SyncFastDiagnose.doMonitorByThreadId(StringTable.get(107929), String.valueOf(e), e.getMessage());
            return null;
        }
    }

    @Override
    protected final void process(ProtoSyncOpCode7001 code) {
        registerMessages(code);
    }

    @Override
    protected final void markSynced(SyncMsgDbModel msg, long maxKey) {
        boolean processMsg;
        // The flag is overwritten on every call, so a message with an empty md is always set to
        // false here.
        if (!TextUtils.isEmpty(msg.md)) {
            processMsg = true;
        } else {
            processMsg = false;
        }
        msg.needDispatch = processMsg;
    }

    @Override
    protected final Message buildMessage(List<SyncBatch> dataMessage, Boolean principalIdType, Integer principalId, String os, SyncUploadRequest biz) {
        String biz2;
        if (dataMessage == null || dataMessage.isEmpty()) {
            return null;
        }
        List<SyncMsgDbModel> processedMsgs = dataMessage.get(0).messages;
        if (processedMsgs == null || processedMsgs.isEmpty()) {
            return null;
        }
        ProtoSyncOpCode7002 protoSyncOpCode7002 = new ProtoSyncOpCode7002();
        List<ProtoOnlineMsgAck> msgAcks = new ArrayList<>();
        for (SyncMsgDbModel msg : processedMsgs) {
            ProtoOnlineMsgAck msgAck = new ProtoOnlineMsgAck();
            msgAck.biz_type = BizRegisterFactory.forAppName(msg.appName).getBizType(msg.biz);
            msgAck.msg_id = msg.sKey;
            msgAcks.add(msgAck);
        }
        protoSyncOpCode7002.msg_ack = msgAcks;
        protoSyncOpCode7002.principal_id = os;
        protoSyncOpCode7002.principal_id_type = principalId;
        protoSyncOpCode7002.app_name = biz.endpoint;

        // The full reply is logged only in debug mode.
        if (EnvConfigHelper.isDebugMode()) {
            biz2 = tag;
            String valueOf = String.valueOf(protoSyncOpCode7002);
            LogUtils.d(biz2, StringTable.get(107930).concat(valueOf));
        }
        return protoSyncOpCode7002;
    }

    // Each non-null message is registered with the register of the packet's app_name, using the
    // packet-level principal_id_type.
    private static void registerMessages(ProtoSyncOpCode7001 code) {
        if (code == null) {
            return;
        }
        List<ProtoOnlineMsg> msgs = code.msg;
        if (msgs != null) {
            for (ProtoOnlineMsg msg : msgs) {
                if (msg != null) {
                    BizRegisterFactory.forAppName(code.app_name).register(msg.biz_type, msg.biz_name, msg.multi_device, code.principal_id_type, msg.persistent_biz);
                }
            }
        }
    }

    private SyncUploadRequest convert(ProtoSyncOpCode7001 code) {
        SyncUploadRequest request;
        if (code == null) {
            return null;
        }
        // The target check runs first and the foreign-user check second. Either rejection triggers
        // a monitor call and returns null, which handleModel then ignores.
        if (rejectInvalidTarget(code.app_name, code.principal_id, code.msg)) {
            SyncFastDiagnose.doMonitorByThreadId();
            return null;
        } else if (rejectForeignUser(code.principal_id, code.not_check_principal, code.msg, code.app_name)) {
            SyncFastDiagnose.doMonitorByThreadId();
            return null;
        } else {
            request = new SyncUploadRequest();
            // pageSize holds the principal id type and bizType holds the principal id, field names
            // as they stand.
            request.pageSize = code.principal_id_type;
            request.bizType = code.principal_id;
            request.msgIds = new ArrayList<>();
            // processItems honours the packet's not_check_principal flag and fills msgIds as it
            // goes.
            List<SyncMsgDbModel> dataMessages = processItems(code.msg, code.principal_id, code.not_check_principal, null, request.msgIds, code.app_name);
            int msgSize = 0;
            if (code.msg != null) {
                msgSize = code.msg.size();
            }
            // The messages are wrapped with the principal id and app name, and null for the other
            // two arguments.
            request.batches = wrapModels(dataMessages, null, null, code.principal_id, code.app_name);
            request.retryCount = code.server_ip;
            request.endpoint = code.app_name;
            return request;
        }
    }

    @Override
    protected final void handleModel(SyncUploadRequest model) {
        // A null model from a rejected or unparsable packet stops here.
        if (model == null) {
            return;
        }
        List<SyncBatch> groups = model.batches;
        dispatchModels(groups);
    }

    @Override
    protected final int getType() {
        return 7002;
    }

    @Override
    protected final boolean canProcess(String id) {
        // Any non-empty id is accepted.
        return !TextUtils.isEmpty(id);
    }

    @Override
    protected final long getMaxSyncKey(String syncKey, String biz, String appName) {
        // Returns the same constant for every argument, and no stored key is consulted.
        return -16L;
    }

    @Override
    protected final boolean dispatchModel(SyncMsgDbModel msg) {
        // Any non-null message counts as dispatched.
        return msg != null;
    }
}
