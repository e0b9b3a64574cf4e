/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.view;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Embedded view classes the third-party kernel shows in hold mode or hybrid mode. */
public class MPEmbedViewUcConfig {

    public static final List<String> holdModeEmbedViewConfig = new CopyOnWriteArrayList<>();

    public static final List<String> hybridEmbedViewConfig = new CopyOnWriteArrayList<>();
}
