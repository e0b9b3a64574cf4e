/*
 * Resolves a directory under the application's internal files directory, creating it on demand,
 * and falls back to a StringTable value when no context is registered or the directory can't be
 * made.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;

import app.scanner.StringTable;

import java.io.File;

public final class DataDirectory {

    public static String getDataDirPath() {
        Context context = AppContextHolder.getInstance().context;
        if (context == null) {
            return StringTable.get(6298);
        }
        String parentPath = context.getApplicationContext().getFilesDir() + StringTable.get(6299);
        String dirPath = new StringBuilder(String.valueOf(parentPath)).append(StringTable.get(6300)).toString();
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The result of mkdirs is ignored and existence is checked again instead, so a directory
        // created by another caller in the meantime still counts as success.
        return new File(dirPath).exists() ? dirPath : StringTable.get(6298);
    }
}
