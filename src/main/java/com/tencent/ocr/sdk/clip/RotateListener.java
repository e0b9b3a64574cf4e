package com.tencent.ocr.sdk.clip;

import android.view.View;

/**
 * Rotate button of the clip screen: turns the image a quarter clockwise and starts a new crop box.
 */
public class RotateListener implements View.OnClickListener {
    private final ClipImageActivity activity;

    public RotateListener(ClipImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.sourceImage == null || activity.cropping) {
            return;
        }
        activity.rotation = (activity.rotation + 90) % 360;
        activity.sourceImage = new Poller(activity.sourceImage.bitmap, activity.rotation);
        activity.clipView.cropBoxes.clear();
        activity.cropBox = null;
        activity.clipView.setImage(activity.sourceImage, true);
        activity.addCropBoxOnUi();
    }
}
