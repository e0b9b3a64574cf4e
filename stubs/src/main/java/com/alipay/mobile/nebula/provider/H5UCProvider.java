/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.provider;

import android.content.res.Configuration;

/** What the container asks about the third-party web kernel. */
public interface H5UCProvider {

    boolean enableUCCorePreheadInit();

    String getUCSdkVersion();

    boolean cannotInitUC();

    String getWebViewCoreSoPath();

    boolean notifyConfigurationChanged(Configuration configuration);

    void setUCCoreDownloadUrl(String url);

    String getUCCoreDownloadUrl();
}
