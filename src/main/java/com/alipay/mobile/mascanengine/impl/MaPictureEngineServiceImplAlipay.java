/*
 * Wraps each picture decode entry of the parent engine. It runs the parent's decode, and when the
 * result carries decoded text it passes the image, the result and a token to the matching
 * ScenePlatformManager scene-recognition call, then returns the parent's result unchanged. Path
 * inputs, file-descriptor inputs and bitmaps each have their own recognition call, single and
 * multi results have separate calls, and each entry adds its own separator to the token. The token
 * is MaDecode.scanInnerToken, then a per-entry table string, then the result's decodeToken.
 */
package com.alipay.mobile.mascanengine.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alipay.ma.aiboost.ScenePlatformManager;
import com.alipay.ma.decode.MaDecode;
import com.alipay.mobile.mascanengine.AlipayWalletLogger;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;

import app.scanner.StringTable;

class MaPictureEngineServiceImplAlipay extends MaPictureEngineServiceImpl
{
    /**
     * A result counts only when it exists and its text is non-empty; null or an empty string skips
     * recognition.
     */
    private static boolean hasText(final MaScanResult result) {
        return result != null && !TextUtils.isEmpty(result.text);
    }
    
    @Override
    public MaScanResult process(final String imagePath, final boolean sceneIdentifyFlag) {
        final MaScanResult result = super.process(imagePath, sceneIdentifyFlag);
        if (hasText(result)) {
            // Recognition comes after the parent decode because the token needs the decodeToken
            // that the decode filled in.
            ScenePlatformManager.asyncSingleAlbumSceneRecognizePath(imagePath, result, getInnerToken() + StringTable.get(72965) + result.decodeToken);
        }
        return result;
    }
    
    @Override
    public MaScanResult processByFd(final String imagePath, final Context context, final boolean sceneIdentifyFlag) {
        final MaScanResult result = super.processByFd(imagePath, context, sceneIdentifyFlag);
        if (hasText(result)) {
            ScenePlatformManager.asyncSingleAlbumSceneRecognizeFd(context, imagePath, result, getInnerToken() + StringTable.get(72966) + result.decodeToken);
        }
        return result;
    }
    
    @Override
    public MultiMaScanResult processMultiMa(final String imagePath, final int qrDecodePerfLevel, final boolean sceneIdentifyFlag) {
        final MultiMaScanResult result = super.processMultiMa(imagePath, qrDecodePerfLevel, sceneIdentifyFlag);
        if (hasMultiText(result)) {
            // Multi results build the token from the first result's decodeToken only.
            ScenePlatformManager.asyncAlbumSceneRecognizePath(imagePath, result, getInnerToken() + StringTable.get(72970) + result.maScanResults[0].decodeToken);
        }
        return result;
    }
    
    @Override
    public MultiMaScanResult processMultiMaByFd(final String imagePath, final Context context, final int qrDecodePerfLevel, final boolean sceneIdentifyFlag) {
        final MultiMaScanResult result = super.processMultiMaByFd(imagePath, context, qrDecodePerfLevel, sceneIdentifyFlag);
        if (hasMultiText(result)) {
            ScenePlatformManager.asyncAlbumSceneRecognizeFd(context, imagePath, result, getInnerToken() + StringTable.get(72971) + result.maScanResults[0].decodeToken);
        }
        return result;
    }
    
    /**
     * Only the first entry is checked, so recognition is skipped when it lacks text even if later
     * entries have text. A null or empty array also counts as no text, which keeps the index 0
     * reads in the multi methods from failing.
     */
    private static boolean hasMultiText(final MultiMaScanResult result) {
        return result != null && result.maScanResults != null && result.maScanResults.length > 0 && hasText(result.maScanResults[0]);
    }
    
    /**
     * Reads the static field on every call, so a token changed on MaDecode between scans is picked
     * up by the next scan.
     */
    private static String getInnerToken() {
        return MaDecode.scanInnerToken;
    }
    
    @Override
    public MaScanResult process(final Bitmap bitmap, final boolean sceneIdentifyFlag) {
        final MaScanResult result = super.process(bitmap, sceneIdentifyFlag);
        if (hasText(result)) {
            ScenePlatformManager.asyncSingleAlbumSceneRecognize(bitmap, result, getInnerToken() + StringTable.get(72964) + result.decodeToken);
        }
        return result;
    }
    
    @Override
    public MultiMaScanResult processMultiMa(final Bitmap bitmap, final int qrDecodePerfLevel, final boolean sceneIdentifyFlag) {
        // Logs the scene flag before decoding; none of the other entries log.
        AlipayWalletLogger.d(StringTable.get(72968), StringTable.get(72967) + sceneIdentifyFlag);
        final MultiMaScanResult result = super.processMultiMa(bitmap, qrDecodePerfLevel, sceneIdentifyFlag);
        if (hasMultiText(result)) {
            ScenePlatformManager.asyncAlbumSceneRecognize(bitmap, result, getInnerToken() + StringTable.get(72969) + result.maScanResults[0].decodeToken);
        }
        return result;
    }
    
    public MaPictureEngineServiceImplAlipay() {
    }
}
