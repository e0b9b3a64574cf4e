// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.signers.SM2Signer.
package org.bouncycastle.bangsun.crypto.signers;

import org.bouncycastle.bangsun.crypto.CipherParameters;
import org.bouncycastle.bangsun.crypto.CryptoException;

public class SM2Signer extends org.bouncycastle.crypto.signers.SM2Signer {
    public void init(boolean forSigning, CipherParameters param) {
        super.init(forSigning, CipherParameters.toBc(param));
    }

    @Override
    public byte[] generateSignature() throws CryptoException {
        try {
            return super.generateSignature();
        } catch (org.bouncycastle.crypto.CryptoException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }
}
