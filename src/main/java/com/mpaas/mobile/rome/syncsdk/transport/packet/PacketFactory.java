/*
 * Maps a packet type code to a packet object: only TYPE_DEFAULT yields a new BinaryPacket, while
 * any other type is logged and returns null, which callers must check.
 */
package com.mpaas.mobile.rome.syncsdk.transport.packet;

import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import app.scanner.M;

public class PacketFactory {

	private static final String logTag = null;

	static {
		M.a(PacketFactory.class, 1551);
	}

    public static Packet createPacket(int type) {
        Packet packet = null;
        if (PacketConstants.TYPE_DEFAULT == type) {
			packet = new BinaryPacket();
        } else {
        	SyncLogger.error(logTag, M.b(39094) + type + M.b(39095));
        }

        return packet;
    }
}
