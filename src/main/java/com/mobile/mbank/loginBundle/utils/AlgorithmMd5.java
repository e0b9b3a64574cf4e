/*
 * Computes MD5 digests as lowercase or uppercase hex, following hexDigits, and checks signatures
 * made by hashing content joined with a key. md5Digest hashes the bytes, then toHexString turns
 * each byte into two characters through byteToHex. Both sign overloads and doCheck build their
 * input as UTF-8 and delegate to md5Digest.
 */
package com.mobile.mbank.loginBundle.utils;

import app.scanner.StringTable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AlgorithmMd5 {
    /**
     * Sixteen entries indexed by nibble value 0–15; byteToHex indexes into this table directly.
     */
    private final static String[] hexDigits = {StringTable.get(32294), StringTable.get(32295), StringTable.get(32296),
            StringTable.get(32297), StringTable.get(32298), StringTable.get(32299),
            StringTable.get(32300), StringTable.get(32301), StringTable.get(32302),
            StringTable.get(32303), StringTable.get(32304), StringTable.get(32305),
            StringTable.get(32306), StringTable.get(32307), StringTable.get(32308),
            StringTable.get(32309)};

    private String toHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHex(b[i]));
        }
        return resultSb.toString();
    }

    private String byteToHex(byte b) {
        // Shifts the signed byte into 0–255, e.g. -1 becomes 255, whose nibbles 15 and 15 give two
        // copies of the last digit.
        int n = b;
        if (n < 0) {
            n = 256 + n;
        }
        int highNibble = n / 16;
        int lowNibble = n % 16;
        return hexDigits[highNibble] + hexDigits[lowNibble];
    }

    private static AlgorithmMd5 instance = null;

    public static AlgorithmMd5 getInstance() {
        return instance == null ? new AlgorithmMd5() : instance;
    }

    private AlgorithmMd5() {

    }

    public boolean doCheck(String content, String sign, String key) {
        String md5 = md5Digest((content + StringTable.get(32310) + key).getBytes(StandardCharsets.UTF_8));
        if (sign == null) {
            return false;
        }
        // isEqual compares the whole arrays and does not stop at the first difference. The
        // comparison is case-sensitive, so sign must use the same letter case as hexDigits.
        return MessageDigest.isEqual(md5.getBytes(StandardCharsets.UTF_8), sign.getBytes(StandardCharsets.UTF_8));
    }

    public String md5Digest(byte[] data) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance(StringTable.get(32311));
        } catch (NoSuchAlgorithmException e) {
            // When the algorithm is unavailable the method returns null, and the sign methods pass
            // that null on.
            return null;
        }
        byte[] result = messageDigest.digest(data);
        // MD5 gives 16 bytes, so the hex string always has 32 characters.
        return toHexString(result);
    }

    public String sign(String content) {
        return md5Digest(content.getBytes(StandardCharsets.UTF_8));
    }

    public String sign(String content, String key) {
        return md5Digest((content + StringTable.get(32312) + key).getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) {

    }
}
