/*
 * Builds the sync request (op code 1001), which is sent through the inherited send(). Unlike
 * FullSyncOp it does not require a login; whether a user id is set picks which registered business
 * and bucket types are included. For each business type it adds the stored sync key. Bucket
 * entries come from SyncOp.buildBucketSyncInfo and repair entries from buildRepairInfo with isSync
 * false. Compensation key-value pairs fill ext_info before the request is packed and logged.
 */
package com.alipay.mobile.rome.syncservice.ops;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.CompensationManager;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper2;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.sync.DefaultSyncStore;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBucketSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode1001;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 同步请求指令：1001
 */
public final class SyncRequestOp extends SyncOp {

    @Override
    protected final int getOpCode() {
        return 1001;
    }

    @Override
    protected final byte[] encode() {

        ProtoSyncOpCode1001 protoRPC = new ProtoSyncOpCode1001();
        protoRPC.app_name = LongLinkAppInfo.getInstance().getAppName();
        // The new-device flag is taken from LinkServiceManagerHelper2.
        protoRPC.is_new_device = LinkServiceManagerHelper2.getInstance()
                .isNewDevice();

        // 是否登录状态
        String userId = LongLinkAppInfo.getInstance().getUserId();
        // isSync is true only for a non-empty user id and is passed to the registry to choose both
        // the business and the bucket type lists.
        boolean isSync = !TextUtils.isEmpty(userId);
        List<Integer> buckets = BizRegisterFactory
                .forAppName(protoRPC.app_name).getBucketTypes(isSync);
        //获取订阅的业务列表
        List<Integer> bizList = BizRegisterFactory.forAppName(protoRPC.app_name).getBizTypes(isSync);
        // biz_sync_info stays unset when no business types are registered for this state.
        if(bizList != null && !bizList.isEmpty()){
            List<ProtoBizSyncInfo> bizSyncInfos = new LinkedList<ProtoBizSyncInfo>();
            for(Integer bizType : bizList){
                ProtoBizSyncInfo info = new ProtoBizSyncInfo();
                info.biz_type = bizType;
                
                // Sync keys are stored under business names, so each type is first mapped back to
                // its name.
                String bizName = BizRegisterFactory.forAppName(protoRPC.app_name).getBizName(bizType);
                info.sync_key = DefaultSyncStore.getInstance().getLongDefault(bizName, LongLinkAppInfo.getInstance().getAppName());
                bizSyncInfos.add(info);
            }
            protoRPC.biz_sync_info = bizSyncInfos;
        }

        StringBuilder logHolder = new StringBuilder(64);
        // 填充bucket
        protoRPC.bucket_sync_info = SyncOp.buildBucketSyncInfo(buckets,
                logHolder, LongLinkAppInfo.getInstance().getAppName());

        // The repair lists start empty. With isSync false, buildRepairInfo adds the app-wide
        // compensation entries first, then the user's entries when a user id exists.
        protoRPC.repair_biz_sync_info = new ArrayList<ProtoBizSyncInfo>();
        protoRPC.repair_bucket_sync_info = new ArrayList<ProtoBucketSyncInfo>();
        SyncOp.buildRepairInfo(false, userId, protoRPC.repair_biz_sync_info,
                protoRPC.repair_bucket_sync_info, logHolder);

        // 补充信息
        CompensationManager compensation = CompensationManager.getInstance();
        protoRPC.ext_info = compensation
                .collectKeyValuePairs(LongLinkAppInfo.getInstance()
                        .getAppName());

        byte[] requestPacket = AccountIdProvider.pack(protoRPC, getOpCode());

        // The bucket count uses the registered list size, which matches the number of entries
        // built from it one per bucket.
        String debugMsg = new StringBuilder(StringTable.get(112572))
                .append(requestPacket == null
                        ? 0
                        : requestPacket.length)
                .append(StringTable.get(112573))
                .append(bizList == null
                        ? 0
                        : bizList.size())
                        .append(StringTable.get(112574))
                        .append(buckets == null
                                ? 0
                                : buckets.size())
                                .append(StringTable.get(112575))
                                .append(logHolder)
                                .toString();
        LogUtils.d(StringTable.get(112576), debugMsg);

        // If pack returned null, send() forwards that null as is.
        return requestPacket;
    }
}
