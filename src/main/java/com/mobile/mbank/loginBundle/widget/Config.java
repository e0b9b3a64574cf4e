package com.mobile.mbank.loginBundle.widget;

import android.graphics.Paint;

/**
 * Shared drawing settings of the pattern-lock views.
 */
public final class Config {

    public static Paint createPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        return paint;
    }
}
