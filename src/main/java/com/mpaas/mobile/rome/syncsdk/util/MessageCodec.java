/*
 * Converts Wire protobuf messages to and from bytes for the sync link. encodePacket puts a
 * three-byte header, a flag byte plus a big-endian type, in front of the message body. readShort
 * and isSuccessFlag read those header positions back from a packet. encodeMessage and parseMessage
 * handle bare message bytes with no header. Failures are logged and returned as null rather than
 * thrown.
 */
package com.mpaas.mobile.rome.syncsdk.util;

import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.Wire;

import app.scanner.StringTable;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class  MessageCodec {
    private static final String TAG = null;

    static {
        StringTable.init(MessageCodec.class, 2701);
    }

    /**
     * Returns null for a null message or on IOException; otherwise the packet is 3 bytes plus the
     * body. For example, type 258 with a 5-byte body gives 1, 0x01, 0x02 followed by the 5 body
     * bytes.
     */
    public static byte[] encodePacket(Message message, int type) {
        byte[] packet = null;

        if (message == null) {
            return packet;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        try {
            // Header: a flag byte of 1, then the type as a short
            dos.write(1);


            // writeShort keeps only the low 16 bits of type, so values above 65535 wrap, and
            // readShort gives back 0 to 65535.
            dos.writeShort(type);


            byte[] content = message.toByteArray();
            dos.write(content);
            dos.flush();
            packet = bos.toByteArray();

            dos.close();
        } catch (IOException e) {
            SyncLogger.error(TAG, StringTable.get(131091) + type);
        }

        return packet;
    }

    /**
     * Unlike encodePacket there is no null check here, so message must be non-null.
     */
    public static byte[] encodeMessage(Message message) {
        byte[] content = null;

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);

            byte[] msgData = message.toByteArray();
            dos.write(msgData);

            dos.flush();
            content = bos.toByteArray();

            dos.close();
        } catch (IOException e) {
            SyncLogger.error(TAG, StringTable.get(131090));
        }

        return content;
    }

    /**
     * Expects body bytes without the header, and messageBytes must be non-null. A parse
     * IOException is logged and yields null.
     */
    public static <T extends Message> T parseMessage(byte[] messageBytes, Class<T> clazz) {
        T message = null;

        Wire wire = new Wire();
        try {
            message = wire.parseFrom(Arrays.copyOfRange(messageBytes, 0, messageBytes.length), clazz);
        } catch (IOException e) {
            SyncLogger.error(TAG, StringTable.get(131089) + clazz);
        }

        return message;
    }

    // Big-endian unsigned short stored at bytes 1 and 2
    public static int readShort(byte[] byteData) {
        // Needs at least three bytes; for example, 1, 0x01, 0x02 gives (1 << 8) | 2 = 258.
        return ((byteData[1] & 0xff) << 8) | (byteData[2] & 0xff);
    }

    public static boolean isSuccessFlag(byte[] data) {
        boolean isSuccess = false;

        // Only a first byte of exactly 1 counts as success, and data must hold at least one byte.
        int flag = data[0] & 0xff;
        SyncLogger.verbose(TAG, StringTable.get(131092) + flag);

        isSuccess = (flag == 1);

        return isSuccess;
    }
}
