/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.common.utils;

import com.alipay.mobile.nebula.util.H5IOUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads streams for the engines (the container's H5IOUtils does the reading). */
public class IOUtils {

    public static byte[] readToByte(InputStream in) {
        return H5IOUtils.inputToByte(in);
    }

    /** The stream's text (UTF-8); null when it can't be read. */
    public static String read(InputStream in) {
        byte[] bytes = H5IOUtils.inputToByte(in);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
}
