/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.h5container.api;

import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;

import java.util.Map;
import java.util.Stack;

/** The pages opened one over another in one container activity, and the data they share. */
public interface H5Session {

    boolean exitSession();

    Map<String, String> getData();

    String getId();

    Stack<H5Page> getPages();

    H5Page getTopPage();

    /** Serves the resources of the session's offline package; null when it has none. */
    H5ContentProvider getWebProvider();
}
