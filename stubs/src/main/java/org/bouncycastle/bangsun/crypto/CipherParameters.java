// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.CipherParameters and the parameter types.
package org.bouncycastle.bangsun.crypto;

import org.bouncycastle.bangsun.crypto.params.ECKeyParameters;
import org.bouncycastle.bangsun.crypto.params.ParametersWithID;
import org.bouncycastle.bangsun.crypto.params.ParametersWithRandom;

public interface CipherParameters extends org.bouncycastle.crypto.CipherParameters {
    /** The bcprov parameters that this package's parameters stand for. */
    static org.bouncycastle.crypto.CipherParameters toBc(org.bouncycastle.crypto.CipherParameters p) {
        if (p instanceof ECKeyParameters) {
            return ((ECKeyParameters) p).bc;
        }
        if (p instanceof ParametersWithRandom) {
            ParametersWithRandom r = (ParametersWithRandom) p;
            return new org.bouncycastle.crypto.params.ParametersWithRandom(toBc(r.getParameters()), r.getRandom());
        }
        if (p instanceof ParametersWithID) {
            ParametersWithID i = (ParametersWithID) p;
            return new org.bouncycastle.crypto.params.ParametersWithID(toBc(i.getParameters()), i.getID());
        }
        return p;
    }
}
