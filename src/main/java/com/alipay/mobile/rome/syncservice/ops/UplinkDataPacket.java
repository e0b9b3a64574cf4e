/*
 * Turns a batch of queued uplink messages into one 5001 protobuf packet and sends it.
 * sendUplink(seq, items) calls buildPacketBytes, which maps each SyncUplinkMsgItem to a
 * ProtoClientSyncData, wraps the list with the sequence number, serializes it and records a
 * monitor entry. The bytes then go to the inherited sendUplink(byte[]). Any Throwable along the
 * way is logged, sent to diagnostics and answered with a 4001 error through LinkSyncManager2.
 * encode itself returns an empty array.
 */
package com.alipay.mobile.rome.syncservice.ops;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.dao.SyncMonitor;
import com.alipay.mobile.rome.syncservice.sync.model.SyncUplinkMsgItem;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobile.rome.syncservice.sync.register.CachedBizRegister;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkCallbackType;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoClientSyncData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode5001;

import app.scanner.StringTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

/**
 * 交互上行请求数据包  packet opCode = 5001
 */
public final class UplinkDataPacket extends SyncOp {

	/**
	 * 构建数据包字节数组
	 */
	private static byte[] buildPacketBytes(int seq, List<SyncUplinkMsgItem> items) {
		final String tag = StringTable.get(112356);
		// A null or empty batch yields null bytes, and sendUplink still passes that null on to
		// sendUplink(byte[]).
		if(items == null || items.isEmpty()){// 参数检查
			LogUtils.d(tag, StringTable.get(112362));
			return null;
		}
		List<ProtoClientSyncData> syncDataList = new ArrayList<ProtoClientSyncData>();
		int size = items.size();
		LogUtils.i(tag, new StringBuilder(StringTable.get(112357)).append(size).append(StringTable.get(112358)).append(seq).append(StringTable.get(112359)).toString());
		
		for (SyncUplinkMsgItem uplinkItem : items) {
			ProtoClientSyncData syncData = new ProtoClientSyncData();
			CachedBizRegister factory = BizRegisterFactory.forAppName(uplinkItem.appName);
			Integer bizType = factory.getBizType(uplinkItem.biz);
			// Both a null type (no registration) and -1 fall through to the name branch.
			if(null != bizType && -1 != bizType){// 除非是自定义业务，否则一律使用业务类型
				syncData.biz_type = bizType;
			} else {
				syncData.biz_type = 0;//未注册业务，使用业务名称
				syncData.biz_name = uplinkItem.biz;
			}
			// The text payload is always copied. The binary payload is added on top when present,
			// so one item can carry both.
			syncData.payload = uplinkItem.msgData;

			byte[] payloadBytes = uplinkItem.msgData_pb;
			if (null != payloadBytes) {
				// 二进制数据
				syncData.binary_payload = ByteString.of(payloadBytes);
			}
			
			//msgData为空，且类似RPC的情况下，需要将reqData转为JSON
			if (uplinkItem.callbackType == SyncUplinkCallbackType.TYPE_LIKE_RPC && TextUtils.isEmpty(uplinkItem.msgData)){
				// A null reqData leaves the payload as the empty msgData. Disabling
				// circular-reference detection makes fastjson write repeated objects in full
				// rather than as $ref markers.
				Serializable req = uplinkItem.reqData;
				if (req != null){
					String realPayload = JSON.toJSONString(req, SerializerFeature.DisableCircularReferenceDetect);
					syncData.payload = realPayload;
				}
			}
			
			syncData.cmk = uplinkItem.msgId;
			syncData.biz_id = uplinkItem.bizId;
			syncData.app_name = uplinkItem.appName;
			syncDataList.add(syncData);
		}
		
		ProtoSyncOpCode5001 syncOp = new ProtoSyncOpCode5001();
		syncOp.client_sync_data = syncDataList;
		// Widened to long for the protobuf field.
		syncOp.seq = (long)seq;
		byte[] packetBytes = AccountIdProvider.toPacketBytes(syncOp, 5001);
		// The time is taken after serialization. A null packet is recorded with length 0.
		long startTime = System.currentTimeMillis();//统计时间
		long packetLen = packetBytes == null? 0l : packetBytes.length;
		SyncMonitor.recordMsgMonitor(StringTable.get(112360), String.valueOf(startTime), String.valueOf(packetLen), StringTable.get(112361), null);
		return packetBytes;
	}
	/**
	 * 发送到服务端
	 */
	public final void sendUplink(int seq, List<SyncUplinkMsgItem> items){
		// One try covers both building and sending, so any failure in either reaches the 4001 path
		// below.
		try {
			sendUplink(buildPacketBytes(seq, items));
		} catch (Throwable e) {
			SyncFastDiagnose.doMonitorByThreadId(null, String.valueOf(e), e.getMessage());
			String errMsg = new StringBuilder(StringTable.get(112363)).append(e).append(StringTable.get(112364)).toString();
			LogUtils.e(StringTable.get(112365), errMsg);
			// The error text joins the op code 5001 with the exception's string form.
			LinkSyncManager2.getInstance().send4001(getOpCode() + StringTable.get(112366) + e, null, null, StringTable.get(112367));
		}
		
	}
	@Override
	protected final int getOpCode() {
		return 5001;
	}
	@Override
	public final byte[] encode() {
		// Returns an empty array, not null.
		return new byte[0];
	}

}
