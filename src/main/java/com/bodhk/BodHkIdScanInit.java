package com.bodhk;

import android.app.Activity;

import com.vellalor.ocr.manager.OcrNative;
import com.vellalor.ocrdemo.ocr.manager.OcrSDKManager;
import com.vellalor.ocrdemo.ocr.util.Contants;
import com.vellalor.ocrdemo.ocr.util.PreferencesUtils;

/**
 * Prepares the HK ID scan before its first use: settings, the SDK's folder and the recogniser's
 * model files (copied from assets) and thread.
 */
public final class BodHkIdScanInit {
    private BodHkIdScanInit() {
    }

    public static void init(Activity activity) {
        PreferencesUtils.init(activity);
        OcrSDKManager.initPaths(activity);
        OcrNative.getInstance().initBinBasePath(OcrSDKManager.basePath);
        OcrNative.getInstance().initBin(activity, Contants.isOldOrNew);
        OcrNative.getInstance().initHandler();
    }
}
