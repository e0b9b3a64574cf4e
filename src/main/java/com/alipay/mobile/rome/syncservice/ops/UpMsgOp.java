/*
 * Sends an upstream business message (op code 2004). sendUpMsg builds the packet with
 * buildUpMsgPacket and passes it to sendUplink directly; encode only returns an empty array. The
 * packet carries the business type or name, the stored sync key and four string fields read from a
 * JSON payload. Packing errors are caught inside the builder and give null. Sending failures are
 * caught in sendUpMsg, logged, recorded and reported as a 4001 error.
 */
package com.alipay.mobile.rome.syncservice.ops;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.dao.SyncMonitor;
import com.alipay.mobile.rome.syncservice.sync.DefaultSyncStore;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2004;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoUpMsg;

import app.scanner.StringTable;

import org.json.JSONObject;

/**
 * 上行消息指令：2004
 */
public final class UpMsgOp extends SyncOp {

	public final void sendUpMsg(String bizName, String data) {
		try {
			sendUplink(buildUpMsgPacket(bizName, data));
		} catch (Throwable e) {
			SyncFastDiagnose.doMonitorByThreadId(null, String.valueOf(e), e.getMessage());

			String errorMsg  = new StringBuilder(StringTable.get(112526))
					.append(e).append(StringTable.get(112527)).toString();
			LogUtils.e(StringTable.get(112528), errorMsg);
			LinkSyncManager2.getInstance().send4001(
					getOpCode() + StringTable.get(112529) + e,
					null,
					null,
					StringTable.get(112530)
					);
		}
	}

	@Override
	protected final byte[] encode() {
		return new byte[0];
	}

	/**
	 * UpMsg包 打包
	 */
	private static byte[] buildUpMsgPacket(String bizName, String payLoad) {
		StringBuilder debugBuilder = new StringBuilder(StringTable.get(112515)).append(bizName);
		String suffix = StringTable.get(112516);
		String debugMsg = debugBuilder.append(suffix).toString();
		String tag = StringTable.get(112517);
		LogUtils.i(tag, debugMsg);
        
		// Stays null when any step below throws, such as a payload that is not a JSON object or
		// lacks one of the fields read. The null is still handed to sendUplink.
		byte[] upMsgPacket = null;
		try {
			// 获取本地同步点
			long syncPoint = DefaultSyncStore.getInstance().getLongDefault(
					bizName, LongLinkAppInfo.getInstance().getAppName());

			ProtoSyncOpCode2004 upMsg = new ProtoSyncOpCode2004();
			// The type is looked up in the main app's registry, while the sync point above is read
			// under the current app name.
			Integer bizType = BizRegisterFactory
					.forAppName(LongLinkAppInfo.getInstance().getMainAppName())
					.getBizType(bizName);
			// A registered type other than -1 is sent as biz_type. Otherwise type 0 is sent along
			// with the raw biz_name.
			if (bizType != null && bizType != -1) {
				upMsg.biz_type = bizType;
			} else {
			    upMsg.biz_type = 0;
				upMsg.biz_name = bizName;
			}
			upMsg.sync_key = syncPoint;

			ProtoUpMsg msg = new ProtoUpMsg();
			// getString throws when a key is missing, so all four fields must be present in the
			// payload.
			JSONObject object = new JSONObject(payLoad);
			msg.app_id = object.getString(StringTable.get(112518));
			msg.m_id = object.getString(StringTable.get(112519));
			msg.payload = object.getString(StringTable.get(112520));
			msg.to_id = object.getString(StringTable.get(112521));
			upMsg.msg = msg;

			upMsgPacket = AccountIdProvider.pack(upMsg, 2004);

			// A null packet is recorded as size 0.
			long monitorSize = upMsgPacket == null ? 0 : upMsgPacket.length;
			SyncMonitor.recordMsgMonitor(StringTable.get(112522),
					String.valueOf(System.currentTimeMillis()),
					String.valueOf(monitorSize),
					StringTable.get(112523), null);

		} catch (Exception e) {
		    String errorMsg = new StringBuilder(StringTable.get(112524))
		            .append(bizName).append(StringTable.get(112525)).append(e).append(suffix).toString();
			LogUtils.e(tag, errorMsg);
		}

		return upMsgPacket;
	}

	/**
	 * 上行消息 指令
	 */
	@Override
	protected final int getOpCode() {
		return 2004;
	}
}
