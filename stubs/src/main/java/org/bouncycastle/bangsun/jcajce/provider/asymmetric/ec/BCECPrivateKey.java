// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey.
package org.bouncycastle.bangsun.jcajce.provider.asymmetric.ec;

public class BCECPrivateKey extends org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey {
    public BCECPrivateKey(String algorithm, org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey key) {
        super(algorithm, key);
    }
}
