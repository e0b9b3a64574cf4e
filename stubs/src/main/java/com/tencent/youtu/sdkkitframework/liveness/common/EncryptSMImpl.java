// Stands in for YouTu's SM2/SM4 request encryption, which runs in its native library (not
// available): keys are drawn, but nothing can be encrypted.
package com.tencent.youtu.sdkkitframework.liveness.common;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class EncryptSMImpl implements EncryptInterface {
    private final SecureRandom random = new SecureRandom();

    @Override
    public byte[] generateRandomKey() {
        byte[] key = new byte[16];
        random.nextBytes(key);
        return key;
    }

    @Override
    public byte[] generateIV() {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        return iv;
    }

    @Override
    public byte[] encryptAsymmetricEncode(byte[] publicKey, byte[] src) throws NoSuchAlgorithmException {
        throw new NoSuchAlgorithmException("SM2 engine not available");
    }

    @Override
    public byte[] encryptSymmetricDecode(byte[] key, byte[] iv, byte[] src) throws NoSuchAlgorithmException {
        throw new NoSuchAlgorithmException("SM4 engine not available");
    }

    @Override
    public byte[] encryptSymmetricEncode(byte[] key, byte[] iv, byte[] src) throws NoSuchAlgorithmException {
        throw new NoSuchAlgorithmException("SM4 engine not available");
    }
}
