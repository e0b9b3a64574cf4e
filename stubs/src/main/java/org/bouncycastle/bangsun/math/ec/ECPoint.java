// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.math.ec.ECPoint.
package org.bouncycastle.bangsun.math.ec;

public class ECPoint {
    public final org.bouncycastle.math.ec.ECPoint bc;

    public ECPoint(org.bouncycastle.math.ec.ECPoint bc) {
        this.bc = bc;
    }

    public ECPoint normalize() {
        return new ECPoint(bc.normalize());
    }

    public boolean isInfinity() {
        return bc.isInfinity();
    }

    public ECFieldElement getAffineXCoord() {
        return new ECFieldElement(bc.getAffineXCoord());
    }

    public ECFieldElement getAffineYCoord() {
        return new ECFieldElement(bc.getAffineYCoord());
    }

    public byte[] getEncoded(boolean compressed) {
        return bc.getEncoded(compressed);
    }
}
