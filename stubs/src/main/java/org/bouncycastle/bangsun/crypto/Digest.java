// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.Digest.
package org.bouncycastle.bangsun.crypto;

public interface Digest extends org.bouncycastle.crypto.Digest {
}
