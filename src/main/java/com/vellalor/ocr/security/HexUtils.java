/*
 * Digests bytes with a MessageDigest whose algorithm name comes from the string table, and renders
 * the digest as text using an alphabet supplied by native code. signature encodes a string before
 * digesting it; getFileHash digests the bytes directly.
 */
package com.vellalor.ocr.security;

import com.vellalor.ocr.util.OCRJni;

import app.scanner.StringTable;

import java.security.MessageDigest;

public class HexUtils {

    /**
     * Both static fields are read from native code once, when the class initializes.
     */
    public static String secretCode = OCRJni.getSecretCode();
    private static char[] hex = OCRJni.getHex().toCharArray();

    public static byte[] sha256(byte[] bs) {
        try {
            MessageDigest sha256 = MessageDigest.getInstance(StringTable.get(81875));
            sha256.reset();
            sha256.update(bs);
            return sha256.digest();
        } catch (Throwable e) {
            // sneakyThrow always throws, so this throw only satisfies the compiler; checked
            // exceptions such as an unknown algorithm reach the caller undeclared.
            throw sneakyThrow(e);
        }
    }

    public static String signature(String str) {
        try {
            return toHexString(sha256(str.getBytes(StringTable.get(81876))));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }


    public static String toHexString(byte[] bs) {
        String result = null;
        // Null input gives null. Otherwise each byte becomes two characters, high nibble first.
        // For byte 0xA7, (0xA7 & 240) >> 4 is 10 and 0xA7 & 15 is 7, so hex[10] then hex[7] are
        // appended, which means the alphabet needs at least 16 characters.
        if (bs != null) {
            StringBuilder builder = new StringBuilder(bs.length << 1);

            for (int i = 0; i < bs.length; ++i) {
                builder.append(hex[(bs[i] & 240) >> 4]);
                builder.append(hex[bs[i] & 15]);
            }

            result = builder.toString();
        }

        return result;
    }

    public static String getFileHash(byte[] bs) {
        return toHexString(sha256(bs));
    }

    // rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
