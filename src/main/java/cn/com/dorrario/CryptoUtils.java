/*
 * Static helpers for symmetric encryption, MACs and key generation, with every JCA lookup going
 * through one shared BouncyCastle provider instance. Cipher transformations, key algorithm names
 * and HMAC names come from StringTable entries rather than literals. The methods without an IV
 * build their Cipher through getCipher, and the ...Cbc methods go through getCipherIv, which adds
 * an IvParameterSpec. The MAC helpers instead drive lightweight BouncyCastle Mac objects over an
 * SM4 engine and share computeMac for key and nonce setup and for output.
 */
package cn.com.dorrario;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.bangsun.crypto.Mac;
import org.bouncycastle.bangsun.crypto.engines.SM4Engine;
import org.bouncycastle.bangsun.crypto.macs.CBCBlockCipherMac;
import org.bouncycastle.bangsun.crypto.macs.GMac;
import org.bouncycastle.bangsun.crypto.modes.GCMBlockCipher;
import org.bouncycastle.bangsun.crypto.paddings.BlockCipherPadding;
import org.bouncycastle.bangsun.crypto.paddings.PKCS7Padding;
import org.bouncycastle.bangsun.crypto.params.KeyParameter;
import org.bouncycastle.bangsun.crypto.params.ParametersWithIV;
import org.bouncycastle.bangsun.jce.provider.BouncyCastleProvider;

import strings.StringTable;

public class CryptoUtils extends BouncyCastleInstaller {

    /**
     * Key size in bits used by the no-argument generateKey, so that call returns 128 / 8 = 16
     * bytes.
     */
    private final static int keyLength = 128;

    static {
        // Runs once when the class loads, before any of the StringTable.get lookups in the methods
        // below.
        StringTable.register(CryptoUtils.class, 1771);
    }

    /**
     * Public, static and not final: every Cipher, Mac and KeyGenerator lookup here passes this one
     * instance, so reassigning it changes all later calls.
     */
    public static BouncyCastleProvider provider = new BouncyCastleProvider();

    public static byte[] generateKey() throws NoSuchAlgorithmException, NoSuchProviderException {
        return generateKey(keyLength);
    }

    /**
     * Each encrypt and decrypt variant reads its own table entry for the transformation name, and
     * the whole input is processed in one doFinal call.
     */
    public static byte[] decrypt(byte[] key, byte[] dataBytes) throws IllegalBlockSizeException, BadPaddingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException{
        String cipherName = StringTable.get(4312);
        Cipher cipher = getCipher(cipherName, Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(dataBytes);
    }

    /**
     * The key bytes are wrapped under one table name, and the Mac algorithm is looked up under a
     * second, separate entry.
     */
    public static byte[] hmac(byte[] key, byte[] data) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidKeyException {
        String algoritm = StringTable.get(4314);
        SecretKeySpec sks = new SecretKeySpec(key, algoritm);
        algoritm = StringTable.get(4315);
        return hmacWith(algoritm, sks, data);
    }

    public static byte[] encrypt(byte[] key, byte[] dataBytes) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        String cipherName = StringTable.get(4316);
        Cipher cipher = getCipher(cipherName, Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(dataBytes);
    }

    public static byte[] encryptAlt(byte[] key, byte[] dataBytes) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        String cipherName = StringTable.get(4318);
        Cipher cipher = getCipher(cipherName, Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(dataBytes);
    }

    /**
     * A new SecureRandom seeds each call, so repeated calls give independent keys. The returned
     * bytes are the key's encoded form.
     */
    public static byte[] generateKey(int size) throws NoSuchAlgorithmException, NoSuchProviderException {
        String keyName = StringTable.get(4308);
        KeyGenerator kgen = KeyGenerator.getInstance(keyName, provider);
        SecureRandom r = new SecureRandom();
        kgen.init(size, r);
        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();
        return raw;
    }

    /**
     * The iv array is passed straight into IvParameterSpec, and the cipher rejects it if its
     * length does not suit the transformation.
     */
    public static byte[] decryptCbc(byte[] key, byte[] iv, byte[] dataBytes) throws IllegalBlockSizeException, BadPaddingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidAlgorithmParameterException {
        String cipherName = StringTable.get(4313);
        Cipher cipher = getCipherIv(cipherName, Cipher.DECRYPT_MODE, key, iv);
        return cipher.doFinal(dataBytes);
    }

    /**
     * The MAC size is the SM4 block size in bits, and PKCS7Padding lets the input have any length.
     */
    public static byte[] cbcMacSm4(byte[] keyBytes, byte[] nonce, byte[] all) {
        SM4Engine sm4Engine = new SM4Engine();
        CBCBlockCipherMac mac = new CBCBlockCipherMac(sm4Engine, sm4Engine.getBlockSize() * 8, new PKCS7Padding());
        return computeMac(mac, keyBytes, nonce, all);
    }

    public static byte[] encryptCbc(byte[] key, byte[] iv, byte[] dataBytes) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        String cipherName = StringTable.get(4317);
        Cipher cipher = getCipherIv(cipherName, Cipher.ENCRYPT_MODE, key, iv);
        return cipher.doFinal(dataBytes);
    }

