// Stands in for a public/private key pair of the SM2 envelope client library (cn.keyou).
package cn.keyou.ssm.client;

public class AsymmetricKey {
    private final Algorithm algorithm;
    private final byte[] publicKey;
    private final byte[] privateKey;

    public AsymmetricKey(Algorithm algorithm, byte[] publicKey, byte[] privateKey) {
        this.algorithm = algorithm;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public Algorithm getAlgorithm() {
        return algorithm;
    }

    public byte[] getPublicKey() {
        return publicKey;
    }
}
