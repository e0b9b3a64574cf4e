package com.tencent.could.huiyansdk.utils;

import android.view.View;

/**
 * Helpers shared by the face-liveness SDK's views.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    /**
     * dp in pixels at the view's screen density.
     */
    public static float dpToPx(View view, float dp) {
        return dp * view.getResources().getDisplayMetrics().density;
    }
}
