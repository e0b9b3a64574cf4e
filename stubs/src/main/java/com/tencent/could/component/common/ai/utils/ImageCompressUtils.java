// Stands in for the image helper of Tencent's AI common library: a YUV frame to JPEG at the
// given quality.
package com.tencent.could.component.common.ai.utils;

import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

public final class ImageCompressUtils {
    private ImageCompressUtils() {
    }

    public static byte[] doCompressYuvImage(YuvImage image, int quality) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), quality, out);
        return out.toByteArray();
    }
}
