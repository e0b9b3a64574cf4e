/* Stand-in for the UI kit's APTextView: Android's TextView. */
package com.alipay.mobile.upgrade.widget;

import android.content.Context;
import android.util.AttributeSet;

public class APTextView extends android.widget.TextView {
    public APTextView(Context context) {
        super(context);
    }

    public APTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
