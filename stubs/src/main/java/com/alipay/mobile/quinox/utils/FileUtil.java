/* Stand-in for the framework host's file helper. */
package com.alipay.mobile.quinox.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    /** Deletes a file or a folder with all it holds; true when nothing is left. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) return true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFile(child);
        }
        return file.delete() || !file.exists();
    }

    public static boolean deleteSingleFileImmediately(File file) {
        return file == null || !file.exists() || file.delete();
    }

    public static boolean deleteSingleFileImmediately(String path) {
        return deleteSingleFileImmediately(new File(path));
    }

    /** Deletes the file now, or when the VM exits if that fails. */
    public static void deleteSingleFile(String path) {
        File file = new File(path);
        if (!deleteSingleFileImmediately(file)) file.deleteOnExit();
    }

    /** Copies a file, or a folder with all it holds. */
    public static boolean copyFile(File from, File to) {
        if (from.isDirectory()) {
            if (!to.isDirectory() && !to.mkdirs()) return false;
            File[] children = from.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!copyFile(child, new File(to, child.getName()))) return false;
                }
            }
            return true;
        }
        return copySingleFile(from, to);
    }

    public static boolean copySingleFile(File from, File to) {
        File parent = to.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) return false;
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            StreamUtil.copyStreamWithoutClosing(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Every file under dir, at any depth (folders themselves are left out). */
    public static File[] listFiles(File dir) {
        List<File> files = new ArrayList<>();
        collect(dir, files);
        return files.toArray(new File[0]);
    }

    public static File[] listFiles(File dir, FilenameFilter filter) {
        return dir == null ? null : dir.listFiles(filter);
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) collect(child, out);
            else out.add(child);
        }
    }
}
