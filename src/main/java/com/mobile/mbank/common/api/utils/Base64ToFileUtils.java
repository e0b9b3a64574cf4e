/*
 * Removes one of five StringTable prefixes from base64 text and turns the result into a Bitmap, a
 * JPEG file or a raw file. The static initializer fills the five prefix fields through
 * StringTable.initFields before base64Deal compares text against them. genBase64ToBitmap strips a
 * prefix before decoding. The two save methods decode the text as given, without stripping.
 */
package com.mobile.mbank.common.api.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import app.scanner.StringTable;

import java.io.File;
import java.io.FileOutputStream;

public class Base64ToFileUtils {

    private static String prefixA;
    private static String prefixB;
    private static String prefixC;
    private static String prefixD;
    private static String prefixE;

    static {
        StringTable.initFields(Base64ToFileUtils.class, 529);
    }

    public static String base64Deal(String base64) {
        if (!TextUtils.isEmpty(base64)) {
            // Only the first matching prefix, checked in A to E order, is handled, and replace
            // substitutes every occurrence of it, not only the leading one.
            if (base64.startsWith(prefixA)) {
                base64 = base64.replace(prefixA, StringTable.get(56790));
            } else if (base64.startsWith(prefixB)) {
                base64 = base64.replace(prefixB, StringTable.get(56790));
            } else if (base64.startsWith(prefixC)) {
                base64 = base64.replace(prefixC, StringTable.get(56790));
            } else if (base64.startsWith(prefixD)) {
                base64 = base64.replace(prefixD, StringTable.get(56790));
            } else if (base64.startsWith(prefixE)) {
                base64 = base64.replace(prefixE, StringTable.get(56790));
            }
        }
        return base64;
    }

    public static Bitmap genBase64ToBitmap(String base64) {
        // Malformed input throws IllegalArgumentException, and non-image bytes give a null Bitmap.
        byte[] result = Base64.decode(base64Deal(base64), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(result, 0, result.length);
    }

    /**
     * Re-encodes the image as JPEG at quality 100, so the file holds JPEG whatever the source
     * format was. Decode errors, and a null bitmap from undecodable bytes, throw outside the try.
     */
    public static void saveBase4ToFile(String base4Pic, File file) {
        byte[] bitmapArray = Base64.decode(base4Pic, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                bitmapArray.length);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return true：保存成功 false：保存失败
     */
    public static boolean saveBase4ToFileNoCoverBitmap(String base4Pic, File file) {
        byte[] bytes;
        try {
            bytes = Base64.decode(base4Pic, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Writes the decoded bytes unchanged, so the file keeps the source format.
        try (FileOutputStream fos = new FileOutputStream(file)){
            fos.write(bytes);
            fos.flush();
            return true;
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

}
