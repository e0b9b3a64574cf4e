// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.params.ECKeyParameters.
package org.bouncycastle.bangsun.crypto.params;

import org.bouncycastle.bangsun.crypto.CipherParameters;

public class ECKeyParameters implements CipherParameters {
    public final org.bouncycastle.crypto.params.ECKeyParameters bc;
    private final ECDomainParameters parameters;

    protected ECKeyParameters(org.bouncycastle.crypto.params.ECKeyParameters bc, ECDomainParameters parameters) {
        this.bc = bc;
        this.parameters = parameters;
    }

    public ECDomainParameters getParameters() {
        return parameters;
    }
}
