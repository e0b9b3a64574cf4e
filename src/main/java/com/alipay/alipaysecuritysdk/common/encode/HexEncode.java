/*
 * Converts bytes to two-character hexadecimal text and back, with every path going through one
 * shared Codec instance except toHex. Each static encode and decode method either writes into a
 * caller's OutputStream and lets its IOException through, or collects into a ByteArrayOutputStream
 * and returns the bytes, rethrowing any IOException as a RuntimeException. Decoding skips spaces,
 * tabs, carriage returns and newlines between digits and accepts upper- or lower-case letters.
 * toHex builds a String instead, taking its digit characters from a StringTable entry rather than
 * from Codec.
 */
package com.alipay.alipaysecuritysdk.common.encode;

import app.scanner.StringTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class HexEncode {

    /**
     * Built once when the class loads; its lookup table is filled in the constructor and only read
     * afterwards, so every call shares it.
     */
    private static final Codec encoder = new Codec();

    public static byte[] encode(byte[] data) {
        // Encodes the whole array, starting at index 0 and covering data.length bytes.
        return encode(data, 0, data.length);
    }

    /**
     * 编码
     */
    public static byte[] encode(byte[] data, int off, int len) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            encoder.encode2(data, off, len, baos);
        } catch (IOException e) {
            // Writes to a ByteArrayOutputStream do not fail, but encode2 declares IOException, so
            // it is turned into an unchecked exception here.
            throw new RuntimeException(StringTable.get(81324) + e);
        }
        return baos.toByteArray();
    }

    /**
     * 编码
     */
    public static int encode(byte[] data, OutputStream out) throws IOException {
        // Returns the number of hex characters written, which is twice the input length.
        return encoder.encode2(data, 0, data.length, out);
    }

    /**
     * 编码
     */
    public static int encode(byte[] data, int off, int len, OutputStream out)
            throws IOException {
        return encoder.encode2(data, off, len, out);
    }

    public static byte[] decode(String data) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            encoder.decode3(data, baos);
        } catch (IOException e) {
            throw new RuntimeException(StringTable.get(81322) + e);
        }
        return baos.toByteArray();
    }

    public static byte[] decode(byte[] data) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Decodes the whole array, passing data.length as the length.
            encoder.decode2(data, data.length, baos);
        } catch (IOException e) {
            throw new RuntimeException(StringTable.get(81323) + e);
        }
        return baos.toByteArray();
    }

    /**
     * 解码
     */
    public static int decode(String data, OutputStream out) throws IOException {
        return encoder.decode3(data, out);
    }

    /**
     * 追加，将数据转换为Hex，然后加入到buffer
     */
    private static void appendHex(StringBuffer buffer, byte b) {
        String chars = StringTable.get(81321);
        // The mask keeps only the high nibble after sign extension: byte 0xF3 (-13) shifts to -1,
        // and & 0x0f gives 15.
        buffer.append(chars.charAt((b >> 4) & 0x0f));
        buffer.append(chars.charAt(b & 0x0f));

    }

    /**
     * 将字符串转换为 Hex 字符串
     *
     * @return Hex字符串
     */
    public static String toHex(String str) {
        // getBytes uses the platform default charset, so the hex of non-ASCII text depends on it.
        return toHex(str.getBytes());
    }

    /**
     * 将字节数组转换为 Hex 字符串
     *
     * @return Hex字符串
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return StringTable.get(81325);
        }
        // Two characters per byte, so the buffer is sized exactly.
        StringBuffer buffer = new StringBuffer(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            appendHex(buffer, bytes[i]);
        }
        return buffer.toString();
    }

    final static class Codec {
        protected final byte digits[] = {'0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        /**
         * Indexed by character code; only '0'-'9', 'a'-'f' and 'A'-'F' are given values, and every
         * other entry stays 0.
         */
        protected final byte lookup[] = new byte[128];

        public Codec() {
            initLookup();
        }

        private void initLookup() {
            for (int index = 0; index < digits.length; index++) {
                // Maps each digit character to its position, so '7' maps to 7 and 'c' to 12.
                lookup[digits[index]] = (byte) index;
            }
            // upper-case digits decode like lower-case ones
            lookup['A'] = lookup['a'];
            lookup['B'] = lookup['b'];
            lookup['C'] = lookup['c'];
            lookup['D'] = lookup['d'];
            lookup['E'] = lookup['e'];
            lookup['F'] = lookup['f'];
        }

        /**
         * 编码
         */
        public final int encode2(byte[] data, int off, int len,
                OutputStream out) throws IOException {
            for (int index = off; index < (off + len); index++) {
                // Masking to 0..255 keeps the shift and the index non-negative: byte -85 becomes
                // 171, written as digits[10] 'a' then digits[11] 'b'.
                int c = data[index] & 0xff;

                out.write(digits[(c >>> 4)]);
                out.write(digits[c & 0xf]);
            }
            // Counts characters written, not input bytes.
            return len * 2;
        }

        /**
         * 解码
         */
        public final int decode2(byte[] data, int len, OutputStream out)
                throws IOException {
            int count = 0;
            len += 0;

            // Trailing whitespace is trimmed first so the loop does not start a pair on blanks at
            // the end.
            while ((len > 0) && isWhitespace((char) data[len - 1])) {
                len--;
            }
            for (int pos = 0; pos < len; count++) {
                while ((pos < len) && isWhitespace((char) data[pos])) {
                    pos++;
                }

                // High nibble of the output byte; whitespace before it and before the low nibble
                // is skipped, so "a b" decodes like "ab".
                byte ch = lookup[data[(pos++)]];

                while ((pos < len) && isWhitespace((char) data[pos])) {
                    pos++;
                }

                byte cl = lookup[data[(pos++)]];
                // For 'a','b' this gives 10 << 4 | 11 = 171, written as byte 0xAB; count ends as
                // the number of bytes produced.
                out.write((ch << 4 | cl));
            }

            return count;
        }

        /**
         * 解码
         */
        public final int decode3(String data, OutputStream out) throws IOException {
            int count = 0;
            int len = data.length();

            while ((len > 0) && isWhitespace(data.charAt(len - 1))) {
                len--;
            }
            int pos = 0;
            while (pos < len) {

                // skip whitespace
                while ((pos < len) && isWhitespace(data.charAt(pos))) {
                    pos++;
                }

                // Same pairing as decode2 but reading chars of a String: "0A" gives 0 << 4 | 10 =
                // 10.
                byte ch = lookup[data.charAt(pos++)];

                // skip whitespace
                while ((pos < len) && isWhitespace(data.charAt(pos))) {
                    pos++;
                }

                byte cl = lookup[data.charAt(pos++)];
                out.write(ch << 4 | cl);

                count++;
            }
            return count;
        }

        /**
         * Only these four characters are skipped; other separators such as ':' are passed to the
         * lookup like digits.
         */
        private static boolean isWhitespace(char c) {
            return (c == '\n' || c == '\r' || c == '\t' || c == ' ');
        }
    }

}
