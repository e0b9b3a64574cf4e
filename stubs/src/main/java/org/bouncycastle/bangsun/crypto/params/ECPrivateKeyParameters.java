// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.params.ECPrivateKeyParameters.
package org.bouncycastle.bangsun.crypto.params;

import java.math.BigInteger;

public class ECPrivateKeyParameters extends ECKeyParameters {
    public ECPrivateKeyParameters(BigInteger d, ECDomainParameters parameters) {
        super(new org.bouncycastle.crypto.params.ECPrivateKeyParameters(d, parameters.bc), parameters);
    }

    public BigInteger getD() {
        return ((org.bouncycastle.crypto.params.ECPrivateKeyParameters) bc).getD();
    }
}
