/*
 * Handles the 8001 message, which lists business orders to remove. For each order it looks up the
 * business and resolves its owner. It logs how many stored records that owner has, clears the
 * business's state in SyncStore, then removes it from BizRegistry. All of this runs inside
 * convertToModel, and the returned SyncRequest carries only a description. The other overrides are
 * empty or return 0, null or false.
 */
package com.mpaas.mobile.rome.syncservice.downstream;

import com.mpaas.mobile.rome.syncservice.util.SyncContext;
import com.mpaas.mobile.rome.syncservice.model.SyncRequest;
import com.mpaas.mobile.rome.syncservice.sync.SyncStore;
import com.mpaas.mobile.rome.syncservice.sync.data.SyncPayload;
import com.mpaas.mobile.rome.syncservice.sync.register.Biz;
import com.mpaas.mobile.rome.syncservice.sync.register.BizRegistry;
import com.mpaas.mobile.rome.syncservice.sync.storage.db.SyncDatabaseHelper;
import com.mpaas.mobile.rome.syncsdk.config.SyncConfig;
import com.mpaas.mobile.rome.syncsdk.util.MessageCodec;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;
import com.mpaas.msync.core.model.spcode.pb.ProtoSyncOpCode8001;
import com.mpaas.thirdparty.squareup.wire.Message;

import app.scanner.StringTable;

import java.util.List;

/**
 * 8001协议，同步停用永久删除业务
 */
public final class Opcode8001Handler extends DownstreamSyncHandler {
    public Opcode8001Handler() {
        super();
        protocolVersion = 8001;
    }

    private SyncRequest buildSyncModel(ProtoSyncOpCode8001 model) {
        if (model == null) {
            return null;
        }
        SyncRequest request = new SyncRequest();
        request.description = StringTable.get(112975);
        List<Integer> bizIdList = model.biz_order;
        // A null or empty list returns the request without removing anything.
        if (bizIdList != null && bizIdList.size() > 0) {
            for (Integer bizId : bizIdList) {
                Biz biz;
                if (bizId != null) {
                    biz = BizRegistry.getInstance().getBizById(bizId);
                } else {
                    biz = null;
                }
                // A null or unknown order stops the loop and returns null. Orders earlier in the
                // list have already been removed; later ones are left untouched.
                if (biz == null) {
                    SyncLogger.debug(tag, new StringBuilder(StringTable.get(112976)).append(bizId).append(StringTable.get(112977)).toString());
                    return null;
                }
                // The owner is the current user id for user-scoped businesses, the device id for
                // device-scoped ones, and a fixed StringTable value otherwise.
                String owner = biz.dimension == Biz.BizDimeEnum.USER ? SyncConfig.getInstance().getUserId() : biz.dimension == Biz.BizDimeEnum.DEVICE ? SyncConfig.getInstance().getDeviceId() : StringTable.get(112978);
                // The count is taken before the removals, so the log shows how many records
                // existed.
                logBizCount(biz.name, owner);
                saveBizState(biz.name, owner);
                registerBiz(bizId, biz.name);
            }
        }
        return request;
    }

    private ProtoSyncOpCode8001 parseCode8001(byte[] bytes) {
        ProtoSyncOpCode8001 res = null;
        try {
            ProtoSyncOpCode8001 model = MessageCodec.parseMessage(bytes, ProtoSyncOpCode8001.class);
            // A null decode result and a caught exception both leave res null; only the exception
            // is logged.
            if (model != null) {
                res = model;
            }
        } catch (Exception e) {
            SyncLogger.error(tag, new StringBuilder(StringTable.get(112979)).append(e).append(StringTable.get(112980)).toString());
        }
        return res;
    }

    private void logBizCount(String name, String owner) {
        int count = SyncDatabaseHelper.getInstance(SyncContext.getInstance()).countRecords(name, owner);
        SyncLogger.debug(tag, new StringBuilder(StringTable.get(112981)).append(name).append(StringTable.get(112982)).append(owner).append(StringTable.get(112983)).append(count).toString());
    }

    private static void registerBiz(Integer bizId, String name) {
        // Removes the business from BizRegistry by both its order and its name.
        BizRegistry.getInstance().removeBiz(bizId, name);
    }

    private static void saveBizState(String name, String owner) {
        // Clears the SyncStore state kept for this business and owner.
        SyncStore.getInstance().removeForBiz(name, owner);
    }

    @Override
    protected final Object parsePayload(byte[] bytes) {

        ProtoSyncOpCode8001 obj = parseCode8001(bytes);

        return obj;
    }

    @Override
    protected final void dispatchModel(SyncRequest request) {

    }

    @Override
    protected final void applyCode(Object obj) {

    }

    @Override
    protected final SyncRequest convertToModel(Object obj) {
        ProtoSyncOpCode8001 model = (ProtoSyncOpCode8001) obj;
        return buildSyncModel(model);
    }

    @Override
    protected final long getSyncKeyOffset(SyncPayload payload) {

        // 8001 carries no sync keys or reply, so this hook and buildRequestMessage, checkSyncKey
        // and getEncodeType return 0, null or nothing.
        return 0L;
    }

    @Override
    protected final Message buildRequestMessage(List list, Boolean hasMoreData, Integer principalIdType, String principalId) {

        return null;
    }

    @Override
    protected final void checkSyncKey(SyncPayload payload, long syncKey) {

    }

    @Override
    protected final boolean isSyncCancelled() {
        return false;
    }

    @Override
    protected final int getEncodeType() {
        return 0;
    }
}
