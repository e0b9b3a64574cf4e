package cn.lansatec.libproject.compile;

import org.bouncycastle.crypto.digests.SM3Digest;

/**
 * SM3 digests used for the hack-parameter summary and the result MAC.
 */
public final class HashUtil {
    private HashUtil() {
    }

    public static byte[] digest(byte[] data) {
        SM3Digest sm3 = new SM3Digest();
        sm3.update(data, 0, data.length);
        byte[] out = new byte[sm3.getDigestSize()];
        sm3.doFinal(out, 0);
        return out;
    }

    public static byte[] hash(byte[] data) {
        return digest(data);
    }
}
