// Stands in for YouTu's AES request encryption: AES-128/CBC session key sealed with the server's
// RSA public key (X.509), done with the platform's ciphers.
package com.tencent.youtu.sdkkitframework.liveness.common;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptAESImpl implements EncryptInterface {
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
    public byte[] encryptAsymmetricEncode(byte[] publicKey, byte[] src) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey)));
        return cipher.doFinal(src);
    }

    @Override
    public byte[] encryptSymmetricDecode(byte[] key, byte[] iv, byte[] src) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return aes(Cipher.DECRYPT_MODE, key, iv, src);
    }

    @Override
    public byte[] encryptSymmetricEncode(byte[] key, byte[] iv, byte[] src) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return aes(Cipher.ENCRYPT_MODE, key, iv, src);
    }

    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] src) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(src);
    }
}
