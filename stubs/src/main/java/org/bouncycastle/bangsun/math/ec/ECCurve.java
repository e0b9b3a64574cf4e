// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.math.ec.ECCurve.
package org.bouncycastle.bangsun.math.ec;

import java.math.BigInteger;

public class ECCurve {
    public final org.bouncycastle.math.ec.ECCurve bc;

    protected ECCurve(org.bouncycastle.math.ec.ECCurve bc) {
        this.bc = bc;
    }

    public ECFieldElement getA() {
        return new ECFieldElement(bc.getA());
    }

    public ECFieldElement getB() {
        return new ECFieldElement(bc.getB());
    }

    public BigInteger getOrder() {
        return bc.getOrder();
    }

    public BigInteger getCofactor() {
        return bc.getCofactor();
    }

    public ECPoint createPoint(BigInteger x, BigInteger y) {
        return new ECPoint(bc.createPoint(x, y));
    }
}
