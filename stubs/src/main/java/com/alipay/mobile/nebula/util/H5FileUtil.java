/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** File helpers of the container. */
public class H5FileUtil {

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    /** Deletes a file or a whole folder. */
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

    /** Makes the folder; with deleteFileFirst a plain file in its place is removed first. */
    public static boolean mkdirs(String path, boolean deleteFileFirst) {
        File dir = new File(path);
        if (deleteFileFirst && dir.isFile()) {
            dir.delete();
        }
        return dir.isDirectory() || dir.mkdirs();
    }

    /** The file as UTF-8 text, or null when it can't be read. */
    public static String read(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
