// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.CryptoServicesRegistrar.
package org.bouncycastle.bangsun.crypto;

import java.security.SecureRandom;

public final class CryptoServicesRegistrar {
    public static SecureRandom getSecureRandom() {
        return org.bouncycastle.crypto.CryptoServicesRegistrar.getSecureRandom();
    }
}
