// Stand-in: BouncyCastle relocated under org.bouncycastle.bangsun (the DFP SDK's copy); hands on to the
// served bcprov org.bouncycastle.crypto.engines.SM2Engine.
package org.bouncycastle.bangsun.crypto.engines;

import org.bouncycastle.bangsun.crypto.CipherParameters;
import org.bouncycastle.bangsun.crypto.InvalidCipherTextException;

public class SM2Engine extends org.bouncycastle.crypto.engines.SM2Engine {
    public SM2Engine(Mode mode) {
        super(mode);
    }

    public void init(boolean forEncryption, CipherParameters param) {
        super.init(forEncryption, CipherParameters.toBc(param));
    }

    @Override
    public byte[] processBlock(byte[] in, int inOff, int inLen) throws InvalidCipherTextException {
        try {
            return super.processBlock(in, inOff, inLen);
        } catch (org.bouncycastle.crypto.InvalidCipherTextException e) {
            throw new InvalidCipherTextException(e.getMessage(), e);
        }
    }
}
