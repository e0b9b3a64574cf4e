/* Stand-in for the UI kit's APView: Android's View. */
package com.alipay.mobile.upgrade.widget;

import android.content.Context;
import android.util.AttributeSet;

public class APView extends android.view.View {
    public APView(Context context) {
        super(context);
    }

    public APView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
