// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.signers.RandomDSAKCalculator.
package org.bouncycastle.bangsun.crypto.signers;

public class RandomDSAKCalculator extends org.bouncycastle.crypto.signers.RandomDSAKCalculator implements DSAKCalculator {
}
