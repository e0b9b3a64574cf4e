/*
 * Binary packet with a fixed header followed by the payload. The header holds type, command,
 * status, a 4-byte payload length, a compress flag and 7 reserved bytes. parse() decodes only
 * these header fields from a byte array. toBytes() encodes the header plus body, gzip-compressing
 * bodies longer than 512 bytes.
 */
package com.mpaas.mobile.rome.syncsdk.transport.packet;

import com.mpaas.mobile.rome.syncsdk.util.GzipUtil;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;

import app.scanner.M;

import java.util.Arrays;

public class BinaryPacket extends Packet {

	private static final String logTag = null;

	static {
		M.a(BinaryPacket.class, 3234);
	}

    public BinaryPacket() {
        // A fresh packet has the default type and 7 zero reserved bytes; toBytes() needs these
        // because it always copies 7 reserved bytes.
        type = (byte)PacketConstants.TYPE_DEFAULT;
        reserved = new byte[7];
    }

	@Override
	public final void parse(byte[] data) { // 1 1 1 4 1 7 n
		SyncLogger.info(logTag, M.b(39221));

        // Expects at least 8 bytes, or an index access throws; with 8 to 14 bytes, copyOfRange
        // pads the reserved field with zeros.
        int offset = 0;
        type = data[offset];
        offset += 1;
        
        command = data[offset];
        offset += 1;
        
        status = data[offset];
        offset += 1;
        
        byte[] lengthBytes = Arrays.copyOfRange(data, offset, offset + 4);
        // The length is taken from the header as sent; the body bytes themselves are not read
        // here.
        length = ByteConverter.bytesToInt(lengthBytes);
        offset += 4;
        
        compressFlag = data[offset];
        offset += 1;

        reserved = Arrays.copyOfRange(data, offset, offset + 7);
	}

	@Override
	public final byte[] toBytes() {
        byte[] data = null;
        byte[] payload = body;
        int totalLength = (payload == null ? 0 : payload.length);
        
        // 对数据部分进行压缩
        int isCompressed = 0;
        // A body of 512 bytes or less is sent raw with flag 0, and one of 513 bytes or more is
        // gzipped with flag 1. Only the local reference is replaced, so body keeps the raw bytes.
        if (payload != null && payload.length > 512) {
        	payload = GzipUtil.compress(payload);
        	totalLength = payload.length;
        	isCompressed = 1;
        }

        // The header written below takes 15 bytes, so the payload starts at offset 15 in an array
        // sized payload length plus HEADER_SIZE.
        totalLength += PacketConstants.HEADER_SIZE;
        
        data = new byte[totalLength];
        int offset = 0;
        
        data[offset] = type;
        offset += 1;
        
        data[offset] = command;
        offset += 1;
        
        data[offset] = status;
        offset += 1;
        
        // The length field holds the payload size after compression, excluding the header; a null
        // body gives 0 and a header-only array. The stored length and compressFlag fields are not
        // consulted here.
        byte[] lengthBytes = ByteConverter.intToBytes((payload == null ? 0 : payload.length));
        System.arraycopy(lengthBytes, 0, data, offset, 4);
        offset += 4;
        
        data[offset] = (byte)isCompressed;
        offset += 1;
        
        System.arraycopy(reserved, 0, data, offset, 7);
        offset += 7;

        if (payload != null) {
        	System.arraycopy(payload, 0, data, offset, payload.length);
        }
        
		return data;
	}

}
