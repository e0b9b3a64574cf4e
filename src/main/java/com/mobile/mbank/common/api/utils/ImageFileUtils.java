/*
 * Creates a uniquely named, empty temporary file in the app's cache directory, using a fixed
 * prefix and suffix taken from the string table; File.createTempFile throws IOException if the
 * file cannot be created.
 */
package com.mobile.mbank.common.api.utils;

import android.content.Context;

import app.scanner.StringTable;

import java.io.File;
import java.io.IOException;

public class ImageFileUtils {
    public static File createTmpFile(Context context) throws IOException {
        String suffix = StringTable.get(104261);
        String prefix = StringTable.get(104262);
        File tmpDir = context.getCacheDir();
        return tmpDir != null ? File.createTempFile(prefix, suffix, tmpDir) : File.createTempFile(prefix, suffix,
                tmpDir);
    }
}
