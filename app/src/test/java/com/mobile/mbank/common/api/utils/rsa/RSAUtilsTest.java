package com.mobile.mbank.common.api.utils.rsa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The biometric-opening flow: a fresh key pair's public key is encrypted with the server's public
 * key (longer than one RSA block), and the JDK's RSA decrypts it back block by block.
 */
@RunWith(RobolectricTestRunner.class)
public class RSAUtilsTest {

    private static byte[] decrypt(byte[] data, Key key, int blockSize) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, blockSize));
        }
        return out.toByteArray();
    }

    @Test
    public void publicKeyEncryptionDecryptsWithTheServerPrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair server = generator.generateKeyPair();
        String serverPublicKey = Base64.encodeToString(server.getPublic().getEncoded(), Base64.NO_WRAP);

        Map<String, Object> own = RSAUtils.genKeyPair();
        byte[] plain = RSAUtils.getPublicKey(own).getBytes();
        byte[] encrypted = RSAUtils.encryptByPublicKey(plain, serverPublicKey);

        assertEquals(0, encrypted.length % 256);
        assertArrayEquals(plain, decrypt(encrypted, server.getPrivate(), 256));
        // The private key kept on the phone is a PKCS#8 key the JDK reads back.
        KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode(RSAUtils.getPrivateKey(own), Base64.DEFAULT)));
    }

    @Test
    public void privateKeyEncryptionOpensWithThePublicKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        byte[] random = new byte[300];
        new Random(3).nextBytes(random);

        byte[] encrypted = RSAUtils.encryptByPrivateKey(random,
                Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP));

        assertArrayEquals(random, decrypt(encrypted, pair.getPublic(), 128));
    }
}
