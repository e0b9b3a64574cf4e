package com.alipay.alipaysecuritysdk.common.encode;

import android.util.Base64;

/** Base64 without line breaks. */
public class Base64Encode {
    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return str == null ? null : Base64.decode(str, Base64.DEFAULT);
    }
}
