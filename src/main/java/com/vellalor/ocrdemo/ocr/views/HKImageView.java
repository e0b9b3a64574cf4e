package com.vellalor.ocrdemo.ocr.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The card frame of the HK ID scan, tilted by AnimationUtils.
 */
public class HKImageView extends AppCompatImageView {
    public HKImageView(Context context) {
        super(context);
    }

    public HKImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
