// Stands in for the risk SDK's camera preview container (the vendor's preview display; its risk
// engine is not available). A plain frame layout the check page's preview views build on.
package com.tencent.turingcam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TuringPreviewDisplay extends FrameLayout {
    public TuringPreviewDisplay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
