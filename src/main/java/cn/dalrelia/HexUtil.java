/*
 * Converts between byte arrays and hex strings, two characters per byte.
 */
package cn.dalrelia;

import app.scanner.M;

public class HexUtil {

	/**
	 * byte[]->String，每个byte转换成两位16进制
	 */
	public static String encode(byte[] bytes) {
		// new一个字符串缓冲区
		StringBuilder sb = new StringBuilder(M.b(59261));
		String hex = null;
		// byte 和 0xff 相与
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF maps negative bytes into 0 to 255, so -1 becomes "ff".
			// One-character results get a prefix before they are appended.
			hex = Integer.toHexString(bytes[i] & 0xFF);
			if (hex.length() == 1) {
				hex = M.b(59262) + hex;
			}
			sb.append(hex);
		}
		return sb.toString().trim();
	}

	/**
	 * String->byte[]，每2个字符变成一个字节
	 */
	public static byte[] decode(String src) {

		// A trailing odd character is ignored, so length 5 gives 2 bytes. The cast below keeps the
		// low 8 bits of each decoded pair.
		int byteTimes = src.length()/2;
		byte[] bytes = new byte[byteTimes];
		Integer value;
		for (int j = 0; j < byteTimes; j++) {
			value = Integer.decode(M.b(59260)
					+ src.substring(j * 2, j * 2 + 1)
					+ src.substring(j * 2 + 1, j * 2 + 2));
			bytes[j] = (byte) value.intValue();
		}

		return bytes;
	}
}
