// Stands in for YouTu's image holder (an encoded or raw frame with its size).
package com.tencent.youtu.sdkkitframework.liveness.common;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class YTImageData implements Cloneable {
    public byte[] imgData;
    public int width;
    public int height;

    public YTImageData(byte[] imgData, int width, int height) {
        this.imgData = imgData;
        this.width = width;
        this.height = height;
    }

    @Override
    public YTImageData clone() {
        return new YTImageData(imgData == null ? null : imgData.clone(), width, height);
    }

    /**
     * The frame, taken as width x height BGR bytes, encoded as JPEG at the quality; null when
     * there is no such frame.
     */
    public byte[] bgr2JPEG(int quality) {
        if (imgData == null || width <= 0 || height <= 0 || imgData.length < width * height * 3) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | ((imgData[i * 3 + 2] & 0xff) << 16) | ((imgData[i * 3 + 1] & 0xff) << 8) | (imgData[i * 3] & 0xff);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
