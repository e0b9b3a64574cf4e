/*
 * Base class for upstream sync commands: subclasses supply an op code and encode(), and send()
 * encodes and routes the bytes through sendUplink. send() catches any Throwable, logs it, records
 * a diagnostic and reports a 4001 error unless the failing op is itself 4001. The static helpers
 * are shared by the request builders. buildBucketSyncInfo turns bucket types into sync-key
 * entries, and buildRepairInfo with fillRepairInfo turns compensation JSON into repair entries
 * appended to lists the caller owns.
 */
package com.alipay.mobile.rome.syncservice.ops;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.CompensationManager;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper2;
import com.alipay.mobile.rome.syncservice.sync.DefaultSyncStore;
import com.alipay.mobile.rome.syncservice.sync.register.Biz;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBucketSyncInfo;

import app.scanner.StringTable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * SyncOperation. 同步协议上行指令抽象类。
 * <pre>
 * 发送上行包到链路，
 * 负责处理发送异常的捕获，并且根据需要上报4001错误。
 * </pre>
 */
public abstract class SyncOp {

	/**
	 * 上行opCode
	 */
	protected abstract int getOpCode();

	/**
	 * 生成上行通道数据
	 */
	protected abstract byte[] encode();

	/**
	 * 发送上行通道数据
	 */
	public final void send() {
		try {
			sendUplink(encode());
		} catch (Throwable e) {
			SyncFastDiagnose.doMonitorByThreadId(null, String.valueOf(e), e.getMessage());

			String error = new StringBuilder(StringTable.get(112831))
					.append(getOpCode()).append(StringTable.get(112832)).append(e).append(StringTable.get(112833))
					.toString();
			LogUtils.e(StringTable.get(112834), error);
			/* 4001 详细错误返回 */
			if (getOpCode() != 4001) {
				LinkSyncManager2.getInstance().send4001(getOpCode() + StringTable.get(112835) + e, null, null,
						StringTable.get(112836));
			}
		}
	}

	/**
	 * 发送外部传递的SDK上行数据
	 */
	static void sendUplink(byte[] packetBytes) {
		// The link type decides which helper carries the packet: LinkServiceManagerHelper2 when
		// isLinkTypeMaintainInternal is true, LinkServiceManagerHelper otherwise. The bytes are
		// passed on unchanged, null included.
		boolean linkOK = LinkManager.getImpl().isLinkTypeMaintainInternal();
		if (!linkOK) {
			LinkServiceManagerHelper.getInstance().sendPacketUplinkSync(
					packetBytes);
		} else {
			LinkServiceManagerHelper2.getInstance().sendPacketUplinkSync(
					packetBytes);
		}
	}

	static List<ProtoBucketSyncInfo> buildBucketSyncInfo(
			List<Integer> bucketList, StringBuilder logHolder, String appName) {
		// Returns null rather than an empty list when there are no buckets, so the proto field
		// stays unset.
		if (bucketList == null || bucketList.isEmpty()) {
			return null;
		}

		List<ProtoBucketSyncInfo> bucketSyncInfos = new LinkedList<ProtoBucketSyncInfo>();
		for (Integer bucketType : bucketList) {
			ProtoBucketSyncInfo info = new ProtoBucketSyncInfo();
			info.bucket_type = bucketType;

			// Each bucket's sync key is read under its registered business name within the given
			// app.
			String bizName = BizRegisterFactory.forAppName(appName).getBizName(bucketType);
			// 获取本地同步点
			info.sync_key = DefaultSyncStore.getInstance().getLongDefault(
					bizName, appName);
			bucketSyncInfos.add(info);

			// Records name, type and sync key of each bucket in the caller's shared log buffer.
			logHolder.append(StringTable.get(112823)).append(bizName).append(StringTable.get(112824))
					.append(bucketType).append(StringTable.get(112825))
					.append(info.sync_key).append(StringTable.get(112826));
		}

		return bucketSyncInfos;
	}

	static void buildRepairInfo(boolean isSync,
			String userId, List<ProtoBizSyncInfo> repairBizSyncInfo,
			List<ProtoBucketSyncInfo> repairBucketSyncInfo,
			StringBuilder logHolder) {
		// With isSync false the app-wide compensation data is added first. The user's entries
		// follow whenever a user id is present, so both sources can add entries for the same key.
		if (!isSync) {
		    CompensationManager compensation = CompensationManager.getInstance();
			JSONObject compensate = compensation.getCompensationData(LongLinkAppInfo.getInstance().getAppName());
			fillRepairInfo(compensate, repairBizSyncInfo, repairBucketSyncInfo,
					logHolder);
		}

		if (!TextUtils.isEmpty(userId)) {
			CompensationManager compensation = CompensationManager.getInstance();
			JSONObject compensate = compensation.queryCompensation(userId, LongLinkAppInfo.getInstance().getAppName());
			fillRepairInfo(compensate, repairBizSyncInfo, repairBucketSyncInfo,
					logHolder);
		}
	}

	private static void fillRepairInfo(JSONObject compensate,
			List<ProtoBizSyncInfo> repairBizSyncInfo,
			List<ProtoBucketSyncInfo> repairBucketSyncInfo,
			StringBuilder logHolder) {
		// No compensation data leaves both lists untouched.
		if (null == compensate) {
			return;
		}
		Iterator<String> keys = compensate.keys();
		while (keys.hasNext()) {
			try {
				String key = keys.next();

				Biz biz = BizRegisterFactory.forAppName(LongLinkAppInfo
						.getInstance().getAppName()).getBiz(key);
				// Keys not registered for the current app are skipped.
				if (biz == null) {
					continue;
				}
				ProtoBizSyncInfo info = null;
				ProtoBucketSyncInfo bucketInfo = null;
				// The entry joins its list before its fields are filled. If reading the key's
				// value below throws, that entry stays in the list with unset fields and the loop
				// moves on to the next key.
				if (biz.isBucket) {
					bucketInfo = new ProtoBucketSyncInfo();
					repairBucketSyncInfo.add(bucketInfo);
				} else {
					info = new ProtoBizSyncInfo();
					repairBizSyncInfo.add(info);
				}

				// 补偿数据中的同步点
				Long syncKey = compensate.getLong(key);
				// A missing or -1 type is sent as type 0 with the key as its name. For example,
				// key "foo" with value 7 and no type gives name "foo", type 0 and sync_key 7.
				if (biz.type == null || biz.type == -1) {// 没有业务类型，使用name
					if (biz.isBucket) {// 是Bucket，使用bucket结构
						bucketInfo.bucket_name = key;
						bucketInfo.bucket_type = 0;
						bucketInfo.sync_key = syncKey;
					} else {
						info.biz_name = key;
						info.biz_type = 0;
						info.sync_key = syncKey;
					}
				} else {
					if (biz.isBucket) {
						bucketInfo.bucket_type = biz.type;
						bucketInfo.sync_key = syncKey;
					} else {
						info.biz_type = biz.type;
						info.sync_key = syncKey;
					}
				}

				logHolder.append(biz.type).append(StringTable.get(112827))
						.append(syncKey).append(StringTable.get(112828));
			} catch (Exception e) {
				String error = StringTable.get(112829) + e;
				LogUtils.e(StringTable.get(112830), error);
			}
		}
	}

}
