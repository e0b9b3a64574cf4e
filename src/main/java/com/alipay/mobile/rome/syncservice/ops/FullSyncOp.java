/*
 * Builds the full sync request (op code 3001), which is sent through the inherited send(). encode
 * returns null without packing unless both a user id and a session id are set. Otherwise it fills
 * the request with the stored sync key of each user business type and the user bucket entries from
 * SyncOp.buildBucketSyncInfo. It also adds the logged-in repair entries from
 * SyncOp.buildRepairInfo and compensation key-value pairs. A shared StringBuilder gathers bucket
 * and repair details for the final debug log.
 */
package com.alipay.mobile.rome.syncservice.ops;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.CompensationManager;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.sync.DefaultSyncStore;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBucketSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode3001;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 全量同步指令：3001
 */
public final class FullSyncOp extends SyncOp {

	@Override
	protected final int getOpCode() {
		return 3001;
	}

	@Override
	public final byte[] encode() {
		SyncFastDiagnose.addTraceIdAndType(Integer.toString(3001), StringTable.get(112427));

		// 是否登录状态
		String userId = LongLinkAppInfo.getInstance().getUserId();
		String tag = StringTable.get(112428);
		// Both values must be present. The null returned otherwise is still handed to sendUplink
		// by send().
		if (TextUtils.isEmpty(userId)
				|| TextUtils
				.isEmpty(LongLinkAppInfo.getInstance().getSessionId())) {
			LogUtils.w(tag, StringTable.get(112433));
			return null;
		}

		ProtoSyncOpCode3001 protoRPC = new ProtoSyncOpCode3001();
		protoRPC.app_name = LongLinkAppInfo.getInstance().getAppName();
		protoRPC.user_id = userId;

		List<Integer> bizList = BizRegisterFactory.forAppName(protoRPC.app_name).getUserBizTypes();
		// biz_sync_info stays unset when the user has no registered business types.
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
		List<Integer> buckets = BizRegisterFactory.forAppName(protoRPC.app_name).getUserBucketTypes();
		protoRPC.bucket_sync_info = SyncOp.buildBucketSyncInfo(
				buckets, logHolder, LongLinkAppInfo.getInstance().getAppName());
		

		// The repair lists start empty and are filled in place by buildRepairInfo. Passing true
		// skips the app-wide compensation data, so only the current user's compensation entries
		// are added.
		protoRPC.repair_biz_sync_info = new ArrayList<ProtoBizSyncInfo>();
		protoRPC.repair_bucket_sync_info = new ArrayList<ProtoBucketSyncInfo>();
		SyncOp.buildRepairInfo(true, userId,
				protoRPC.repair_biz_sync_info,
				protoRPC.repair_bucket_sync_info, logHolder);

		// 补充信息
		CompensationManager compensation = CompensationManager.getInstance();
		// Compensation key-value pairs for the current app travel in ext_info.
		protoRPC.ext_info = compensation
						.collectKeyValuePairs(LongLinkAppInfo.getInstance()
								.getAppName());

		byte[] requestPacket = AccountIdProvider.pack(protoRPC, getOpCode());

		// The debug message counts packet bytes, business types and built bucket entries, with 0
		// used where a value is null.
		String debugMsg = new StringBuilder(StringTable.get(112429))
				.append(requestPacket == null
						? 0
								: requestPacket.length).append(StringTable.get(112430))
								.append(bizList == null
										? 0
												: bizList.size())
												.append(StringTable.get(112431))
												.append(protoRPC.bucket_sync_info == null
														? 0
																: protoRPC.bucket_sync_info.size())
																.append(StringTable.get(112432)).append(logHolder).toString();
		LogUtils.d(tag, debugMsg);
		return requestPacket;
	}
}
