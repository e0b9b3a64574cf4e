// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.math.ec.ECAlgorithms.
package org.bouncycastle.bangsun.math.ec;

import java.math.BigInteger;

public class ECAlgorithms {
    public static ECPoint sumOfTwoMultiplies(ECPoint p, BigInteger a, ECPoint q, BigInteger b) {
        return new ECPoint(org.bouncycastle.math.ec.ECAlgorithms.sumOfTwoMultiplies(p.bc, a, q.bc, b));
    }
}
