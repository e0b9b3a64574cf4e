/* Stand-in for the scan SDK's native decoder entry: it hands on to ZXing (com.google.zxing:core). A camera
 * frame's region is read from its luminance plane, a picture from its file, content URI or bitmap. Each code
 * found comes back with the decoder type the engine maps (ResultTypeMapper): 0 EAN/UPC, 1 QR, 2 other bar
 * codes, 1024 Data Matrix, 2048 PDF417; ZXing's other formats are not asked for. The type mask is not read
 * (the SDK's bits are not here). No code gives null. The camera API the scan engine would record and the
 * engine's inner token stay unset. */
package com.alipay.ma.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class MaDecode {
    public static String cameraAPI;
    public static String scanInnerToken;

    private static final Map<BarcodeFormat, Integer> TYPES = new EnumMap<>(BarcodeFormat.class);

    static {
        for (BarcodeFormat format : new BarcodeFormat[]{BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E}) {
            TYPES.put(format, 0);
        }
        TYPES.put(BarcodeFormat.QR_CODE, 1);
        for (BarcodeFormat format : new BarcodeFormat[]{BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_93, BarcodeFormat.CODABAR, BarcodeFormat.ITF}) {
            TYPES.put(format, 2);
        }
        TYPES.put(BarcodeFormat.DATA_MATRIX, 1024);
        TYPES.put(BarcodeFormat.PDF_417, 2048);
    }

    /**
     * The region holds x, y, width and height in the Rect's fields, as the engine builds it
     * (ScanDecoder.centeredRect, ScanView.getScanRect); the part inside the frame is read.
     */
    public static DecodeResult[] codeDecode(byte[] pixel, int width, int height, int stride, Rect roi, int codeType,
                                            String options, Object extra, float imageCutRatio, boolean multiCode,
                                            Object deviceInfo) {
        int left = Math.max(roi.left, 0);
        int top = Math.max(roi.top, 0);
        return decode(new PlanarYUVLuminanceSource(pixel, stride, height, left, top, Math.min(roi.right, width - left),
                Math.min(roi.bottom, height - top), false), multiCode);
    }

    public static DecodeResult[] codeDecodePictureWithQr(String path, int perfLevel, int typeMask, boolean sceneIdentify) {
        return codeDecodePictureWithQr(BitmapFactory.decodeFile(path), perfLevel, typeMask, sceneIdentify);
    }

    /**
     * The path is a content URI here, opened through the context's content resolver.
     */
    public static DecodeResult[] codeDecodePictureWithQr(String path, Context context, int perfLevel, int typeMask, boolean sceneIdentify) {
        try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(Uri.parse(path), "r")) {
            return codeDecodePictureWithQr(BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor()), perfLevel, typeMask,
                    sceneIdentify);
        } catch (IOException e) {
            return null;
        }
    }

    public static DecodeResult[] codeDecodePictureWithQr(Bitmap bitmap, int perfLevel, int typeMask, boolean sceneIdentify) {
        if (bitmap == null) {
            return null;
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels), true);
    }

    private static DecodeResult[] decode(LuminanceSource source, boolean multiCode) {
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(source));
        MultiFormatReader reader = new MultiFormatReader();
        Map<DecodeHintType, ?> hints = Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, TYPES.keySet());
        Result[] found;
        try {
            found = multiCode ? new GenericMultipleBarcodeReader(reader).decodeMultiple(image, hints)
                    : new Result[]{reader.decode(image, hints)};
        } catch (NotFoundException e) {
            return null;
        }
        DecodeResult[] results = new DecodeResult[found.length];
        for (int i = 0; i < found.length; i++) {
            results[i] = new DecodeResult();
            results[i].strCode = found[i].getText();
            results[i].type = TYPES.get(found[i].getBarcodeFormat());
        }
        return results;
    }
}
