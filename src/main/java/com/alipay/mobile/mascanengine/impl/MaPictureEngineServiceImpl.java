package com.alipay.mobile.mascanengine.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.util.ImageSampleUtil;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.alipay.mobile.mascanengine.obfuscated.ScanDecoder;

/**
 * Decodes codes from pictures (a path, a content URI or a bitmap) through ScanDecoder.
 */
public class MaPictureEngineServiceImpl {

    public MaScanResult process(String imagePath, boolean sceneIdentifyFlag) {
        return first(ScanDecoder.decodeQrPicture(imagePath, 0, sceneIdentifyFlag));
    }

    public MaScanResult processByFd(String imagePath, Context context, boolean sceneIdentifyFlag) {
        return first(ScanDecoder.decodeQrPictureWithContext(imagePath, context, 0, sceneIdentifyFlag));
    }

    public MaScanResult process(Bitmap bitmap, boolean sceneIdentifyFlag) {
        return first(ScanDecoder.decodeBitmap(bitmap, 0, 4, sceneIdentifyFlag, new ImageSampleUtil.SampleInfo()));
    }

    public MultiMaScanResult processMultiMa(String imagePath, int qrDecodePerfLevel, boolean sceneIdentifyFlag) {
        return all(ScanDecoder.decodeQrPicture(imagePath, qrDecodePerfLevel, sceneIdentifyFlag));
    }

    public MultiMaScanResult processMultiMaByFd(String imagePath, Context context, int qrDecodePerfLevel, boolean sceneIdentifyFlag) {
        return all(ScanDecoder.decodeQrPictureWithContext(imagePath, context, qrDecodePerfLevel, sceneIdentifyFlag));
    }

    public MultiMaScanResult processMultiMa(Bitmap bitmap, int qrDecodePerfLevel, boolean sceneIdentifyFlag) {
        return all(ScanDecoder.decodeBitmap(bitmap, qrDecodePerfLevel, 4, sceneIdentifyFlag, new ImageSampleUtil.SampleInfo()));
    }

    private static MaScanResult toResult(DecodeResult decodeResult) {
        MaScanResult result = new MaScanResult();
        result.text = decodeResult.strCode;
        result.type = decodeResult.resultMaType;
        return result;
    }

    private static MaScanResult first(DecodeResult[] decodeResults) {
        return decodeResults == null || decodeResults.length == 0 ? null : toResult(decodeResults[0]);
    }

    private static MultiMaScanResult all(DecodeResult[] decodeResults) {
        if (decodeResults == null || decodeResults.length == 0) {
            return null;
        }
        MultiMaScanResult result = new MultiMaScanResult();
        result.maScanResults = new MaScanResult[decodeResults.length];
        for (int i = 0; i < decodeResults.length; i++) {
            result.maScanResults[i] = toResult(decodeResults[i]);
        }
        return result;
    }
}
