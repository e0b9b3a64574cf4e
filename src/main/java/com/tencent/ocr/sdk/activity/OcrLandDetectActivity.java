package com.tencent.ocr.sdk.activity;

import android.app.Fragment;

import com.tencent.ocr.sdk.fragment.OcrHorDetectFragment;

/**
 * The landscape card-capture screen (a custom UI config set to landscape): hosts OcrHorDetectFragment.
 */
public class OcrLandDetectActivity extends OcrDetectActivity {

    @Override
    protected Fragment createFragment() {
        return new OcrHorDetectFragment();
    }
}
