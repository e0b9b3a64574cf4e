// Stands in for YouTu's request-encryption interface: a session key and IV, the key sealed with the
// server's public key, and the payload encrypted with the session key.
package com.tencent.youtu.sdkkitframework.liveness.common;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface EncryptInterface {
    byte[] generateRandomKey();

    byte[] generateIV();

    byte[] encryptAsymmetricEncode(byte[] publicKey, byte[] src) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    byte[] encryptSymmetricDecode(byte[] key, byte[] iv, byte[] src) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    byte[] encryptSymmetricEncode(byte[] key, byte[] iv, byte[] src) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
