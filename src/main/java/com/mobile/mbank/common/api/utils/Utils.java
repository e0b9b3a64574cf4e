/*
 * Static helpers for an Android app with an embedded H5 container: bitmap compression and Base64
 * encoding, a watermark text block drawn onto images, screen and density unit conversion, package
 * queries and app launching, and fastjson result wrapping for H5 pages. The screenshot path chains
 * them: screenShot grabs the window's drawing cache, compressBitmap shrinks it by re-decoding JPEG
 * data at growing sample sizes, createWaterMaskTextToBitmap optionally stamps text lines, and
 * bitmap2String returns Base64 JPEG text. String constants come from StringTable lookups by
 * number. The only mutable shared state is lastClickTime, which isFastClick reads and writes.
 */
package com.mobile.mbank.common.api.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.util.Base64;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;
import com.mobile.mbank.common.api.R;
import com.mpaas.framework.adapter.api.MPFramework;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.List;

@SuppressWarnings("unused")
public class Utils {

    /**
     * Wall-clock milliseconds of the previous isFastClick call; it starts at zero so the first
     * call compares against a time long past and reports false.
     */
    private static long lastClickTime = 0;

    /**
     * Encodes the bitmap as full-quality JPEG in memory and wraps the bytes in a fresh input
     * stream; it returns null if compression throws, and callers check for that before decoding.
     */
    private static InputStream toJpegStream(Bitmap image) {
        InputStream sbs = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {

            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            sbs = new ByteArrayInputStream(baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sbs;
    }

    /**
     * Builds an eight-character brand tag from Build.BRAND. A longer name is cut to eight and a
     * name of exactly eight passes through. A shorter one has the table default appended and is
     * then cut to eight. A null brand yields the table default itself.
     */
    private static String getShortBrand() {
        String brand = Build.BRAND;
        String defaultValue = StringTable.get(26762);
        if (brand != null) {
            // Spaces become hyphens before the length is measured, so 'Foo Bar' is handled as the
            // seven-character 'Foo-Bar'.
            brand = brand.replace(' ', '-');
            if (brand.length() > 8) {
                return brand.substring(0, 8);
            } else if (brand.length() == 8) {
                return brand;
            } else if (brand.length() < 8) {
                String newBrand = brand + defaultValue;
                if (newBrand.length() > 8) {
                    return newBrand.substring(0, 8);
                }
            }
            return null;
        }
        return defaultValue;
    }

    /**
     * Returns the bitmap as Base64 text of a quality-80 JPEG. If compression or encoding throws,
     * the table fallback string is returned instead of null.
     */
    public static String bitmap2String(Bitmap bitmap) {
        String encoded = null;
        ByteArrayOutputStream bStream = null;
        try {
            bStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bStream);
            byte[] bytes = bStream.toByteArray();
            encoded = Base64.encode(bytes);
            bStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return encoded == null ? StringTable.get(26763) : encoded;
    }


    /**
     * Lossless PNG encoding. When needRecycler is true the source bitmap is recycled right after
     * compression, so the caller must not draw or reuse it afterwards. The byte array is taken
     * before the stream is closed, so a close failure is only logged.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycler) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycler) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // Reflectively calls a static no-argument method that tells whether views may be hidden
    private static boolean canHideViews() {
        // Any lookup or invocation failure counts as false, as does a null result, and in that
        // case hide() does nothing.
        try {
            Class<?> debugUtil = Class.forName(StringTable.get(26765));
            Method m = debugUtil.getMethod(StringTable.get(26766));
            Object obj = m.invoke(null);
            if (obj == null) {
                return false;
            } else {
                return (Boolean) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shrinks a bitmap until its JPEG size, measured by getSizeOfBitmap in whole kilobytes, is no
     * more than bitmapSize plus a third of it. For example, bitmapSize 280 gives a threshold of
     * 280 + 93 = 373 KB. Each pass re-decodes a full-quality JPEG of the current bitmap in
     * RGB_565. A null input returns null, and on an exception the last bitmap reached is returned.
     */
    @SuppressWarnings("deprecation")
    public static Bitmap compressBitmap(Bitmap bitmap, int bitmapSize) {
        Bitmap result = null;
        InputStream in = null;
        if (bitmap != null) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inDither = false; // Disable Dithering mode
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inSampleSize = 1;
                float mapSize = getSizeOfBitmap(bitmap);
                if (mapSize > bitmapSize + bitmapSize / 3) {
                    while (mapSize > bitmapSize + bitmapSize / 3) {
                        // The sample size keeps growing while the source is the already-shrunk
                        // bitmap, so the reduction compounds: pass one decodes the original at
                        // sample 2, and pass two decodes that result at sample 3.
                        opts.inSampleSize = opts.inSampleSize + 1;
                        in = toJpegStream(bitmap);
                        if (in != null) {
                            bitmap = BitmapFactory.decodeStream(in, null, opts);
                            mapSize = getSizeOfBitmap(bitmap);

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                    }
                }
            }
            result = bitmap;

        }
        return result;
    }

    /**
     * Returns a new ARGB_8888 copy of the bitmap. The watermark background image is scaled across
     * its bottom, and up to four labelled text lines are drawn over it; when jsonObj is null only
     * str is drawn. Positions use a 320x480 design grid (480x320 for landscape images) scaled by
     * the image's own size. A non-null input always yields a bitmap, because drawing errors are
     * only logged.
     */
    public static Bitmap createWaterMaskTextToBitmap(Context gContext, Bitmap bitmap, String str, int TextSize, Paint paint, int XPosition,
                                                     int YPosition, float rotation, boolean isWaterMask, JSONObject jsonObj) {
        if (bitmap == null) {
            return null;
        }
        // The table default seeds every text field when no JSON is given.
        String time = StringTable.get(26767);
        String content;
        String merchantTxt;
        String phone;
        String reason;
        String opCode;
        if (jsonObj != null) {
            content = H5Utils.getString(jsonObj, StringTable.get(26768));
            if (TextUtils.isEmpty(content)) {
                content = str;
            }
            merchantTxt = H5Utils.getString(jsonObj, StringTable.get(26769));
            phone = H5Utils.getString(jsonObj, StringTable.get(26770));

            // The time value is reused. In the non-watermark case it is parsed as a number and
            // incremented into a label; otherwise it is shown as is.
            time = H5Utils.getString(jsonObj, StringTable.get(26771));
            if (!isWaterMask) {
                // A null or non-numeric value keeps the default 2, so the label ends in 3, while a
                // value of 7 yields 8.
                int tn = 2;
                try {
                    tn = Integer.parseInt(time);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                opCode = String.valueOf(tn + 1);
                reason = StringTable.get(26772) + opCode;
            } else {
                reason = time;
            }
        } else {
            content = time;
            merchantTxt = time;
            phone = reason = time;
        }

        // 得到与原图宽高相同的背景图
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Scale factors map the portrait design grid to pixels; for example, a 640x960 image gives
        // 2.0 on both axes. Text size and shadow use the horizontal factor only.
        float normalX = width / 320f;
        float normalY = height / 480f;
        float normalDens = normalX;


        // Landscape images swap the grid to 480x320, so a 960x640 image still scales by 2.0 on
        // each axis.
        if (width > height) {
            normalX = width / 480f;
            normalY = height / 320f;
            normalDens = normalX;
        }

        Bitmap creBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            float textSize = TextSize * normalDens;
            paint.setTextSize(textSize);
            float shadowx = 2f * normalDens;
            float shadowy = 2f * normalDens;
            float shadowDx = 2f * normalDens;
            paint.setShadowLayer(shadowx, shadowy, shadowDx, -7829368);
            Canvas cv = new Canvas(creBitmap);
            cv.drawBitmap(bitmap, 0, 0, null);
            // X is scaled, but Y stays in raw pixels. Y serves as the rotation pivot and as the
            // baseline of the plain str line.
            float X = (int) (XPosition * normalX);
            float Y = YPosition;
            cv.rotate(rotation, X, Y);


            Bitmap waterBg = BitmapFactory.decodeResource(gContext.getResources(),
                    R.drawable.watermark);
            // The background keeps the full image width and is stretched to waterBgHeight design
            // units tall; on a 960-high portrait image (normalY 2.0) it is 260 px tall.
            Bitmap zoomBg = Bitmap.createScaledBitmap(waterBg, width, (int) (waterBgHeight * normalY), true);
            // Its top is drawn (130 - 20) * normalY above the bottom edge, 220 px in that example,
            // so the last 40 px fall outside the canvas.
            cv.drawBitmap(zoomBg, 0, height - ((float) waterBgHeight - bottomPadding) * normalY, paint);

            if (jsonObj == null) {
                cv.drawText(str, X, Y, paint);
            } else {
                String merchantNameTxt;
                String phoneTxt;
                String orderNoTxt;
                String timeTxt;


                // Each line sits a fixed design distance above the bottom, multiplied by normalY:
                // time or reason at 5, phone at 25, merchant at 45, order number at 65.
                if (!TextUtils.isEmpty(reason)) {
                    timeTxt = StringTable.get(26773) + reason;
                    cv.drawText(timeTxt, X, height - normalY * timeToBottomY, paint);
                }

                if (!TextUtils.isEmpty(phone)) {
                    phoneTxt = StringTable.get(26774) + phone;
                    cv.drawText(phoneTxt, X, height - normalY * phoneToBottomY, paint);
                }

                String orderNoPrefix = StringTable.get(26775);
                // Without a merchant name, the order-number line takes the merchant slot. The
                // later order-number block needs both values, so the line is never drawn twice.
                if (!TextUtils.isEmpty(merchantTxt)) {
                    merchantNameTxt = StringTable.get(26776) + merchantTxt;
                    cv.drawText(merchantNameTxt, X, height - normalY * merchantToBottomY, paint);
                } else {
                    if (!TextUtils.isEmpty(content)) {
                        cv.drawText(orderNoPrefix + content, X, height - normalY * merchantToBottomY, paint);
                    }
                }


                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(merchantTxt)) {
                    orderNoTxt = orderNoPrefix + content;
                    cv.drawText(orderNoTxt, X, height - normalY * orderNoToBottomY, paint);
                }
            }

            cv.rotate(-rotation, X, Y);
            cv.save();
            cv.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return creBitmap;
    }

    /**
     * Converts a size from a 750-wide design to the 320-wide design unit with rounding, then
     * scales it to the screen; for example, 75 becomes 32 design units, then 32 times
     * screenWidth/320 pixels.
     */
    public static int defaultToScreen750(Context gContext, int size) {
        return getScaledValueX(gContext, (int) Math.round(size * 320 / 750.0));
    }

    /**
     * 时间距离底部
     */
    private static final float timeToBottomY = 5.0f;

    /**
     * 手机号码距离底部
     */
    private static final float phoneToBottomY = 25.0f;

    /**
     * 商户名称距离底部
     */
    private static final float merchantToBottomY = 45.0f;

    /**
     * 订单号距离底部
     */
    private static final float orderNoToBottomY = 65.0f;

    /**
     * Height of the watermark background in design units, before it is multiplied by normalY.
     */
    private static final int waterBgHeight = 130;

    /**
     * Design units of the background that extend below the image's bottom edge when it is drawn.
     */
    private static final float bottomPadding = 20f;

    /**
     * Decodes only the header via inJustDecodeBounds, so no pixel memory is allocated, and returns
     * the resource's height in pixels.
     */
    public static int getBitmapHeight(Resources res, int resId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, opts);
        return opts.outHeight;
    }

