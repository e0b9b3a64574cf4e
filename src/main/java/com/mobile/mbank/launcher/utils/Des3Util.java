/*
 * Encrypts and decrypts strings with a DESede key built from a secret string and a fixed IV,
 * carrying the ciphertext as Base64 text. decode reverses encode only with the same secret. The
 * key comes from the secret's bytes in the platform default charset, and DESedeKeySpec needs at
 * least 24 of them.
 */
package com.mobile.mbank.launcher.utils;

import android.util.Base64;

import app.scanner.StringTable;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Des3Util {
    /**
     * 解密
     *
     * @param input  密文
     * @param secret 密钥
     * @return 返回明文
     * @throws Exception
     */
    public static String decode(String input, String secret) throws Exception {
        DESedeKeySpec dks = new DESedeKeySpec(secret.getBytes()); // 秘钥
        // 秘钥
        SecretKey k = SecretKeyFactory.getInstance( StringTable.get(38460)).generateSecret(dks);
        Cipher cipher = Cipher.getInstance( StringTable.get(38461));
        IvParameterSpec ivspec = new IvParameterSpec( StringTable.get(38462).getBytes());  //  初始化向量
        cipher.init(Cipher.DECRYPT_MODE, k, ivspec);// 脱密运算
        // Input must be Base64 text; the DEFAULT flag accepts the line breaks that encode
        // produces.
        byte[] out = cipher.doFinal(Base64.decode(input, Base64.DEFAULT));
        return new String(out,  StringTable.get(38463));  //  转码
    }


    /**
     * 加密
     *
     * @param input  明文
     * @param secret 密钥
     * @return 返回密文
     * @throws Exception
     */
    public static String encode(String input, String secret) throws Exception {
        DESedeKeySpec dks = new DESedeKeySpec(secret.getBytes());// 秘钥
        SecretKey k = SecretKeyFactory.getInstance( StringTable.get(38464)).generateSecret(dks);
        Cipher cipher = Cipher.getInstance( StringTable.get(38465));  //  获取实例
        IvParameterSpec ivspec = new IvParameterSpec( StringTable.get(38466).getBytes());  // 初始化向量
        cipher.init(Cipher.ENCRYPT_MODE, k, ivspec);// 加密运算
        byte[] out = cipher.doFinal(input.getBytes( StringTable.get(38467)));
        // Base64.DEFAULT wraps lines and adds a trailing newline, so the returned text contains
        // those breaks.
        return new String(Base64.encodeToString(out, Base64.DEFAULT));
    }
}
