// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.math.ec.FixedPointCombMultiplier.
package org.bouncycastle.bangsun.math.ec;

import java.math.BigInteger;

public class FixedPointCombMultiplier implements ECMultiplier {
    private final org.bouncycastle.math.ec.FixedPointCombMultiplier bc = new org.bouncycastle.math.ec.FixedPointCombMultiplier();

    @Override
    public ECPoint multiply(ECPoint p, BigInteger k) {
        return new ECPoint(bc.multiply(p.bc, k));
    }
}
