package com.alipay.mobile.rome.syncsdk.transport.packet;

/**
 * Version 4 of the link packet: a 15-byte header, then the data.
 * Header: version (4), type, command, encoding (1 = gzip), 7 reserved bytes, data length
 * (4 bytes, high byte first).
 */
final class PacketV4 extends Packet {
    static final int HEADER_LENGTH = 15;

    PacketV4() {
        this.version = 4;
    }

    @Override
    public byte[] getPayload() {
        int length = data == null ? 0 : data.length;
        byte[] payload = new byte[HEADER_LENGTH + length];
        payload[0] = version;
        payload[1] = type;
        payload[2] = command;
        payload[3] = encoding;
        payload[11] = (byte) (length >>> 24);
        payload[12] = (byte) (length >>> 16);
        payload[13] = (byte) (length >>> 8);
        payload[14] = (byte) length;
        if (length > 0) {
            System.arraycopy(data, 0, payload, HEADER_LENGTH, length);
        }
        return payload;
    }

    /** Reads the header; the data follows separately. */
    @Override
    public void setPayload(byte[] payload) {
        this.header = payload;
        this.version = payload[0];
        this.type = payload[1];
        this.command = payload[2];
        this.encoding = payload[3];
        this.dataLength = ((payload[11] & 0xFF) << 24) | ((payload[12] & 0xFF) << 16)
                | ((payload[13] & 0xFF) << 8) | (payload[14] & 0xFF);
    }
}
