// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.params.ParametersWithID.
package org.bouncycastle.bangsun.crypto.params;

import org.bouncycastle.bangsun.crypto.CipherParameters;

public class ParametersWithID implements CipherParameters {
    private final CipherParameters parameters;
    private final byte[] id;

    public ParametersWithID(CipherParameters parameters, byte[] id) {
        this.parameters = parameters;
        this.id = id;
    }

    public CipherParameters getParameters() {
        return parameters;
    }

    public byte[] getID() {
        return id;
    }
}
