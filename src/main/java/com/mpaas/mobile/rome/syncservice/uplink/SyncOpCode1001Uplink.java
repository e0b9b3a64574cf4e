/*
 * Builds the opcode 1001 sync message: a device flag taken from SyncManager, plus the order and
 * locally stored sync key of each biz whose sync id the registry returns for the current login
 * state. Login state is simply whether SyncConfig holds a non-empty user id. The encoded size and
 * id count are logged at debug. Any Throwable is logged and null is returned, which send() then
 * passes on.
 */
package com.mpaas.mobile.rome.syncservice.uplink;

import android.text.TextUtils;

import com.mpaas.mobile.rome.syncservice.core.SyncManager;
import com.mpaas.mobile.rome.syncservice.sync.SyncStore;
import com.mpaas.mobile.rome.syncservice.sync.register.BizRegistry;
import com.mpaas.mobile.rome.syncsdk.config.SyncConfig;
import com.mpaas.mobile.rome.syncsdk.util.MessageCodec;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;
import com.mpaas.msync.core.model.spcode.pb.ProtoBizSyncInfo;
import com.mpaas.msync.core.model.spcode.pb.ProtoSyncOpCode1001;

import app.scanner.StringTable;

import java.util.LinkedList;
import java.util.List;

/**
 * 1001 同步指令
 */
public final class SyncOpCode1001Uplink extends BaseUplink {
    @Override
    protected final byte[] buildPayload() {
        String tag = StringTable.get(85934);
        try {
            ProtoSyncOpCode1001 code1001 = new ProtoSyncOpCode1001();
            code1001.is_new_device = SyncManager.getInstance().isSyncEnabled();
            String userId = SyncConfig.getInstance().getUserId();
            boolean isLogin = !TextUtils.isEmpty(userId);

            // With no ids, the biz_sync_info field is left unset rather than set to an empty list.
            List<Integer> bizIds = BizRegistry.getInstance().getSyncIds(isLogin);
            if (bizIds != null && !bizIds.isEmpty()) {
                List<ProtoBizSyncInfo> bizInfos = new LinkedList<ProtoBizSyncInfo>();
                for (Integer id : bizIds) {
                    ProtoBizSyncInfo bizInfo = new ProtoBizSyncInfo();
                    bizInfo.biz_order = id;
                    String bizName = BizRegistry.getInstance().getBizNameById(id);

                    // Keys are read by biz name without a user scope, unlike the per-user lookup
                    // used for error reports.
                    long key = SyncStore.getInstance().getLong(bizName);
                    bizInfo.sync_key = key;
                    bizInfos.add(bizInfo);
                }
                code1001.biz_sync_info = bizInfos;
            }

            StringBuilder sb = new StringBuilder(64);
            byte[] payload = MessageCodec.encodePacket(code1001, 1001);
            sb.append(StringTable.get(85935));
            sb.append(payload.length);
            sb.append(StringTable.get(85936));
            sb.append(bizIds == null ? 0 : bizIds.size());
            SyncLogger.debug(tag, sb.toString());
            return payload;
        } catch (Throwable e) {
            final String msg = StringTable.get(85937) + e + StringTable.get(85938);
            SyncLogger.error(tag, msg);
        }
        return null;
    }
}
