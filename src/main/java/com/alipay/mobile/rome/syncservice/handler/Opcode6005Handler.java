/*
 * Turns an opcode 6005 downstream packet, which carries business sync data for a user principal
 * and a device principal, into an upload request and answers it with an opcode 6006 message
 * listing the sync keys reached. The class overrides hooks of DownstreamSyncHandler. decode parses
 * the bytes, process registers every business type with the main app's register, buildModel merges
 * both principals' batches, handleModel dispatches them, and buildMessage assembles the reply.
 * Sync keys are read from DefaultSyncStore and are never reported below the stored value, and
 * markSynced persists a higher key only for messages that are not flagged for dispatch.
 */
package com.alipay.mobile.rome.syncservice.handler;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.model.SyncBatch;
import com.alipay.mobile.rome.syncservice.model.SyncUploadRequest;
import com.alipay.mobile.rome.syncservice.sync.DefaultSyncStore;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;
import com.alipay.mobile.rome.syncservice.sync.register.AppSyncRegister;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBucketSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoPrincipalData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode6005;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode6006;
import com.squareup.wire.Message;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
  * Handles opcode 6005 packets and answers them with opcode 6006.
  */
 public final class Opcode6005Handler extends DownstreamSyncHandler<ProtoSyncOpCode6005> {

     {
         // The instance initializer sets the inherited opCode, so every instance carries 6005 from
         // construction.
         opCode = 6005;
     }

     @Override
     protected final ProtoSyncOpCode6005 decode(byte[] payload) {
         return parsePayload(payload);
     }

     @Override
     protected final SyncUploadRequest buildModel(ProtoSyncOpCode6005 code) {
         return convert(code);
     }

     /**
      * Both failure paths call send4001 with the same three report strings and return null. A
      * thrown exception is also logged and monitored with its text, while a null parse result is
      * monitored with fixed values.
      */
     private ProtoSyncOpCode6005 parsePayload(byte[] payload) {
         String reportLast = StringTable.get(107731);
         String reportSecond = StringTable.get(107732);
         String reportFirst = StringTable.get(107733);
         ProtoSyncOpCode6005 syncOpCode6005;
         try {
             syncOpCode6005 = AccountIdProvider.parse(payload, ProtoSyncOpCode6005.class);
         } catch (Exception e) {
             LogUtils.e(tag, new StringBuilder(StringTable.get(107737)).append(e).append(StringTable.get(107738)).toString());
             send4001(reportFirst, reportSecond, null, reportLast);
             SyncFastDiagnose.doMonitorByThreadId(StringTable.get(107739), String.valueOf(e), e.getMessage());
             return null;
         }
         if (syncOpCode6005 == null) {
             send4001(reportFirst, reportSecond, null, reportLast);
             SyncFastDiagnose.doMonitorByThreadId(StringTable.get(107734), StringTable.get(107735), StringTable.get(107736));
             return null;
         }
         return syncOpCode6005;
     }

     @Override
     protected final void process(ProtoSyncOpCode6005 code) {
         registerBizSyncData(code);
     }

     @Override
     protected final Message buildMessage(List<SyncBatch> dataMessages, Boolean isUser,
                                          Integer principalIdType, String principalId, SyncUploadRequest model) {
         // A null or empty batch list produces no reply at all.
         if (dataMessages == null || dataMessages.isEmpty()) {
             return null;
         }
         ProtoSyncOpCode6006 protoSyncOpCode6006 = new ProtoSyncOpCode6006();

         List<ProtoBizSyncInfo> bizSyncInfo = new LinkedList<>();
         List<ProtoBucketSyncInfo> bucketSyncInfo = new LinkedList<>();
         for (SyncBatch dataMessage : dataMessages) {
             List<SyncMsgDbModel> processedMsgs = dataMessage.messages;
             if (processedMsgs != null && !processedMsgs.isEmpty()) {
                 // userId keeps the value from the last message in the batch and is reused below
                 // for the bucket key lookup. Batches without messages are skipped entirely, so
                 // they add no bucket entry even when valid.
                 String userId = null;

                 if (!processedMsgs.isEmpty()) {
                     for (SyncMsgDbModel msg : processedMsgs) {
                         userId = msg.userId;
                         long minKey = getMaxSyncKey(msg.biz, userId, msg.appName);
                         // Raises stale keys to the stored one. Example: stored key 120 and sKey
                         // "100" give sKey "120", so the reply never goes below what is stored. A
                         // non-numeric sKey throws NumberFormatException.
                         if (Long.parseLong(msg.sKey) < minKey) {
                             msg.sKey = String.valueOf(minKey);
                         }
                         ProtoBizSyncInfo syncInfoBiz = new ProtoBizSyncInfo();
                         // The business type is resolved through the register of the message's own
                         // app name.
                         syncInfoBiz.biz_type = BizRegisterFactory.forAppName(msg.appName).getBizType(msg.biz);
                         syncInfoBiz.sync_key = Long.parseLong(msg.sKey);
                         syncInfoBiz.pf = Integer.valueOf(msg.pf);
                         bizSyncInfo.add(syncInfoBiz);
                     }
                 }

                 // Only valid batches add a bucket entry. The entry's lastId is raised to the
                 // stored key in the same way as the message keys, and bucket_type is taken from
                 // batchSize.
                 if (dataMessage.valid) {
                     ProtoBucketSyncInfo syncInfoBucket = new ProtoBucketSyncInfo();
                     long minKey = getMaxSyncKey(dataMessage.tag, userId, dataMessage.label);
                     if (dataMessage.lastId < minKey) {
                         dataMessage.lastId = minKey;
                     }
                     syncInfoBucket.sync_key = dataMessage.lastId;
                     syncInfoBucket.bucket_type = dataMessage.batchSize;
                     bucketSyncInfo.add(syncInfoBucket);
                 }
             }
         }
         // Business entries are sent when the config flag asks for them, or when no bucket entries
         // exist. Example: with the flag off and one bucket entry, only bucket_sync_info is set.
         // If both lists are empty, the reply is still returned with neither field set.
         if ((SyncConfigStrategy.isResponseWithBizType() || bucketSyncInfo.isEmpty())
                 && !bizSyncInfo.isEmpty()) {
             protoSyncOpCode6006.biz_sync_info = bizSyncInfo;
         }
         if (!bucketSyncInfo.isEmpty()) {
             protoSyncOpCode6006.bucket_sync_info = bucketSyncInfo;
         }
         return protoSyncOpCode6006;
     }

     /**
      * Registers every non-null business entry of the user principal and then of the device
      * principal with the main app's register. Each call passes the principal_id_type of the
      * principal the entry came from.
      */
     private static void registerBizSyncData(ProtoSyncOpCode6005 code) {
         AppSyncRegister multiAppRegManager;
         if (code == null) {
             return;
         }
         multiAppRegManager = BizRegisterFactory.forAppName(LongLinkAppInfo.getInstance().getMainAppName());
         ProtoPrincipalData userData = code.user_data;
         if (userData != null) {
             for (ProtoBizSyncData bizSyncData : userData.biz_sync_data) {
                 if (bizSyncData != null) {
                     multiAppRegManager.register(bizSyncData.biz_type, bizSyncData.biz_name, bizSyncData.multi_device,
                             userData.principal_id_type, bizSyncData.persistent_biz);
                 }
             }
         }
         ProtoPrincipalData deviceData = code.device_data;
         if (deviceData != null) {
             for (ProtoBizSyncData bizSyncData : deviceData.biz_sync_data) {
                 if (bizSyncData != null) {
                     multiAppRegManager.register(bizSyncData.biz_type, bizSyncData.biz_name, bizSyncData.multi_device,
                             deviceData.principal_id_type, bizSyncData.persistent_biz);
                 }
             }
         }
     }

     /**
      * processPrincipal fills the shared msgIds list for both principals. Device batches are
      * appended to the user list, or replace it when the user list is null. retryCount is taken
      * from server_ip as it stands.
      */
     private SyncUploadRequest convert(ProtoSyncOpCode6005 code) {
         if (code == null) {
             return null;
         }
         SyncUploadRequest request = new SyncUploadRequest();
         request.msgIds = new ArrayList<>();
         List<SyncBatch> userBatches = processPrincipal(code.user_data, request.msgIds);
         List<SyncBatch> deviceBatches = processPrincipal(code.device_data, request.msgIds);
         request.batches = userBatches;
         if (deviceBatches != null) {
             if (request.batches == null) {
                 request.batches = deviceBatches;
             } else {
                 request.batches.addAll(deviceBatches);
             }
         }
         request.endpoint = LongLinkAppInfo.getInstance().getMainAppName();
         request.retryCount = code.server_ip;
         return request;
     }

     @Override
     protected final void handleModel(SyncUploadRequest model) {
         // A null model, which convert returns for a null packet, is ignored.
         if (model == null) {
             return;
         }
         dispatchResults(model.batches);
     }

     @Override
     protected final int getType() {
         // The reply opcode paired with 6005.
         return 6006;
     }

     @Override
     protected final long getMaxSyncKey(String biz, String userId, String appName) {
         // Reads the stored key for this biz, user and app combination.
         return DefaultSyncStore.getInstance().getLong(biz, userId, appName);
     }

     @Override
     protected final void markSynced(SyncMsgDbModel msg, long maxKey) {
         // This only acts when the message key is above the stored one. Example: sKey "130" and
         // maxKey 120 with a non-empty md, or a dispatch platform pf, flag the message for
         // dispatch and store nothing. With an empty md and a non-dispatch pf, two diagnostic
         // parameters are added and 130 is persisted.
         if (Long.parseLong(msg.sKey) > maxKey) {
             boolean invalidData = false;
             if (!TextUtils.isEmpty(msg.md) || AccountIdProvider.isDispatchPlatform(msg.pf)) {
                 invalidData = true;
             }
             if (invalidData) {
                 msg.needDispatch = true;
             } else {
                 if (TextUtils.isEmpty(msg.md)) {
                     SyncFastDiagnose.addExtParamByThreadId(StringTable.get(107740), Long.toString(maxKey));
                     SyncFastDiagnose.addExtParamByThreadId(StringTable.get(107741),StringTable.get(107742));
                     persistSyncKey(msg.biz, Long.parseLong(msg.sKey), msg.userId, msg.appName);
                 }
             }
         }
     }

     @Override
     protected final boolean dispatchModel(SyncMsgDbModel msg) {
         // Any non-null message counts as dispatched.
         return msg != null;
     }
 }
