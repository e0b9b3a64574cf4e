// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey.
package org.bouncycastle.bangsun.jcajce.provider.asymmetric.ec;

public class BCECPublicKey extends org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey {
    public BCECPublicKey(String algorithm, org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey key) {
        super(algorithm, key);
    }
}
