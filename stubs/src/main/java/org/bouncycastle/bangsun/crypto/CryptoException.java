// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.CryptoException.
package org.bouncycastle.bangsun.crypto;

public class CryptoException extends org.bouncycastle.crypto.CryptoException {
    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
