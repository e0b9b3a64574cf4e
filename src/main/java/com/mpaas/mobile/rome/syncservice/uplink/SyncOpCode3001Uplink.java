/*
 * Builds the opcode 3001 message for a logged-in user: the user id plus the order and stored sync
 * key of each user-scoped sync id from the registry. Without a user id it logs a warning and
 * returns null before building anything.
 */
package com.mpaas.mobile.rome.syncservice.uplink;

import android.text.TextUtils;

import com.mpaas.mobile.rome.syncservice.sync.SyncStore;
import com.mpaas.mobile.rome.syncservice.sync.register.BizRegistry;
import com.mpaas.mobile.rome.syncsdk.config.SyncConfig;
import com.mpaas.mobile.rome.syncsdk.util.MessageCodec;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;
import com.mpaas.msync.core.model.spcode.pb.ProtoBizSyncInfo;
import com.mpaas.msync.core.model.spcode.pb.ProtoSyncOpCode3001;

import app.scanner.StringTable;

import java.util.LinkedList;
import java.util.List;

/**
 * 发送 3001 消息
 */
public final class SyncOpCode3001Uplink extends BaseUplink {
	@Override
	public final byte[] buildPayload() {
		String tag = StringTable.get(85798);
		byte[] payload = null;
		try {
			String userId = SyncConfig.getInstance().getUserId();
			if (TextUtils.isEmpty(userId)) {
				SyncLogger.warn(tag, StringTable.get(85799));
				return null;
			}
			ProtoSyncOpCode3001 code3001 = new ProtoSyncOpCode3001();
			code3001.user_id = userId;
			List<Integer> ids = BizRegistry.getInstance().getUserSyncIds();
			// A null or empty id list leaves biz_sync_info unset, and the log then reports a count
			// of 0.
			if (ids != null && !ids.isEmpty()) {
				List<ProtoBizSyncInfo> bizInfos = new LinkedList<ProtoBizSyncInfo>();
				for (Integer id : ids) {
					ProtoBizSyncInfo bizInfo = new ProtoBizSyncInfo();
					bizInfo.biz_order = id;
					String bizName = BizRegistry.getInstance().getBizNameById(id);
					long key = SyncStore.getInstance().getLong(bizName);
					bizInfo.sync_key = key;
					bizInfos.add(bizInfo);
				}
				code3001.biz_sync_info = bizInfos;
			}
			StringBuilder sb = new StringBuilder(64);
			// payload is assigned before logging, so a failure in the log step still returns the
			// encoded bytes.
			payload = MessageCodec.encodePacket(code3001, 3001);
			sb.append(StringTable.get(85800))
					.append(payload.length)
					.append(StringTable.get(85801))
					.append(ids == null ? 0 : ids.size())
					.append(StringTable.get(85802));
			SyncLogger.debug(tag, sb.toString());
		} catch (Exception e) {
			final String msg = StringTable.get(85803) + e + StringTable.get(85804);
			SyncLogger.error(tag, msg);
		}
		// Null when no user is logged in or when building threw.
		return payload;
	}
}
