package com.alipay.blueshield;

/** Encryption with the engine's dynamic key. */
public interface IDynamicCryptoModule extends ITrustedModule {
    byte[] encrypt(byte[] input);

    byte[] decrypt(byte[] input);
}
