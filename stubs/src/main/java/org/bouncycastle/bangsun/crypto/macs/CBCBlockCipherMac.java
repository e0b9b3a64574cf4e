// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.macs.CBCBlockCipherMac.
package org.bouncycastle.bangsun.crypto.macs;

import org.bouncycastle.bangsun.crypto.Mac;

public class CBCBlockCipherMac extends org.bouncycastle.crypto.macs.CBCBlockCipherMac implements Mac {
    public CBCBlockCipherMac(org.bouncycastle.crypto.BlockCipher cipher, int macSizeInBits,
                             org.bouncycastle.crypto.paddings.BlockCipherPadding padding) {
        super(cipher, macSizeInBits, padding);
    }
}
