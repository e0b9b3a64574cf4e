/*
 * Decrypts byte arrays with a javax.crypto Cipher. decrypt builds and initialises a new Cipher on
 * every call and runs the whole input through it in one step. decryptByCBC wraps decrypt: it turns
 * a string IV into bytes, picks the transformation from the string table and decodes the plaintext
 * to text, using one charset for both conversions. wrapperKey turns raw key bytes into the
 * SecretKey those calls expect.
 */
package cn.com.dorrario.dfp.ccid.said.util;

import app.scanner.StringTable;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptTools {


    /**
     * Because a new Cipher is created per call, no cipher state carries over between calls or
     * threads. Every checked exception from the lookup, init or doFinal reaches the caller
     * unchanged.
     */
    public static byte[] decrypt(String transformation, SecretKey secretKey, IvParameterSpec ivParameterSpec, byte[] data) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
        // With a padded transformation, a wrong key or IV usually shows up here as
        // BadPaddingException rather than as wrong output.
        return cipher.doFinal(data);
    }

    public static String decryptByCBC(byte[] data, SecretKey secretKey, String iv) throws Exception {
        Charset charset = Charset.forName(StringTable.get(18172));
        // The IV's byte length depends on this charset and must match the cipher's block size, or
        // init throws InvalidAlgorithmParameterException.
        byte[] bytes = iv.getBytes(charset);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(bytes);
        byte[] decrypt = decrypt(StringTable.get(18173), secretKey, ivParameterSpec, data);
        // new String replaces byte sequences that are malformed in the charset instead of
        // throwing.
        return new String(decrypt, charset);
    }




    /**
     * The key length is not checked here, so a wrong length fails later in init with
     * InvalidKeyException. SecretKeySpec itself throws IllegalArgumentException for a null or
     * empty key.
     */
    public static SecretKey wrapperKey(String type,byte[] key){
        return new SecretKeySpec(key, type);
    }


}
