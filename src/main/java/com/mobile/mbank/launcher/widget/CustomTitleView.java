/*
 * Fades the view's background from transparent to opaque as scrolling accumulates. setOffsetAlpha
 * adds each dy to one of two running offsets, chosen by isSlideUpper. It maps that offset linearly
 * to an alpha of 0–255, measured against either the distance given to setUpperSlideAlphaDistance
 * or the view's current height. Offsets are clamped at zero from below but not from above, and
 * resetSlideDistance clears both.
 */
package com.mobile.mbank.launcher.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.scanner.StringTable;

import com.mpaas.mas.adapter.api.MPLogger;

public class CustomTitleView extends LinearLayout {

    /**
     * Has no upper cap, so after passing upperSlideAlphaDistance the excess must be scrolled back
     * before the fade resumes.
     */
    private int upperSlideOffset;
    private int slideOffset;
    private int upperSlideAlphaDistance;//上方滑动距离多少从全透明过渡到不透明

    public CustomTitleView(Context context) {
        super(context);
    }

    public CustomTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void resetSlideDistance() {
        this.slideOffset = 0;
        this.upperSlideOffset = 0;
    }

    /**
     * 根据累计的滑动距离设置背景的透明度
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setOffsetAlpha(int dy, boolean isSlideUpper) {
        Drawable background = getBackground();
        // Without a background nothing changes, and the offsets are not updated either.
        if (background == null) return;
        String TAG = StringTable.decode(9581);
        if (isSlideUpper) {//往上划
            upperSlideOffset += dy;
            MPLogger.debug(TAG, StringTable.decode(9582) + upperSlideOffset);
            if (upperSlideOffset < upperSlideAlphaDistance) {
                if (upperSlideOffset < 0) {
                    background.setAlpha(0);
                    upperSlideOffset = 0;
                } else {
                    // Example: distance 200 and offset 50 give 50/200*255 = 63.75, truncated to
                    // 63. With distance 0 this branch is never reached, because a negative offset
                    // is caught above.
                    background.setAlpha((int) (upperSlideOffset * 1.0F / upperSlideAlphaDistance * 255));
                }
            } else {//超出距离后保持完全不透明
                if (background.getAlpha() < 255) {
                    background.setAlpha(255);
                }
            }
        } else {

            slideOffset += dy;
            MPLogger.debug(TAG, StringTable.decode(9583) + slideOffset);
            // Before layout getHeight() is 0, so any non-negative offset goes straight to full
            // opacity.
            if (slideOffset < getHeight()) {

                if (slideOffset < 0) {
                    background.setAlpha(0);
                    slideOffset = 0;
                } else {
                    background.setAlpha((int) (slideOffset * 1.0F / getHeight() * 255));
                }
            } else {//超出view高度后保持完全不透明
                if (background.getAlpha() < 255) {
                    background.setAlpha(255);
                }
            }
        }

    }

    public void setUpperSlideAlphaDistance(int upperSlideAlphaDistance) {
        this.upperSlideAlphaDistance = upperSlideAlphaDistance;
        upperSlideOffset = 0;
    }
}
