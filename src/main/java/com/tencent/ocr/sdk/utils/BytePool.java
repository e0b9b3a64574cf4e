package com.tencent.ocr.sdk.utils;

import java.util.ArrayDeque;

/**
 * Reusable byte buffers for camera frames: acquire gives a free buffer of that size (or a new
 * one), release takes a buffer back.
 */
public class BytePool {
    private final ArrayDeque<byte[]> free = new ArrayDeque<>();

    public synchronized byte[] acquire(int size) {
        for (byte[] buffer : free) {
            if (buffer.length == size) {
                free.remove(buffer);
                return buffer;
            }
        }
        return new byte[size];
    }

    public synchronized void release(byte[] buffer) {
        if (buffer != null && free.size() < 4) {
            free.add(buffer);
        }
    }
}
