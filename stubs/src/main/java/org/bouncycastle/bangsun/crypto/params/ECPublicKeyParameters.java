// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.params.ECPublicKeyParameters.
package org.bouncycastle.bangsun.crypto.params;

import org.bouncycastle.bangsun.math.ec.ECPoint;

public class ECPublicKeyParameters extends ECKeyParameters {
    public ECPublicKeyParameters(ECPoint q, ECDomainParameters parameters) {
        super(new org.bouncycastle.crypto.params.ECPublicKeyParameters(q.bc, parameters.bc), parameters);
    }

    public ECPoint getQ() {
        return new ECPoint(((org.bouncycastle.crypto.params.ECPublicKeyParameters) bc).getQ());
    }
}
