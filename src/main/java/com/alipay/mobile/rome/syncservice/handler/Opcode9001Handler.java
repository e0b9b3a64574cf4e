/*
 * Handles opcode 9001 topic sync packets for a named app and principal and answers them with
 * opcode 9002. It registers each topic's business type, drops packets that fail the target or
 * foreign-user checks, and builds a request with the packet's sys_id as cursor. The messages are
 * wrapped into batches and dispatched. The reply reports each topic's sync key, has-more flag and
 * topic id, and markSynced flags only messages with a non-empty md for dispatch.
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
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode9001;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode9002;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoTopicSyncData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoTopicSyncInfo;
import com.squareup.wire.Message;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles opcode 9001 topic sync packets and answers them with opcode 9002.
 */
public final class Opcode9001Handler extends DownstreamSyncHandler<ProtoSyncOpCode9001> {

    {
        // The instance initializer sets the inherited opCode to 9001 at construction.
        opCode = 9001;
    }

    @Override
    protected final ProtoSyncOpCode9001 decode(byte[] payload) {
        return parsePayload(payload);
    }

    @Override
    protected final SyncUploadRequest buildModel(ProtoSyncOpCode9001 code) {
        return convert(code);
    }

    /**
     * A null parse result is logged and reported through send4001. An exception is logged,
     * reported with the same strings and monitored with its text. Both paths return null.
     */
    private ProtoSyncOpCode9001 parsePayload(byte[] payload) {
        String reportLast = StringTable.get(107821);
        String reportSecond = StringTable.get(107822);
        String reportFirst = StringTable.get(107823);
        try {
            ProtoSyncOpCode9001 protoSyncOpCode9001 = AccountIdProvider.parse(payload, ProtoSyncOpCode9001.class);
            if (protoSyncOpCode9001 == null) {
                LogUtils.e(tag, StringTable.get(107824));
                send4001(reportFirst, reportSecond, null, reportLast);
                return null;
            }
            return protoSyncOpCode9001;
        } catch (Exception e) {
            LogUtils.e(tag, new StringBuilder(StringTable.get(107825)).append(e).append(StringTable.get(107826)).toString());
            send4001(reportFirst, reportSecond, null, reportLast);
            SyncFastDiagnose.doMonitorByThreadId(StringTable.get(107827), String.valueOf(e), e.getMessage());
            return null;
        }
    }

    @Override
    protected final void process(ProtoSyncOpCode9001 code) {
        registerTopics(code);
    }

    /**
     * Every non-null topic entry is registered with the register of the packet's app_name, using
     * the packet-level principal_type.
     */
    private static void registerTopics(ProtoSyncOpCode9001 code) {
        if (code == null) {
            return;
        }
        List<ProtoTopicSyncData> topicSyncDatas = code.topic_sync_data;
        if (topicSyncDatas != null) {
            for (ProtoTopicSyncData topicSyncData : topicSyncDatas) {
                if (topicSyncData != null) {
                    BizRegisterFactory.forAppName(code.app_name).register(topicSyncData.biz_type, topicSyncData.biz_name, topicSyncData.multi_device, code.principal_type, topicSyncData.persistent_biz);
                }
            }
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
        return 9002;
    }

    @Override
    protected final boolean canProcess(String id) {
        return !TextUtils.isEmpty(id);
    }

    private SyncUploadRequest convert(ProtoSyncOpCode9001 code) {
        if (code == null) {
            return null;
        }
        // The target check comes first. Any rejection triggers a monitor call and drops the packet
        // with a null result.
        if (rejectInvalidTarget(code.app_name, code.principal_id, code.topic_sync_data)) {
            SyncFastDiagnose.doMonitorByThreadId();
            return null;
        }
        // The principal check is always applied here, because false is passed where 7001 passes
        // its packet flag.
        if (rejectForeignUser(code.principal_id, false, code.topic_sync_data, code.app_name)) {
            SyncFastDiagnose.doMonitorByThreadId();
            return null;
        }
        SyncUploadRequest request = new SyncUploadRequest();
        request.pageSize = code.principal_type;
        request.bizType = code.principal_id;
        request.msgIds = new ArrayList<>();
        // cursor carries sys_id. endpoint is set before processItems, which reads it as the app
        // name.
        request.cursor = code.sys_id;
        request.endpoint = code.app_name;
        List<SyncMsgDbModel> dataMessages = processItems(code.topic_sync_data, code.principal_id, false, null, request.msgIds, request.endpoint);
        int msgSize = 0;
        if (code.topic_sync_data != null) {
            msgSize = code.topic_sync_data.size();
        }
        // The messages are wrapped with the principal id and app name, and null for the other two
        // arguments.
        request.batches = wrapModels(dataMessages, null, null, code.principal_id, code.app_name);
        request.retryCount = code.server_ip;
        return request;
    }

    @Override
    protected final void markSynced(SyncMsgDbModel msg, long maxKey) {
        boolean invalidData;
        // The flag is overwritten each call: true for a non-empty md, otherwise false.
        if (!TextUtils.isEmpty(msg.md)) {
            invalidData = true;
        } else {
            invalidData = false;
        }
        msg.needDispatch = invalidData;
    }

    @Override
    protected final Message buildMessage(List<SyncBatch> dataMessage, Boolean principalIdType, Integer principalId, String os, SyncUploadRequest biz) {
        String biz2;
        if (dataMessage == null || dataMessage.isEmpty()) {
            return null;
        }
        // Only the first batch's messages are reported in the reply.
        List<SyncMsgDbModel> processedMsgs = dataMessage.get(0).messages;
        if (processedMsgs == null || processedMsgs.isEmpty()) {
            return null;
        }
        ProtoSyncOpCode9002 protoSyncOpCode9002 = new ProtoSyncOpCode9002();
        List<ProtoTopicSyncInfo> topicAcks = new ArrayList<>();

        for (SyncMsgDbModel msg : processedMsgs) {
            ProtoTopicSyncInfo topicAck = new ProtoTopicSyncInfo();
            // Unlike 7001, the business type is resolved through the request endpoint's register
            // rather than the message's own app name.
            topicAck.biz_type = BizRegisterFactory.forAppName(biz.endpoint).getBizType(msg.biz);
            // A non-numeric sKey throws NumberFormatException.
            topicAck.sync_key = Long.parseLong(msg.sKey);
            // A null hm leaves has_more unset. Otherwise Boolean.valueOf gives true only for
            // "true" in any letter case, e.g. "TRUE" gives true and "yes" gives false.
            topicAck.has_more = msg.hm == null ? null : Boolean.valueOf(msg.hm);
            topicAck.topic_id = msg.topicId;
            topicAcks.add(topicAck);
        }
        protoSyncOpCode9002.topic_sync_info = topicAcks;
        protoSyncOpCode9002.principal_id = os;
        protoSyncOpCode9002.principal_type = principalId;
        protoSyncOpCode9002.app_name = biz.endpoint;

        if (EnvConfigHelper.isDebugMode()) {
            biz2 = tag;
            String valueOf = String.valueOf(protoSyncOpCode9002);
            LogUtils.d(biz2, StringTable.get(107828).concat(valueOf));
        }
        return protoSyncOpCode9002;
    }

    @Override
    protected final long getMaxSyncKey(String syncKey, String biz, String appName) {
        // Returns the same constant for every argument, with no store lookup.
        return -16L;
    }

    @Override
    protected final boolean dispatchModel(SyncMsgDbModel msg) {
        // Any non-null message counts as dispatched.
        return msg != null;
    }
}
