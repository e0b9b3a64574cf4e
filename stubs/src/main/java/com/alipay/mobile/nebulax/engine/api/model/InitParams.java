/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.model;

import android.os.Bundle;

/** What a view is created with: its start parameters and main resource. */
public class InitParams {
    public Bundle startParams;
    public String mainResourceUrl;
}
