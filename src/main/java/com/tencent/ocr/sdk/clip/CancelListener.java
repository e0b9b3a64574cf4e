package com.tencent.ocr.sdk.clip;

import android.view.View;

/**
 * Cancel button of the clip screen: reports the cancel and closes the screen.
 */
public class CancelListener implements View.OnClickListener {
    private final ClipImageActivity activity;

    public CancelListener(ClipImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipImageActivity.notifyCancel(activity);
        activity.finish();
    }
}
