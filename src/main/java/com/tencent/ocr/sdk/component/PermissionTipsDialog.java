package com.tencent.ocr.sdk.component;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Explains, while the system asks for the camera permission, what it is for (the app's own title
 * and text).
 */
public class PermissionTipsDialog extends Dialog {

    public PermissionTipsDialog(Activity activity, String title, String detail, boolean cancelable) {
        super(activity);
        setCancelable(cancelable);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        TextView detailView = new TextView(activity);
        detailView.setText(detail);
        layout.addView(titleView);
        layout.addView(detailView);
        setContentView(layout);
    }
}