    /**
     * Works like compressBitmap but measures decoded pixel memory (getByteCount in KB) instead of
     * JPEG size, with no one-third margin. For example, a 1000x1000 ARGB_8888 source (3906 KB)
     * decoded at sample 2 in RGB_565 becomes 500x500 at two bytes per pixel, about 488 KB.
     */
    @SuppressWarnings("deprecation")
    public static Bitmap getCompressBitmap(Bitmap bitmap, int bitmapSize) {
        Bitmap result = null;
        InputStream in = null;
        if (bitmap != null) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inDither = false; // Disable Dithering mode
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inSampleSize = 1;
                int mapSize = bitmap.getByteCount() / 1024;
                while (mapSize > bitmapSize) {
                    opts.inSampleSize = opts.inSampleSize + 1;
                    in = toJpegStream(bitmap);
                    if (in != null) {
                        bitmap = BitmapFactory.decodeStream(in, null, opts);
                        mapSize = bitmap.getByteCount() / 1024;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                    }
                }
            }
            result = bitmap;

        }
        return result;
    }

    /**
     * Reads one entry from the app's manifest meta-data bundle and returns its toString, or null
     * when the key is absent. Unlike the one-argument overload, a NameNotFoundException for the
     * app's own package reaches the caller.
     */
    public static String getMetaData(Context context, String key) throws
            PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                context.getPackageName(), PackageManager.GET_META_DATA);
        if (applicationInfo.metaData.get(key) != null) {
            return applicationInfo.metaData.get(key).toString();
        } else {
            return null;
        }
    }

    /**
     * Builds a string of digit decimal digits, each taken from SecureRandom modulo 10. Leading
     * zeros are kept, so getRandom(4) may yield 0371.
     */
    public static String getRandom(int digit) {
        StringBuilder s = new StringBuilder();
        int[] str = new int[digit];
        SecureRandom random = new SecureRandom();
        str[0] = Math.abs(random.nextInt()) % 10;
        s.append(str[0]);
        for (int i = 1; i < digit; i++) {
            str[i] = Math.abs(random.nextInt()) % 10;
            s.append(str[i]);
        }
        return s.toString();
    }

    /**
     * Scales a value from the 320-wide design to pixels using the portrait width; in landscape the
     * height is taken as the width. On a 1080-wide portrait screen, 100 becomes (int)(3.375 * 100)
     * = 337. Other orientation values keep widthPixels.
     */
    public static int getScaledValueX(Context mContext, int px) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

        int currentWidth = dm.widthPixels;
        Configuration conf = mContext.getResources().getConfiguration();
        int orientation = conf.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            currentWidth = dm.heightPixels;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            currentWidth = dm.widthPixels;
        }
        float designScale = (float) (currentWidth / 320.0);

        return (int) (designScale * px);
    }

    /**
     * Vertical counterpart against a 480-high design; a 1920 px tall portrait screen gives a scale
     * of 4.0, so 25 becomes 100.
     */
    public static int getScaledValueY(Context mContext, int px) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int currentHeight = dm.heightPixels;
        Configuration conf = mContext.getResources().getConfiguration();
        int orientation = conf.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            currentHeight = dm.widthPixels;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            currentHeight = dm.heightPixels;
        }
        float designScale = (float) (currentHeight / 480.0);

        return (int) (designScale * px);
    }

    /**
     * Returns {width, height} of the default display in pixels, using the deprecated Display
     * getters. The service name comes from the string table, and the cast assumes it resolves to a
     * WindowManager.
     */
    @SuppressWarnings("deprecation")
    public static int[] getScreenDispaly(Context context) {
        int[] screenSize = new int[2];
        WindowManager windowManager = (WindowManager) context
                .getSystemService(StringTable.get(26778));
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        screenSize[0] = width;
        screenSize[1] = height;
        return screenSize;
    }

    /**
     * Measures size as the byte length of a full-quality JPEG encoding, floored to whole
     * kilobytes, so anything under 1024 bytes reads as 0. The float return carries that integer.
     */
    public static float getSizeOfBitmap(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

        byte[] buffer = outputStream.toByteArray();
        long size = buffer.length;
        return (int) (size / 1024);
    }

    /**
     * Takes the text after the first occurrence of a table separator and splits it into
     * parameters; if the separator is absent, indexOf gives -1, plus 1 is 0, and the whole string
     * is used. The first piece that contains name has the name-plus-delimiter text replaced.
     * Matching uses contains, so a name inside another key can match that key first. With no
     * match, the table default is returned.
     */
    public static String getValueByName(String url, String name) {
        String[] arr = url.substring(url.indexOf(StringTable.get(26779)) + 1).split(StringTable.get(26780));
        for (String param : arr) {
            if (param.contains(name)) {
                return param.replace(name + StringTable.get(26782), StringTable.get(26781));
            }
        }
        return StringTable.get(26781);
    }

    /**
     * Does nothing unless canHideViews reports true. Otherwise it finds a View method taking an
     * int by name and invokes it on v with a static View field, also read by name; any reflection
     * error is only logged.
     */
    public static void hide(View v) {
        if (!canHideViews()) {
            return;
        }
        try {
            Method m = View.class.getMethod(StringTable.get(26783), int.class);
            Object flagCovertView = null;
            Field fFlagCovertView = View.class.getField(StringTable.get(26784));
            try {
                flagCovertView = fFlagCovertView.get(null);
            } catch (Exception e) {
                // the flag stays null when it cannot be read
            }
            m.invoke(v, flagCovertView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe with null, and dismisses only a dialog that is currently showing.
     */
    public static void hideDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * ORs FLAG_FULLSCREEN into the flags of the window's current attribute object, so any other
     * flags stay set.
     */
    public static void hideStatusBar(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * Reports whether less than 1000 ms passed since the previous call, and records this call's
     * time either way. With taps 400 ms apart, every tap after the first is fast. The timestamp is
     * shared by all callers in the process.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFast = time - lastClickTime < 1000;
        lastClickTime = time;
        return isFast;
    }

    /**
     * Any lookup failure, including NameNotFoundException for an unknown package, yields false.
     * GET_ACTIVITIES only widens what the query fetches.
     */
    public static boolean isInstallAPK(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True if either of two table-named file paths exists. An exception while checking leaves the
     * result false.
     */
    public static boolean isRoot() {
        boolean bRootExist = false;
        try {
            if ((new File(StringTable.get(26785)).exists())
                    || (new File(StringTable.get(26786)).exists())) {
                bRootExist = true;
            } else {
                bRootExist = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRootExist;
    }

    /**
     * Resolves the package, queries for activities that match a table-named action and category
     * within that package, and starts one in a new task. It returns false for an empty name, an
     * unknown package or no matching activity. Errors from startActivity are not caught here.
     */
    public static boolean openApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo pi;
        try {
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        if (pi == null) {
            return false;
        }
        Intent resolveIntent = new Intent(StringTable.get(26787), null);
        resolveIntent.addCategory(StringTable.get(26788));
        resolveIntent.setPackage(pi.packageName);
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
        if (apps.isEmpty()) {
            return false;
        }
        // When several activities match, only the first resolved one is launched.
        ResolveInfo ri = apps.iterator().next();
        if (ri != null) {
            String pkName = ri.activityInfo.packageName;
            String className = ri.activityInfo.name;
            Intent launchIntent = new Intent(StringTable.get(26787));
            launchIntent.addCategory(StringTable.get(26788));
            // NEW_TASK lets a context that is not an Activity start the activity.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.setComponent(new ComponentName(pkName, className));
            context.startActivity(launchIntent);
        }
        return true;
    }

    /**
     * Returns the text after the last position where a character equals the table key, found by
     * scanning every character. Input without the key passes through unchanged, and an empty or
     * null input becomes the table default.
     */
    public static String parseImgUrl(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            String key = StringTable.get(26789);
            if (imgUrl.contains(key)) {
                int index = 0;
                for (int i = 0; i < imgUrl.length(); i++) {
                    String ch = String.valueOf(imgUrl.charAt(i));
                    if (!TextUtils.isEmpty(ch)) {

                        if (ch.equals(key)) {
                            index = i;
                        }
                    }
                }
                // Moving one past the last key position drops the key itself from the result.
                index++;
                imgUrl = imgUrl.substring(index);
            }
        } else {
            imgUrl = StringTable.get(26790);
        }
        return imgUrl;
    }

    /**
     * Decodes a raw resource stream in RGB_565 (two bytes per pixel) with the deprecated purgeable
     * flags. The stream is closed in finally even if decoding throws.
     */
    @SuppressWarnings("deprecation")
    public static Bitmap readBitmap(Context mContext, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = mContext.getResources().openRawResource(resId);
            bitmap = BitmapFactory.decodeStream(is, null, opt);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Decodes the file at full size. An empty path, a null result from decodeFile or a thrown
     * exception all give null.
     */
    public static Bitmap readImages(String imagePath) {
        // 加一个非空判断
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Captures the window's decor view through its drawing cache, compresses it toward 280 KB of
     * JPEG (threshold 373 KB, see compressBitmap) and returns Base64 JPEG text. The watermark is
     * added only when the user is logged in and details are given. Because isLoged is also passed
     * as isWaterMask, the reason line shows the time value as is. The table fallback is returned
     * if the cache is null or processing throws.
     */
    public static String screenShot(Activity activity, JSONObject jsonObj,
                                    boolean isLoged) {
        View dView = activity.getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bmp = dView.getDrawingCache();
        if (bmp != null) {
            try {
                // 压缩图片
                Bitmap cpBmp = compressBitmap(bmp, 280);
                if (cpBmp != null && jsonObj != null && isLoged) {

                    Paint waterPaint = new Paint();
                    waterPaint.setAntiAlias(true);
                    waterPaint.setColor(Color.WHITE);
                    String text = StringTable.get(26791);
                    cpBmp = createWaterMaskTextToBitmap(
                            activity, cpBmp, text, 15, waterPaint, 5, 0, 0f,
                            isLoged, jsonObj);
                }
                return bitmap2String(cpBmp);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // This runs after bitmap2String has produced its string, so the cache bitmap is no
                // longer needed, even when compressBitmap returned it unchanged.
                dView.destroyDrawingCache();
                dView.setDrawingCacheEnabled(false);
            }
        }
        return StringTable.get(26792);
    }

    /**
     * Wraps the message under one table-named key in a new fastjson object.
     */
    public static JSONObject sendResult(String message) {
        JSONObject result = new JSONObject();
        result.put(StringTable.get(26793), message);
        return result;
    }

    /**
     * Wraps data under a table key and pushes it with the given action to the topmost H5 page
     * through its bridge. With no H5 service or no open page nothing is sent, and any error is
     * only logged.
     */
    public static void sendToJS(String action, Object data) {
        try {
            JSONObject param = new JSONObject();
            param.put(StringTable.get(26795), data);
            H5Service h5Service = (H5Service) LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext()
                    .findServiceByInterface(H5Service.class.getName());
            if (h5Service != null) {
                H5Page h5Page = h5Service.getTopH5Page();
                if (h5Page == null) {
                    return;
                }
                h5Page.getBridge().sendDataWarpToWeb(action, param, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts an activity for the URL with a table-named action in a new task. If no activity
     * handles it, the exception reaches the caller.
     */
    public static void toBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction(StringTable.get(26796));
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Calls sendResult with a fixed table message.
     */
    public static JSONObject sendResultTrue() {
        return sendResult(StringTable.get(26794));
    }

    /**
     * Nests a non-empty object under a table key. Null or empty objects are returned as given,
     * without wrapping.
     */
    public static JSONObject wrapData(JSONObject json) {
        if (json != null && !json.isEmpty()) {
            JSONObject result = new JSONObject();
            result.put(StringTable.get(26797), json);
            return result;
        } else {
            return json;
        }
    }

    /**
     * Performs the same lookup as the Context overload, but through the framework's application
     * context. It logs and returns null when the package is not found.
     */
    @SuppressWarnings("unused")
    public static String getMetaData(String key) {
        Application application = MPFramework.getApplicationContext();
        try {
            PackageManager packageManager = application.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData.get(key) != null) {
                return applicationInfo.metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {

            MPLogger.print(StringTable.get(26777), e.fillInStackTrace());
            return null;
        }
        return null;
    }

    /**
     * Encodes the bitmap as JPEG, re-encoding with quality lowered in steps of 10 while the output
     * exceeds needQuality kilobytes. It then returns Base64 text, or the table fallback on
     * failure.
     */
    public static String bitmap2String(Bitmap bitmap, int needQuality) {

        ByteArrayOutputStream bStream = null;
        String encoded = null;
        try {
            bStream = new ByteArrayOutputStream();
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bStream);
            while (bStream.toByteArray().length / 1024 > needQuality) {
                bStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bStream);
                quality -= 10;
            }
            byte[] bytes = bStream.toByteArray();
            encoded = Base64.encode(bytes);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bStream != null) {
                try {
                    bStream.close();
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {

                }
            }
        }
        return encoded == null ? StringTable.get(26764) : encoded;
    }

    /**
     * Multiplies by display density and adds 0.5 before truncating, which rounds; 10 dip at
     * density 2.75 gives 28 px.
     */
    public static int dip2px(Context context, float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding for positive values; 28 px at density 2.75 gives
     * 10.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Uses scaledDensity, which includes the user's font scale, so results change with font
     * settings.
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * For example, 14 sp at scaledDensity 3.0 gives 42 px.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Public access to the eight-character brand tag built by getShortBrand.
     */
    public static String getDeviceBrand() {
        return getShortBrand();
    }

    /**
     * Width that keeps the width-to-height ratio for a target height; 200x100 scaled to height 50
     * gives 50 / 0.5 = 100. A zero width makes the ratio infinite and the result 0.
     */
    public static int getScaledValueWidth(int width, int height,
                                          int dstHeight) {
        float hScale = 1.0f * height / width;
        return (int) (dstHeight / hScale);
    }

    /**
     * Height for a target width at the same ratio, truncated; 200x100 at width 50 gives 25.
     */
    public static int getScaledValueHeight(int width, int height,
                                           int dstWidth) {
        float hScale = 1.0f * height / width;
        return (int) (dstWidth * hScale);
    }

    /**
     * Same check as isInstallAPK with no extra flags. Failures are swallowed without logging and
     * report false.
     */
    public static boolean isInstallApp(Context c, String pkg) {
        boolean isInstalled = false;
        try {
            PackageManager pm = c.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkg, 0);
            if (pi != null) {
                isInstalled = true;
            }
        } catch (Exception e) {
        }
        return isInstalled;
    }
}
