package com.alipay.alipaysecuritysdk.modules.device;

import java.io.File;
import java.nio.file.Files;

/** File size and content, 0 or null when the file can't be read. */
public class FileUtil2 {
    public static long getFileSize(String path) {
        return getSize(path);
    }

    public static long getSize(String path) {
        File f = path == null ? null : new File(path);
        return f != null && f.isFile() ? f.length() : 0;
    }

    public static byte[] readBytes(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            return null;
        }
    }
}
