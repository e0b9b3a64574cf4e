// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.util.Arrays.
package org.bouncycastle.bangsun.util;

public final class Arrays {
    public static boolean constantTimeAreEqual(byte[] expected, byte[] supplied) {
        return org.bouncycastle.util.Arrays.constantTimeAreEqual(expected, supplied);
    }
}
