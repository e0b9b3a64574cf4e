/*
 * Handles 2007 push data, which gets no reply message. Payloads without biz sync data are dropped
 * at decode. process registers each biz and the optional bucket. buildPushModel checks the target
 * and user and builds batches through the inherited processItems and wrapModels. processMessage
 * overrides an inherited hook: it turns one message into a SyncMsgDbModel, applies its oplogs with
 * up to three attempts and sets its dispatch flag. handleModel hands flagged items to
 * CallbackDispatcher, while applyDataSource does nothing and buildMessage returns null.
 */
package com.alipay.mobile.rome.syncservice.handler;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.dao.SyncMessageSender;
import com.alipay.mobile.rome.syncservice.model.DownstreamDataRequest;
import com.alipay.mobile.rome.syncservice.model.ResultCodeEnum;
import com.alipay.mobile.rome.syncservice.model.SyncBatch;
import com.alipay.mobile.rome.syncservice.model.SyncMessage2;
import com.alipay.mobile.rome.syncservice.model.SyncResult;
import com.alipay.mobile.rome.syncservice.model.SyncUploadRequest;
import com.alipay.mobile.rome.syncservice.sync.callback.CallbackDispatcher;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegister;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBucketSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2007;
import com.squareup.wire.Message;

import app.scanner.M;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Opcode2007Handler extends DownstreamSyncHandler {

    public Opcode2007Handler() {
        opCode = 2007;
    }

    @Override
    protected final void applyDataSource(SyncUploadRequest model, DownstreamDataRequest.DataSource dataSource, String ip) {
    }

    @Override
    protected final Object decode(byte[] payload) {
        return parsePayload(payload);
    }

    @Override
    protected final SyncUploadRequest buildModel(Object pojo) {
        return buildPushModel((ProtoSyncOpCode2007) pojo);
    }

    /**
     * Returns null on a parse IOException or when biz_sync_data is null or empty, so process and
     * buildPushModel do nothing for such a payload.
     */
    private ProtoSyncOpCode2007 parsePayload(byte[] payload) {
        ProtoSyncOpCode2007 result;
        try {
            result = AccountIdProvider.parseProto(payload, ProtoSyncOpCode2007.class);
        } catch (IOException e) {
            LogUtils.e(tag, M.b(108311) + e + M.b(108312));
            String error = String.valueOf(e);
            String message = e.getMessage();
            SyncFastDiagnose.doMonitorByThreadId(M.b(108313), error, message);
            return null;
        }
        List<ProtoBizSyncData> bizSyncData = result.biz_sync_data;
        if (bizSyncData == null || bizSyncData.isEmpty()) {
            LogUtils.e(tag, M.b(108310));
            return null;
        }
        return result;
    }

    @Override
    protected final void process(Object pojo) {
        registerPush((ProtoSyncOpCode2007) pojo);
    }

    @Override
    protected final void handleModel(SyncUploadRequest model) {
        if (model == null) {
            return;
        }
        List<SyncBatch> batches = model.batches;
        if (batches != null && !batches.isEmpty()) {
            // Only the first batch is read, and only non-null items with needDispatch set are
            // pushed.
            SyncBatch batch = batches.get(0);
            List<SyncMsgDbModel> messages = batch.messages;
            if (messages != null && !messages.isEmpty()) {
                for (SyncMsgDbModel message: messages) {
                    if (message != null && message.needDispatch) {
                        CallbackDispatcher.pushToCallback(message);
                    }
                }
            }
        }
    }

    /**
     * The second argument is not used. needDispatch is false only when md is empty and pf is not a
     * valid platform, such as md "" with an invalid pf, and true otherwise.
     */
    @Override
    protected final void markSynced(SyncMsgDbModel messageItem, long unused_maxSyncKey) {
        boolean needDispatch = true;
        if (TextUtils.isEmpty(messageItem.md)) {
            if (! AccountIdProvider.isValidPlatform(messageItem.pf)) {
                needDispatch = false;
            }
        }
        messageItem.needDispatch = needDispatch;
    }

    private SyncUploadRequest buildPushModel(ProtoSyncOpCode2007 pojo) {
        if (pojo == null) {
            return null;
        }

        // A rejected target or foreign user yields a null model after a monitor entry.
        if (rejectInvalidTarget(pojo.app_name, pojo.principal_id, pojo.biz_sync_data)) {
            SyncFastDiagnose.doMonitorByThreadId();
            return null;
        }
        if (rejectForeignUser(pojo.principal_id, pojo.not_check_principal, pojo.biz_sync_data, pojo.app_name)) {
            SyncFastDiagnose.doMonitorByThreadId();
            return null;
        }

        SyncUploadRequest model = new SyncUploadRequest();

        // No bucket info is read for this opcode, so the namespace, type and key passed on below
        // are always null.
        Integer bizType = null;
        Long lastId = null;
        String label = null;

        List<String> segments = new ArrayList<String>();
        model.msgIds = segments;

        List<SyncMsgDbModel> messages = processItems(pojo.biz_sync_data, pojo.principal_id, pojo.not_check_principal, label, segments, pojo.app_name);

        if (pojo.biz_sync_data != null) {
            pojo.biz_sync_data.size();
        }

        model.batches = wrapModels(messages, bizType, lastId, pojo.principal_id, pojo.app_name);
        // server_ip travels in retryCount and app_name in endpoint.
        model.retryCount = pojo.server_ip;
        model.endpoint = pojo.app_name;

        return model;
    }

    private static void registerPush(ProtoSyncOpCode2007 pojo) {
        if (pojo == null) {
            return;
        }

        List<ProtoBizSyncData> bizSyncDataList = pojo.biz_sync_data;
        if (bizSyncDataList != null) {
            for (ProtoBizSyncData biz: bizSyncDataList) {
                if (biz != null) {
                    // The register is fetched per entry from app_name, and null entries are
                    // skipped. The bucket, when present, is registered with the same
                    // principal_id_type.
                    BizRegister syncRegister = BizRegisterFactory.forAppName(pojo.app_name);
                    syncRegister.registerBiz(biz.biz_type, biz.biz_name, biz.multi_device, pojo.principal_id_type, biz.persistent_biz);
                }
            }
        }
        ProtoBucketSyncInfo bs = pojo.bucket_sync_info;
        if (bs != null) {
            BizRegister syncRegister = BizRegisterFactory.forAppName(pojo.app_name);
            syncRegister.registerBucket(bs.bucket_type, bs.bucket_name, bs.multi_device, pojo.principal_id_type);
        }
    }

    /**
     * Returns 0 here, while the 2001 handler returns 2002.
     */
    @Override
    protected final int getType() {
        return 0;
    }

    /**
     * Returns null, which drops the message, in three cases: the message is null, its biz type has
     * no registered name for the app, or validateUserId returns true.
     */
    @Override
    protected final SyncMsgDbModel processMessage(SyncMessage2 message, String principalId, Boolean notCheckPrincipal, int dataSize, String namespace, List segments, String appName) {
        if (message == null) {
            return null;
        }

        SyncMsgDbModel messageItem = new SyncMsgDbModel();
        messageItem.sOpcode = 2007;
        messageItem.userId = principalId;
        BizRegister syncRegister = BizRegisterFactory.forAppName(appName);
        String appNSBiz = syncRegister.getBizName(message.bizType);
        messageItem.biz = appNSBiz;
        messageItem.appName = appName;

        if (TextUtils.isEmpty(appNSBiz)) {
            LogUtils.e(tag, M.b(108314) + message.bizType + M.b(108315));
            return null;
        }

        Long sync_key = message.syncKey;
        // sKey stays null when the message has no sync key.
        messageItem.sKey = sync_key == null? null: String.valueOf(sync_key);
        messageItem.pf = String.valueOf(message.platform);
        messageItem.hm = String.valueOf(message.hasMore);

        if (validateUserId(principalId, notCheckPrincipal, messageItem, appName)) {
            return null;
        }

        SyncResult syncResulut;
        int maxRetryCount = 3;

        // Collects namespace, biz, sKey and pf for one info log line that is finished and written
        // after the loop.
        StringBuilder jsonMsg = new StringBuilder(64);
        jsonMsg.append(M.b(108316));
        jsonMsg.append(namespace);
        jsonMsg.append(M.b(108317));
        jsonMsg.append(messageItem.biz);
        jsonMsg.append(M.b(108318));
        jsonMsg.append(messageItem.sKey);
        jsonMsg.append(M.b(108319));
        jsonMsg.append(messageItem.pf);

        boolean needDispatch = false;

        // This local holds appName and shadows the inherited tag field, so the log calls below use
        // this.tag.
        String tag = appName;
        // The value is passed to processOplogs and to markSynced, which ignores it.
        long currentSyncKey = getMaxSyncKey(messageItem.biz, messageItem.userId, appName);
        // Makes up to three processOplogs attempts. A DB_CRUPT result on the first two logs and
        // retries; on the third it sends a stats report, sets hasFailed and stops, leaving
        // needDispatch as it was. Any other result runs markSynced and then clears needDispatch
        // unless the result is SUCCESS. So a SUCCESS with empty md and an invalid pf still ends
        // false.
        for (int i = 0; i < maxRetryCount; i++) {
            syncResulut = processOplogs(messageItem, message.oplogs, currentSyncKey, jsonMsg, segments);
            if (syncResulut.getResultCode() == ResultCodeEnum.DB_CRUPT) {
                if (i == maxRetryCount - 1) {
                    SyncMessageSender.sendWithStats(syncResulut.getErrorCode(), syncResulut.getErrorMessage(), messageItem.biz, messageItem.userId, sync_key);
                    hasFailed = true;
                    break;
                }

                LogUtils.d(this.tag, M.b(108320));
                continue;
            }

            needDispatch = syncResulut.getResultCode() == ResultCodeEnum.SUCCESS;
            markSynced(messageItem, currentSyncKey);

            if (!needDispatch) {
                messageItem.needDispatch = false;
            }
            break;
        }

        jsonMsg.append(M.b(108321));
        jsonMsg.append(tag);
        jsonMsg.append(M.b(108322));
        jsonMsg.append(messageItem.needDispatch);
        LogUtils.i(this.tag, M.b(108323).concat(String.valueOf(jsonMsg)));
        // The item is returned even after three DB_CRUPT results.
        return messageItem;
    }

    /**
     * Returns -16 for any arguments, without reading DefaultSyncStore as the 2001 handler does.
     */
    @Override
    protected final long getMaxSyncKey(String bizType, String userId, String appName) {
        long dbSyncKey = -16;
        return dbSyncKey;
    }

    /**
     * No reply message is built for this opcode.
     */
    @Override
    protected final Message buildMessage(List batches, Boolean hasMore, Integer dataSize, String namespace, SyncUploadRequest model) {
        return null;
    }

    @Override
    protected final boolean dispatchModel(SyncMsgDbModel messageItem) {
        return messageItem != null;
    }

}
