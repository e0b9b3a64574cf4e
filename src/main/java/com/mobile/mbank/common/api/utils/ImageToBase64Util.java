/*
 * Converts between images and Base64 text: files and Bitmaps are encoded to Base64 strings, and
 * Base64 strings are decoded back to bytes or a Bitmap. Every call uses android.util.Base64 with
 * DEFAULT flags, so encoded output is wrapped with newlines and decoding accepts that form.
 */
package com.mobile.mbank.common.api.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片和base64转换
 */

public class ImageToBase64Util {
    /**
     * 通过文件路径,文件转base64编码
     * @param imgFile
     * @return
     */
    public static String imageToBase64(String imgFile) throws Exception {
        byte[] data = null;
        // Reads the whole file into one buffer sized by available() before encoding. Open or read
        // failures are printed and rethrown.
        try (InputStream in = new FileInputStream(imgFile)) {
            data = new byte[in.available()];
            in.read(data);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        // 返回Base64编码过的字节数组字符串
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        // A null bitmap returns null. Compression is JPEG at quality 100, so any transparency is
        // lost, and an exception during compression or encoding leaves result null.
        if (bitmap != null) {
            try {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            } catch (Exception e) {
                if (baos != null) {
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    public static byte[] base64StringToByte(String base64Str) throws Exception{
        byte[] data = null;
        try {
            // Decode failures, such as a null string or illegal Base64 characters, are printed and
            // give a null return instead of propagating.
            data = Base64.decode(base64Str,Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static Bitmap base64StringToImage(String base64str) throws Exception{
        Bitmap bitmap = null;
        try {
            //base64转bitmap图片通用方式
            byte[] imageByte = Base64.decode(base64str,Base64.DEFAULT);
            // Returns null when decoding throws, and also when BitmapFactory does not recognise
            // the bytes as an image, because decodeByteArray returns null for such data.
            bitmap = BitmapFactory.decodeByteArray(imageByte,0, imageByte.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
