/*
 * Hex-string wrappers around JCA symmetric encryption that uses the BouncyCastle provider. Public
 * methods hex-decode a key, choose an IV, turn text into bytes with the platform default charset
 * and pass them to private encrypt or decrypt helpers. Each helper reads its transformation name
 * from StringTable and builds a Cipher through createCipher (no IV) or createCipherWithIv. The
 * static initializer loads this class's StringTable entries and registers BouncyCastle before any
 * method can run. Results come back as hex, or as a String decoded with the default charset.
 */
package cn.lansatec.libproject.compile;

import app.scanner.StringTable;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Hex;

public class CryptoUtil {

    public static final String ECB_CIPHER_NAME = null;
    public static final String CBC_CIPHER_NAME = null;

    public static final String ECB_CIPHER_NAME_ALT = null;
    public static final String CBC_CIPHER_NAME_ALT = null;

    public static final String ECB_CIPHER_NAME_EXTRA = null;
    public static final String CBC_CIPHER_NAME_EXTRA = null;
    public static final int KEY_SIZE = 0;

    /**
     * Encrypts with the fixed 16-byte IV from zeroIv, so callers supply only the key and the text.
     * The ciphertext is returned hex-encoded.
     */
    public static String encryptHex(String keyHex, String plainText) throws Exception {
        byte[] key = Hex.decode(keyHex);
        byte[] iv = zeroIv();
        byte[] encrypted = encryptCbc(key, iv, plainText.getBytes());
        return Hex.toHexString(encrypted);
    }

    /**
     * The IV is the raw default-charset bytes of ivText, so a 16-character ASCII string yields a
     * 16-byte IV. Decryption reads a different StringTable entry for its transformation than
     * encryptHex does, so encryptHex output decrypts here only if those two entries name
     * compatible transformations.
     */
    public static String decryptHex(String keyHex, String ivText, String cipherHex) throws Exception {
        byte[] key = Hex.decode(keyHex);
        byte[] iv = ivText.getBytes();
        byte[] encrypted = Hex.decode(cipherHex);
        byte[] decrypted = decryptCbcAlt(key, iv, encrypted);
        return new String(decrypted);
    }

    /**
     * The provider is looked up by a name from StringTable, so it must already be registered with
     * Security. The key algorithm name also comes from the table. init is called without an IV.
     */
    private static Cipher createCipher(String transformation, int mode, byte[] key) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException {
        Cipher cipher = Cipher.getInstance(transformation, StringTable.get(51890));
        SecretKeySpec keySpec = new SecretKeySpec(key, StringTable.get(51891));
        cipher.init(mode, keySpec);
        return cipher;
    }

    /**
     * A BouncyCastle instance is passed directly, so this path does not depend on provider
     * registration. init throws InvalidAlgorithmParameterException if the IV length does not suit
     * the transformation.
     */
    private static Cipher createCipherWithIv(String transformation, int mode, byte[] key, byte[] iv) throws InvalidKeyException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(transformation, new BouncyCastleProvider());
        SecretKeySpec keySpec = new SecretKeySpec(key, StringTable.get(51892));
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(mode, keySpec, ivSpec);
        return cipher;
    }


    public static void main(String[] args) throws Exception {

    }
    /**
     * 生成零初始化向量（IV）
     * @return 16字节全零IV
     */
    public static byte[] zeroIv() {
        byte[] iv = new byte[16];
        // A new byte array already holds zeros, so this fill only restates that default.
        Arrays.fill(iv, (byte) 0);
        return iv;
    }

    /**
     * keySize is in bits, and getEncoded returns the raw key bytes, for example 16 bytes for 128.
     * The algorithm and provider names both come from StringTable.
     */
    private static byte[] generateRandomKey(int keySize) throws NoSuchAlgorithmException, NoSuchProviderException {
        KeyGenerator generator = KeyGenerator.getInstance(StringTable.get(51893), StringTable.get(51894));
        generator.init(keySize, new SecureRandom());
        SecretKey secretKey = generator.generateKey();
        return secretKey.getEncoded();
    }

    /**
     * Each private helper builds a fresh Cipher on every call and finishes with one doFinal, so no
     * Cipher state is shared between calls or threads.
     */
    private static byte[] decryptEcb(byte[] key, byte[] data) throws IllegalBlockSizeException, BadPaddingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        Cipher cipher = createCipher(StringTable.get(51895), Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    private static byte[] decryptCbc(byte[] key, byte[] iv, byte[] data) throws IllegalBlockSizeException, BadPaddingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidAlgorithmParameterException {
        Cipher cipher = createCipherWithIv(StringTable.get(51896), Cipher.DECRYPT_MODE, key, iv);
        return cipher.doFinal(data);
    }

    /**
     * Hex-encoding ivText's bytes and decoding them again gives back the same bytes as
     * ivText.getBytes(). For example, "abc" becomes "616263" and then {0x61, 0x62, 0x63}.
     * Encryption goes through encryptCbcExtra's transformation entry.
     */
    public static String encryptCbcHex(String keyHex, String ivText, String plainText) throws Exception {
        byte[] key = Hex.decode(keyHex);
        String ivHex = Hex.toHexString(ivText.getBytes());
        byte[] iv = Hex.decode(ivHex);
        byte[] encrypted = encryptCbcExtra(key, iv, plainText.getBytes());
        return Hex.toHexString(encrypted);
    }

    private static byte[] generateKey128() throws NoSuchAlgorithmException, NoSuchProviderException {
        return generateRandomKey(128);
    }

    private static byte[] decryptEcbAlt(byte[] key, byte[] data) throws IllegalBlockSizeException, BadPaddingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        Cipher cipher = createCipher(StringTable.get(51897), Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    private static byte[] decryptCbcAlt(byte[] key, byte[] iv, byte[] data) throws IllegalBlockSizeException, BadPaddingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidAlgorithmParameterException {
        Cipher cipher = createCipherWithIv(StringTable.get(51898), Cipher.DECRYPT_MODE, key, iv);
        return cipher.doFinal(data);
    }

    /**
     * A 128-bit key is 16 bytes, which comes out as 32 hex characters. That string can be passed
     * directly as keyHex to the methods above.
     */
    public static String generateKeyHex() throws Exception {
        byte[] key = generateKey128();
        return Hex.toHexString(key);
    }

    private static byte[] encryptEcb(byte[] key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = createCipher(StringTable.get(51899), Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    private static byte[] encryptCbc(byte[] key, byte[] iv, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        Cipher cipher = createCipherWithIv(StringTable.get(51900), Cipher.ENCRYPT_MODE, key, iv);
        return cipher.doFinal(data);
    }

    private static byte[] encryptEcbAlt(byte[] key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = createCipher(StringTable.get(51901), Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    private static byte[] encryptCbcAlt(byte[] key, byte[] iv, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        Cipher cipher = createCipherWithIv(StringTable.get(51902), Cipher.ENCRYPT_MODE, key, iv);
        return cipher.doFinal(data);
    }

    private static byte[] encryptCbcExtra(byte[] key, byte[] iv, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        Cipher cipher = createCipherWithIv(StringTable.get(51903), Cipher.ENCRYPT_MODE, key, iv);
        return cipher.doFinal(data);
    }

    static {

        // The table has to be loaded before any StringTable.get call in this class. The static
        // initializer runs before any static method executes, which guarantees that order.
        StringTable.init(CryptoUtil.class, 342);
        Security.addProvider(new BouncyCastleProvider());
    }
}