    public static byte[] encryptAltCbc(byte[] key, byte[] iv, byte[] dataBytes) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        String cipherName = StringTable.get(4319);
        Cipher cipher = getCipherIv(cipherName, Cipher.ENCRYPT_MODE, key, iv);
        return cipher.doFinal(dataBytes);

    }

    public static byte[] decryptAlt(byte[] key, byte[] dataBytes) throws IllegalBlockSizeException, BadPaddingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        String cipherName = StringTable.get(4309);
        Cipher cipher = getCipher(cipherName, Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(dataBytes);

    }

    public static byte[] decryptAltCbc(byte[] key, byte[] iv, byte[] dataBytes) throws IllegalBlockSizeException, BadPaddingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidAlgorithmParameterException {
        String cipherName = StringTable.get(4311);
        Cipher cipher = getCipherIv(cipherName, Cipher.DECRYPT_MODE, key, iv);
        return cipher.doFinal(dataBytes);
    }

    /**
     * validBytes sets the tag length in bytes. For example, validBytes 16 gives GMac a 128-bit
     * size and a 16-byte result.
     */
    public static byte[] gmac(byte[] keyBytes, byte[] nonce, int validBytes, byte[] all) {
        GMac mac = new GMac(new GCMBlockCipher(new SM4Engine()), validBytes * 8);
        return computeMac(mac, keyBytes, nonce, all);
    }

    /**
     * A null padding is passed on to CBCBlockCipherMac unchanged, so the input must already be
     * block-aligned. With a 16-byte SM4 block, 32 bytes pass and 33 bytes throw.
     */
    public static byte[] cbcMacPadded(byte[] keyBytes, byte[] nonce, BlockCipherPadding padding, byte[] all) throws Exception {
        SM4Engine sm4Engine = new SM4Engine();

        // 无填充时数据长度必须是分组长度的整数倍
        if (padding == null) {
            if ((all.length % sm4Engine.getBlockSize()) != 0) {
                throw new Exception(StringTable.get(4310));
            }
        }

        CBCBlockCipherMac mac = new CBCBlockCipherMac(sm4Engine, sm4Engine.getBlockSize() * 8, padding);
        return computeMac(mac, keyBytes, nonce, all);
    }

    /**
     * Each call re-initialises the given Mac with the key and nonce, so a Mac object can be reused
     * across calls. The output array is sized from getMacSize after init.
     */
    public static byte[] computeMac(Mac mac, byte[] keyBytes, byte[] nonce, byte[] all) {
        KeyParameter keyParameter = new KeyParameter(keyBytes);

        mac.init(new ParametersWithIV(keyParameter, nonce));
        mac.update(all, 0, all.length);

        byte[] computedMac = new byte[mac.getMacSize()];

        mac.doFinal(computedMac, 0);

        return computedMac;
    }

    /**
     * A new javax.crypto.Mac instance is made per call, so nothing is shared between calls except
     * the provider.
     */
    public static byte[] hmacWith(String algorithm, Key key, byte[] data) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidKeyException {
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance(algorithm, provider);
        mac.init(key);
        mac.update(data);
        return mac.doFinal();
    }

    /**
     * No IV is supplied here; the callers that need one go through getCipherIv instead.
     */
    public static Cipher getCipher(String name, int mode, byte[] key) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException {
        Cipher cipher = Cipher.getInstance(name, provider);

        String keyName = StringTable.get(4306);

        cipher.init(mode, new SecretKeySpec(key, keyName));
        return cipher;
    }

    /**
     * Same as getCipher, except that the key spec name comes from its own table entry and forIv
     * becomes the IV.
     */
    public static Cipher getCipherIv(String name, int mode, byte[] key, byte[] forIv) throws InvalidKeyException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(name, provider);
        String keyName = StringTable.get(4307);

        cipher.init(mode, new SecretKeySpec(key, keyName), new IvParameterSpec(forIv));
        return cipher;
    }
}
