/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** File helpers of the container. */
public class H5FileUtil {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** Makes the folder (and its parents); with clean, an old one is emptied first. */
    public static boolean mkdirs(String path, boolean clean) {
        File dir = new File(path);
        if (clean) {
            delete(dir);
        }
        return dir.isDirectory() || dir.mkdirs();
    }

    /** The file's text (UTF-8); null when it can't be read. */
    public static String read(String path) {
        try (InputStream in = new FileInputStream(path)) {
            byte[] bytes = H5IOUtils.inputToByte(in);
            return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
