package com.tencent.could.huiyansdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Debug overlay of the check page, shown when the config asks for the debug view.
 */
public class HudView extends View {
    public HudView(Context context) {
        super(context);
    }

    public HudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
