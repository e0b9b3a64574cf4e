package com.alipay.alipaysecuritysdk.modules.device;

/**
 * A native module that encrypts and decrypts buffers between init and release.
 */
public interface CipherModule {
    int init();

    byte[] encrypt(byte[] plaintext);

    byte[] decrypt(byte[] ciphertext);

    void release();
}
