// Stands in for YouTu's image helpers: re-encoding a JPEG at a given quality.
package com.tencent.youtu.sdkkitframework.liveness.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public final class YTImageUtils {
    private YTImageUtils() {
    }

    /**
     * The image re-encoded as JPEG at the quality; bytes that do not decode come back unchanged.
     */
    public static byte[] compressImage(byte[] image, int quality) {
        Bitmap bitmap = image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap == null) {
            return image;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
