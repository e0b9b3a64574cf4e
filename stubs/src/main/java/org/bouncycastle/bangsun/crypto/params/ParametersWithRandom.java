// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.params.ParametersWithRandom.
package org.bouncycastle.bangsun.crypto.params;

import java.security.SecureRandom;

import org.bouncycastle.bangsun.crypto.CipherParameters;

public class ParametersWithRandom implements CipherParameters {
    private final CipherParameters parameters;
    private final SecureRandom random;

    public ParametersWithRandom(CipherParameters parameters, SecureRandom random) {
        this.parameters = parameters;
        this.random = random;
    }

    public CipherParameters getParameters() {
        return parameters;
    }

    public SecureRandom getRandom() {
        return random;
    }
}
