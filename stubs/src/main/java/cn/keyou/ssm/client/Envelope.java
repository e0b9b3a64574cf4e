// Stands in for the digital-envelope client of a security-module service (cn.keyou), which is
// not available: every call fails, and the caller keeps its unenveloped values.
package cn.keyou.ssm.client;

public class Envelope {
    private Envelope() {
    }

    public static Envelope ecbEnvelopeEncrypt(AsymmetricKey key, String algorithm, int keyBits, String param,
                                              byte[] data) throws Exception {
        throw new Exception("security-module service not available");
    }

    public static Envelope hmac(AsymmetricKey key, int keyBits, String algorithm, String param, byte[] data)
            throws Exception {
        throw new Exception("security-module service not available");
    }

    public byte[] getCiphertext() {
        return null;
    }

    public byte[] getEncryptedKey() {
        return null;
    }

    public byte[] getHmac() {
        return null;
    }
}
