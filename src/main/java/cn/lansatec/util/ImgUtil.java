package cn.lansatec.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/**
 * Image conversions of the liveness SDK: BGR888 and YUV frames to bitmaps and JPEG, YV12 to NV21,
 * face crops.
 */
public final class ImgUtil {
    private ImgUtil() {
    }

    public static Bitmap bgrToBitmap(byte[] bgr, int width, int height) {
        if (bgr == null || bgr.length < width * height * 3) {
            return null;
        }
        int[] colors = new int[width * height];
        for (int i = 0; i < colors.length; i++) {
            int b = bgr[i * 3] & 0xff;
            int g = bgr[i * 3 + 1] & 0xff;
            int r = bgr[i * 3 + 2] & 0xff;
            colors[i] = 0xff000000 | (r << 16) | (g << 8) | b;
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    public static byte[] bgrToBinary(byte[] bgr, int width, int height, Bitmap.CompressFormat format, int quality) {
        Bitmap bitmap = bgrToBitmap(bgr, width, height);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    public static Bitmap yuv2Img(byte[] data, int format, int width, int height, int quality) {
        YuvImage image = new YuvImage(data, format, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!image.compressToJpeg(new Rect(0, 0, width, height), quality, out)) {
            return null;
        }
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /**
     * YV12 (Y, V, U planes) to NV21 (Y plane, interleaved V/U).
     */
    public static byte[] YV12toNV21(byte[] yv12, int width, int height) {
        int ySize = width * height;
        int cSize = ySize / 4;
        byte[] nv21 = new byte[ySize + cSize * 2];
        System.arraycopy(yv12, 0, nv21, 0, ySize);
        for (int i = 0; i < cSize; i++) {
            nv21[ySize + i * 2] = yv12[ySize + i];
            nv21[ySize + i * 2 + 1] = yv12[ySize + cSize + i];
        }
        return nv21;
    }

    /**
     * Crops the face box widened by the given ratios, kept inside the bitmap.
     */
    public static Bitmap cwClipBitmap(Bitmap src, int x, int y, int width, int height, float widthRatio,
                                      float heightRatio, Object reserved) {
        if (src == null) {
            return null;
        }
        int dw = (int) (width * widthRatio);
        int dh = (int) (height * heightRatio);
        int left = Math.max(0, x - dw);
        int top = Math.max(0, y - dh);
        int right = Math.min(src.getWidth(), x + width + dw);
        int bottom = Math.min(src.getHeight(), y + height + dh);
        if (right <= left || bottom <= top) {
            return null;
        }
        return Bitmap.createBitmap(src, left, top, right - left, bottom - top);
    }
}
