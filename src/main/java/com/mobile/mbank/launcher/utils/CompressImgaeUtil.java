/*
 * Decodes image files at a reduced size, applies their EXIF rotation, and writes them back
 * compressed, either at a fixed quality or stepping the quality down until a size limit is met.
 * Both writers go through decodeSampledBitmapFromFile, which reads the bounds first, picks a
 * power-of-two sample size, then decodes and rotates.
 */
package com.mobile.mbank.launcher.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.StreamUtils;

import app.scanner.StringTable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class   CompressImgaeUtil {

    /**
     * Doubles the sample size while half the image still reaches the request in both dimensions,
     * so the decoded bitmap stays at least the requested size. For a 4000x3000 image and a
     * 1000x750 request, 2000x1500 gives 2 and 1000x750 gives 4. Then 500x375 fails the check, so
     * the result is 4 and the bitmap is 1000x750.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 取实际宽高的一半
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // 保证最终图片的宽和高一定都会大于等于目标的宽和高。
            while (heightRatio / inSampleSize >= reqHeight && widthRatio / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 压缩图片直到不超过reqSize(KB)，并写入file
     * @throws IOException
     */
    public static File compressBitmapWithFileSize(File inputFile, int w, int h, Bitmap.CompressFormat format, int reqSize, String file) throws IOException {

        File file1 = new File(file);

        File fileDir = file1.getParentFile();
        if (!fileDir.exists()){
            fileDir.mkdirs();
        }
        // If decoding fails, null is returned and nothing is written; the parent directory has
        // already been created.
        Bitmap bitmap = decodeSampledBitmapFromFile(inputFile, w, h);

        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(format, options, baos);

        // Each round lowers quality by a step that gets smaller as the output shrinks, and stops
        // at 0 even if the output is still over reqSize. With reqSize 200 and a first output of
        // 1200 KB, quality goes from 100 to 40; a 600 KB result then takes it from 40 to 20.
        while (baos.toByteArray().length > reqSize * 1024 && options > 0) {
            int qualityStep = getQualityStep(baos.toByteArray().length / 1024);
            baos.reset();
            options = Math.max(0, options - qualityStep);
            bitmap.compress(format, options, baos);
        }

        FileOutputStream fos = null;
        try {
            File file12 = new File(file);
            fos = new FileOutputStream(file12);
            fos.write(baos.toByteArray());
        } catch (Exception e) {
            Logcat.e(e.getMessage());
            throw new IOException(e);
        } finally {
            // Both streams are closed and the bitmap recycled whether the write succeeds or fails;
            // a write failure is rethrown as IOException.
            StreamUtils.safeClose(fos);
            StreamUtils.safeClose(baos);
            bitmap.recycle();
        }
        return new File(file);
    }

    /**
     * Writes a single decode at the given quality with no size check; the output file is opened
     * before decoding.
     */
    public static File compressImage(File inputFile, int w, int h, Bitmap.CompressFormat format, int quality, String file)
            throws IOException {
        File file1 = new File(file);
        File fileTemp = file1.getParentFile();
        if (!fileTemp.exists()) {
            fileTemp.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            Bitmap bitmap = decodeSampledBitmapFromFile(inputFile, w, h);
            bitmap.compress(format, quality, out);
        } finally {
            if (out != null) {
                out.flush();
                out.close();
            }
        }

        return new File(file);
    }

    public static Bitmap decodeSampledBitmapFromFile(File inputFile, int w, int h) throws IOException {
        //options设置这个属性在不为新的bitmap分配内存，只拿出配置的参数
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputFile.getAbsolutePath(), options);
        //宽度赋值
        int inSampleSize = options.outWidth;
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, w, h);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(inputFile.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        // Orientation is read from the source file's EXIF data and turned into a rotation; other
        // values, such as mirrored orientations, leave the matrix unrotated.
        ExifInterface exif = new ExifInterface(inputFile.getAbsolutePath());
        //读取图片方向
        int saveRotate = exif.getAttributeInt(StringTable.get(7822), ExifInterface.ORIENTATION_UNDEFINED);
        Matrix m = new Matrix();
        if (saveRotate == ExifInterface.ORIENTATION_ROTATE_90) {
            m.postRotate(90);
        } else if (saveRotate == ExifInterface.ORIENTATION_ROTATE_180) {
            m.postRotate(180);
        } else if (saveRotate == ExifInterface.ORIENTATION_ROTATE_270) {
            m.postRotate(270);
        }
        // Extra scaling down to width w is applied only when the bounds pass reported a width that
        // is not positive.
        if (inSampleSize <= 0) {
            if (bitmap.getWidth() > w) {
                float scale = w * 1.0f / bitmap.getWidth();
                m.postScale(scale, scale);
            }
        }
        // Applies the matrix to the whole decoded bitmap with filtering on; the decoded bitmap is
        // not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    private static int getQualityStep(int sizeInKiloByte) {
        if (sizeInKiloByte > 1000) {
            return 60;
        }
        if (sizeInKiloByte > 750) {
            return 40;
        }
        if (sizeInKiloByte > 500) {
            return 20;
        }
        return 10;
    }
}
