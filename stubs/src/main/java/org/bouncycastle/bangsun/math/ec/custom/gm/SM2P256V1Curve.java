// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.math.ec.custom.gm.SM2P256V1Curve.
package org.bouncycastle.bangsun.math.ec.custom.gm;

import java.math.BigInteger;

import org.bouncycastle.bangsun.math.ec.ECCurve;

public class SM2P256V1Curve extends ECCurve {
    public SM2P256V1Curve() {
        super(new org.bouncycastle.math.ec.custom.gm.SM2P256V1Curve());
    }

    public BigInteger getQ() {
        return ((org.bouncycastle.math.ec.custom.gm.SM2P256V1Curve) bc).getQ();
    }
}
