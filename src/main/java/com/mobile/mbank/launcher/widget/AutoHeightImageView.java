/*
 * Image view that sets its own height to keep the drawable's aspect ratio at a width measured
 * once. The first measure pass with auto height on stores the width. The height is then set from
 * onMeasure or from setImageDrawable, whichever runs when both a width and a drawable exist.
 */
package com.mobile.mbank.launcher.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class AutoHeightImageView extends ImageView {

    /**
     * Static, so the first nonzero measured width is kept and reused by every instance in the
     * process.
     */
    private static int cachedWidth = 0;
    private Drawable drawable = null;
    private boolean autoHeight = true;

    public AutoHeightImageView(Context context) {
        super(context);
    }

    public AutoHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHeightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (autoHeight && cachedWidth == 0) {
            cachedWidth = getMeasuredWidth();
            if (drawable != null) {
                updateImageHeight();
            }
        }
    }

    /**
     * 按图片宽高比和缓存的宽度计算高度，并设置到布局参数中
     */
    private void updateImageHeight() {
        if (drawable == null) {
            return;
        }

        Drawable d = this.drawable;
        int mWidth;
        int mHeight;
        if (d != null) {
            mHeight = d.getMinimumHeight();
            mWidth = d.getMinimumWidth();
            // Height over width of the drawable's minimum size. For example, 600x300 with a cached
            // width of 1080 gives a ratio of 0.5 and a new height of 540.
            float ratio = (float) mHeight / (float) mWidth;
            float height = cachedWidth * ratio;
            int new_height = (int) height;
            // Only RelativeLayout and LinearLayout parents get the new height; under any other
            // parent the layout params stay as they are.
            if (getParent() instanceof RelativeLayout) {
                RelativeLayout.LayoutParams para;
                para = (RelativeLayout.LayoutParams) getLayoutParams();
                para.height = new_height;
                setLayoutParams(para);
            }
            if (getParent() instanceof LinearLayout) {
                LinearLayout.LayoutParams para;
                para = (LinearLayout.LayoutParams) getLayoutParams();
                para.height = new_height;
                setLayoutParams(para);
            }
        }
    }

    public void setAuto(boolean autoHeight) {
        this.autoHeight = autoHeight;
        requestLayout();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (autoHeight) {
            // Keeps the drawable actually set; if no width is cached yet, the height update waits
            // for onMeasure.
            this.drawable = getDrawable();
            if (cachedWidth != 0) {
                updateImageHeight();
            }
        }
    }
}
