package com.mobile.mbank.common.api.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtil {

    /**
     * Result of a save, given on the main thread: success, and the saved picture's path or uri.
     */
    public interface IResult {
        void onMainThreadCallBack(boolean isSuccess, String path);
    }

    /**
     * Decodes the file at a sample size that keeps it at least reqWidth x reqHeight.
     */
    public static Bitmap createBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Writes the bitmap as a JPEG into the app's cache folder and returns its path.
     */
    public static String saveToLocal(Bitmap bitmap, Activity activity) throws IOException {
        File file = new File(activity.getCacheDir(), System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            StreamUtils.safeClose(out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Adds the bitmap to the phone's pictures off the main thread; with notifyScan the media
     * scanner is told of it.
     */
    public static void savePicToAlbum(final Activity activity, final Bitmap bitmap, final String title,
                                      final boolean notifyScan, final IResult result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uri = null;
                try {
                    String name = title != null ? title : String.valueOf(System.currentTimeMillis());
                    uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, name, null);
                    if (uri != null && notifyScan) {
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(uri)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String path = uri;
                if (result != null) {
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            result.onMainThreadCallBack(path != null, path);
                        }
                    });
                }
            }
        }).start();
    }
}
