/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.h5container.api;

public class H5Param {

    /** What the title bar's option button shows. */
    public enum OptionType {
        ICON, MENU, TEXT
    }
}
