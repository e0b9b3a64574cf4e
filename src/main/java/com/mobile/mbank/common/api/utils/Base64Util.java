/*
 * Encodes and decodes base64 in two ways: Android's Base64 class for bitmaps and files, and a
 * hand-written codec. Its encode uses a StringTable alphabet, and its decode maps characters
 * through sixBitValue. decode runs decodeToStream into a byte buffer four characters at a time.
 * encode packs three bytes into 24 bits and emits four alphabet characters, then finishes a tail
 * of one or two bytes with StringTable padding strings.
 */
package com.mobile.mbank.common.api.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import app.scanner.StringTable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Util {

    /**
     * Indexed by 6-bit values from 0 to 63, so it must hold at least 64 characters.
     */
    private final static char[] alphabet = StringTable.get(99041).toCharArray();

    /**
     * Apart from skipped characters, the input must come in whole groups of four, or charAt reads
     * past the end and throws StringIndexOutOfBoundsException. Whitespace inside a group reaches
     * sixBitValue and throws.
     */
    private static void decodeToStream(String s, OutputStream out) throws IOException {
        int len = s.length();

        int i = 0;

        for (; ; ) {

            // skip whitespace and control characters between quads
            if (i < len && s.charAt(i) <= ' ') {
                i++;
                continue;
            }

            if (i == len)

                break;

            // Packs four 6-bit values into 24 bits. "TWE=" gives 19, 22, 4 and 0, so buffer is
            // 5071104, which yields bytes 77 and 97 ("Ma"), and the '=' in fourth place stops
            // decoding.
            int buffer = (sixBitValue(s.charAt(i)) << 18)
                    + (sixBitValue(s.charAt(i + 1)) << 12)
                    + (sixBitValue(s.charAt(i + 2)) << 6)
                    + sixBitValue(s.charAt(i + 3));

            out.write((buffer >> 16) & 0xFF);

            // A '=' in third place leaves one byte and in fourth place two; decoding stops there
            // and ignores anything after it.
            if (s.charAt(i + 2) == '=')

                break;

            out.write((buffer >> 8) & 0xFF);

            if (s.charAt(i + 3) == '=')

                break;

            out.write(buffer & 0xFF);

            i += 4;
        }

    }

    public static Bitmap base64ToBitmap(String base64) {
        byte[] result = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(result, 0, result.length);
    }

    /**
     * JPEG at quality 100. A null bitmap gives null. Base64.DEFAULT inserts line breaks.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * An IOException yields an empty array. A RuntimeException from an invalid character is not
     * caught and reaches the caller.
     */
    public static byte[] decode(String s) {
        String errorInfo = StringTable.get(99043);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] out = new byte[0];
        try {
            decodeToStream(s, bos);
            out = bos.toByteArray();
        } catch (IOException e) {
            LogUtil.e(StringTable.get(99044) + e);
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                LogUtil.e(errorInfo + e.getMessage());
            }
        }
        return out;
    }

    public static String encode(byte[] octetString) {
        int bits24;

        int bits6;

        // Only a capacity hint; the buffer grows as needed.
        StringBuffer out = new StringBuffer((octetString.length * 3) / 2);

        int i = 0;
        int last = 0;
        // Only complete triples enter the loop: for 7 bytes it handles indexes 0 to 5 and leaves
        // one byte for the tail.
        int max = octetString.length - 3;
        while (i <= max) {
            bits24 = octetString[i++] & 0xFF;
            bits24 <<= 8;
            bits24 |= octetString[i++] & 0xFF;
            bits24 <<= 8;
            bits24 |= octetString[i++] & 0xFF;
            bits6 = (bits24 & 0xFC0000) >> 18;
            out.append(alphabet[bits6]);
            bits6 = (bits24 & 0x3F000) >> 12;
            out.append(alphabet[bits6]);
            bits6 = (bits24 & 0xFC0) >> 6;
            out.append(alphabet[bits6]);
            bits6 = bits24 & 0x3F;
            out.append(alphabet[bits6]);
            // last counts groups from 0, so a StringTable separator is appended after every 15
            // groups, which is 60 characters.
            if (last++ >= 14) {
                out.append(StringTable.get(99045));
                last = 0;
            }
        }
        if (i == octetString.length - 2) {
            bits24 = octetString[i++] & 0xFF;
            bits24 <<= 8;
            bits24 |= octetString[i] & 0xFF;
            bits6 = (bits24 & 0xFC0000) >> 18;
            out.append(alphabet[bits6]);
            bits6 = (bits24 & 0x3F000) >> 12;
            out.append(alphabet[bits6]);
            bits6 = (bits24 & 0xFC0) >> 6;
            out.append(alphabet[bits6]);
            out.append(StringTable.get(99046));
        } else if (i == octetString.length - 1) {
            // The single byte is moved to the top of 24 bits, so its high six bits and its low two
            // bits padded with zeros give two characters.
            bits24 = octetString[i] & 0xFF;
            bits24 <<= 16;
            bits6 = (bits24 & 0xFC0000) >> 18;
            out.append(alphabet[bits6]);
            bits6 = (bits24 & 0x3F000) >> 12;
            out.append(alphabet[bits6]);
            out.append(StringTable.get(99047));
        }
        return out.toString();
    }

    /**
     * Reads everything in one call sized by available(), and encodes only the count actually read.
     * A missing file or an I/O error yields null.
     */
    public static String fileToBase64(File file) {
        String base64 = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[in.available()];
            int length = in.read(bytes);
            base64 = Base64.encodeToString(bytes, 0, length, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64;
    }

    /**
     * Maps A to Z onto 0 to 25, a to z onto 26 to 51, 0 to 9 onto 52 to 61, '+' to 62, '/' to 63
     * and '=' to 0. Any other character throws RuntimeException with that character appended to a
     * StringTable message.
     */
    private static int sixBitValue(char c) {
        if (c >= 'A' && c <= 'Z')

            return c - 65;

        if (c >= 'a' && c <= 'z')

            return c - 97 + 26;

        if (c >= '0' && c <= '9')

            return c - 48 + 26 + 26;

        switch (c) {

            case '+':

                return 62;

            case '/':

                return 63;

            case '=':

                return 0;

        }

        throw new RuntimeException(StringTable.get(99042) + c);

    }

}
