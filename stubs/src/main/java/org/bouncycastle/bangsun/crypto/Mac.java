// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.Mac.
package org.bouncycastle.bangsun.crypto;

public interface Mac extends org.bouncycastle.crypto.Mac {
}
