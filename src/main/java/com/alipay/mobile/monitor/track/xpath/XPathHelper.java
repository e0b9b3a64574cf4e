package com.alipay.mobile.monitor.track.xpath;

import android.view.View;
import android.view.ViewParent;

/**
 * Finds a view's position in an indexed parent (list-like container) for its tracking path.
 */
public interface XPathHelper {
    boolean canHandle(ViewParent indexedParent);

    int getAdapterPosition(ViewParent indexedParent, View view, int adapterPosition);
}
