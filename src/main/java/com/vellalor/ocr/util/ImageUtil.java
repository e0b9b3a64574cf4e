/*
 * Turns a camera Image in YUV_420_888 form into one packed byte array. The luma plane is copied
 * row by row with its row padding dropped. The two chroma planes are sampled into separate U and V
 * caches using their pixel and row strides, and the caches are then written after the luma in
 * planar or interleaved order. The method closes the Image itself, so the caller must not use it
 * afterwards.
 */
package com.vellalor.ocr.util;

import android.graphics.ImageFormat;
import android.media.Image;
import android.util.Log;

import app.scanner.StringTable;

import java.nio.ByteBuffer;

public class ImageUtil {

    public static final int NV21 = 0;
    public static final int YUV420P = 0;
    public static final int YUV420SP = 0;
    private static final String TAG = null;

    static {
        // Class initialization passes this class to StringTable.initStatics, so the call runs
        // once, before any static method here executes.
        StringTable.initStatics(ImageUtil.class, 2752);
    }

    /**
     * Copies a YUV_420_888 image into one byte array: the Y plane first, then the chroma
     * samples laid out by type (0: U plane then V plane, 1: interleaved UV, 2: interleaved VU).
     * The image is closed; returns null if the conversion fails.
     */
    public static byte[] getBytesFromImageAsType(Image image, final int type) {
        try {
            Image.Plane[] planes = image.getPlanes();
            int w = image.getWidth();
            int h = image.getHeight();
            int ySize = w * h;
            // YUV_420_888 reports 12 bits per pixel, so a 640x480 frame gets 12*307200/8 = 460800
            // bytes: 307200 for Y plus 76800 each for U and V.
            byte[] data = new byte[ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) * ySize / 8];
            // Each chroma plane holds one sample per 2x2 pixel block, so each cache is a quarter
            // of the luma count, 76800 for 640x480.
            int hlen = ySize / 4;
            byte[] ucache = new byte[hlen];
            byte[] vcache = new byte[hlen];
            int dst = 0;
            int uPos = 0;
            int vPos = 0;
            for (int p = 0; p < planes.length; p++) {
                int pixelStride = planes[p].getPixelStride();
                int rowStride = planes[p].getRowStride();
                ByteBuffer buffer = planes[p].getBuffer();
                byte[] bytes = new byte[buffer.capacity()];
                buffer.get(bytes);
                int src = 0;
                if (p == 0) {
                    // Y plane: copy each row, skipping the row padding
                    for (int row = 0; row < h; row++) {
                        System.arraycopy(bytes, src, data, dst, w);
                        src += rowStride;
                        dst += w;
                    }
                } else if (p == 1) {
                    // Reads h/2 rows of w/2 U samples. With w=640, pixelStride 2 and rowStride
                    // 640, the 320 reads of a row advance src by 640, so rowStride - w adds 0.
                    // With pixelStride 1 the reads advance src by 320, and rowStride - w/2 skips
                    // any padding to the next row.
                    for (int row2 = 0; row2 < h / 2; row2++) {
                        for (int col = 0; col < w / 2; col++) {
                            ucache[uPos++] = bytes[src];
                            src += pixelStride;
                        }
                        // move to the start of the next row
                        if (pixelStride == 2) {
                            src += rowStride - w;
                        } else if (pixelStride == 1) {
                            src += rowStride - w / 2;
                        }
                    }
                } else if (p == 2) {
                    // Same walk as the U plane, filling vcache.
                    for (int row3 = 0; row3 < h / 2; row3++) {
                        for (int col2 = 0; col2 < w / 2; col2++) {
                            vcache[vPos++] = bytes[src];
                            src += pixelStride;
                        }
                        // move to the start of the next row
                        if (pixelStride == 2) {
                            src += rowStride - w;
                        } else if (pixelStride == 1) {
                            src += rowStride - w / 2;
                        }
                    }
                }
            }
            image.close();
            // dst now points just past the luma. Any type other than 0, 1 or 2 leaves the chroma
            // area as zeros.
            switch (type) {
                case 0:
                    System.arraycopy(ucache, 0, data, dst, hlen);
                    System.arraycopy(vcache, 0, data, dst + hlen, hlen);
                    break;
                case 1:
                    for (int pos = 0; pos < hlen; pos++) {
                        data[dst++] = ucache[pos];
                        data[dst++] = vcache[pos];
                    }
                    break;
                case 2:
                    for (int pos = 0; pos < hlen; pos++) {
                        data[dst++] = vcache[pos];
                        data[dst++] = ucache[pos];
                    }
                    break;
            }
            return data;
        } catch (Exception e) {
            if (image != null) {
                image.close();
            }
            // On any failure the exception text is logged at info level and null is returned, so
            // callers must check for null.
            Log.i(StringTable.get(47928), e.toString());
            return null;
        } finally {
            if (image != null) {
                image.close();
            }
        }
    }
}
