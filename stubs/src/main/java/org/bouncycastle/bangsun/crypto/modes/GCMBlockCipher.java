// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.modes.GCMBlockCipher.
package org.bouncycastle.bangsun.crypto.modes;

public class GCMBlockCipher extends org.bouncycastle.crypto.modes.GCMBlockCipher {
    public GCMBlockCipher(org.bouncycastle.crypto.BlockCipher cipher) {
        super(cipher);
    }
}
