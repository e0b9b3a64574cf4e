package com.tencent.ocr.sdk.clip;

import android.view.View;

/**
 * OK button of the clip screen: crops to the box.
 */
public class ConfirmListener implements View.OnClickListener {
    private final ClipImageActivity activity;

    public ConfirmListener(ClipImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipImageActivity.confirmCrop(activity);
    }
}
