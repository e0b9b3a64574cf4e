// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.asn1.x9.X9ECPoint.
package org.bouncycastle.bangsun.asn1.x9;

public class X9ECPoint extends org.bouncycastle.asn1.x9.X9ECPoint {
    public X9ECPoint(org.bouncycastle.math.ec.ECPoint p, boolean compressed) {
        super(p, compressed);
    }
}
