/*
 * ViewPager transformer that scales off-centre pages down to 0.95 and fades them to half alpha.
 * The pivot X moves with the position, so each page shrinks toward the side facing the centre
 * page.
 */
package com.mobile.mbank.template.banner.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.scanner.StringTable;

/**
 * ViewPager切换缩放动画
 */
public class ScaleYTransformer implements ViewPager.PageTransformer {

    public static final float DEFAULT_CENTER = 0f;

    static {
        StringTable.register(ScaleYTransformer.class, 2843);
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        // Baseline values for every call; each branch below then overrides the scale and, except
        // when the page is centred, the pivot.
        page.setScaleX( 0.999f);
        page.setPivotY(pageHeight / 2);
        page.setPivotX(pageWidth / 2);

        if (position < -1f) {
            page.setScaleX(0.95f);
            page.setScaleY(0.95f);
            // Pages more than one page to the left pivot on their right edge, so they shrink
            // toward the centre.
            page.setPivotX(pageWidth);
            page.setAlpha(0.5f);
        } else if (position <= 1f) {
            if (position < DEFAULT_CENTER) {
                // At position -0.5: scale 0.5 * 0.05 + 0.95 = 0.975, alpha 0.75, and pivot at 0.75
                // of the width.
                page.setScaleX((1 + position) * (1f - 0.95f) + 0.95f);
                page.setScaleY((1 + position) * (1f - 0.95f) + 0.95f);
                page.setAlpha(((1 + position) * 0.5f + 0.5f));
                page.setPivotX(pageWidth * (0.5f * (1 - position)));
            } else {
                // At position 0.5: scale 0.975, alpha 0.75, and pivot at 0.25 of the width; at 0
                // the page is full size and opaque.
                page.setScaleX((1 - position) * (1f - 0.95f) + 0.95f);
                page.setScaleY((1 - position) * (1f - 0.95f) + 0.95f);
                page.setAlpha(0.5f + ((1 - position) * 0.5f));
                page.setPivotX(pageWidth * ((1 - position) * 0.5f));
            }
        } else {
            // Pages beyond one page to the right pivot on their left edge, mirroring the far-left
            // case.
            page.setPivotX(0);
            page.setScaleX(0.95f);
            page.setScaleY(0.95f);
            page.setAlpha(0.5f);
        }
    }


}
