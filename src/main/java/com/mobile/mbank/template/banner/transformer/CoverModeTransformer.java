/*
 * ViewPager page transformer that shrinks side pages to 0.9 scale and shifts them toward the
 * centre page so that neighbours peek in. Each position is first shifted by the pager's
 * left-padding ratio. Pages one or more pages away get a fixed minimum scale and offset, and pages
 * in between interpolate both values. The padding ratio and page width are measured lazily and
 * cached in fields for later calls.
 */
package com.mobile.mbank.template.banner.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager切换动画
 */
public class CoverModeTransformer implements ViewPager.PageTransformer {

    private int pageMargin;

    private float peekOffset = 0;
    private float viewWidth = 0;
    private float paddingRatio = 0;
    private final float maxScale = 1f;
    private final float minScale = 0.9f;
    private final ViewPager viewPager;

    public CoverModeTransformer(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (paddingRatio == 0) {
            float paddingLeft = viewPager.getPaddingLeft();
            float paddingRight = viewPager.getPaddingRight();
            // Left padding over the content width: with 40 px padding on each side and a width of
            // 1080, the ratio is 40 / 1000 = 0.04. It is recomputed on every call while the result
            // is still 0.
            paddingRatio = paddingLeft / (viewPager.getMeasuredWidth() - paddingLeft - paddingRight);
        }

        position = position - paddingRatio;

        if (viewWidth == 0) {
            viewWidth = page.getWidth();
            // A 0.9-scaled page leaves (1 - 0.9) / 2 of its width empty on each side, so a width
            // of 1000 gives a peekOffset of 50 px.
            peekOffset = viewWidth * (maxScale - minScale) / 2;
        }
        //如果X坐标已经出去了左侧屏幕
        if (position <= -1.0F) {

            page.setTranslationX(peekOffset + pageMargin);
            page.setScaleX(minScale);
            page.setScaleY(minScale);

        } else if (position <= 1.0F) {
            //根据最小缩放率、最大缩放率、偏移量获取当前缩放大小
            float scaleFactor = Math.abs(1.0F - Math.abs(position)) * (maxScale - minScale);
            //获取当前view的X坐标偏移量
            float currentTranslation = -peekOffset * position;

            //开始偏移调整
            if (position <= -0.5) {
                // pageMargin ramps in linearly, from 0 at |position| 0.5 to its full value at
                // |position| 1; at -0.75 half of it is added.
                currentTranslation += pageMargin * Math.abs((Math.abs(position) - 0.5f) / 0.5f);
            } else if (position >= 0.5) {
                currentTranslation -= pageMargin * Math.abs((Math.abs(position) - 0.5f) / 0.5f);
            }

            // Scale runs from 0.9 at |position| 1 up to 0.9 + 0.1 = 1 at position 0; at ±0.5 it is
            // 0.95.
            page.setScaleX(minScale + scaleFactor);
            page.setScaleY(minScale + scaleFactor);
            page.setTranslationX(currentTranslation);
        } else {
            page.setScaleX(minScale);
            page.setScaleY(minScale);
            page.setTranslationX(-peekOffset + -pageMargin);
        }
    }
}
