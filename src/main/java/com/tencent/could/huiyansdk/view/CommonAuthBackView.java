package com.tencent.could.huiyansdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shade around the face circle; follows the circle's far/near scale.
 */
public class CommonAuthBackView extends View {
    public float animScaleX = 1f;
    public float animScaleY = 1f;

    public CommonAuthBackView(Context context) {
        super(context);
    }

    public CommonAuthBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimScale(float scaleX, float scaleY) {
        this.animScaleX = scaleX;
        this.animScaleY = scaleY;
    }
}
