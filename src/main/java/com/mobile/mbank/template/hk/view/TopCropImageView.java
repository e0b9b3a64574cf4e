/*
 * An ImageView that scales its drawable to cover the view, centers it horizontally and anchors it
 * to the top, so any extra height is cut off at the bottom. The constructors switch to MATRIX
 * scale type. Each onDraw rebuilds the image matrix from the current view and drawable sizes
 * before the ImageView draws. If building the matrix throws, the view switches once to
 * CENTER_CROP.
 */
package com.mobile.mbank.template.hk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopCropImageView extends ImageView {
    private boolean fallbackApplied = false;

    public TopCropImageView(Context context) {
        super(context);
        useMatrixScaleType();
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        useMatrixScaleType();
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        useMatrixScaleType();
    }

    private void useMatrixScaleType() {
        // setImageMatrix only affects drawing when the scale type is MATRIX.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Zero sizes are skipped, which keeps the divisions below from dividing by zero.
            if (getDrawable() == null ||
                    getWidth() == 0 || getHeight() == 0 ||
                    getDrawable().getIntrinsicWidth() == 0 || getDrawable().getIntrinsicHeight() == 0) {
                // Not possible to compute right away, next time plz
                super.onDraw(canvas);
                return;
            }

            Matrix matrix = getImageMatrix();
            int viewWidth = getWidth();
            int viewHeight = getHeight();

            int drawableWidth = getDrawable().getIntrinsicWidth();
            int drawableHeight = getDrawable().getIntrinsicHeight();


            float scaleX = (float) viewWidth / drawableWidth;
            float scaleY = (float) viewHeight / drawableHeight;
            // The larger factor makes both sides cover the view. For example, a 300x200 view with
            // a 100x100 drawable gives scaleX 3 and scaleY 2, so the scale is 3. The image becomes
            // 300x300, and its bottom 100 px fall outside the view.
            float scale = Math.max(scaleX, scaleY);

            if (matrix == null) {
                matrix = new Matrix();
            } else {
                // Resetting stops the scale from compounding over repeated draws.
                matrix.reset();
            }

            matrix.postScale(scale, scale);

            float leftAlignedScaledImageWidth = scale * drawableWidth;
            // Only x is shifted. For example, a 100x300 view with a 100x100 drawable gives scale 3
            // and width 300, so the shift is -100, which centers it; y stays 0 to keep the top
            // edge.
            matrix.postTranslate((viewWidth - leftAlignedScaledImageWidth) / 2f, 0);

            setImageMatrix(matrix);
        } catch (Exception e) {
            // Fall back to center crop once if the matrix setup fails
            e.printStackTrace();
            // The flag limits the switch to the first failure; later failures are only printed.
            if (!fallbackApplied) {
                fallbackApplied = true;
                setScaleType(ScaleType.CENTER_CROP);
            }
        }


        super.onDraw(canvas);
    }

}
