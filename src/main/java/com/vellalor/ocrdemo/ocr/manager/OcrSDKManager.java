package com.vellalor.ocrdemo.ocr.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vellalor.ocrdemo.guide.GuideActivity;
import com.vellalor.ocrdemo.ocr.receiver.HKOcrResultCallBack;
import com.vellalor.ocrdemo.ocr.util.Contants;

import java.io.File;

import app.scanner.M;
import app.scanner.StringTable;

/**
 * Entry of the HK ID scan: where its files go, who gets the result, and the start of a scan for
 * a 2018 or 2003 card. A scan from outside starts with the guide; the guide's last step starts
 * the capture screen (DSLLocalHKIDActivity when the scan is local only).
 */
public final class OcrSDKManager {
    private static final OcrSDKManager INSTANCE = new OcrSDKManager();
    /**
     * The capture screens, opened by name as the manifest declares them.
     */
    public static final String CAPTURE_ACTIVITY = "com.vellalor.ocrdemo.ocr.DSLHKIDActivity";
    public static final String LOCAL_CAPTURE_ACTIVITY = "com.vellalor.ocrdemo.DSLLocalHKIDActivity";
    public static String basePath;
    public static String mp4;
    public static String za_hk_idcard;
    public static String za_hk_face;
    public static String za_hk_live_face;
    public boolean didUsed;
    private HKOcrResultCallBack resultCallBack;

    private OcrSDKManager() {
    }

    public static OcrSDKManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the SDK's folder under the app's files.
     */
    public static void initPaths(Context context) {
        basePath = context.getFilesDir().getAbsolutePath() + File.separator + "hkocr" + File.separator;
        new File(basePath).mkdirs();
        mp4 = basePath + "za_hk.mp4";
        za_hk_idcard = basePath + "za_hk_idcard.jpg";
        za_hk_face = basePath + "za_hk_face.jpg";
        za_hk_live_face = basePath + "za_hk_live_face.jpg";
    }

    public void addHKOcrResultCallBack(HKOcrResultCallBack callBack) {
        resultCallBack = callBack;
    }

    public HKOcrResultCallBack getHKOcrResultCallBack() {
        return resultCallBack;
    }

    public void startHandIDCard2018(Activity activity, boolean guideShown, boolean local, String extra) {
        Contants.isOldOrNew = 2;
        start(activity, guideShown, local, extra, StringTable.get(103912));
    }

    public void startHandIDCard2003(Activity activity, boolean guideShown, boolean local, String extra) {
        Contants.isOldOrNew = 1;
        start(activity, guideShown, local, extra, Contants.version_2003);
    }

    private void start(Activity activity, boolean guideShown, boolean local, String extra, String cardVersion) {
        Intent intent;
        if (!guideShown) {
            intent = new Intent(activity, GuideActivity.class);
            intent.putExtra(StringTable.get(103918), cardVersion);
            intent.putExtra(StringTable.get(103919), extra);
        } else {
            intent = new Intent().setClassName(activity, local ? LOCAL_CAPTURE_ACTIVITY : CAPTURE_ACTIVITY);
            intent.putExtra(M.b(129976), extra);
        }
        activity.startActivity(intent);
    }
}
