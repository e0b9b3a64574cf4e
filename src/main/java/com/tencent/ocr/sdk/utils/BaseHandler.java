package com.tencent.ocr.sdk.utils;

/**
 * NV21 camera-frame operations of the capture screen: a quarter turn clockwise and a crop.
 */
public final class BaseHandler {
    private BaseHandler() {
    }

    /**
     * The frame turned 90° clockwise (width and height swap), in a buffer of ByteBufferManager's pool.
     */
    public static byte[] rotateFrame(byte[] data, int width, int height) {
        int frameSize = width * height;
        byte[] out = ByteBufferManager.SingletonHolder.INSTANCE.pool.acquire(frameSize * 3 / 2);
        int i = 0;
        for (int x = 0; x < width; x++) {
            for (int y = height - 1; y >= 0; y--) {
                out[i++] = data[y * width + x];
            }
        }
        for (int x = 0; x < width; x += 2) {
            for (int y = height / 2 - 1; y >= 0; y--) {
                out[i++] = data[frameSize + y * width + x];
                out[i++] = data[frameSize + y * width + x + 1];
            }
        }
        return out;
    }

    /**
     * The part of the frame at (left, top) of cropWidth x cropHeight (even offsets and sizes kept),
     * in a buffer of FrameBufferPool.
     */
    public static byte[] cropFrame(byte[] data, int width, int height, int left, int top, int cropWidth, int cropHeight) {
        left &= ~1;
        top &= ~1;
        cropWidth = Math.min(cropWidth, width - left) & ~1;
        cropHeight = Math.min(cropHeight, height - top) & ~1;
        if (cropWidth <= 0 || cropHeight <= 0) {
            return null;
        }
        byte[] out = FrameBufferPool.Holder.INSTANCE.acquire(cropWidth * cropHeight * 3 / 2);
        int frameSize = width * height;
        int i = 0;
        for (int y = 0; y < cropHeight; y++) {
            System.arraycopy(data, (top + y) * width + left, out, i, cropWidth);
            i += cropWidth;
        }
        for (int y = 0; y < cropHeight / 2; y++) {
            System.arraycopy(data, frameSize + (top / 2 + y) * width + left, out, i, cropWidth);
            i += cropWidth;
        }
        return out;
    }
}
