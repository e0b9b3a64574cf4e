// Stands in for BouncyCastle's old org.bouncycastle.pqc.math.linearalgebra.ByteUtils, which
// bcprov now serves as org.bouncycastle.pqc.legacy.math.linearalgebra.ByteUtils: hands on to it.
package org.bouncycastle.pqc.math.linearalgebra;

public final class ByteUtils {
    private ByteUtils() {
    }

    public static byte[] fromHexString(String s) {
        return org.bouncycastle.pqc.legacy.math.linearalgebra.ByteUtils.fromHexString(s);
    }

    public static byte[] subArray(byte[] input, int start, int end) {
        return org.bouncycastle.pqc.legacy.math.linearalgebra.ByteUtils.subArray(input, start, end);
    }

    public static byte[] subArray(byte[] input, int start) {
        return org.bouncycastle.pqc.legacy.math.linearalgebra.ByteUtils.subArray(input, start);
    }

    public static byte[] concatenate(byte[] x1, byte[] x2) {
        return org.bouncycastle.pqc.legacy.math.linearalgebra.ByteUtils.concatenate(x1, x2);
    }
}
