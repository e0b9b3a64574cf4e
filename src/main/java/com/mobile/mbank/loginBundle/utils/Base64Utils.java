/*
 * Decodes a Base64 string with Android's default flags and builds a Bitmap from the bytes.
 */
package com.mobile.mbank.loginBundle.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class Base64Utils {
    /**
     *
     * 功能：将base64字符串转换成bitmap
     *
     */
    public static Bitmap StringToBitmap(String sourcedata) {
        // 将base64的图片，解码成byte的格式，然后再生成bitmap
        byte[] bytek = Base64.decode(sourcedata, Base64.DEFAULT);
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException. Bytes that do not
        // form a decodable image make decodeByteArray return null.
        return BitmapFactory.decodeByteArray(bytek, 0, bytek.length);
    }

}
