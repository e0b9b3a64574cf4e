package com.tencent.ocr.sdk.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Dialog showing how far the upload and its retries have come. Each update adds step (100 split
 * over the retries) to progress.
 */
public class ProgressDialogView extends Dialog {
    public final ProgressBar progressBar;
    public int progress;
    public int step = 100;

    public ProgressDialogView(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        super(activity);
        setCancelable(cancelListener != null);
        setOnCancelListener(cancelListener);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        progressBar.setProgress(progress);
    }

    public void setMaxRetryTimes(int times) {
        step = times > 0 ? 100 / times : 100;
    }
}
