package com.alipay.android.phone.mobilesdk.storage.utils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers of the storage package.
 */
public class FileUtils {

    /**
     * Deletes a file or a directory with its contents; failures are ignored.
     */
    public static boolean deleteQuietly(File file) {
        if (file == null) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteQuietly(child);
            }
        }
        return file.delete();
    }

    /**
     * Copies a directory tree; a null filter copies everything.
     */
    public static void copyDirectory(File srcDir, File destDir, FileFilter filter, boolean preserveFileDate) throws IOException {
        if (!destDir.isDirectory() && !destDir.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        File[] children = filter == null ? srcDir.listFiles() : srcDir.listFiles(filter);
        if (children == null) {
            throw new IOException("cannot list " + srcDir);
        }
        for (File child : children) {
            File target = new File(destDir, child.getName());
            if (child.isDirectory()) {
                copyDirectory(child, target, filter, preserveFileDate);
            } else if (preserveFileDate) {
                Files.copy(child.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            } else {
                Files.copy(child.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        if (preserveFileDate) {
            destDir.setLastModified(srcDir.lastModified());
        }
    }
}
