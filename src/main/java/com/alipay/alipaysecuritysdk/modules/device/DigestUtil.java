/*
 * Hashes strings and byte arrays into formatted text. hashString encodes the string and hands it
 * to digestHex. digestHexPrefix formats only the first 16 digest bytes, while digestHex formats
 * them all. The charset, algorithm names and format patterns are table entries.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import app.scanner.StringTable;

import java.security.MessageDigest;

public final class DigestUtil {

    /**
     * Gets digest hex.
     *
     * @param str the str
     * @return the digest hex
     */
    public static String hashString(String str) {

        try {
            // A null str throws inside the try; the exception is logged and null is returned.
            return digestHex(str.getBytes(StringTable.get(6367)));
        } catch (Exception e) {
            LogHelper2.exception(StringTable.get(6368), e);
        }

        return null;
    }

    /**
     * Gets digest hex.
     *
     * @param contents
     *            the contents
     * @return the digest hex prefix
     */
    public static String digestHexPrefix(final byte[] contents) {
        try {
            // Null or empty contents return null here, whereas digestHex returns a table entry for
            // the same input.
            if ((null == contents) || (contents.length == 0)) {
                return null;
            }

            MessageDigest messageDigest = MessageDigest.getInstance(StringTable.get(6373));
            messageDigest.update(contents);

            byte[] bytes = messageDigest.digest();

            // Only the first 16 digest bytes are formatted. A digest shorter than that throws, and
            // the empty catch turns this into null.
            int count = 16;

            StringBuilder digest = new StringBuilder();
            String pattern = StringTable.get(6374);
            for (int i = 0; i < count; i++) {
                // Each byte is passed to String.format as a Byte along with the pattern entry.
                digest.append(String.format(pattern, bytes[i]));
            }
            return digest.toString();
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Gets digest hex.
     *
     * @param contents
     *            the contents
     * @return the digest hex
     */
    public static String digestHex(final byte[] contents) {
        if ((null == contents) || (contents.length == 0)) {
            // Empty input gives a fixed table entry rather than null.
            return StringTable.get(6372);
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringTable.get(6369));
            messageDigest.update(contents);

            byte[] bytes = messageDigest.digest();

            StringBuilder digest = new StringBuilder();
            String pattern = StringTable.get(6370);
            // All digest bytes are formatted, and failures are logged before null is returned.
            for (int i = 0; i < bytes.length; i++) {
                digest.append(String.format(pattern, bytes[i]));
            }
            return digest.toString();
        } catch (Exception e) {
            LogHelper2.exception(StringTable.get(6371), e);
        }
        return null;
    }

}
