/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.appcenter;

import java.util.Map;

/** The preset offline packages and the asset folder they lie in. */
public class H5PresetPkg {

    private Map<String, H5PresetInfo> preSetInfo;
    private String presetPath;

    public void setPreSetInfo(Map<String, H5PresetInfo> preSetInfo) {
        this.preSetInfo = preSetInfo;
    }

    public void setPresetPath(String presetPath) {
        this.presetPath = presetPath;
    }
}
