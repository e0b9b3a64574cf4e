/*
 * Static helpers that load, encode and reshape Android bitmaps, sharing no state. Two loaders read
 * a URL of any scheme java.net.URL can open fully into memory and decode it. The others convert to
 * Base64, crop to a centred square or a rounded shape, build sampled thumbnails from files, decode
 * raw resources in RGB_565, and read or apply EXIF rotation.
 */
package com.mobile.mbank.launcher.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.util.Base64;

import app.scanner.StringTable;

import com.mobile.mbank.common.api.utils.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class BitmapCahche {

    /**
     * Reads the whole stream into a byte array, then decodes it. Returns null on any IOException,
     * and BitmapFactory also yields null when the bytes are not a decodable image.
     */
    public static Bitmap GetLocalOrNetBitmap(String url, int buffersize) {
        Bitmap bitmap = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        // buffersize must be positive. BufferedInputStream rejects zero or less with
        // IllegalArgumentException, which is not caught here.
        try {
            in = new BufferedInputStream(new URL(url).openStream(), buffersize);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(stream, buffersize);
            BitmapCahche.copyStreamBuffered(in, out, buffersize);
            out.flush();
            byte[] data = stream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            StreamUtils.safeClose(in);
        }
        return null;
    }


    private static void copyStream(InputStream inputstream, OutputStream out) throws IOException {
        byte[] buf = new byte[1024];
        int read = -1;
        while (true) {
            read = inputstream.read(buf);
            if (read == -1) {
                break;
            }
            out.write(buf, 0, read);
        }
    }


    private static void copyStreamBuffered(InputStream inputstream,
                                           OutputStream out, int buffersize) throws IOException {
        byte[] buf = new byte[buffersize];
        int read = -1;
        while (true) {
            read = inputstream.read(buf);
            if (read == -1) {
                break;
            }
            out.write(buf, 0, read);
        }
    }

    /**
     * Encodes as JPEG at quality 100, which drops any alpha channel, and Base64.DEFAULT inserts
     * line breaks. A null bitmap or an IOException gives null.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        if (null == bitmap || edgeLength <= 0) {
            return null;
        }

        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        // Returns the input object itself when either side is not larger than edgeLength, so the
        // result may be uncropped and non-square. Otherwise the shorter side is scaled to
        // edgeLength and the centre is cropped. For example, 400x300 with edgeLength 100 gives
        // longerEdge 133, a 133x100 copy, and a crop at x 16, y 0.
        if (widthOrg > edgeLength && heightOrg > edgeLength) {
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;

            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            } catch (Exception e) {
                return null;
            }
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;

            try {
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                // createBitmap may return the same object, so the intermediate is recycled only
                // when it is not the result. The caller's bitmap is never recycled.
                if (result != scaledBitmap) {
                    scaledBitmap.recycle();
                }
            } catch (Exception e) {
                return null;
            }
        }

        return result;
    }


    public static Bitmap getImageThumbnail(String urlpath, int newWidth, int newHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(urlpath, opts);
        opts.inJustDecodeBounds = false;
        int w = opts.outWidth;
        int h = opts.outHeight;
        int ratio = 0;
        // The first decode only fills outWidth and outHeight. The sample size is the smaller
        // integer ratio, at least 1: 4000x3000 to 200x200 gives 20 and 15, so 15. newWidth and
        // newHeight must be non-zero.
        int ratiow = w / newWidth;
        int ratioh = h / newHeight;
        ratio = ratiow < ratioh ? ratiow : ratioh;
        opts.inSampleSize = ratio > 0 ? ratio : 1;
        Bitmap bitMap = BitmapFactory.decodeFile(urlpath, opts);
        // Centre-crops to the exact size and recycles the sampled bitmap.
        return ThumbnailUtils.extractThumbnail(bitMap, newWidth, newHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }


    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and has no alpha. The stream is closed whether or not
        // decoding succeeds.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            StreamUtils.safeClose(is);
        }
    }


    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // Only the three rotate orientations map to degrees; every other value, or an
            // IOException, gives 0.
            int orientation = exifInterface.getAttributeInt(StringTable.get(28734), ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }


    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // Builds a new filtered bitmap, whose width and height swap for 90 or 270. The input
            // is left as is, and null is returned unchanged.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * 转换圆形图片
     *
     * @param bitmap 传入Bitmap对象
     * @return bitmap
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        // The output is a square whose side is the shorter edge: portrait keeps its top square,
        // landscape its centre. For 300x200, roundPx is 95 in integer math, clip is 50, the source
        // spans 50..250 by 0..200, and the output is 200x200. bitmap must be non-null.
        if (width <= height) {
            roundPx = width / 2 - 5;
            left = 0;
            top = 0;
            right = width;
            bottom = width;

            height = width;

            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2 - 5;
            float clip = (width - height) / 2;

            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;

            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        // The painted shape is inset 15 pixels at top and left and 20 at right and bottom. width
        // serves both extents because the output is square.
        final RectF rect = new RectF(15, 15, width - 20, width - 20);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(0xff424242);
        canvas.drawRoundRect(rect, roundPx, roundPx, paint);
        // SRC_IN keeps the bitmap's pixels only where the rounded rectangle was painted, leaving
        // the rest transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * Same as the buffered loader, with fixed 1024-byte buffers.
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 1024);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(stream, 1024);
            BitmapCahche.copyStream(in, out);
            out.flush();
            byte[] data = stream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.safeClose(in);
        }
        return null;
    }

}
