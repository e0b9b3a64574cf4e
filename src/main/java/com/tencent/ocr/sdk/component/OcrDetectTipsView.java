package com.tencent.ocr.sdk.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The tips line of the capture screen, with an optional background. A colour or size of 0 keeps
 * the current one.
 */
public class OcrDetectTipsView extends TextView {

    public OcrDetectTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowText(String text) {
        setText(text);
    }

    public void setShowBackground(boolean show) {
        setBackgroundColor(show ? 0x66000000 : 0);
    }

    public void setShowIcon(boolean show) {
        setCompoundDrawablesWithIntrinsicBounds(show ? android.R.drawable.ic_dialog_info : 0, 0, 0, 0);
    }

    public void setShowTextColor(int color) {
        if (color != 0) {
            setTextColor(color);
        }
    }

    public void setShowTextSize(int size) {
        if (size > 0) {
            setTextSize(size);
        }
    }
}
