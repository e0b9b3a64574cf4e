// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.InvalidCipherTextException.
package org.bouncycastle.bangsun.crypto;

public class InvalidCipherTextException extends org.bouncycastle.crypto.InvalidCipherTextException {
    public InvalidCipherTextException(String message, Throwable cause) {
        super(message, cause);
    }
}
