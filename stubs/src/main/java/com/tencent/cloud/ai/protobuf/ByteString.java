// Stands in for the immutable byte string of the protobuf runtime the face SDK bundles under its
// own package (a relocated copy, not available): its size and the copy the SDK calls.
package com.tencent.cloud.ai.protobuf;

public final class ByteString {
    public static final ByteString EMPTY = new ByteString(new byte[0]);
    private final byte[] bytes;

    private ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public int size() {
        return bytes.length;
    }

    /**
     * Copies size bytes from sourceOffset into target at targetOffset.
     */
    public void a(byte[] target, int sourceOffset, int targetOffset, int size) {
        System.arraycopy(bytes, sourceOffset, target, targetOffset, size);
    }
}
