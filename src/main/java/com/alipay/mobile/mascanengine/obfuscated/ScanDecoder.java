/*
 * Decodes codes through MaDecode from raw pixel buffers, image paths or bitmaps, and stamps each
 * kept result with a category from ResultTypeMapper. Raw-buffer calls build a combined type mask
 * and choose a region of interest: a centered square by default, or the whole image when the
 * region is too small. They keep only results with text. Picture and bitmap calls return null for
 * empty input or when any entry lacks text, so callers get either a non-empty array or null. The
 * bitmap path also shrinks large bitmaps and records the sizes in the caller's SampleInfo.
 */
package com.alipay.mobile.mascanengine.obfuscated;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alipay.ma.common.result.ScanDeviceInfo;
import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;
import com.alipay.ma.decode.MaDecode;
import com.alipay.ma.util.ImageSampleUtil;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public final class ScanDecoder
{
    private static DecodeResult[] decodeBytes(final byte[] pixel, final int uWidth, final int uHeight, final int stride, final int codeType) {
        return decodeBytesDefault(pixel, uWidth, uHeight, stride, codeType);
    }
    
    // Falls back to the whole image when the region is too small
    private static Rect resetSmallRect(final Rect rect, final int imageWidth, final int imageHeight) {
        // Width and height here are right minus left and bottom minus top. If either is under 50,
        // the Rect is rewritten in place, so a caller's Rect changes too. For example, Rect(0, 0,
        // 40, 300) has width 40 and becomes 0, 0, imageWidth, imageHeight. A null Rect is returned
        // as null.
        if (rect != null && (rect.width() < 50 || rect.height() < 50)) {
            rect.left = 0;
            rect.top = 0;
            rect.right = imageWidth;
            rect.bottom = imageHeight;
        }
        return rect;
    }
    
    public static DecodeResult[] decodeCode(final byte[] pixel, final int uWidth, final int uHeight, final int stride, Rect rectRoi, final int codeType, final float imageCutRatio, final boolean multiCodeFlag, final ScanDeviceInfo deviceInfo) {
        // With no region given, the centered square is used, and resetSmallRect still checks it.
        if (rectRoi == null) {
            rectRoi = centeredRect(uWidth, uHeight);
        }
        rectRoi = resetSmallRect(rectRoi, uWidth, uHeight);
        final DecodeResult[] decodeResults = MaDecode.codeDecode(pixel, uWidth, uHeight, stride, rectRoi, codeType, StringTable.get(81495), null, imageCutRatio, multiCodeFlag, deviceInfo);
        if (decodeResults == null) {
            return null;
        }
        final List<DecodeResult> list = new ArrayList<DecodeResult>();
        for (final DecodeResult raw : decodeResults) {
            // Null or empty entries are dropped one at a time, whereas the picture paths give up
            // on the first bad entry. The result may be an empty array, which differs from the
            // null returned when the decoder gives nothing.
            if (raw != null && !TextUtils.isEmpty(raw.strCode) && (raw.type | codeType) > 0) {
                // The category is written into the decoder's own result objects, and those same
                // objects are returned.
                raw.resultMaType = ResultTypeMapper.mapResultType(raw);
                list.add(raw);
            }
        }
        return list.toArray(new DecodeResult[list.size()]);
    }
    
    public static DecodeResult[] decodeWithTypes(final byte[] pixel, final int uWidth, final int uHeight, final DecodeType... types) {
        // Passes the width as the stride, so the buffer's rows must start exactly uWidth elements
        // apart.
        return decodeWithTypeMask(pixel, uWidth, uHeight, uWidth, types);
    }
    
    private static DecodeResult[] decodeWithTypeMask(final byte[] pixel, final int uWidth, final int uHeight, final int stride, final DecodeType... types) {
        // The mask is the OR of each type's code type; with no types it stays 0 and is still sent
        // to the decoder.
        int typeMask = 0;
        for (int i = 0; i < types.length; ++i) {
            typeMask |= types[i].getCodeType();
        }
        return decodeBytes(pixel, uWidth, uHeight, stride, typeMask);
    }
    
    public static DecodeResult[] decodeQrPicture(final String picPath, final int qrDecodePerfLevel, final boolean sceneIdentifyFlag) {
        // Uses a fixed type mask; decodeQrPictureWithType lets the caller choose another.
        return decodeQrPictureWithType(picPath, qrDecodePerfLevel, 4, sceneIdentifyFlag);
    }
    
    public static DecodeResult[] decodeQrPictureWithType(final String picPath, final int qrDecodePerfLevel, final int typeMask, final boolean sceneIdentifyFlag) {
        if (TextUtils.isEmpty(picPath)) {
            return null;
        }
        final DecodeResult[] tmpResults = MaDecode.codeDecodePictureWithQr(picPath, qrDecodePerfLevel, typeMask, sceneIdentifyFlag);
        if (tmpResults != null && tmpResults.length != 0) {
            final List<DecodeResult> list = new ArrayList<DecodeResult>();
            for (int i = 0; i < tmpResults.length; ++i) {
                final DecodeResult raw = tmpResults[i];
                // A single null or empty entry discards the whole batch and returns null, even
                // when other entries decoded.
                if (raw == null || TextUtils.isEmpty(raw.strCode)) {
                    return null;
                }
                raw.resultMaType = ResultTypeMapper.mapResultType(raw);
                list.add(raw);
            }
            if (list.size() > 0) {
                return list.toArray(new DecodeResult[list.size()]);
            }
            return null;
        }
        else {
            return null;
        }
    }
    
    public static DecodeResult[] decodeQrPictureWithContext(final String picPath, final Context context, final int qrDecodePerfLevel, final boolean sceneIdentifyFlag) {
        return decodeQrPictureWithContextType(picPath, context, qrDecodePerfLevel, 4, sceneIdentifyFlag);
    }
    
    public static DecodeResult[] decodeQrPictureWithContextType(final String picPath, final Context context, final int qrDecodePerfLevel, final int typeMask, final boolean sceneIdentifyFlag) {
        if (TextUtils.isEmpty(picPath)) {
            return null;
        }
        // A null context returns null before any decoding, just as an empty path does.
        if (context == null) {
            return null;
        }
        final DecodeResult[] tmpResults = MaDecode.codeDecodePictureWithQr(picPath, context, qrDecodePerfLevel, typeMask, sceneIdentifyFlag);
        if (tmpResults != null && tmpResults.length != 0) {
            final List<DecodeResult> list = new ArrayList<DecodeResult>();
            for (int i = 0; i < tmpResults.length; ++i) {
                final DecodeResult raw = tmpResults[i];
                if (raw == null || TextUtils.isEmpty(raw.strCode)) {
                    return null;
                }
                raw.resultMaType = ResultTypeMapper.mapResultType(raw);
                list.add(raw);
            }
            if (list.size() > 0) {
                return list.toArray(new DecodeResult[list.size()]);
            }
            return null;
        }
        else {
            return null;
        }
    }
    
    public static DecodeResult[] decodeBitmap(final Bitmap bitmap, final int qrDecodePerfLevel, final int typeMask, final boolean sceneIdentifyFlag, final ImageSampleUtil.SampleInfo sampledInfo) {
        if (bitmap == null) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = bitmap.getWidth();
        options.outHeight = bitmap.getHeight();
        // The sample size is computed from the bitmap's dimensions with 1500 passed in;
        // sampledInfo must not be null because it is written here.
        final int sampleSize = ImageSampleUtil.computeSampleSize(options, 1500);
        sampledInfo.sampleSize = sampleSize;
        sampledInfo.originalHeight = options.outHeight;
        sampledInfo.originalWidth = options.outWidth;
        int sampledWidth = bitmap.getWidth();
        int sampledHeight = bitmap.getHeight();
        DecodeResult[] tmpResults;
        if (sampleSize > 1) {
            // Integer division applies: 4000x3000 with a sample size of 3 becomes 1333x1000, and
            // those sizes are recorded below.
            final Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / sampleSize, bitmap.getHeight() / sampleSize, false);
            tmpResults = MaDecode.codeDecodePictureWithQr(scaleBitmap, qrDecodePerfLevel, typeMask, sceneIdentifyFlag);
            sampledWidth = bitmap.getWidth() / sampleSize;
            sampledHeight = bitmap.getHeight() / sampleSize;
            // Only the scaled copy is recycled, after decoding; the caller's bitmap stays usable
            // and remains the caller's to recycle.
            scaleBitmap.recycle();
        }
        else {
            tmpResults = MaDecode.codeDecodePictureWithQr(bitmap, qrDecodePerfLevel, typeMask, sceneIdentifyFlag);
        }
        sampledInfo.sampledWidth = sampledWidth;
        sampledInfo.sampledHeight = sampledHeight;
        // A bitmap with no config records a fixed table name instead.
        sampledInfo.configName = ((bitmap.getConfig() != null) ? bitmap.getConfig().name() : StringTable.get(81494));
        if (tmpResults != null && tmpResults.length != 0) {
            final List<DecodeResult> list = new ArrayList<DecodeResult>();
            for (int i = 0; i < tmpResults.length; ++i) {
                final DecodeResult tmpResult = tmpResults[i];
                if (tmpResult == null || TextUtils.isEmpty(tmpResult.strCode)) {
                    return null;
                }
                tmpResult.resultMaType = ResultTypeMapper.mapResultType(tmpResult);
                list.add(tmpResult);
            }
            if (list.size() > 0) {
                return list.toArray(new DecodeResult[list.size()]);
            }
            return null;
        }
        else {
            return null;
        }
    }
    
    /**
     * When the shorter side is under 8, cw is 0, and the Rect's width() is then zero or negative;
     * resetSmallRect in decodeCode turns that into the whole image.
     */
    private static Rect centeredRect(final int imageWidth, final int imageHeight) {
        // The offset is rounded down to a multiple of 4 and the side to a multiple of 8. The
        // decoder reads the Rect's fields as x, y, width, height, so 1280x720 gives
        // Rect(280, 0, 720, 720) and 720x1280 gives Rect(0, 280, 720, 720).
        final int cw = Math.min(imageWidth, imageHeight) & 0xFFFFFFF8;
        final int ch = cw;
        final int cx = ((imageWidth - cw) / 2) & 0xFFFFFFFC;
        final int cy = ((imageHeight - ch) / 2) & 0xFFFFFFFC;
        return new Rect(cx, cy, cw, ch);
    }
    
    private static DecodeResult[] decodeBytesDefault(final byte[] pixel, final int uWidth, final int uHeight, final int stride, final int codeType) {
        // Passes no region, so the centered square is used, together with a cut ratio of 1.0,
        // single-code mode and no device info.
        return decodeCode(pixel, uWidth, uHeight, stride, null, codeType, 1.0f, false, null);
    }
}
