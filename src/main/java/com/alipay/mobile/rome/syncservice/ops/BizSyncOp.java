/*
 * Sends a supplementary business sync request (op code 2003) for one named business. Callers use
 * sendBizSync, which builds the packet itself and passes it to sendUplink; encode only returns an
 * empty array and is not part of that path. Any Throwable from building or sending is logged,
 * recorded in diagnostics and reported as a 4001 error through LinkSyncManager2.
 */
package com.alipay.mobile.rome.syncservice.ops;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.sync.DefaultSyncStore;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncInfo;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode2003;

import app.scanner.StringTable;

import java.util.LinkedList;
import java.util.List;

/**
 * 补充业务消息 指令：2003
 */
public final class BizSyncOp extends SyncOp {

	public final void sendBizSync(String bizName, int pf) {
		try {
			// Failures here are handled locally rather than by the base send(), so the 4001 report
			// is always issued for this op.
			sendUplink(buildBizPacket(bizName, pf));
		} catch (Throwable e) {
			SyncFastDiagnose.doMonitorByThreadId(null, String.valueOf(e),
					e.getMessage());

			String errorMsg = new StringBuilder(StringTable.get(112625))
					.append(e).append(StringTable.get(112626)).toString();
			LogUtils.e(StringTable.get(112627), errorMsg);
			/* 4001 详细错误返回 */
			LinkSyncManager2.getInstance().send4001(
					getOpCode() + StringTable.get(112628) + e,
					null,
					null,
					StringTable.get(112629)
					);
		}
	}

	@Override
	protected final byte[] encode() {
		return new byte[0];
	}

	/**
	 * 补充业务消息包 打包
	 */
	private static byte[] buildBizPacket(String bizName, int pf) {
		String data = new StringBuilder(StringTable.get(112622)).append(bizName)
				.append(StringTable.get(112623)).append(pf).toString();
		LogUtils.i(StringTable.get(112624), data);

		ProtoSyncOpCode2003 upMsg = new ProtoSyncOpCode2003();
		
		ProtoBizSyncInfo bizInfo = new ProtoBizSyncInfo();
		// The type is looked up in the main app's registry, while the sync key below is read under
		// the current app name.
		Integer bizType = BizRegisterFactory
				.forAppName(LongLinkAppInfo.getInstance().getMainAppName())
				.getBizType(bizName);
		
		// A registered type other than -1 is sent as biz_type. Otherwise biz_type is 0 and the raw
		// biz_name is sent instead, so an unregistered name produces type 0 plus the name.
		if (bizType != null && bizType != -1) {
			bizInfo.biz_type = bizType;
		} else {
		    bizInfo.biz_type = 0;
			bizInfo.biz_name = bizName;
		}
		// 获取本地同步点
		bizInfo.sync_key = DefaultSyncStore.getInstance().getLongDefault(
				bizName, LongLinkAppInfo.getInstance().getAppName());
		bizInfo.pf = pf;

		// The request carries exactly one entry, for this business only.
		List<ProtoBizSyncInfo> bizs = new LinkedList<ProtoBizSyncInfo>();
		bizs.add(bizInfo);
		upMsg.biz_sync_info = bizs;

		return AccountIdProvider.pack(upMsg, 2003);
	}

	/**
	 * 补充业务消息 指令
	 */
	@Override
	protected final int getOpCode() {
		return 2003;
	}
}
