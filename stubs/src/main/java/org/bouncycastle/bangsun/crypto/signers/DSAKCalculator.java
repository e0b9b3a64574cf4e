// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.signers.DSAKCalculator.
package org.bouncycastle.bangsun.crypto.signers;

public interface DSAKCalculator extends org.bouncycastle.crypto.signers.DSAKCalculator {
}
