// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.params.KeyParameter.
package org.bouncycastle.bangsun.crypto.params;

import org.bouncycastle.bangsun.crypto.CipherParameters;

public class KeyParameter extends org.bouncycastle.crypto.params.KeyParameter implements CipherParameters {
    public KeyParameter(byte[] key) {
        super(key);
    }
}
