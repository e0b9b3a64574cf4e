// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.math.ec.ECFieldElement.
package org.bouncycastle.bangsun.math.ec;

import java.math.BigInteger;

public class ECFieldElement {
    private final org.bouncycastle.math.ec.ECFieldElement bc;

    public ECFieldElement(org.bouncycastle.math.ec.ECFieldElement bc) {
        this.bc = bc;
    }

    public BigInteger toBigInteger() {
        return bc.toBigInteger();
    }

    public byte[] getEncoded() {
        return bc.getEncoded();
    }
}
