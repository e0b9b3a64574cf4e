/*
 * Converts between byte arrays and lowercase hex strings at two characters per byte. toHex writes
 * each byte as a zero-padded pair. fromHex first prefixes a StringTable string to odd-length
 * input, then decodes pairs through parseHexByte.
 */
package com.alipay.mobile.aompfilemanager.utils.codec;

import app.scanner.StringTable;

/**
 * Hex 编码工具类
 *
 */
public final class HexCodec {

    /**
     * byte array to hex string
     */
	public static String toHex(byte[] bs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bs.length; i++) {
			// Masking turns the signed byte into 0..255, so -1 becomes 255 and prints as "ff"
			// rather than "ffffffff".
			int intVal = 0xff & bs[i];
			String hexStr = Integer.toHexString(intVal);
			// Values below 16 give one digit, so 10 gives "a" and the prepended 0 makes it "0a",
			// keeping every byte at two characters.
			if (hexStr.length() < 2) {
				sb.append(0);
			}
			sb.append(hexStr);
		}
		return sb.toString();
	}

    /**
     * hex string to bytes
     */
    public static byte[] fromHex(final String hexStr) {
        // Null input gives null, and an empty string gives an empty array.
        if (hexStr == null) {
            return null;
        }

        String destHexStr;
        int len = hexStr.length();
        byte[] destBytes;
        // len为奇数时，在头部补一位，保证字符数为偶数
        if (len % 2 == 1) {
            len++;
            destBytes = new byte[len / 2];
            destHexStr = StringTable.get(130982).concat(hexStr);
        } else {
            destBytes = new byte[len / 2];
            destHexStr = hexStr;
        }

        
        // pos steps through characters two at a time while offset steps through output bytes, so
        // "0a1f" reads pos 0 and 2 into offsets 0 and 1.
        for (int pos = 0, offset = pos; pos < len; pos += 2, offset ++) {
            String hexByte = destHexStr.substring(pos, pos + 2);
            destBytes[offset] = parseHexByte(hexByte);
        }
        
        return destBytes;
    }
    

    private static byte parseHexByte(final String hexByte) {
        int hexVal = 0;
        try {
            hexVal = Integer.parseInt(hexByte, 16);
        } catch (Exception ex) {
            // A pair that fails to parse becomes byte 0 instead of throwing, so bad input decodes
            // without any error.
            return 0x00;
        }
        return (byte)hexVal;
    }
}
