/*
 * Encodes an opcode 3002 message with no fields set, logging at info before building. An encoding
 * failure is logged and returns null, which send() passes on unchanged.
 */
package com.mpaas.mobile.rome.syncservice.uplink;

import com.mpaas.mobile.rome.syncsdk.util.MessageCodec;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;
import com.mpaas.msync.core.model.spcode.pb.ProtoSyncOpCode3002;

import app.scanner.StringTable;

/**
 * 3002 同步指令
 */
public final class SyncOpCode3002Uplink extends BaseUplink {
	@Override
	public final byte[] buildPayload() {
		String tag = StringTable.get(85869);
		SyncLogger.info(tag, StringTable.get(85870));
        byte[] payload = null;
		try {
			ProtoSyncOpCode3002 opCode3002 = new ProtoSyncOpCode3002();
			payload = MessageCodec.encodePacket(opCode3002, 3002);
        } catch (Exception e) {
			final String msg = StringTable.get(85871) + e + StringTable.get(85872);
			SyncLogger.error(tag, msg);
        }
        return payload;
    }
}
