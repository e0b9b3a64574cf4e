package com.tencent.ocr.sdk.clip;

/**
 * Runs after the clip screen has its image: puts the first crop box on it.
 */
public class LoadImageTask implements Runnable {
    private final ClipImageActivity activity;

    public LoadImageTask(ClipImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.addCropBoxOnUi();
    }
}
