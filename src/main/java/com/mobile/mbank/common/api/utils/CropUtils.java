/*
 * Starts an external crop activity for an image and returns the cache path where the cropped JPEG
 * is to be written. The File form wraps the file in a FileProvider Uri and delegates to the Uri
 * form. The Uri form fills the crop extras, makes a fresh output path, grants write access to each
 * matching activity and launches for result under requestCode.
 */
package com.mobile.mbank.common.api.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.mpaas.framework.adapter.api.MPFramework;

import app.scanner.M;

import java.io.File;
import java.util.List;

public class CropUtils {

    private static CropUtils instance;

    public static CropUtils getInstance() {
        if (instance == null) {
            instance = new CropUtils();
        }
        return instance;
    }

    public String cropPicture(Activity context, File file, int requestCode) {
        // The authority is the package name plus a suffix, and it must match a FileProvider the
        // app declares, or getUriForFile throws.
        Uri picUri = FileProvider.getUriForFile(context, MPFramework.getApplicationContext().getPackageName() + M.b(89516), file);
        return cropPicture(context, picUri, requestCode);
    }

    public String cropPicture(Activity context, Uri picUri, int requestCode) {

        Intent intent = new Intent(M.b(89502));
        intent.setDataAndType(picUri, M.b(89503));
        intent.putExtra(M.b(89504), M.b(89505));
        intent.putExtra(M.b(89506), 1);
        intent.putExtra(M.b(89507), 1);
        intent.putExtra(M.b(89508), 320);
        intent.putExtra(M.b(89509), 320);
        intent.putExtra(M.b(89510), true);
        intent.putExtra(M.b(89511), true);

        // These flags cover the intent's data Uri only, not a Uri carried in an extra, so the
        // output Uri is granted to each handler below.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // Each call gets a new timestamped path; only the path is built here, and the crop app
        // writes the file.
        String saveImgPath = getCacheTempImgPath(context);
        File file = new File(saveImgPath);
        Uri uri = FileProvider.getUriForFile(context, MPFramework.getApplicationContext().getPackageName() + M.b(89512), file);
        // 授予可处理该Intent的应用对输出文件的写权限
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        intent.putExtra(M.b(89513), uri);
        intent.putExtra(M.b(89514), Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(M.b(89515), true);

        // With no activity to handle the intent nothing starts and null is returned. Otherwise the
        // caller keeps the path to read the result when requestCode comes back.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivityForResult(intent, requestCode);
            return saveImgPath;
        }
        return null;
    }


    public static String getCacheTempImgPath(Context context) {
        String dir = context.getCacheDir().getAbsolutePath();
        File dirF = new File(dir);
        if (!dirF.exists()) {
            dirF.mkdirs();
        }
        return dir + File.separator + genFileName();
    }

    public static String genFileName() {
        // Names differ only by the millisecond clock, so two calls in the same millisecond give
        // the same path.
        return M.b(89500) + System.currentTimeMillis() + M.b(89501);
    }
}
