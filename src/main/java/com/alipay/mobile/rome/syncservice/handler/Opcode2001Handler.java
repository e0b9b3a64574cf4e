/*
 * Handles downstream 2001 sync data and builds the 2002 reply. The payload is parsed as a
 * ProtoSyncOpCode2001, and failures are reported and turned into null. process registers every biz
 * and the optional bucket with the app's BizRegister. toModel then checks the target and user,
 * turns the biz data into SyncMsgDbModel items and groups them into batches for dispatchResults.
 * buildMessage, getMaxSyncKey and markSynced override inherited hooks: they raise sync keys to
 * their stored values and decide which items are dispatched and which are only persisted.
 */
package com.alipay.mobile.rome.syncservice.handler;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.dao.SyncFlags;
import com.alipay.mobile.rome.syncservice.model.SyncBatch;
import com.alipay.mobile.rome.syncservice.model.SyncUploadRequest;
import com.alipay.mobile.rome.syncservice.sync.DefaultSyncStore;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegister;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBucketSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2001;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2002;
import com.squareup.wire.Message;

import app.scanner.M;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class Opcode2001Handler extends DownstreamSyncHandler {

    public Opcode2001Handler() {
        opCode = 2001;
    }

    @Override
    protected final Object decode(byte[] payload) {
        return parsePayload(payload);
    }

    @Override
    protected final SyncUploadRequest buildModel(Object pojo) {
        return toModel((ProtoSyncOpCode2001) pojo);
    }

    /**
     * Both failure paths, a thrown exception and a null parse result, send the same 4001 report
     * and a monitor entry and return null, which makes process, buildModel and handleModel do
     * nothing for this request.
     */
    private ProtoSyncOpCode2001 parsePayload(byte[] payload) {
        final String reportCode = M.b(108061);
        final String reportKey = M.b(108062);
        final String reportTag = M.b(108063);

        ProtoSyncOpCode2001 parsed;
        try {
            // Any Exception is caught here, not only IOException as in the 2005 and 2007 handlers.
            parsed = AccountIdProvider.parseProto(payload, ProtoSyncOpCode2001.class);
        } catch (Exception e) {
            String errorMessage = M.b(108067) + e + M.b(108068);
            LogUtils.e(tag, errorMessage);

            send4001(reportTag, reportKey, null, reportCode);

            String op = M.b(108069);
            String cause = String.valueOf(e);
            SyncFastDiagnose.doMonitorByThreadId(op, cause, e.getMessage());
            return null;
        }

        if (parsed == null) {
            send4001(reportTag, reportKey, null, reportCode);

            String op = M.b(108064);
            String cause = M.b(108065);
            SyncFastDiagnose.doMonitorByThreadId(op, cause, M.b(108066));
            return null;
        }
        return parsed;
    }

    @Override
    protected final void process(Object pojo) {
        registerSyncInfo((ProtoSyncOpCode2001) pojo);
    }

    /**
     * Every non-null biz entry and the bucket, if present, are registered with the message's
     * single principal_id_type. Because handleRequest calls process before buildModel, the bucket
     * name that toModel looks up is already registered.
     */
    private static void registerSyncInfo(ProtoSyncOpCode2001 pojo) {
        if (pojo == null) {
            return;
        }

        String appName = pojo.app_name;

        BizRegister syncRegister = BizRegisterFactory.forAppName(appName);
        List<ProtoBizSyncData> bizSyncDataList = pojo.biz_sync_data;
        if (bizSyncDataList != null) {
            for (ProtoBizSyncData biz: bizSyncDataList) {
                if (biz != null) {
                    syncRegister.registerBiz(biz.biz_type, biz.biz_name, biz.multi_device, pojo.principal_id_type, biz.persistent_biz);
                }
            }
        }
        ProtoBucketSyncInfo bs = pojo.bucket_sync_info;
        if (bs != null) {
            syncRegister.registerBucket(bs.bucket_type, bs.bucket_name, bs.multi_device, pojo.principal_id_type);
        }
    }

    private SyncUploadRequest toModel(ProtoSyncOpCode2001 pojo) {
        if (pojo == null) {
            return null;
        }

        // A rejected target or foreign user yields a null model after a monitor entry, so
        // handleModel skips the request and handleTopics is not reached.
        if (rejectInvalidTarget(pojo.app_name, pojo.principal_id, pojo.biz_sync_data)) {
            SyncFastDiagnose.doMonitorByThreadId();
            return null;
        }
        if (rejectForeignUser(pojo.principal_id, pojo.not_check_principal, pojo.biz_sync_data, pojo.app_name)) {
            SyncFastDiagnose.doMonitorByThreadId();
            return null;
        }

        SyncUploadRequest model = new SyncUploadRequest();
        // The model carries the message header: has_more_data in force, principal_id in bizType,
        // principal_id_type in pageSize and app_name in endpoint.
        model.force = pojo.has_more_data;
        model.bizType = pojo.principal_id;
        model.pageSize = pojo.principal_id_type;
        model.endpoint = pojo.app_name;

        Integer bizType = null;
        Long lastId = null;
        String label = null;

        // Without bucket info, bizType, lastId and label stay null and are passed on as null to
        // processItems and wrapModels.
        ProtoBucketSyncInfo bucketSyncInfo = pojo.bucket_sync_info;
        if (bucketSyncInfo != null) {
            bizType = bucketSyncInfo.bucket_type;
            lastId = bucketSyncInfo.sync_key;

            BizRegister syncRegister = BizRegisterFactory.forAppName(model.endpoint);
            label = syncRegister.getBizName(bizType);

            int bizDataListSize = 0;
            if (pojo.biz_sync_data != null) {
                bizDataListSize = pojo.biz_sync_data.size();
            }
            LogUtils.d(tag, M.b(108056) + label + M.b(108057) + bizType + M.b(108058) + lastId + M.b(108059) + bizDataListSize + M.b(108060));
        }

        // The same list becomes model.msgIds and is handed to processItems as segments, so
        // whatever processItems adds to it reaches handleTopics.
        List<String> segments = new ArrayList<String>();
        model.msgIds = segments;

        List<SyncMsgDbModel> messages = processItems(pojo.biz_sync_data, pojo.principal_id, pojo.not_check_principal, label, segments, pojo.app_name);

        if (pojo.biz_sync_data != null) {
            pojo.biz_sync_data.size();
        }

        // wrapModels groups the items with the bucket type and sync key, if any; server_ip travels
        // in retryCount.
        model.batches = wrapModels(messages, bizType, lastId, pojo.principal_id, pojo.app_name);
        model.retryCount = pojo.server_ip;

        processKeyValues(pojo.not_check_principal, pojo.principal_id_type, pojo.principal_id, pojo.ext_info, pojo.app_name);
        return model;
    }

    /**
     * A null model, from a failed parse or a rejection, is ignored.
     */
    @Override
    protected final void handleModel(SyncUploadRequest model) {
        if (model == null) {
            return;
        }
        List<SyncBatch> batches = model.batches;
        dispatchResults(batches);
    }

    /**
     * Only the first batch is read. Null is returned when there is no batch or that batch has no
     * messages, and then no reply is built.
     */
    @Override
    protected final Message buildMessage(List batch, Boolean hasMore, Integer vec, String lastId, SyncUploadRequest model) {
        if (batch == null || batch.isEmpty()) {
            return null;
        }
        SyncBatch syncBatch = (SyncBatch) batch.get(0);
        List<SyncMsgDbModel> batchMessages = syncBatch.messages;
        if (batchMessages == null || batchMessages.isEmpty()) {
            return null;
        }

        ProtoSyncOpCode2002 message2002 = new ProtoSyncOpCode2002();
        List<ProtoBizSyncInfo> messages = new LinkedList<ProtoBizSyncInfo>();

        // Per-biz sync keys are written when the config asks for biz types or when the batch is
        // not a bucket batch. A valid batch with that config on gets both per-biz and bucket
        // entries.
        if (SyncConfigStrategy.isResponseWithBizType() || ! syncBatch.valid) {
            // biz sync key 格式
            List<SyncMsgDbModel> messageDbSerializables = syncBatch.messages;
            if (messageDbSerializables != null && !messageDbSerializables.isEmpty()) {
                for (SyncMsgDbModel item : messageDbSerializables) {
                    String usrId = item.userId;
                    long db_sync_key = getMaxSyncKey(item.biz, usrId, item.appName);

                    // The reply key is the larger of the item's key and the stored one, and the
                    // item is raised to match. With 120 stored, sKey "100" sends 120 and sets sKey
                    // to "120", while "150" stays 150. sKey and pf must be numeric strings, or
                    // parsing throws.
                    long current_sync_key = Long.parseLong(item.sKey);
                    if (current_sync_key < db_sync_key) {
                        current_sync_key = db_sync_key;
                        item.sKey = String.valueOf(db_sync_key);
                    }

                    ProtoBizSyncInfo syncInfo = new ProtoBizSyncInfo();
                    BizRegister syncRegister = BizRegisterFactory.forAppName(item.appName);
                    syncInfo.biz_type = syncRegister.toBizType(item.biz);
                    syncInfo.sync_key = current_sync_key;
                    syncInfo.pf = Integer.valueOf(item.pf);
                    messages.add(syncInfo);
                }
                message2002.biz_sync_info = messages;
            }
        }

        if (syncBatch.valid) {
            // bucket sync key 格式
            ProtoBucketSyncInfo bucketSyncInfo1 = new ProtoBucketSyncInfo();
            // The bucket key is raised the same way, using the key stored for the batch's tag and
            // label with no user.
            bucketSyncInfo1.bucket_type = syncBatch.batchSize;

            long db_sync_key = getMaxSyncKey(syncBatch.tag, null, syncBatch.label);
            if (syncBatch.lastId < db_sync_key) {
                syncBatch.lastId = db_sync_key;
            }
            bucketSyncInfo1.sync_key = syncBatch.lastId;
            message2002.bucket_sync_info = bucketSyncInfo1;
        }

        // hasMore, lastId and vec fill the reply header as has_more_data, principal_id and
        // principal_id_type.
        message2002.has_more_data = hasMore;
        message2002.principal_id = lastId;
        message2002.principal_id_type = vec;
        message2002.app_name = model.endpoint;

        return message2002;
    }

    /**
     * Reads the stored sync key for a biz, user and app from the DefaultSyncStore singleton.
     */
    @Override
    protected final long getMaxSyncKey(String bizType, String userId, String appName) {
        return DefaultSyncStore.getInstance().getLong(bizType, userId, appName);
    }

    @Override
    protected final void markSynced(SyncMsgDbModel messageItem, long maxMessageId) {
        // Only items that are flagged or whose key is above maxMessageId are touched. With
        // maxMessageId 50, an unflagged item with sKey "40" is left as it is.
        if (SyncFlags.isFlagged(messageItem) || Long.parseLong(messageItem.sKey) > maxMessageId) {
            // Items with an md value or a valid platform are marked for dispatch. The rest get two
            // diagnose params and only have their own sync key persisted, so sKey "60" is saved
            // without dispatch.
            if (! TextUtils.isEmpty(messageItem.md)
                    || AccountIdProvider.isValidPlatform(messageItem.pf)) {
                messageItem.needDispatch = true;
            } else {
                if (TextUtils.isEmpty(messageItem.md)) {

                    String maxIdText = Long.toString(maxMessageId);

                    SyncFastDiagnose.addExtParamByThreadId(M.b(108070), maxIdText);
                    SyncFastDiagnose.addExtParamByThreadId(M.b(108071), M.b(108072));

                    String biz = messageItem.biz;
                    long currentSyncKey = Long.parseLong(messageItem.sKey);
                    String messageItemUserId = messageItem.userId;
                    String AppName = messageItem.appName;
                    persistSyncKey(biz, currentSyncKey, messageItemUserId, AppName);
                }
            }
        }
    }

    /**
     * 2002 matches the ProtoSyncOpCode2002 reply built in buildMessage.
     */
    @Override
    protected final int getType() {
        return 2002;
    }

    /**
     * Any non-null item counts as dispatchable.
     */
    @Override
    protected final boolean dispatchModel(SyncMsgDbModel messageItem) {
        return messageItem != null;
    }
}
