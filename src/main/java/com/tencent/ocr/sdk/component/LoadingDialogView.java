package com.tencent.ocr.sdk.component;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Content of the SDK's loading dialog: a spinner and its text.
 */
public class LoadingDialogView extends LinearLayout {
    private final TextView textView;

    public LoadingDialogView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(activity));
        textView = new TextView(activity);
        textView.setTextColor(0xFFFFFFFF);
        addView(textView);
    }

    public void setLoadingText(String text) {
        textView.setText(text);
    }
}
