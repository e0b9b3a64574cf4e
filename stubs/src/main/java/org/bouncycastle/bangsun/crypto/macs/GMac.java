// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.macs.GMac.
package org.bouncycastle.bangsun.crypto.macs;

import org.bouncycastle.bangsun.crypto.Mac;
import org.bouncycastle.bangsun.crypto.modes.GCMBlockCipher;

public class GMac extends org.bouncycastle.crypto.macs.GMac implements Mac {
    public GMac(GCMBlockCipher cipher, int macSizeBits) {
        super(cipher, macSizeBits);
    }
}
