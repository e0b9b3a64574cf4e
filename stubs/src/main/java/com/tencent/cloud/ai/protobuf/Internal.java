// Stands in for the bundled protobuf runtime's shared constants.
package com.tencent.cloud.ai.protobuf;

public final class Internal {
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    private Internal() {
    }
}
