/*
 * Wraps JCE ciphers for symmetric encryption and decryption with raw keys, with a key that is also
 * used as a CBC IV, and with password-based keys, plus helpers to generate keys and salts. A
 * single instance, created lazily through a holder class, registers the Bouncy Castle provider
 * when it is constructed, so later Cipher, KeyGenerator and SecretKeyFactory lookups can find that
 * provider's algorithms. The raw-key methods turn key bytes into a SecretKey through
 * transformSecretKey, and the PBE methods derive one through transformPBESecretKey. Then each runs
 * a single doFinal over the whole input. Encryption and decryption must be given the same
 * algorithm names, key or password, and salt for the round trip to work.
 */
package cn.com.brivotia.mobile.android.util;

import android.util.Base64;

import androidx.annotation.Keep;

import app.scanner.StringTable;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * 对称加密算法工具类
 */
@Keep
public class SymmetryAlgorithmUtil {
	/**
	 * Runs once, from InstanceHolder; Security.addProvider returns -1 and changes nothing if a
	 * provider of the same name is already installed.
	 */
	private SymmetryAlgorithmUtil() {
		Security.addProvider(new BouncyCastleProvider());
	}

	/**
	 * The holder class is initialized on the first call, and JVM class initialization guarantees a
	 * single instance even under concurrent first calls.
	 */
	public static SymmetryAlgorithmUtil getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * 加密
	 * 
	 * @param input
	 * @param initKey
	 * @param encryptAlgorithm
	 * @param cipherAlgorithm
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws InvalidKeyException
	 * @throws NoSuchPaddingException
	 */
	public byte[] enCrypt(byte[] input, byte[] initKey, String encryptAlgorithm, String cipherAlgorithm) throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Calls cipher.init with no parameter spec, which fits transformations that need no IV,
		// such as the ECB forms; the whole input is processed in one doFinal.
		SecretKey key = transformSecretKey(initKey, encryptAlgorithm);
		Cipher cipher = Cipher.getInstance(cipherAlgorithm);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] cipherText = cipher.doFinal(input);
		return cipherText;
	}

	/**
	 * CBC 加密
	 * 
	 * @param input
	 * @param keybytes
	 *            密钥（同时用作IV）
	 * @param encryptAlgorithm
	 * @param cipherAlgorithm
	 * @return
	 */
	public byte[] enCryptCBC(byte[] input, byte[] keybytes, String encryptAlgorithm, String cipherAlgorithm) {
		// Any failure, including a key or IV of the wrong length, is caught and printed, and the
		// method returns null instead of throwing, so callers must check for null.
		try {
			SecretKey key = new SecretKeySpec(keybytes, encryptAlgorithm);
			// The IV is the key bytes themselves, so the key length must equal the cipher's block
			// size; for AES that means exactly 16 bytes, and a 32-byte key fails here and yields
			// null.
			AlgorithmParameterSpec paramSpec = new IvParameterSpec(keybytes);
			Cipher cipher = Cipher.getInstance(cipherAlgorithm);
			cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
			byte[] cipherText = cipher.doFinal(input);
			return cipherText;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解密
	 * 
	 * @param cipherText
	 * @param initKey
	 * @param encryptAlgorithm
	 * @param cipherAlgorithm
	 * @return
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public byte[] deCrypt(byte[] cipherText, byte[] initKey, String encryptAlgorithm, String cipherAlgorithm) throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Must be called with the same key bytes and algorithm names used for encryption; a wrong
		// key or damaged data usually surfaces as BadPaddingException.
		SecretKey key = transformSecretKey(initKey, encryptAlgorithm);
		Cipher cipher = Cipher.getInstance(cipherAlgorithm);
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] input = cipher.doFinal(cipherText);
		return input;
	}

	/**
	 * CBC 解密
	 * 
	 * @param cipherText
	 * @return
	 */
	public byte[] deCryptCBC(byte[] cipherText) {
		// Takes no key or algorithm arguments: the key, the key algorithm and the transformation
		// all come from StringTable, and the decoded key bytes also serve as the IV. It returns
		// null on any failure.
		try {
			// 密钥经Base64解码，同时用作IV
			byte[] keybytes = Base64.decode(StringTable.get(68940), Base64.NO_WRAP);
			SecretKey key = new SecretKeySpec(keybytes, StringTable.get(68941));
			AlgorithmParameterSpec paramSpec = new IvParameterSpec(keybytes);
			Cipher cipher = Cipher.getInstance(StringTable.get(68942));
			cipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
			byte[] input = cipher.doFinal(cipherText);
			return input;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * PBE 加密
	 * 
	 * @param input
	 * @param passwordStr
	 * @param salt
	 * @param cipherAlgorithm
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws InvalidKeyException
	 * @throws NoSuchPaddingException
	 * @throws InvalidAlgorithmParameterException
	 */
	public byte[] enCryptPBE(byte[] input, String passwordStr, byte[] salt, String cipherAlgorithm) throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidAlgorithmParameterException {
		// The cipherAlgorithm name is used both for the SecretKeyFactory and for the Cipher, so it
		// must be a PBE algorithm name that both accept.
		SecretKey key = transformPBESecretKey(passwordStr, cipherAlgorithm);
		// The salt and the fixed count of 10000 iterations go into the cipher parameters;
		// decryption must use the same salt, and deCryptPBE uses the same count.
		AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt, 10000);
		Cipher cipher = Cipher.getInstance(cipherAlgorithm);

		cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
		byte[] cipherText = cipher.doFinal(input);
		return cipherText;
	}

	/**
	 * PBE 解密
	 * 
	 * @param cipherText
	 * @param passwordStr
	 * @param salt
	 * @param cipherAlgorithm
	 * @return
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public byte[] deCryptPBE(byte[] cipherText, String passwordStr, byte[] salt, String cipherAlgorithm) throws InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Derives the same key as enCryptPBE when given the same password and algorithm name; a
		// wrong password or salt typically fails with BadPaddingException.
		SecretKey key = transformPBESecretKey(passwordStr, cipherAlgorithm);
		AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt, 10000);
		Cipher cipher = Cipher.getInstance(cipherAlgorithm);
		cipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
		byte[] input = cipher.doFinal(cipherText);
		return input;
	}

	/**
	 * 生成密钥
	 * 
	 * @param encryptAlgorithm
	 * @param keySize
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	public byte[] initSecretKey(String encryptAlgorithm, final int keySize) throws NoSuchAlgorithmException {
		// keySize is given in bits, and the algorithm decides which sizes it accepts: AES with 128
		// returns 16 encoded bytes, and a size it rejects throws InvalidParameterException.
		KeyGenerator keygen = KeyGenerator.getInstance(encryptAlgorithm);
		keygen.init(keySize);
		return keygen.generateKey().getEncoded();
	}

	/**
	 * 密钥转换
	 * 
	 * @param initKey
	 * @param encryptAlgorithm
	 * @return
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	public SecretKey transformSecretKey(byte[] initKey, String encryptAlgorithm) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
		// Only the DES and DESede names, both read from StringTable, go through SecretKeyFactory;
		// other names wrap the bytes directly.
		KeySpec keySpec = null;

		String desAlgorithm = StringTable.get(68943);
		if (desAlgorithm.equals(encryptAlgorithm)) {
			// DES加密
			keySpec = new DESKeySpec(initKey);
		}

		String desedeAlgorithm = StringTable.get(68944);
		if (desedeAlgorithm.equals(encryptAlgorithm)) {
			// DESede加密
			keySpec = new DESedeKeySpec(initKey);
		}

		// keySpec is non-null here because exactly one of the two branches above matched.
		if (desAlgorithm.equals(encryptAlgorithm) || desedeAlgorithm.equals(encryptAlgorithm)) {
			return SecretKeyFactory.getInstance(encryptAlgorithm).generateSecret(keySpec);
		}

		// 其他算法直接由密钥字节构造
		return new SecretKeySpec(initKey, encryptAlgorithm);
	}

	/**
	 * 密钥转换（PBE）
	 * 
	 * @param cipherType
	 * @param password
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	public SecretKey transformPBESecretKey(String password, String cipherType) throws NoSuchAlgorithmException, InvalidKeySpecException {
		// A null password throws NullPointerException here, before any factory lookup.
		KeySpec keySpec = new PBEKeySpec(password.toCharArray());
		return SecretKeyFactory.getInstance(cipherType).generateSecret(keySpec);
	}

	/**
	 * 初始化SALT
	 * 
	 * @return
	 */
	public byte[] initSalt() {
		// Returns 8 bytes from generateSeed, the salt length passed to PBEParameterSpec by the PBE
		// methods; the caller must store the salt so it can decrypt later.
		SecureRandom random = new SecureRandom();
		byte[] result = random.generateSeed(8);
		return result;
	}

	/**
	 * Holds the single instance so that it, and the provider registration, are created only on
	 * first use of getInstance.
	 */
	private static class InstanceHolder {
		private final static SymmetryAlgorithmUtil instance = new SymmetryAlgorithmUtil();
	}

	/** 密钥长度56 */
	public static final int IT_KEYSIZE_56 = 0;
	/** 密钥长度112 */
	public static final int IT_KEYSIZE_112 = 0;
	/** 密钥长度128 */
	public static final int IT_KEYSIZE_128 = 0;
	/** 密钥长度168 */
	public static final int IT_KEYSIZE_168 = 0;
	/** 密钥长度192 */
	public static final int IT_KEYSIZE_192 = 0;
	/** 密钥长度256 */
	public static final int IT_KEYSIZE_256 = 0;

	/** 加密算法AES */
	public static final String ST_ALGORITHM_AES = null;
	/** 加密算法DES */
	public static final String ST_ALGORITHM_DES = null;
	/** 加密算法DESEDE */
	public static final String ST_ALGORITHM_DESEDE = null;
	/** 加密算法IDEA */
	public static final String ST_ALGORITHM_IDEA = null;
	/** 迭代次数 */
	public static final int IT_ITERATION_COUNT = 0;

	/** 加密算法AES_CBC */
	public static final String ST_CIPHERALGORITHM_AES_CBC_PKCS5 = null;

	/** 加密算法AES_ECB */
	public static final String ST_CIPHERALGORITHM_AES_ECB_PKCS5 = null;
	/** 加密算法DESede_ECB */
	public static final String ST_CIPHERALGORITHM_DESEDE_ECB_PKCS5 = null;
	/** 加密算法DES_ECB */
	public static final String ST_CIPHERALGORITHM_DES_ECB_PKCS5 = null;
	/** 加密算法IDEA_ECB */
	public static final String ST_CIPHERALGORITHM_IDEA_ECB_PKCS5 = null;

	static {
		// 初始化本类的常量字段
		StringTable.init(SymmetryAlgorithmUtil.class, 969);
	}

}
