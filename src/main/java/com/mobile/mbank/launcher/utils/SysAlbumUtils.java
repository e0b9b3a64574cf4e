/*
 * Opens the system album or camera and copies picked content URIs into the app's cache directory,
 * so callers end up with plain file paths. Both copyUriToInner overloads check their input on the
 * calling thread and then hand the copy to BackgroundExecutor. The private copy helpers post the
 * outcome back through UIHandler. A null or empty input is answered at once with null on the
 * caller's thread, without any background work. openSysCamera returns the URI and the path of the
 * file the camera is asked to write, and the caller keeps both for when the result comes back.
 */
package com.mobile.mbank.launcher.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Pair;

import androidx.core.content.FileProvider;

import com.mobile.mbank.common.api.utils.CropUtils;
import com.mobile.mbank.common.api.utils.FileUtil;
import com.mobile.mbank.common.api.utils.UIHandler;

import app.scanner.StringTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片工具类
 */
public class SysAlbumUtils {



    /**
     * Receives the absolute path of the cached copy, or null when the URI was null or the copy
     * threw.
     */
    public interface CopyUriResult {
        void onResult(String cacheUri);
    }

    /**
     * Receives the cached paths in selection order, or null when the Intent was null or held no
     * usable URI.
     */
    public interface CopyResult {
        void onResult(List<String> cacheUris);
    }

    /**
     * Runs on the background thread and appends each copied file's path to the caller-supplied
     * copyFiles list.
     */
    private static void copyUrisToCache(Context context, List<Uri> uris, List<String> copyFiles, CopyResult result) {
        try {
            String path = context.getCacheDir().getAbsolutePath();
            File parentPath = new File(path);
            if (!parentPath.exists()) {
                parentPath.mkdirs();
            }
            for (Uri uri : uris) {
                // Each URI gets its own file name from CropUtils.genFileName, placed in the cache
                // directory.
                File file = new File(path, CropUtils.genFileName());
                FileUtil.copyFileUsingChannel(context.getContentResolver().openInputStream(uri), file);
                copyFiles.add(file.getAbsolutePath());
            }
        } catch (Exception e) {
            // An exception stops the loop, but paths copied before it stay in the list; for
            // example, three URIs with the second failing deliver a one-element list.
            e.printStackTrace();
        } finally {
            // Because this runs in finally, the callback is posted to the main thread on both
            // success and failure.
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        result.onResult(copyFiles);
                    }
                }
            });
        }
    }

    /**
     * 将 Intent 中选中的 Uri 复制到缓存目录，结果在主线程回调
     */
    public static void copyUriToInner(final Context context, Intent data, CopyResult result) {
        if (data == null) {
            if (result != null) {
                result.onResult(null);
            }
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        Uri uri = data.getData();
        // Multi-select ClipData takes precedence; getData is used only when ClipData is absent or
        // empty.
        if (clipData != null && clipData.getItemCount() > 0) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                // Items that are null or carry no URI are skipped rather than failing the whole
                // selection.
                if (item == null) {
                    continue;
                }
                Uri selectedUri = item.getUri();
                if (selectedUri == null) {
                    continue;
                }
                uris.add(selectedUri);
            }
        } else if (uri != null) {
            uris.add(uri);
        }
        // If every entry was skipped, null is delivered synchronously and no work is queued.
        if (uris.size() == 0) {
            if (result != null) {
                result.onResult(null);
            }
            return;
        }
        final List<String> copyFiles = new ArrayList<>();
        BackgroundExecutor.execute(() -> copyUrisToCache(context, uris, copyFiles, result));
    }

    /**
     * Background worker for a single URI; each exit path posts exactly one callback to the main
     * thread.
     */
    private static void copyUriToCache(Context context, Uri uri, CopyUriResult result) {
        String copyFile;
        try {
            String path = context.getCacheDir().getAbsolutePath();
            File parentPath = new File(path);
            if (!parentPath.exists()) {
                parentPath.mkdirs();
            }
            uri.toString();
            File file = new File(path, CropUtils.genFileName());
            FileUtil.copyFileUsingChannel(context.getContentResolver().openInputStream(uri), file);
            copyFile = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        result.onResult(null);
                    }
                }
            });
            return;
        } catch (Error e) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        result.onResult(null);
                    }
                }
            });
            throw e;
        }
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    result.onResult(copyFile);
                }
            }
        });
    }

    /**
     * 打开系统相册
     */
    public static void openSysAlbum(Activity activity, boolean multi, int requestCode) {
        // The action, MIME type and multi-select extra key all come from StringTable; the extra is
        // added only when multi is true.
        Intent intent = new Intent(StringTable.get(6376));
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, StringTable.get(6377));
        if (multi) {
            intent.putExtra(StringTable.get(6378), true);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The output file is only named here, not created; the camera app writes into it through the
     * FileProvider URI.
     */
    public static Pair<Uri, String> openSysCamera(Activity activity, String name, int requestCode) {
        String path = activity.getCacheDir().getAbsolutePath();
        File parentPath = new File(path);
        if (!parentPath.exists()) {
            parentPath.mkdirs();
        }
        File output = new File(path, name);
        //启动相机程序
        Intent intent = new Intent(StringTable.get(6379));
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        // The provider authority is the package name plus a StringTable suffix;
        // FileProvider.getUriForFile throws IllegalArgumentException if the file lies outside that
        // provider's configured paths.
        Uri imageUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + StringTable.get(6380), output);
        // Read and write grants let the receiving camera app write to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(StringTable.get(6381), imageUri);
        activity.startActivityForResult(intent, requestCode);
        // Returns the URI handed to the camera together with the local path where the image is
        // expected after the activity result.
        return new Pair<>(imageUri, output.getAbsolutePath());
    }

    /**
     * 将 Uri 指向的文件复制到缓存目录，结果在主线程回调
     */
    public static void copyUriToInner(final Context context, Uri uri, CopyUriResult result) {
        // A null URI is answered synchronously with null, without using the background executor.
        if (uri == null) {
            if (result != null) {
                result.onResult(null);
            }
            return;
        }
        BackgroundExecutor.execute(() -> copyUriToCache(context, uri, result));
    }
}
