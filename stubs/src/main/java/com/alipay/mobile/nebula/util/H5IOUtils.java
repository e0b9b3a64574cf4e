/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.util;

import com.alipay.mobile.quinox.utils.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** Stream helpers: read all bytes, close without throwing, copy buffers. */
public class H5IOUtils {

    public static byte[] getBuf(int size) {
        return new byte[size];
    }

    public static void returnBuf(byte[] buf) {
    }

    /** All bytes of the stream; null when it can't be read. */
    public static byte[] inputToByte(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtil.copyStreamWithoutClosing(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static void closeQuietly(Closeable c) {
        StreamUtil.closeSafely(c);
    }
}
