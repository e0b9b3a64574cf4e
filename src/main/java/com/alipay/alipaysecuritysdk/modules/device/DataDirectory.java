package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;

import app.scanner.StringTable;

import java.io.File;

public final class DataDirectory {

    /**
     * Returns the fallback table string when there is no context or the directory cannot be
     * created.
     */
    public static String getDataDirPath() {
        Context context = AppContextHolder.getInstance().context;
        if (context == null) {
            return StringTable.get(6298);
        }
        String str = context.getApplicationContext().getFilesDir() + StringTable.get(6299);
        String str2 = new StringBuilder(String.valueOf(str)).append(StringTable.get(6300)).toString();
        File file = new File(str2);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The result of mkdirs() is ignored, so existence is checked again here before the path is
        // returned.
        return new File(str2).exists() ? str2 : StringTable.get(6298);
    }
}
