/* Stand-in for the UI kit's density helper. */
package com.alipay.mobile.upgrade.widget.utils;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
