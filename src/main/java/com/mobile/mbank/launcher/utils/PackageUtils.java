/*
 * Starts the system installer for an APK file by exposing the file through this app's FileProvider
 * as a content URI.
 */
package com.mobile.mbank.launcher.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.mobile.mbank.common.api.utils.YnetAppUtils;

import app.scanner.StringTable;

import java.io.File;

public class PackageUtils {

    public static void installAPK(Context appcompatActivity, String filePath) {

        File apkTempFile = new File(filePath);
        Intent intent = new Intent();
        // NEW_TASK lets the intent start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setAction(StringTable.get(8057));

        // The authority is the package name plus a fixed suffix and must match the app's declared
        // FileProvider; getUriForFile throws IllegalArgumentException for a file outside the
        // provider's configured paths.
        Uri apkURI = FileProvider.getUriForFile(appcompatActivity, YnetAppUtils.getAppPackageName(appcompatActivity) +  StringTable.get(8058), apkTempFile);
        intent.setDataAndType(apkURI, StringTable.get(8059));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  //添加这一句表示对目标应用临时授权该Uri所代表的文件
        appcompatActivity.startActivity(intent);

    }
}
