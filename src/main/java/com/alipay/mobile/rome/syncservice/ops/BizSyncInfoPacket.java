/*
 * Builds and sends the 6001 sync-info packet, which carries the stored sync key of each registered
 * business. encode walks the business names from AppSyncRegister and sorts each into a business
 * list or a bucket list according to its registered Biz. It attaches the stored sync key,
 * serializes the protobuf through AccountIdProvider.toPacketBytes and hands the bytes, with
 * short-link headers, to LinkServiceManagerHelper2. It returns the bytes it sent, or null when
 * there is nothing to send.
 */
package com.alipay.mobile.rome.syncservice.ops;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.transport.shortlink.SyncShortLinkModeManager;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper2;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.sync.DefaultSyncStore;
import com.alipay.mobile.rome.syncservice.sync.register.AppSyncRegister;
import com.alipay.mobile.rome.syncservice.sync.register.Biz;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBucketSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode6001;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 业务同步信息数据包  packet opCode = 6001
 */
public final class BizSyncInfoPacket extends SyncOp {

	@Override
	public final byte[] encode() {
		SyncFastDiagnose.addTraceIdAndType(Integer.toString(6001), StringTable.get(113551));
		
		ProtoSyncOpCode6001 syncOp = new ProtoSyncOpCode6001();

		String curUserId = LongLinkAppInfo.getInstance().getUserId();
		BizRegisterFactory.forAppName(LongLinkAppInfo.getInstance().getMainAppName());
		List<String> registeredBiz = AppSyncRegister.getRegisteredBizNames();

		StringBuilder infoLogStr = new StringBuilder(64);
		String logTag = StringTable.get(113552);
		if (null != registeredBiz && !registeredBiz.isEmpty()) {
			List<ProtoBizSyncInfo> bizSyncInfoList = new ArrayList<ProtoBizSyncInfo>();
			List<ProtoBucketSyncInfo> bucketSyncInfoList = new ArrayList<ProtoBucketSyncInfo>();
			for (String bizName : registeredBiz) {
				if (!TextUtils.isEmpty(bizName)) {
					Biz biz = BizRegisterFactory.forAppName(LongLinkAppInfo.getInstance().getMainAppName()).getBiz(bizName);
					ProtoBizSyncInfo bizSyncInfo = null;
					ProtoBucketSyncInfo bucketSyncInfo = null;
					boolean bFeddsBiz = false;
					// A name with no registered Biz is sent by name with biz_type 0, the same
					// convention UplinkDataPacket uses for unregistered businesses.
					if (biz == null) {
						// 使用业务名称方式
						bizSyncInfo = new ProtoBizSyncInfo();
						bizSyncInfo.biz_type = 0;
						bizSyncInfo.biz_name = bizName;
						bFeddsBiz = false;
					} else {
						bFeddsBiz = biz.isBucketBiz;
						// Only one of the two objects is created, so this flag also decides which
						// one receives the sync key below. Bucket businesses are keyed by
						// bucket_type, the others by biz_type.
						if (bFeddsBiz) {
							bucketSyncInfo = new ProtoBucketSyncInfo();
							bucketSyncInfo.bucket_type = biz.bizType;
						} else {
							bizSyncInfo = new ProtoBizSyncInfo();
							bizSyncInfo.biz_type = biz.bizType;
						}
					}

					// The stored sync key is looked up by business name and getAppName(), while
					// the Biz lookup above uses getMainAppName().
					Long syncKey = DefaultSyncStore.getInstance().getLongDefault(bizName, LongLinkAppInfo.getInstance().getAppName());
					if (bFeddsBiz) {
						bucketSyncInfo.sync_key = syncKey;
						bucketSyncInfoList.add(bucketSyncInfo);
					} else {
						bizSyncInfo.sync_key = syncKey;
						bizSyncInfoList.add(bizSyncInfo);
					}
					infoLogStr.append(StringTable.get(113553)).append(bizName).append(StringTable.get(113554)).append(syncKey).append(StringTable.get(113555));
				}
			}
			syncOp.biz_sync_info = bizSyncInfoList;
			syncOp.bucket_sync_info = bucketSyncInfoList;
		}else{
			// This case returns null before any bytes are built or sent.
			if (TextUtils.isEmpty(curUserId)) {
				//没注册业务，也没登录，认为合法
				SyncFastDiagnose.doMonitorByThreadId(StringTable.get(113556), StringTable.get(113557), StringTable.get(113558));
				LogUtils.d(logTag, StringTable.get(113559));
				return null;
			}else{
				//没注册业务，但是登录了，可能会有push消息，发
				syncOp.biz_sync_info = null;
				syncOp.bucket_sync_info = null;
			}
		}

		final byte[] packetBytes = AccountIdProvider.toPacketBytes(syncOp, 6001);
		
		// The header map starts empty and is filled only by SyncShortLinkModeManager.
		HashMap<String, String> customHeaders = new HashMap<String, String>();
		SyncShortLinkModeManager.getInstance().appendShortLinkHeaderParams(customHeaders);
		LinkServiceManagerHelper2.getInstance().sendPacketUplinkSyncWithHeader(packetBytes, customHeaders, null);
		// Each insert goes to index 0, so they run in reverse order. The log then reads: prefix,
		// packet length, separator, registered count, separator, then the per-business entries.
		// For example, a 120-byte packet with 3 businesses gives "…120…3…" ahead of the list.
		infoLogStr.insert(0, StringTable.get(113562))
				.insert(0, null != registeredBiz ? registeredBiz.size() : 0)
				.insert(0, StringTable.get(113561))
				.insert(0, (null == packetBytes ? 0 : packetBytes.length))
				.insert(0, StringTable.get(113560));
		LogUtils.d(logTag, infoLogStr.toString());
		return packetBytes;
	}
	
	@Override
	protected final int getOpCode() {
		// Matches the 6001 case in PacketFactory.createPacket.
		return 6001;
	}

}
