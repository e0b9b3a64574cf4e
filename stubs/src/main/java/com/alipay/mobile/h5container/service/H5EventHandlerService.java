/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.h5container.service;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.nebula.process.H5EventHandler;

/** The service form of the container's event handler (none is registered here). */
public abstract class H5EventHandlerService extends ExternalService implements H5EventHandler {
}
