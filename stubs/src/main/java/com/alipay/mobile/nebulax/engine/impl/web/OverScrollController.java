/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.impl.web;

import com.alipay.mobile.nebula.refresh.H5OverScrollListener;

/** Keeps the listener told when a page's view scrolls past its edge. */
public class OverScrollController {

    private H5OverScrollListener overScrollListener;

    public void setOverScrollListener(H5OverScrollListener listener) {
        overScrollListener = listener;
    }
}
