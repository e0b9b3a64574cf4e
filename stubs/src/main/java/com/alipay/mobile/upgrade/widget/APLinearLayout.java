/* Stand-in for the UI kit's APLinearLayout: Android's LinearLayout. */
package com.alipay.mobile.upgrade.widget;

import android.content.Context;
import android.util.AttributeSet;

public class APLinearLayout extends android.widget.LinearLayout {
    public APLinearLayout(Context context) {
        super(context);
    }

    public APLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
