// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.params.ECDomainParameters.
package org.bouncycastle.bangsun.crypto.params;

import java.math.BigInteger;

import org.bouncycastle.bangsun.math.ec.ECCurve;
import org.bouncycastle.bangsun.math.ec.ECPoint;

public class ECDomainParameters {
    public final org.bouncycastle.crypto.params.ECDomainParameters bc;
    private final ECCurve curve;

    public ECDomainParameters(ECCurve curve, ECPoint g, BigInteger n, BigInteger h) {
        this.curve = curve;
        this.bc = new org.bouncycastle.crypto.params.ECDomainParameters(curve.bc, g.bc, n, h);
    }

    public ECCurve getCurve() {
        return curve;
    }

    public ECPoint getG() {
        return new ECPoint(bc.getG());
    }

    public BigInteger getN() {
        return bc.getN();
    }
}
