/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.h5container.api;

/** A JS-bridge plugin: it names the actions it answers in onPrepare and answers them in handleEvent. */
public interface H5Plugin {

    void onPrepare(H5EventFilter filter);

    boolean handleEvent(H5Event event, H5BridgeContext context);

    boolean interceptEvent(H5Event event, H5BridgeContext context);

    void onInitialize(H5CoreNode coreNode);

    void onRelease();
}
