/* Stand-in for the UI kit's APImageView: Android's ImageView. */
package com.alipay.mobile.upgrade.widget;

import android.content.Context;
import android.util.AttributeSet;

public class APImageView extends android.widget.ImageView {
    public APImageView(Context context) {
        super(context);
    }

    public APImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
