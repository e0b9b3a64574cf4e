/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.keyboard;

/** Which of the container's keyboards is up: the in-page input's, or the native input plugin's. */
public class H5KeyboardManager {

    private static final H5KeyboardManager INSTANCE = new H5KeyboardManager();

    private volatile boolean inPageRenderInputShowing;

    public static H5KeyboardManager getInstance() {
        return INSTANCE;
    }

    public void setInPageRenderInputShowing(boolean showing) {
        inPageRenderInputShowing = showing;
    }

    public boolean isInPageRenderInputShowing() {
        return inPageRenderInputShowing;
    }

    /** The native input plugin belongs to the third-party kernel, which is absent: nothing to hide. */
    public void hideNativeInput() {
    }
}
