/*
 * A TextView that, after normal measuring, shrinks its text whenever the text wraps onto more than
 * one line, aiming to fit it on one line within the measured width.
 */
package com.mobile.mbank.template.hk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自适应文字大小
 */
@SuppressLint("AppCompatCustomView")
public class FontAdaptionTextView extends TextView {

    public FontAdaptionTextView(Context context) {
        super(context);
    }

    public FontAdaptionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontAdaptionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getMeasuredWidth() != 0 && getLayout().getLineCount() > 1) {
            float totWidth = 0;
            float left = getPaddingLeft();
            float right = getPaddingRight();
            for (int i = 0; i < getLayout().getLineCount(); i++) {
                float width;
                // Each line adds its own width plus both paddings. For example, two lines of 100
                // px with padding 10+10 give 240.
                width = left + right + getLayout().getLineWidth(i);
                totWidth += width;
            }
            // With a measured width of 200 and a total of 240, scale is 0.833, so 24 px text
            // becomes 20 px. setTextSize triggers a new measure, which runs this check again while
            // the text still wraps.
            float scale = getMeasuredWidth() / totWidth;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * scale);
        }
    }
}
