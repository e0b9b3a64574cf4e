/*
 * Decodes the whole image behind a content Uri at full size, with no sampling and no EXIF
 * rotation, and returns null when the stream cannot be opened or decoded.
 */
package com.alipay.mobile.scansdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import app.scanner.StringTable;

import java.io.InputStream;

public class UriBitmapLoader {
    static {
        StringTable.register(UriBitmapLoader.class, 2573);
    }

    private static String tag;

    /**
     * 加载图片
     */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        Bitmap original = null;
        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            if (is != null) {
                try {
                    original = BitmapFactory.decodeStream(is);
                } finally {
                    // Closing in finally releases the stream even when decodeStream throws; that
                    // exception, or one from close, is caught and logged below.
                    is.close();
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(tag, StringTable.get(43045) + e.getMessage());
        }

        return original;
    }


}
