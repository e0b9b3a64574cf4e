// Stands in for the hex helper of the SM2 envelope client library (cn.keyou): hands on to
// BouncyCastle's Hex.
package cn.keyou.api.utils;

public final class Hex {
    private Hex() {
    }

    public static byte[] decode(String hex) {
        return org.bouncycastle.util.encoders.Hex.decode(hex);
    }

    public static String encode(byte[] data) {
        return org.bouncycastle.util.encoders.Hex.toHexString(data);
    }
}
