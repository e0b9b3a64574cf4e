// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.paddings.BlockCipherPadding.
package org.bouncycastle.bangsun.crypto.paddings;

public interface BlockCipherPadding extends org.bouncycastle.crypto.paddings.BlockCipherPadding {
}
