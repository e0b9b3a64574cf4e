// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.AsymmetricCipherKeyPair.
package org.bouncycastle.bangsun.crypto;

import org.bouncycastle.bangsun.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.bangsun.crypto.params.ECPublicKeyParameters;

public class AsymmetricCipherKeyPair {
    private final ECPublicKeyParameters publicParam;
    private final ECPrivateKeyParameters privateParam;

    public AsymmetricCipherKeyPair(ECPublicKeyParameters publicParam, ECPrivateKeyParameters privateParam) {
        this.publicParam = publicParam;
        this.privateParam = privateParam;
    }

    public ECPublicKeyParameters getPublic() {
        return publicParam;
    }

    public ECPrivateKeyParameters getPrivate() {
        return privateParam;
    }
}
