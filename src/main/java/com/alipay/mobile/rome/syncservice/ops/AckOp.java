/*
 * Builds the upstream acknowledgement packet for op code 3002. encode records a diagnostic trace
 * and packs an empty ProtoSyncOpCode3002 through AccountIdProvider.pack. It then records the
 * packet size in SyncMonitor and returns the bytes, which the inherited send() hands to the link.
 */
package com.alipay.mobile.rome.syncservice.ops;

import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.dao.SyncMonitor;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoSyncOpCode3002;

import app.scanner.StringTable;

/**
 * ACK上报数据: 3002
 */
public final class AckOp extends SyncOp {

	@Override
	protected final int getOpCode() {
		return 3002;
	}

	@Override
	public final byte[] encode() {
		LogUtils.i(StringTable.get(112534), StringTable.get(112535));

		SyncFastDiagnose.addTraceIdAndType(Integer.toString(3002), StringTable.get(112536));

		ProtoSyncOpCode3002 protoRPC = new ProtoSyncOpCode3002();

		byte[] ack = AccountIdProvider.pack(protoRPC, 3002);

		// A null pack result is monitored as size 0 but is still returned as null.
		long monitorSize = ack == null ? 0 : ack.length;
		SyncMonitor.recordMsgMonitor(StringTable.get(112537),
				String.valueOf(System.currentTimeMillis()),
				String.valueOf(monitorSize),
				StringTable.get(112538), null);

		return ack;
	}
}
