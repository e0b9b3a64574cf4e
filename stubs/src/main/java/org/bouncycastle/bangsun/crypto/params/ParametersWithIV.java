// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.params.ParametersWithIV.
package org.bouncycastle.bangsun.crypto.params;

import org.bouncycastle.bangsun.crypto.CipherParameters;

public class ParametersWithIV extends org.bouncycastle.crypto.params.ParametersWithIV implements CipherParameters {
    public ParametersWithIV(KeyParameter parameters, byte[] iv) {
        super(parameters, iv);
    }
}
