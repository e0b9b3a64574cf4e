/*
 * Computes message digests through MessageDigest, using algorithm names fetched from StringTable.
 * generate turns a file name into a cache-style name: the digest of its bytes becomes a
 * non-negative base-36 number placed between a fixed prefix and the name's own suffix.
 * byteArrayToHex renders bytes as lowercase hex and backs generateSign, which returns null when
 * its algorithm is unavailable.
 */
package com.mobile.mbank.common.api.utils;

import app.scanner.StringTable;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要算法
 */
public class MD5Util {

    /**
     * 计算字节数组的摘要，算法不可用时返回null
     */
    private static byte[]  digestBytes( byte[] bytes )
    {
        MessageDigest messageDigest =null;

        byte[] digestByte =null;
        try
        {
            messageDigest = MessageDigest.getInstance( StringTable.get(3504));

            messageDigest.update(bytes);

            digestByte=messageDigest.digest();
        }
        catch (NoSuchAlgorithmException noSuchAlgorithmException)
        {}
        return digestByte;
    }
    /**
     * 字节数组转16进制编码
     */
    public static String byteArrayToHex(byte[] bytes)
    {
        char[] hex= new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};

        char[] hexChars=new char[2*bytes.length];

        int index=0;

        for( byte b :bytes)
        {
            // Shift binds tighter than &, and the mask drops the sign bits a negative byte gains
            // when widened to int; for 0xAF the two nibbles give 'a' then 'f'.
            int nibble=b>>>4 & 15;

            hexChars[index++]=hex[nibble];

            nibble=b & 15;

            hexChars[index++]=hex[nibble];
        }
        return new String(hexChars);
    }

    public static String
    generate(String fileName )
    {
        String suffix;

        if( null!=fileName )
        {
            // The suffix starts at the last occurrence of the separator and includes it, so with
            // several separators only the final part is kept.
            int suffixIndex =fileName.lastIndexOf(StringTable.get(3505));

            if ( -1 !=suffixIndex)
            {
                suffix=fileName.substring( suffixIndex);
            }
            else
            {
                suffix=StringTable.get(3506);
            }
        }
        else
        {
            suffix=StringTable.get(3506);
        }

        // getBytes uses the platform default charset, so the same name can give a different result
        // where that charset differs.
        byte[] bytes = digestBytes(null!=fileName ? fileName.getBytes() : new byte[0]);

        BigInteger bigInteger = new BigInteger(bytes);

        // The digest is read as a signed two's-complement number, so abs keeps a minus sign out of
        // the generated name.
        bigInteger = bigInteger.abs();

        final String result =StringTable.get(3507)

                +bigInteger.toString(36)

                +suffix;

        return result;

    }


    /**
     * 生成sign字符串
     *
     * @param signInHex 字节数组
     * @return 生成的sign字符串，生成失败则返回null
     */
    public static String generateSign(byte[] signInHex) {
        String sign = null;
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance(StringTable.get(3508));
            messageDigest.update(signInHex);
            return byteArrayToHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sign;
    }
}
