/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InternalProcessor;
import com.alipay.mobile.nebulax.kernel.node.Node;

/** A page an engine renders: its view, bridge, node and start parameters. */
public interface NXView {

    String getViewId();

    View getView();

    Activity getActivity();

    String getAppId();

    Node getNode();

    EngineProxy getProxy();

    Bundle getStartParams();

    NXBridge getNebulaXBridge();

    InternalProcessor getInternalProcessor();
}
