/* Stand-in for the scan SDK's native decoder entry. No decoder here: every decode finds no code
 * (null); the camera API the scan engine would record and the engine's inner token stay unset. */
package com.alipay.ma.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;


public class MaDecode {
    public static String cameraAPI;
    public static String scanInnerToken;

    public static DecodeResult[] codeDecode(byte[] pixel, int width, int height, int stride, Rect roi, int codeType,
                                            String options, Object extra, float imageCutRatio, boolean multiCode,
                                            Object deviceInfo) {
        return null;
    }

    public static DecodeResult[] codeDecodePictureWithQr(String path, int perfLevel, int typeMask, boolean sceneIdentify) {
        return null;
    }

    public static DecodeResult[] codeDecodePictureWithQr(String path, Context context, int perfLevel, int typeMask, boolean sceneIdentify) {
        return null;
    }

    public static DecodeResult[] codeDecodePictureWithQr(Bitmap bitmap, int perfLevel, int typeMask, boolean sceneIdentify) {
        return null;
    }
}
