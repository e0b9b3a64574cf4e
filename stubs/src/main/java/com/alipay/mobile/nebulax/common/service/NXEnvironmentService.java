/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.common.service;

import android.content.Context;

/** The kernel's view of the app: its context. */
public interface NXEnvironmentService {

    Context getApplicationContext();
}
