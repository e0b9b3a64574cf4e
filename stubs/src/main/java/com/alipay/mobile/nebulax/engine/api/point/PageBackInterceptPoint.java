/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.point;

import com.alipay.mobile.nebulax.engine.api.model.GoBackCallback;

/** Extension point that may take a view's back press before the view sees it. */
public interface PageBackInterceptPoint {

    boolean interceptBackEvent(GoBackCallback callback);
}
