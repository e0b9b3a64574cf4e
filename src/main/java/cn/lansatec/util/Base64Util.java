package cn.lansatec.util;

import android.util.Base64;

/**
 * Base64 over android.util.Base64; without flags, NO_WRAP.
 */
public final class Base64Util {
    private Base64Util() {
    }

    public static String encode(byte[] data) {
        return encode(data, Base64.NO_WRAP);
    }

    public static String encode(byte[] data, int flags) {
        return data == null ? null : Base64.encodeToString(data, flags);
    }

    public static byte[] decode(String data) {
        return decode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data, int flags) {
        return data == null ? null : Base64.decode(data, flags);
    }
}
